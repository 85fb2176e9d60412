/*
 * Handles incoming push messages. It copies six string fields of each message into public statics,
 * which Dialog reads when it opens. It then compares the message's time with now and acts only on
 * a positive minute or hour remainder: it either opens the link in a messaging app or starts
 * Dialog.
 */
package info.EvleTo.MyInternetPackage;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import co.ronash.pushe.PusheListenerService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class MyPushListener extends PusheListenerService {
    /**
     * The type, link, time, title, content and image of the last parsed message.
     */
    public static String type = "";
    public static String link = "";
    public static String time = "";
    public static String title = "";
    public static String content = "";
    public static String image = "";
    /**
     * Both fields are set on every message by the try block or the catch below, so no value
     * carries over between messages.
     */
    long diffMinutes = 0;
	long diffHours = 0;
	
	
	
    @Override
    @SuppressLint("SimpleDateFormat")
	public void onMessageReceived(JSONObject pushMessage, JSONObject messageContent) {
        Log.i("Pushe", "Custom json Message: " + pushMessage.toString());
        // Formatting now and parsing it back into d1 drops the milliseconds, so both dates compare
        // at whole-second precision.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		String currentDateandTime = sdf.format(new Date());
        try {
            // getString throws JSONException when a key is missing. Fields assigned before that
            // key keep the new values, later ones keep the previous message's values, and nothing
            // is launched.
            type = pushMessage.getString("type");
            link = pushMessage.getString("link");
            time = pushMessage.getString("time");
            title = pushMessage.getString("title");
            content = pushMessage.getString("content");
            image = pushMessage.getString("image");
            
            
			// HH converts hour in 24 hours format (0-23)
			SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

			Date d1 = null;
			Date d2 = null;

			try {
				d1 = format.parse(currentDateandTime);
				// "time" must follow the pattern MM/dd/yyyy HH:mm:ss, or parse throws, the stack
				// trace is printed and the message is not acted on.
				d2 = format.parse(time);

				// in milliseconds
				long diff = d2.getTime() - d1.getTime();

				// Example: a time 90 minutes ahead gives a diff of 5,400,000 ms, so the minutes
				// are 90 % 60 = 30 and the hours are 1 % 24 = 1, and the message is acted on. A
				// past time gives negative or zero remainders, and a time exactly 24 hours ahead
				// gives 0 and 0, so neither is acted on.
				diffMinutes = diff / (60 * 1000) % 60;
				diffHours = diff / (60 * 60 * 1000) % 24;

			} catch (Exception e) {
				e.printStackTrace();
				diffMinutes = 0;
				diffHours = 0;
			}

			if ((diffMinutes > 0) || (diffHours > 0)) {
				

		        if(type.equals("1")){
		        	
		            Uri uri = Uri.parse(link); 
		            Intent telegramIntent = new Intent(Intent.ACTION_VIEW, uri); 
		            telegramIntent.setPackage("org.telegram.messenger"); 
		            // NEW_TASK is needed because a service has no activity task to start into.
		            telegramIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            telegramIntent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		            try { 
		            startActivity(telegramIntent);
		            } catch (ActivityNotFoundException e) { 
		                  // If no app in the named package can handle the link, the same link is
		                  // opened by any viewer.
		                  startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(link))); 
		                       }
		        }else{
		        	
		        	Intent dialogIntent = new Intent(this, Dialog.class);
		        	dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        	dialogIntent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		        	startActivity(dialogIntent);
		        }
			}
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
