/*
 * Base class for tests that need the library's server and an installed app. The class hooks start
 * a SayanServer once and point sayan.api at it. The per-test hook grants INTERNET and
 * ACCESS_NETWORK_STATE and nulls the reference-typed fields of StorageUtils and InternetPackUtils.
 * The app's tests also use the static helpers.
 */
package com.solsario.charge.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import sayan.SayanServer;

/** The server stand-in on this machine and an app as installed, for the tests that buy. */
public abstract class LibraryTestBase {
    static HttpServer standIn;

    /** Starts the server stand-in on this machine and points the library at it. */
    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = SayanServer.start(0);
        System.setProperty("sayan.api", "http://127.0.0.1:" + standIn.getAddress().getPort());
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop(0);
    }

    /** What Android grants at install; the library's stored state starts empty. */
    @Before
    public void installed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        // Every non-primitive field is set to null, so each test starts with empty library state.
        for (Class<?> c : new Class<?>[] { StorageUtils.class, InternetPackUtils.class })
            for (java.lang.reflect.Field f : c.getDeclaredFields())
                if (!f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 s. Each round runs the main looper so posted
        // callbacks arrive, and the final assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    public static String dialed() {
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // getSchemeSpecificPart decodes, so %23 comes back as "#", which is why the library tests
        // expect strings ending in "#".
        return call.getData().getSchemeSpecificPart();
    }

    public static void simOperator(String code) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(code);
    }

}
