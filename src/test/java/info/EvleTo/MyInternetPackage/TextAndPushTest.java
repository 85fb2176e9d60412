/*
 * Covers the text screens, push message handling, the screen a push opens, the image loader and
 * the connection check. Push tests pass a JSON message straight to
 * MyPushListener.onMessageReceived and read what the app then started. The message's type, time
 * and fields decide whether anything opens and what it opens. The image loader test serves a small
 * PNG from a local HTTP server and waits for the loader to place it.
 */
package info.EvleTo.MyInternetPackage;

import static com.solsario.charge.library.LibraryTestBase.await;
import static info.EvleTo.MyInternetPackage.MenusTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import info.Live24.Sport.noghteh.JustifiedTextView;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextAndPushTest {
    /**
     * Reads JustifiedTextView's private text field by reflection after measuring the view.
     * Requiring more than 100 pixels of height checks that real content was laid out.
     */
    static String text(Activity screen) throws Exception {
        java.lang.reflect.Field text = JustifiedTextView.class.getDeclaredField("text");
        text.setAccessible(true);
        JustifiedTextView view = screen.findViewById(R.id.ans1);
        // 0x40000000 is MeasureSpec.EXACTLY, so the width is exactly 480; a height spec of 0 is
        // UNSPECIFIED and lets the view choose its own height.
        view.measure(480 | 0x40000000, 0);
        assertTrue(view.getMeasuredHeight() > 100);
        return (String) text.get(view);
    }

    @Test
    public void aboutAndFavShowTheirText() throws Exception {
        about about = start(about.class);
        assertTrue(text(about).contains("ایرانسل"));
        about.findViewById(R.id.tomani).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://developer.example", page.getDataString());
        assertTrue(text(start(fav.class)).contains("اعتبار"));
    }

    static Intent push(String type, long fromNow, boolean complete) throws Exception {
        // The time field is now plus fromNow milliseconds, in MM/dd/yyyy HH:mm:ss form. A time two
        // hours in the past leads to nothing being started.
        JSONObject message = new JSONObject().put("type", type).put("link", "https://t.me/example")
                .put("time", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() + fromNow)))
                .put("title", "عنوان").put("content", "متن پیام").put("image", "");
        // A message without a title is incomplete, and the listener is expected to start nothing
        // for it.
        if (!complete)
            message.remove("title");
        // The service is only created; onMessageReceived is called directly with an empty content
        // object.
        Robolectric.buildService(MyPushListener.class).create().get().onMessageReceived(message, new JSONObject());
        // Returns null if the listener started nothing; otherwise it consumes that intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pushMessagesOpenTheLinkOrTheDialogScreen() throws Exception {
        // 2 * 3600000 ms puts the message time two hours ahead, which the listener accepts.
        Intent telegram = push("1", 2 * 3600000, true);
        assertEquals("org.telegram.messenger", telegram.getPackage());
        assertEquals("https://t.me/example", telegram.getDataString());
        // Dialog here is this package's own activity class, not android.app.Dialog, and a non-"1"
        // type opens it.
        assertEquals(Dialog.class.getName(), push("مشاهده", 2 * 3600000, true).getComponent().getClassName());
        assertNull(push("1", -2 * 3600000, true));
        assertNull(push("1", 2 * 3600000, false));
    }

    @Test
    public void dialogScreenShowsTheMessage() throws Exception {
        push("مشاهده", 2 * 3600000, true);
        // The screen shows the message from the push sent just above, so the push must run first.
        Dialog dialog = start(Dialog.class);
        assertEquals("عنوان", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("متن پیام", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertEquals("مشاهده", ((TextView) dialog.findViewById(R.id.click)).getText().toString());
        // Showing the message plays exactly one tone.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        dialog.findViewById(R.id.click).performClick();
        assertEquals("https://t.me/example", shadowOf(dialog).getNextStartedActivity().getDataString());
        // The whole root layout also opens the link, the same as the click button does.
        dialog.findViewById(R.id.RelativeLayout1).performClick();
        assertEquals("https://t.me/example", shadowOf(dialog).getNextStartedActivity().getDataString());
    }

    @Test
    public void imageLoaderFetchesAndFallsBack() throws Exception {
        // A 7-pixel width is checked later to prove the served image, and not some other drawable,
        // reached the view.
        Bitmap served = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        served.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/image.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ImageLoader loader = new ImageLoader(app);
            ImageView image = new ImageView(app);
            loader.DisplayImage(base + "/image.png", image);
            // Waits until the view holds a bitmap 7 pixels wide, meaning the served PNG was
            // decoded and set.
            await(() -> image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 7);

            // Two failure cases must both end with the noimage resource: an empty URL and a path
            // the server has no context for.
            for (String url : new String[] { "", base + "/missing.png" }) {
                ImageView fallback = new ImageView(app);
                loader.DisplayImage(url, fallback);
                // The fixed sleep gives the background load time to fail before the main looper
                // runs the result it posted.
                Thread.sleep(300);
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                assertEquals(R.drawable.noimage, shadowOf(fallback.getDrawable()).getCreatedFromResId());
            }
        } finally {
            // Stopping in finally frees the port even when an assert fails.
            server.stop(0);
        }
    }

    @Test
    public void connectionDetector() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's default connectivity state reports a connected network.
        assertTrue(new ConnectionDetector(app).isConnectingToInternet());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every known network is replaced by a DISCONNECTED one, so the detector has to read
        // connection state and not just whether a network exists.
        for (NetworkInfo info : cm.getAllNetworkInfo())
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        assertTrue(!new ConnectionDetector(app).isConnectingToInternet());
    }
}
