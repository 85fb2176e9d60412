/*
 * Shows a full-screen about page with a justified text view styled in code, and opens a fixed web
 * address in a viewer when the image is tapped.
 */
package info.EvleTo.MyInternetPackage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import info.Live24.Sport.noghteh.JustifiedTextView;

public class about extends Activity {
	private JustifiedTextView mJTv;
	private ImageView tomani ;
	
	String fontPath = "fonts/yekan.ttf";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);  
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.about);
	    
	    tomani = (ImageView)findViewById(R.id.tomani);
	    
	    mJTv = (JustifiedTextView)findViewById(R.id.ans1);

		// The text is 20 scaled pixels, with 10 units of line spacing, right-aligned and drawn in
		// the bundled asset font. The transparent background lets the layout behind show through.
		mJTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
		mJTv.setLineSpacing(10);
		mJTv.setBackgroundColor(Color.TRANSPARENT);
		mJTv.setAlignment(Paint.Align.RIGHT);
		mJTv.setTypeFace(Typeface.createFromAsset(getAssets(), fontPath));
		
		
		          
	        // The address is fixed in code and opened with a plain view intent, so any installed
	        // viewer can handle it.
	        tomani.setOnClickListener(new OnClickListener() {
	            public void onClick(View arg0) {
	            	
	            	String url = "http://developer.example";
	            	
	                Uri adress = Uri.parse(url);
	                Intent browser = new Intent(Intent.ACTION_VIEW, adress);
	                startActivity(browser);
	            }
	        });
	        

	}
	/**
	 * Back closes only this screen and returns to the activity that started it.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	
	
}
