package co.ronash.pushe;

import android.content.Context;

/**
 * Stand-in for the Pushe push service's SDK, which no registry serves. It registers nothing and
 * receives nothing: a try or a test delivers a message by calling
 * PusheListenerService.onMessageReceived itself.
 */
public class Pushe {
    public static void initialize(Context context, boolean showDialog) {
    }
}
