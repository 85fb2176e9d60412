package co.ronash.pushe;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONObject;

/**
 * Stand-in for the Pushe SDK's listener service: the push service calls onMessageReceived with
 * the message's custom JSON and its content.
 */
public abstract class PusheListenerService extends Service {
    public abstract void onMessageReceived(JSONObject pushMessage, JSONObject content);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
