/*
 * Exercises the operator menu screens, their package lists with detail dialogs, the combined-offer
 * lists and database_ir under Robolectric. The helpers start fully set-up activities and follow a
 * menu click by reading the started intent and launching that class. They also read list rows and
 * dialog fields by id. Favourites are kept in SQLite files under the app's data folder, and each
 * test deletes them first so no favourite state carries over between tests. Within a test, a
 * favourite marked in one screen shows up in screens started later.
 */
package info.EvleTo.MyInternetPackage;

import static info.EvleTo.MyInternetPackage.MainTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {
    /**
     * A relative path, so it resolves against the working directory the tests run in.
     */
    static final File DATABASES = new File("data/data/info.EvleTo.MyInternetPackage/databases");

    @Before
    public void freshDatabases() {
        // delete() just returns false for a missing file, so a first run with no databases gets
        // through this loop.
        for (String name : new String[] { "net.db", "net_ir.db", "net_ri.db" })
            new File(DATABASES, name).delete();
    }

    static String dialed(Activity activity) {
        // Like opened, this consumes the next started intent. The '#' ending a dial code shows up
        // as %23 in the returned URI string.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getData().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The activity is returned after setup(), so it is created, started and resumed.
     */
    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Clicks a menu row and starts the screen it opens, as Android would. */
    static Activity pick(Activity menu, int row) throws Exception {
        ((AdapterView<?>) menu.findViewById(R.id.listView1)).performItemClick(null, row, row);
        // The menu only records the intent, so starting the named class here plays the part of the
        // system. The new screen sees whatever static state the click left behind.
        return start(Class.forName(opened(menu)).asSubclass(Activity.class));
    }

    /** A list screen's rows as their shown name, and the detail dialog of one row. */
    static Dialog details(Activity list, int row, String... names) {
        AdapterView<?> grid = list.findViewById(R.id.gridView1);
        // The row count must equal the number of names, and endsWith accepts any leading text in
        // item_day before each name.
        assertEquals(names.length, grid.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            assertTrue(((TextView) item.findViewById(R.id.item_day)).getText().toString().endsWith(names[i]));
        }
        // getLatestDialog returns the most recently shown dialog, so if the click showed none it
        // would return an older one.
        grid.performItemClick(null, row, row);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void irancellMenuListDetailsFavouriteAndPay() throws Exception {
        net_ir menu = start(net_ir.class);
        Activity list = pick(menu, 1);
        assertEquals(net_ir2.class, list.getClass());
        Dialog dialog = details(list, 1, "هفت روزه 600 مگابایت", "هفت روزه 1 گیگابایت");
        assertEquals("بسته هفت روزه 1 گیگابایت", text(dialog, R.id.title_ri));
        assertEquals("7 روز", text(dialog, R.id.title_s3));
        assertEquals("1 گیگابایت", text(dialog, R.id.title_s1));
        assertEquals("6000 تومان", text(dialog, R.id.title_s5));
        assertEquals("*555*4*7*2#", text(dialog, R.id.title_s6));
        assertEquals("نیم بها در ساعت های شب", text(dialog, R.id.note3));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.nofav).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.fav).getVisibility());
        // The nofav click is checked later by opening a fresh net_ir2 and finding fav shown
        // instead.
        dialog.findViewById(R.id.nofav).performClick();
        dialog.findViewById(R.id.ri_pay).performClick();
        assertEquals("tel:*555*4*7*2%23", dialed(list));

        // A new activity instance builds its dialog from stored state, which proves the favourite
        // was saved.
        dialog = details(start(net_ir2.class), 1, "هفت روزه 600 مگابایت", "هفت روزه 1 گیگابایت");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.fav).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.nofav).getVisibility());
        dialog.findViewById(R.id.fav).performClick();
        // Row 0 was never marked, so its dialog shows nofav, and it has no note3 line, unlike row
        // 1.
        dialog = details(list, 0, "هفت روزه 600 مگابایت", "هفت روزه 1 گیگابایت");
        assertEquals(View.GONE, dialog.findViewById(R.id.note3).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.nofav).getVisibility());

        // Row 8 of this menu opens the combined-offer list instead of a package list.
        assertEquals(tarkibi_ir.class, pick(menu, 8).getClass());
        menu.findViewById(R.id.code).performClick();
        assertEquals(code_ir.class.getName(), opened(menu));
        menu.findViewById(R.id.etebar).performClick();
        // The etebar button dials directly instead of opening a screen.
        assertEquals("tel:*555*1*4%23", dialed(menu));
    }

    @Test
    public void mciMenuListAndDetails() throws Exception {
        m1 menu = start(m1.class);
        // Every row opens the same list class, and the rows differ only in the category value the
        // click leaves in a static field, which is checked after each pick.
        String[] cats = { "1", "7", "30", "n" };
        for (int row = 0; row < 4; row++) {
            assertEquals(net_2.class, pick(menu, row).getClass());
            assertEquals(cats[row], m1.cat);
        }
        // Started after the loop, so this list reads the category left by the last pick, row 3.
        net_2 list = start(net_2.class);
        Dialog dialog = details(list, 0, "شبانه 1 گیگابایت", "شبانه 3 گیگابایت");
        assertEquals("بسته شبانه 1 گیگابایت", text(dialog, R.id.title_ri));
        assertEquals("1 روز", text(dialog, R.id.title_s3));
        assertEquals("1500 تومان", text(dialog, R.id.title_s5));
        dialog.findViewById(R.id.ri_pay).performClick();
        assertEquals("tel:*100*9*1%23", dialed(list));
        menu.findViewById(R.id.code).performClick();
        assertEquals(m3.class.getName(), opened(menu));
        menu.findViewById(R.id.etebar).performClick();
        assertEquals("tel:*10*320%23", dialed(menu));
    }

    @Test
    public void rightelMenuListAndDetails() throws Exception {
        net_ri menu = start(net_ri.class);
        assertEquals(tarkibi_ri.class, pick(menu, 0).getClass());
        assertEquals(net_ri2.class, pick(menu, 2).getClass());
        net_ri2 list = start(net_ri2.class);
        Dialog dialog = details(list, 1, "سه روزه 500 مگابایت", "سه روزه 1 گیگابایت");
        assertEquals("3 روز", text(dialog, R.id.title_s3));
        dialog.findViewById(R.id.nofav).performClick();
        // Opening net_ri2 again from scratch shows fav, so the nofav click was stored at once and
        // not when the first dialog closed.
        assertEquals(View.VISIBLE, details(start(net_ri2.class), 1, "سه روزه 500 مگابایت", "سه روزه 1 گیگابایت")
                .findViewById(R.id.fav).getVisibility());
        dialog.findViewById(R.id.ri_pay).performClick();
        assertEquals("tel:*200*1*3*2%23", dialed(list));
        menu.findViewById(R.id.code).performClick();
        assertEquals(code_ri.class.getName(), opened(menu));
        menu.findViewById(R.id.etebar).performClick();
        assertEquals("tel:*144%23", dialed(menu));
    }

    @Test
    public void combinedOffersDialTheirCodes() {
        // Parallel arrays: screens[i] must have rows[i] rows and must dial dial[i][0] for row 1
        // and dial[i][1] for its last row.
        Class<?>[] screens = { tarkibi_ir.class, tarkibi_ri.class, tarkibi.class };
        int[] rows = { 9, 4, 6 };
        String[][] dial = { { "tel:*555*2*1*1%23", "tel:*555*2*1*6%23" }, { "tel:*142*1*3*2%23", "tel:*142*1*3*4%23" },
                { "tel:*1*5*1*2%23", "tel:*1*5*2*4%23" } };
        for (int i = 0; i < 3; i++) {
            Activity offers = start(screens[i].asSubclass(Activity.class));
            ListView list = offers.findViewById(R.id.listView1);
            assertEquals(rows[i], list.getAdapter().getCount());
            // For example, tarkibi_ir has 9 rows, so rows 1 and 8 are clicked.
            int[] picked = { 1, rows[i] - 1 };
            for (int k = 0; k < 2; k++) {
                // getView builds the row with no convertView and no parent attachment, and its
                // button still fires.
                View row = list.getAdapter().getView(picked[k], null, list);
                // Only the second screen, tarkibi_ri, uses btn_pay as its pay button id; the other
                // two use ri_pay.
                row.findViewById(i == 1 ? R.id.btn_pay : R.id.ri_pay).performClick();
                assertEquals(dial[i][k], dialed(offers));
            }
        }
    }

    @Test
    public void databaseRules() {
        database_ir db = new database_ir(RuntimeEnvironment.getApplication());
        // The call order is createDatabase and then open, and the same order is used again for the
        // second helper below.
        db.createDatabase();
        db.open();
        // An unknown category gives a count of 0, not an error.
        assertEquals(2, db.countCat("365"));
        assertEquals(0, db.countCat("2"));
        // The first argument picks the row within the category in stored order: 0 and 1 give the
        // two one-year packages.
        assertEquals("یک ساله 50 گیگابایت", db.DisplayNet(0, 1, "365"));
        assertEquals("یک ساله 100 گیگابایت", db.DisplayNet(1, 1, "365"));
        assertEquals(0, db.countFav());
        // Rows 16 and 3 are marked in that order, yet DisplayFav lists "3" before "16", so the
        // result does not follow marking order.
        db.updateFav("1", "16");
        db.updateFav("1", "3");
        assertEquals(2, db.countFav());
        assertEquals("3", db.DisplayFav(0, 0));
        assertEquals("16", db.DisplayFav(1, 0));
        db.close();

        // A second helper on the same files must still see both favourites, so createDatabase must
        // keep an existing database.
        database_ir again = new database_ir(RuntimeEnvironment.getApplication());
        again.createDatabase();
        again.open();
        assertEquals(2, again.countFav());
        again.close();
    }
}
