/*
 * Robolectric tests of the USSD code screens; start and dialed come from MenusTest. tile() clicks
 * a grid position and returns the newest dialog. chargeCode() checks the charge-code dialog's
 * length rule and the string it dials. pickContact() registers a ContentProvider under
 * com.android.contacts and feeds its one phone row back as a pick result, so the screens' contact
 * pickers run without a contacts app.
 */
package info.EvleTo.MyInternetPackage;

import static info.EvleTo.MyInternetPackage.MenusTest.dialed;
import static info.EvleTo.MyInternetPackage.MenusTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CodesTest {
    /** The contacts app's part: one picked phone row with its number. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { Phone.NUMBER });
            // The number is stored with +98 and spaces, and the tests expect the screens to show
            // it as 09123456789.
            cursor.addRow(new Object[] { "+98 912 345 6789" });
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Picks a contact through the activity's picker request and the contacts provider. */
    static void pickContact(Activity activity, View image) {
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        image.performClick();
        // The click has to request a pick with the phone content type. Its result is then handed
        // back as if a phone row had been chosen.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(Phone.CONTENT_TYPE, pick.getType());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/1")));
    }

    static Dialog tile(Activity screen, int position) {
        ((AdapterView<?>) screen.findViewById(R.id.gridView1)).performItemClick(null, position, position);
        return ShadowDialog.getLatestDialog();
    }

    /** The charge-code dialog refuses a short code and dials the operator's charge code. */
    static void chargeCode(Activity screen, String prefix) {
        Dialog dialog = tile(screen, 0);
        EditText code = dialog.findViewById(R.id.g3_tell);
        // 15 characters is one short of the 16 the dialog needs, so nothing starts; the
        // 16-character code that follows is dialed.
        code.setText("123456789012345");
        dialog.findViewById(R.id.btn_pay).performClick();
        assertEquals("کد شارژ وارد نشده است یا اشتباه است.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        code.setText("1234567890123456");
        dialog.findViewById(R.id.btn_pay).performClick();
        // The expected text carries "tel:" and %23, so MenusTest's dialed compares the encoded
        // URI.
        assertEquals("tel:" + prefix + "1234567890123456%23", dialed(screen));
    }

    @Test
    public void irancellTilesDialTheirCodes() {
        code_ir screen = start(code_ir.class);
        String[] codes = { "*555*5*9", "*555*4*2", "*555*4*1", "*555*1*4", "*141*55" };
        // Irancell tiles 2 to 6 map to codes[position - 2]. Tile 1 opens the package dialog tested
        // next, and tile 0 opens the charge-code dialog.
        for (int position = 2; position < 7; position++) {
            tile(screen, position);
            assertEquals("tel:" + codes[position - 2] + "%23", dialed(screen));
        }
        chargeCode(screen, "*145*");
    }

    @Test
    public void irancellPackageForANumber() {
        code_ir screen = start(code_ir.class);
        Dialog dialog = tile(screen, 1);
        EditText number = dialog.findViewById(R.id.g3_tell2);
        number.setText("0912345678");
        dialog.findViewById(R.id.btn_pay2).performClick();
        assertEquals("شماره مقصد وارد نشده است یا اشتباه است.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        pickContact(screen, dialog.findViewById(R.id.fav));
        assertEquals("09123456789", number.getText().toString());
        int[] boxes = { R.id.checkBox2, R.id.checkBox3, R.id.checkBox1 };
        String[] prefixes = { "*555*5*2*2*", "*555*5*3*1*", "*555*5*1*1*" };
        // Each round checks one box and pays again, and the number from the contact pick is kept
        // across the three rounds.
        for (int i = 0; i < 3; i++) {
            dialog.findViewById(boxes[i]).performClick();
            dialog.findViewById(R.id.btn_pay2).performClick();
            assertEquals("tel:" + prefixes[i] + "09123456789%23", dialed(screen));
        }
    }

    @Test
    public void mciAndRightelTiles() {
        m3 mci = start(m3.class);
        // Six MCI tiles against four Rightel tiles show that code_ri's initializer replaced flags
        // before onCreate read it.
        assertEquals(6, ((AdapterView<?>) mci.findViewById(R.id.gridView1)).getAdapter().getCount());
        tile(mci, 1);
        assertEquals("tel:*140*11%23", dialed(mci));
        chargeCode(mci, "*140*");

        code_ri rightel = start(code_ri.class);
        assertEquals(4, ((AdapterView<?>) rightel.findViewById(R.id.gridView1)).getAdapter().getCount());
        // Tile 3 is Rightel's last one and dials code[2], "*120".
        tile(rightel, 3);
        assertEquals("tel:*120%23", dialed(rightel));
        chargeCode(rightel, "*141*");
    }
}
