/*
 * Robolectric tests of the charge library against the local HTTP server that LibraryTestBase
 * starts. Most tests first initialize SayanCharge with the id 210, then check the USSD string a
 * purchase dials, the progress dialogs of an online purchase, the package list sizes from built-in
 * or stored data, and SayanUser's error codes and stored login. The base class's @Before clears
 * the static fields of StorageUtils and InternetPackUtils, so each test starts with no stored list
 * or token.
 */
package com.solsario.charge.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;

import com.solsario.charge.library.interfaces.NetworkCallback;
import com.solsario.charge.library.models.Error;
import com.solsario.charge.library.models.InternetPackage;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChargeLibraryTest extends LibraryTestBase {
    /** Collects the first failure a call hands back. */
    static class Answer implements NetworkCallback {
        Error error;
        /**
         * Set by any success, so userCalls can check that a failed login never reports one.
         */
        boolean succeeded;
        public void onSuccess(int respCode, JSONObject data) { succeeded = true; }
        public void onFailure(Error err) { if (error == null) error = err; }
    }

    @Test
    public void initializeRefusesWithoutInternetPermission() {
        Application app = RuntimeEnvironment.getApplication();
        // This undoes the INTERNET grant that installed() made before the test.
        shadowOf(app).denyPermissions("android.permission.INTERNET");
        assertThrows(IllegalStateException.class, () -> SayanCharge.initialize(app, 210));
    }

    @Test
    public void productIdRulesThroughPurchase() {
        Application app = RuntimeEnvironment.getApplication();
        SayanCharge.initialize(app, 210);
        String phone = "09123456789";
        SayanCharge.purchase(app, 20000, SayanCharge.TYPE_PIN, SayanCharge.OPERATOR_TALIYA, false, 10, phone, null);
        // Every expected string has the same frame: *724*10176061, the amount, the 10 passed in, a
        // field that varies, *1*, the phone and the 210 from initialize, then #. Only the varying
        // field changes with type, operator and the boolean: 4 for Taliya PIN, 41 for Irancell
        // autocharge with true, 61 for Rightel and 43 for WiMAX.
        assertEquals("*724*10176061*20000*10*4*1*09123456789*210#", dialed());
        SayanCharge.purchase(app, 10000, SayanCharge.TYPE_AUTOCHARGE, SayanCharge.OPERATOR_IRANCELL, true, 10, phone, null);
        assertEquals("*724*10176061*10000*10*41*1*09123456789*210#", dialed());
        SayanCharge.purchase(app, 10000, SayanCharge.TYPE_AUTOCHARGE, SayanCharge.OPERATOR_RIGHTEL, true, 10, phone, null);
        assertEquals("*724*10176061*10000*10*61*1*09123456789*210#", dialed());
        SayanCharge.purchase(app, 10000, SayanCharge.TYPE_AUTOCHARGE, SayanCharge.OPERATOR_TALIYA, false, 10, "123", null);
        // With "123" as the phone, both the varying field and the phone field come out as 0.
        assertEquals("*724*10176061*10000*10*0*1*0*210#", dialed());
        SayanCharge.purchase(app, 10000, SayanCharge.TYPE_IRANCELL_WIMAX, SayanCharge.OPERATOR_IRANCELL, false, 10, phone, null);
        assertEquals("*724*10176061*10000*10*43*1*09123456789*210#", dialed());
        // a price with no product for its operator buys nothing
        SayanCharge.purchase(app, 30000, SayanCharge.TYPE_PIN, SayanCharge.OPERATOR_IRANCELL, false, 10, phone, null);
        SayanCharge.purchase(app, 30000, SayanCharge.TYPE_AUTOCHARGE, SayanCharge.OPERATOR_HAMRAH_AVAL, false, 10, phone, null);
        // getNextStartedActivity consumes each intent it returns, and dialed() already took the
        // earlier ones, so null here shows that neither of the two calls above started anything.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("1.8", SayanCharge.getLibraryVersion());
    }

    @Test
    public void onlinePurchaseOpensNothingWhenUnpaid() throws Exception {
        // A real activity is used because the online path shows a ProgressDialog, and a dialog
        // needs an activity window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SayanCharge.initialize(activity, 210);
        SayanCharge.purchaseOnline(activity, 10000, SayanCharge.TYPE_PIN, SayanCharge.OPERATOR_IRANCELL, false, 10, "09123456789", null);
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        await(() -> !wait.isShowing());
        // 43232 is Taliya in SayanUtils.getOperator. With that SIM, the plain purchase call is
        // expected to show a second progress dialog instead of dialing at once.
        simOperator("43232");
        SayanCharge.purchase(activity, 10000, SayanCharge.TYPE_PIN, SayanCharge.OPERATOR_IRANCELL, false, 10, "09123456789", null);
        ProgressDialog online = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(online != wait);
        await(() -> !online.isShowing());
        // The test name treats this as the unpaid answer: neither call started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void internetPackagePurchase() {
        Application app = RuntimeEnvironment.getApplication();
        SayanCharge.initialize(app, 210);
        // The call passes no price, yet id 5038 dials 5450 as the amount, so the library supplies
        // the price itself, while id 1 dials nothing.
        SayanCharge.purchaseInternetPackage(app, 1, 10, "09123456789", null);
        assertNull(shadowOf(app).getNextStartedActivity());
        SayanCharge.purchaseInternetPackage(app, 5038, 10, "09123456789", null);
        assertEquals("*724*10176061*5450*10*5038*1*09123456789*210#", dialed());
    }

    @Test
    public void bundledPackageLists() {
        SayanCharge.initialize(RuntimeEnvironment.getApplication(), 210);
        // 11 + 12 + 34 adds up to getAll's 57.
        assertEquals(11, InternetPackUtils.getDailyPackages().size());
        assertEquals(12, InternetPackUtils.getWeeklyPackages().size());
        assertEquals(34, InternetPackUtils.getMonthlyPackages().size());
        List<InternetPackage> combo = InternetPackUtils.getComboPackages();
        assertEquals(21, combo.size());
        assertTrue(combo.get(0).isCombo());
        assertEquals(57, InternetPackUtils.getAll().size());
    }

    @Test
    public void malformedStoredListGivesNoPackages() {
        // installed() nulled InternetPackUtils' static fields first, so this stored JSON without a
        // data array is what gets read, and it yields empty lists instead of an exception.
        StorageUtils.storeString("internet_packages", "{\"error\":false}");
        assertEquals(0, InternetPackUtils.getComboPackages().size());
        assertEquals(0, InternetPackUtils.getDailyPackages().size());
    }

    @Test
    public void packageListStoredFromTheServer() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reports back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the package path for app 210 gets a list. Any other path gets an error body
            // with msg -2. The categories "day" and "Week" differ in case, and the checks below
            // expect each one in its own list.
            String body = exchange.getRequestURI().getPath().startsWith("/internet_packages/210/")
                    ? "{\"error\":false,\"msg\":0,\"data\":[{\"id\":7001,\"name\":\"a\",\"price\":1000,\"days\":1,\"category\":\"day\",\"isCombo\":false},"
                      + "{\"id\":7002,\"name\":\"b\",\"price\":9000,\"days\":7,\"category\":\"Week\",\"isCombo\":true}]}"
                    : "{\"error\":true,\"msg\":-2,\"data\":{}}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        String standInAddress = System.getProperty("sayan.api");
        // The property points at this server only during initialize. finally restores the base
        // class's value, which startStandIn always sets; System.setProperty rejects null.
        System.setProperty("sayan.api", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            SayanCharge.initialize(RuntimeEnvironment.getApplication(), 210);
            // The list arrives after initialize returns, so await polls the stored string while
            // running the main looper.
            await(() -> StorageUtils.getString("internet_packages", null) != null);
        } finally {
            System.setProperty("sayan.api", standInAddress);
            server.stop(0);
        }
        assertEquals(2, InternetPackUtils.getAll().size());
        assertEquals(7001, InternetPackUtils.getDailyPackages().get(0).getId());
        assertEquals(7002, InternetPackUtils.getWeeklyPackages().get(0).getId());
        assertEquals(0, InternetPackUtils.getMonthlyPackages().size());
        assertEquals(1, InternetPackUtils.getComboPackages().size());
    }

    @Test
    public void userCalls() throws Exception {
        SayanCharge.initialize(RuntimeEnvironment.getApplication(), 210);
        Answer signUp = new Answer();
        // The 7-digit number is expected to fail with -51. The unregistered login is expected to
        // fail with -4 and the server's message.
        SayanUser.signUp("0912345", "secret", null, signUp);
        await(() -> signUp.error != null);
        assertEquals(-51, signUp.error.getCode());

        Answer login = new Answer();
        SayanUser.login("09123456789", "secret", login);
        await(() -> login.error != null);
        assertEquals(-4, login.error.getCode());
        assertEquals("کلمه عبور اشتباه است و یا در سیستم ثبت نام نکرده اید", login.error.getMessage());
        // The pause and one more looper pass let a late posted onSuccess arrive before the false
        // check.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertFalse(login.succeeded);

        // Login state comes from these two storage keys. Writing them directly makes isLoggedIn
        // true, and logout is expected to clear both.
        StorageUtils.storeString("SHARJAPP_token", "0123456789abcdef");
        StorageUtils.storeString("SHARJAPP_userId", "42");
        assertTrue(SayanUser.isLoggedIn());
        assertEquals("42", SayanUser.getUserId());
        SayanUser.logout();
        assertFalse(SayanUser.isLoggedIn());
        assertNull(SayanUser.getUserId());
    }
}
