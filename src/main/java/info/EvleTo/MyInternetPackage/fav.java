/*
 * Full-screen activity without a title bar that shows the fav layout and styles its justified text
 * view with 20sp text, a line spacing of 10, right alignment and the yekan font from assets.
 */
package info.EvleTo.MyInternetPackage;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import info.Live24.Sport.noghteh.JustifiedTextView;

public class fav extends Activity {
	private JustifiedTextView mJTv;
	String fontPath = "fonts/yekan.ttf";
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fav);
		mJTv = (JustifiedTextView) findViewById(R.id.ans1);
		// The size is in scale-independent pixels, so it follows the user's font-size setting.
		mJTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		mJTv.setLineSpacing(10);
		// Transparent, so the layout background shows through.
		mJTv.setBackgroundColor(Color.TRANSPARENT);
		mJTv.setAlignment(Paint.Align.RIGHT);
		mJTv.setTypeFace(Typeface.createFromAsset(getAssets(), fontPath));
	}
	@Override
	public void onBackPressed() {
		// Back simply finishes this activity.
		finish();
	}
}
