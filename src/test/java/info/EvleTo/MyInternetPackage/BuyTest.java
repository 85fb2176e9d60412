/*
 * Runs the app's buy screens through one script. buy() triggers both refusal toasts, fills the
 * number through CodesTest's contact provider, buys once, switches mode with t_f and buys again,
 * then returns both dialled strings. Each test compares them with its operator's expected strings.
 */
package info.EvleTo.MyInternetPackage;

import static com.solsario.charge.library.LibraryTestBase.dialed;
import static com.solsario.charge.library.LibraryTestBase.simOperator;
import static info.EvleTo.MyInternetPackage.MenusTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.solsario.charge.library.LibraryTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyTest extends LibraryTestBase {
    /** Refusals, then one purchase in each delivery mode; returns the two dialled strings. */
    static String[] buy(Class<? extends Activity> screen, int amount) {
        Activity buy = start(screen);
        buy.findViewById(R.id.buy_btn).performClick();
        assertEquals("شارژ مورد نظر خود را انتخاب نمایید.", ShadowToast.getTextOfLatestToast());
        buy.findViewById(amount).performClick();
        EditText number = buy.findViewById(R.id.buy_number);
        // Ten digits fail the number check, so the click shows the number toast and starts
        // nothing.
        number.setText("0912345678");
        buy.findViewById(R.id.buy_btn).performClick();
        assertEquals("شماره موبایل وارد نشده یا نادرست است.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        CodesTest.pickContact(buy, buy.findViewById(R.id.contact));
        assertEquals("09123456789", number.getText().toString());
        buy.findViewById(R.id.buy_btn).performClick();
        String code = dialed();
        // After t_f the label changes to direct charge. In each test the second string differs
        // from the first only in the field after the 10 or the *1*.
        buy.findViewById(R.id.t_f).performClick();
        assertEquals("خرید شارژ مستقیم", ((android.widget.Button) buy.findViewById(R.id.buy_btn)).getText().toString());
        buy.findViewById(R.id.buy_btn).performClick();
        return new String[] { code, dialed() };
    }

    @Test
    public void irancellCharge() {
        String[] dialed = buy(buy_ir.class, R.id.s5000);
        assertEquals("*724*10176061*50000*10*2*1*09123456789*210#", dialed[0]);
        assertEquals("*724*10176061*50000*10*40*1*09123456789*210#", dialed[1]);
    }

    @Test
    public void mciChargeOnAnMciSim() {
        // 43211 is Hamrah Aval in getOperator. On that SIM, the expected strings start with
        // *770*7777 instead of *724*10176061.
        simOperator("43211");
        String[] dialed = buy(m4.class, R.id.s1000);
        assertEquals("*770*7777*10000*13*1*10*09123456789*210#", dialed[0]);
        assertEquals("*770*7777*10000*51*1*10*09123456789*210#", dialed[1]);
    }

    @Test
    public void rightelCharge() {
        String[] dialed = buy(buy_ri.class, R.id.s20000);
        assertEquals("*724*10176061*500000*10*20*1*09123456789*210#", dialed[0]);
        assertEquals("*724*10176061*500000*10*60*1*09123456789*210#", dialed[1]);
    }
}
