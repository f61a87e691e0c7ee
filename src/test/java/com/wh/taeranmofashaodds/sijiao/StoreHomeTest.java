package com.wh.taeranmofashaodds.sijiao;

import static com.wh.taeranmofashaodds.TestSupport.await;
import static com.wh.taeranmofashaodds.TestSupport.sp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.TestSupport;
import com.wh.taeranmofashaodds.share.Params;
import com.wh.taeranmofashaodds.utils.UniqueIDUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import vendorserver.VendorServer;

/** Login, the store's home opening, its hidden taps. */
@RunWith(RobolectricTestRunner.class)
public class StoreHomeTest {
    private VendorServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Returns null when nothing was started, which the refusal tests assert.
        return i == null ? null : i.getComponent().getClassName();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Calls the stand-in as the logged-in store (GET when form is null); the reply body. */
    static String call(String path, String form) throws IOException {
        // The base URL comes from the nohttp.baseUrl system property and the bearer token from the
        // preferences, "" when nobody is logged in.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("nohttp.baseUrl") + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + sp().getString("token", ""));
        // Writing a body after setDoOutput(true) makes HttpURLConnection send a POST; with a null
        // form the request stays a GET.
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException on an error status, so a failed call reaches
        // callers as an exception.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void tap(Activity a, int id, int times) {
        for (int i = 0; i < times; i++) a.findViewById(id).performClick();
    }

    /** The right account stores adminid, adminName and token and opens the home; Back opens SplishActivity2. */
    @Test
    public void loginStoresTheStoreAndOpensItsHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Back is pressed first and its start is consumed here, so the next() after login sees
        // only the home.
        login.onBackPressed();
        assertEquals(SplishActivity2.class.getName(), next(login));
        type(login, R.id.et_phone, TestSupport.ACCOUNT);
        type(login, R.id.et_pwd, TestSupport.PASSWORD);
        login.findViewById(R.id.btn_start).performClick();
        // The login reply is asynchronous; the screen finishes once it has handled it.
        await(login::isFinishing);
        assertEquals(SiJiaoShouYeActivity.class.getName(), next(login));
        assertEquals("1", sp().getString("adminid", ""));
        assertEquals("store01", sp().getString("adminName", ""));
        assertFalse(sp().getString("token", "").isEmpty());
    }

    /** Rules: a wrong password shows the server's message and stores no token; an empty field is refused here. */
    @Test
    public void wrongPasswordOrEmptyFieldStoresNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, TestSupport.ACCOUNT);
        type(login, R.id.et_pwd, "654321");
        login.findViewById(R.id.btn_start).performClick();
        // The wrong-password toast text comes from the server's reply.
        await(() -> "账号或密码错误".equals(toast()));
        type(login, R.id.et_pwd, "");
        login.findViewById(R.id.btn_start).performClick();
        // This is checked right after the click without waiting, since the empty field is refused
        // on the screen itself.
        assertEquals("请输入账号和密码", toast());
        assertEquals("", sp().getString("token", ""));
        assertNull(next(login));
    }

    /** Device id and version shown, the IP's place uploaded to the facility, 人脸 toggles, 查询 opens ChaXun. */
    @Test
    public void homeOpensWithDeviceIdAndUploadsItsPlace() throws Exception {
        TestSupport.login();
        // The same id appears in the device id line and keys the facility record queried below.
        String id = UniqueIDUtils.getUniqueID(RuntimeEnvironment.getApplication());
        SiJiaoShouYeActivity home = Robolectric.buildActivity(SiJiaoShouYeActivity.class).setup().get();
        assertEquals(Params.PinPaiNum + "_" + id + " V5.0", ((TextView) home.findViewById(R.id.tv_devid)).getText().toString());
        // Polls the facility record until the place uploaded by the home screen shows up as its
        // address.
        await(() -> {
            try {
                return call("/api/facility/get_facility_info?id=" + id, null).contains("\"address\":\"河南省郑州市\"");
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(ShadowDialog.getShownDialogs().stream()   // same version: no update prompt
                .noneMatch(d -> d instanceof androidx.appcompat.app.AlertDialog));

        ImageView face = home.findViewById(R.id.img_renlian);
        face.performClick();
        // The first tap turns face recognition off ("0" with the closed icon); the second turns it
        // back on.
        assertEquals("0", sp().getString("renlian", ""));
        assertEquals(R.mipmap.renlianguanbi, shadowOf(face.getDrawable()).getCreatedFromResId());
        face.performClick();
        assertEquals("1", sp().getString("renlian", ""));
        assertEquals(R.mipmap.renliankaiqi, shadowOf(face.getDrawable()).getCreatedFromResId());

        home.findViewById(R.id.btn_chaxun).performClick();
        assertEquals(ChaXunActivity.class.getName(), next(home));
    }

    /** Rule: a newer version on the server shows the update prompt. */
    @Test
    public void newerServerVersionShowsTheUpdatePrompt() throws Exception {
        // The default server is stopped so that one with a changed seed can take its place.
        server.stop();
        // The seed copy in target differs only in versions, 5.1 instead of 5.0, which is newer
        // than the app's V5.0.
        Path seed = Path.of("target/seed-newer.json");
        Files.writeString(seed, Files.readString(Path.of("stubs/vendorserver/seed.json"))
                .replace("\"versions\": \"5.0\"", "\"versions\": \"5.1\""));
        server = TestSupport.startServer(seed.toString());
        Robolectric.buildActivity(SiJiaoShouYeActivity.class).setup();
        // The prompt shows only after the version reply arrives, so it is polled.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("为提供给更好的服务，请更新最新版本",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
    }

    /** Five quick taps on the device id ask the operator password (wrong: toast, right: SetActivity); on 退出 log out. */
    @Test
    public void hiddenTapsOpenSettingsOrLogOut() {
        // Only adminid is stored; the hidden taps need no token.
        sp().edit().putString("adminid", "1").commit();
        SiJiaoShouYeActivity home = Robolectric.buildActivity(SiJiaoShouYeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Four taps are not enough to open the password dialog; the fifth does.
        tap(home, R.id.tv_devid, 4);
        assertNull(ShadowDialog.getLatestDialog());
        tap(home, R.id.tv_devid, 1);
        Dialog pwd = ShadowDialog.getLatestDialog();
        ((EditText) pwd.findViewById(R.id.et_pwd2)).setText("123");
        pwd.findViewById(R.id.btn_ok).performClick();
        // A wrong operator password only toasts and starts nothing.
        assertEquals("操作密码错误，请联系管理员", toast());
        assertNull(next(home));

        // Five more taps open a new password dialog, read fresh from getLatestDialog.
        tap(home, R.id.tv_devid, 5);
        pwd = ShadowDialog.getLatestDialog();
        ((EditText) pwd.findViewById(R.id.et_pwd2)).setText("Taer1349");
        pwd.findViewById(R.id.btn_ok).performClick();
        assertEquals(SetActivity.class.getName(), next(home));

        // Five taps on tv_exit log out; adminid is set to "" rather than removed, since a removed
        // key would return the null default here.
        tap(home, R.id.tv_exit, 5);
        assertEquals(LoginActivity.class.getName(), next(home));
        assertEquals("", sp().getString("adminid", null));
        assertTrue(home.isFinishing());
    }
}
