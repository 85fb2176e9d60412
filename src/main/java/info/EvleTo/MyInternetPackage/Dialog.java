/*
 * Shows the latest push message on a floating screen. The title, text and button label come from
 * MyPushListener's static fields, a short beep plays on opening, and the message image is loaded
 * into the image view. Tapping either the button or the surrounding layout opens the message link
 * in a viewer. The tone generator created in onCreate is released in onDestroy.
 */
package info.EvleTo.MyInternetPackage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Dialog extends Activity{
    TextView title, content;
    ImageView img;
    Button click;
    RelativeLayout ll;
    String fontPath = "fonts/yekan.ttf";
    String fontPath2 = "fonts/Far_Beirut.ttf";
    int loader = R.drawable.noimage;
    public ImageLoader imageLoader;
    ToneGenerator generator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	
        super.onCreate(savedInstanceState);  
        requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.floatingactivity);
        
	 Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
	 Typeface tf2 = Typeface.createFromAsset(getAssets(), fontPath2);

	    title = (TextView) findViewById(R.id.title);
	    content = (TextView) findViewById(R.id.content);
	    click = (Button) findViewById(R.id.click);
	    img = (ImageView) findViewById(R.id.image);
	    ll =(RelativeLayout)findViewById(R.id.RelativeLayout1);
		
		
		    // MyPushListener fills these fields before it starts this screen, so they hold the
		    // values of the message that opened it; the button label is the message's type string.
		    title.setText(MyPushListener.title);
	        content.setText(MyPushListener.content);
	        click.setText(MyPushListener.type);
	        
	        
		
		title.setTypeface(tf2);
		content.setTypeface(tf);
		click.setTypeface(tf);
		
		// The beep lasts 150 ms on the music stream at full volume. The generator is kept in a
		// field so that onDestroy can release its native resources.
		generator = new ToneGenerator(AudioManager.STREAM_MUSIC,ToneGenerator.MAX_VOLUME);

        generator.startTone(ToneGenerator.TONE_CDMA_PIP, 150);
		    	        
		    	        
   
   click.setOnClickListener(new OnClickListener() {
        public void onClick(View arg0) {
        	
        	// The link is read at click time, so a message arriving after the screen opened changes
        	// the target.
        	String url = MyPushListener.link;
        	
            Uri adress = Uri.parse(url);
            Intent browser = new Intent(Intent.ACTION_VIEW, adress);
            startActivity(browser);
        }
    });
   
 // Tapping anywhere on the background layout does the same as the button.
 ll.setOnClickListener(new OnClickListener() {
        public void onClick(View arg0) {
        	
        	String url = MyPushListener.link;
        	
            Uri adress = Uri.parse(url);
            Intent browser = new Intent(Intent.ACTION_VIEW, adress);
            startActivity(browser);
        }
    });
   
   ImageLoader imageLoader=new ImageLoader(this);

   // The image from the push message is passed to ImageLoader as the image source for img.
   imageLoader.DisplayImage(MyPushListener.image, img);
   
   }

    @Override
    protected void onDestroy() {
        generator.release();
        super.onDestroy();
    }

}
