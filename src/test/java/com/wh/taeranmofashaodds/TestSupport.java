package com.wh.taeranmofashaodds;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.wh.taeranmofashaodds.sijiao.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import vendorserver.VendorServer;

/** Shared by the tests: the vendor-server stand-in on this machine, a store login and waiting for replies. */
public final class TestSupport {
    public static final String ACCOUNT = "store01", PASSWORD = "123456";

    private TestSupport() {
    }

    /** Starts a fresh vendor-server stand-in on a free port and points every request of the app at it. */
    public static VendorServer startServer(String seed) throws Exception {
        VendorServer server = new VendorServer(seed);
        server.start(0);
        System.setProperty("nohttp.baseUrl", "http://127.0.0.1:" + server.getPort());
        return server;
    }

    public static VendorServer startServer() throws Exception {
        return startServer("stubs/vendorserver/seed.json");
    }

    /** Logs the store in through LoginActivity, as a user does, waits for the token and forgets the home it opened. */
    public static void login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.et_phone)).setText(ACCOUNT);
        ((android.widget.EditText) login.findViewById(R.id.et_pwd)).setText(PASSWORD);
        login.findViewById(R.id.btn_start).performClick();
        await(() -> !sp().getString("token", "").isEmpty());
        shadowOf(login).clearNextStartedActivities();
    }

    public static android.content.SharedPreferences sp() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE);
    }

    /** Idles the main looper until the condition holds (replies arrive on worker threads), 10 s at most. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
