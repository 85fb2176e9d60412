/*
 * Both methods post the listener call to a new Handler on the main Looper, so the listener runs
 * later on the UI thread, in the order the calls were posted, and never inside the caller's own
 * stack.
 */
package com.solsario.charge.library;

import android.os.Handler;
import android.os.Looper;

import com.solsario.charge.library.interfaces.NetworkCallback;
import com.solsario.charge.library.models.Error;

import org.json.JSONObject;

/**
 * Hands a request's answer to its callback on the main thread, whichever thread it came from.
 */
class CallbackExecuter {
    static void sendOnSuccess(final NetworkCallback listener, final int respCode, final JSONObject data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The Runnable captures the final parameters, so it delivers the values passed at
                // call time.
                listener.onSuccess(respCode, data);
            }
        });
    }

    static void sendOnFailure(final NetworkCallback listener, final Error err) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(err);
            }
        });
    }
}
