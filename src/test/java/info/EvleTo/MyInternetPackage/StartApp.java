/*
 * Brings up the app's start screen outside a device so it can be inspected. It grants the
 * manifest's normal permissions, resolves the launcher activity through the package manager and
 * sets it up. It then drains the main looper so posted work has run, and only after that draws the
 * window and walks its views. Dangerous permissions are left ungranted, so the screen starts as it
 * would right after install.
 */
package info.EvleTo.MyInternetPackage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in Robolectric as a phone's launcher would: the launcher activity comes from the
 * manifest, the normal permissions it declares are granted as at install, and its screen is drawn
 * to target/screens/NAME.png with the texts it shows printed. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** Android's normal (install-time) permissions; Robolectric has no protection levels. */
    static final java.util.Set<String> NORMAL = java.util.Set.of("android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE",
            "android.permission.VIBRATE", "android.permission.WAKE_LOCK");

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Only permissions in NORMAL are granted; a runtime permission such as CALL_PHONE stays
        // pending.
        for (String permission : info.requestedPermissions) {
            if (NORMAL.contains(permission)) {
                shadowOf(app).grantPermissions(permission);
                System.out.println("granted at install: " + permission);
            }
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first match, so get(0) throws IndexOutOfBoundsException if this package
        // declares no launcher activity.
        ResolveInfo launcher = pm.queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> main = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // Passing the launch intent gives the activity the same getIntent() a tap in a launcher
        // would.
        Activity activity = Robolectric.buildActivity(main, launch.setClassName(app, main.getName())).setup().get();
        // Runs the tasks posted during setup, so the views they change are drawn in their final
        // state.
        ShadowLooper.idleMainLooper();
        show(activity.getWindow().getDecorView(), main.getSimpleName().toLowerCase());
    }

    static void show(View root, String name) throws Exception {
        // Forces an exact 480x800 size so the drawing does not depend on the emulated display's
        // defaults.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screens system property chooses the output folder. Without it, the relative default
        // resolves against the working directory.
        File dir = new File(System.getProperty("screens", "../screens"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getCanonicalPath());
        printTexts(root);
    }

    /**
     * Walks the tree depth first. Visibility is checked on each view alone, so a VISIBLE child
     * inside a hidden parent is still printed.
     */
    static void printTexts(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
            System.out.println("text: " + ((TextView) view).getText());
        if (view instanceof ImageView && view.getVisibility() == View.VISIBLE && ((ImageView) view).getDrawable() != null) {
            int id = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            // getCreatedFromResId gives 0 for drawables not loaded from a resource, such as
            // bitmaps made in code, and those are skipped.
            if (id != 0)
                System.out.println("image: " + view.getResources().getResourceEntryName(id));
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
