/*
 * Drives the launcher screen Main through Robolectric in one test. It checks that startup asks for
 * a permission with request code 1, that each home tile and button starts the expected screen or
 * intent, that a denied call permission shows a toast, and how the dialog shown on back press
 * behaves. Each click is checked by taking the next started intent from the activity's shadow
 * queue, so every assert must follow its click in the same order.
 */
package info.EvleTo.MyInternetPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Takes the oldest unread started intent from the activity's shadow and returns its target
     * class name. It throws NullPointerException if nothing was started or the intent names no
     * component. MenusTest and TextAndPushTest reuse it.
     */
    static String opened(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tilesButtonsBackAndCallPermission() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // setup() runs create, start and resume, so a permission request made during startup is
        // already recorded here.
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);

        GridView grid = main.findViewById(R.id.gridView1);
        assertEquals(4, grid.getAdapter().getCount());
        // Tiles 0 to 2 each open a screen directly, while tile 3 opens a dialog instead, which is
        // checked in the next loop.
        Class<?>[] screens = { net_ir.class, m1.class, net_ri.class };
        for (int i = 0; i < 3; i++) {
            grid.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), opened(main));
        }
        Class<?>[] buy = { buy_ir.class, m4.class, buy_ri.class };
        for (int i = 0; i < 3; i++) {
            // Tile 3 is clicked again on each round because choosing an option closes the dialog,
            // which the assert below confirms.
            grid.performItemClick(null, 3, 3);
            Dialog op = ShadowDialog.getLatestDialog();
            GridView opGrid = op.findViewById(R.id.gridView1);
            assertEquals(3, opGrid.getAdapter().getCount());
            opGrid.performItemClick(null, i, i);
            assertEquals(buy[i].getName(), opened(main));
            assertTrue(!op.isShowing());
        }

        main.findViewById(R.id.main_about).performClick();
        assertEquals(about.class.getName(), opened(main));
        main.findViewById(R.id.main_fav).performClick();
        assertEquals(fav.class.getName(), opened(main));
        main.findViewById(R.id.main_share).performClick();
        // The share button starts a chooser that wraps the real share intent in EXTRA_INTENT; the
        // check only needs the package name to appear in its text.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("info.EvleTo.MyInternetPackage"));
        main.findViewById(R.id.main_other).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("com.farsitel.bazaar", store.getPackage());
        assertEquals("bazaar", store.getData().getScheme());

        // Calls the callback directly with request code 1, the code of the startup request, and a
        // denial result.
        main.onRequestPermissionsResult(1, new String[] { android.Manifest.permission.CALL_PHONE },
                new int[] { PackageManager.PERMISSION_DENIED });
        assertEquals("مجوز تماس به این برنامه داده نشد!!!", ShadowToast.getTextOfLatestToast());

        main.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        // a phone with a browser, and no app that edits a web page
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        // This filter matches only ACTION_VIEW intents with the DEFAULT category and an http
        // scheme.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With checkActivities on, starting an intent that no registered activity handles throws
        // ActivityNotFoundException, so the rate button must send an intent the browser above
        // resolves.
        shadowOf(main.getApplication()).checkActivities(true);
        rate.findViewById(R.id.exit_rate).performClick();
        // The rate button starts a view intent on the store's web host and leaves Main open.
        assertEquals("cafebazaar.ir", shadowOf(main).getNextStartedActivity().getData().getHost());
        assertTrue(!main.isFinishing());
        // Clicking btn_noexit is the step that makes Main finish.
        rate.findViewById(R.id.btn_noexit).performClick();
        assertTrue(main.isFinishing());
    }
}
