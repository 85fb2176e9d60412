package info.EvleTo.MyInternetPackage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a push message's image from its url off the main thread and sets it on the view.
 * R.drawable.noimage shows meanwhile, and stays when the url is empty or the load fails.
 */
public class ImageLoader {
	private final Handler handler;

	public ImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		imageView.setImageResource(R.drawable.noimage);
		if (url == null || url.length() == 0)
			return;
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					InputStream is = conn.getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					conn.disconnect();
					if (bitmap != null) {
						handler.post(new Runnable() {
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
