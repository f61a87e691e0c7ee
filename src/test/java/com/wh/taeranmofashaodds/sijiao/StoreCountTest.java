package com.wh.taeranmofashaodds.sijiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.TestSupport;
import com.wh.taeranmofashaodds.share.Params;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;


import vendorserver.VendorServer;

/** Spending a store's or a customer's count from the coaching home screens. */
@RunWith(RobolectricTestRunner.class)
public class StoreCountTest {
    private static final String PHONE = "13800000001";
    private VendorServer server;
    /**
     * Lets a test drive the lifecycle of the screen it opened, as
     * countDialogRefreshesWhileOpenAndSpends does at its end.
     */
    private ActivityController<?> screen;   // the last one opened

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Passing login = false lets a test open a home screen without a token.
     */
    private <T extends Activity> T open(Class<T> screen, boolean login) {
        if (login) TestSupport.login();
        ActivityController<T> c = Robolectric.buildActivity(screen).setup();
        this.screen = c;
        T home = c.get();
        shadowOf(home).clearNextStartedActivities();   // the login's own start
        return home;
    }

    /** Taps a tile, then 门店次数 in the choice dialog. */
    private static void storeCount(Activity home, int tile) {
        home.findViewById(tile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lay_1).performClick();
    }

    /** The count dialog, once it shows. */
    static Dialog countDialog() {
        // Also requires tv_kacount, so that the choice dialog, which is the latest dialog just
        // before, is not taken for the count dialog.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_kacount) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void awaitCount(Dialog d, String count) {
        // Polls, because the count text is filled by a server reply or by the 2 s refresh, not at
        // once.
        TestSupport.await(() -> text(d, R.id.tv_kacount).equals(count));
    }

    private static void awaitToast(String text) {
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // The toast is reset after a match, so a second awaitToast for the same text, such as 无效卡
        // twice in one test, waits for a new toast instead of matching the old one.
        ShadowToast.reset();
    }

    private static Intent awaitNext(Activity a) {
        // peek waits without consuming, and get then removes the intent, so the next awaitNext
        // sees only later starts.
        TestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static boolean refreshing(Activity a) throws Exception {
        // Reads the private handler_curcount by reflection; a pending message with what = 1 means
        // the 2 s refresh is still scheduled.
        Field f = a.getClass().getDeclaredField("handler_curcount");
        f.setAccessible(true);
        return ((Handler) f.get(a)).hasMessages(1);
    }

    /** The store's count, device name and QR show; a typed phone shows its count until the 2 s refresh; 确定 spends one. */
    @Test
    public void storeCountShowsRefreshesAndSpendsOne() throws Exception {
        server = TestSupport.startServer();
        SiJiaoShouYeActivity home = open(SiJiaoShouYeActivity.class, true);
        storeCount(home, R.id.lay_3);
        Dialog d = countDialog();
        assertEquals("3", text(d, R.id.tv_kacount));
        assertEquals(Params.shebeiName, text(d, R.id.tv_kaid));
        // The head image loads asynchronously, so it is polled.
        TestSupport.await(() -> ((ImageView) d.findViewById(R.id.img_head)).getDrawable() != null);

        ((TextView) d.findViewById(R.id.tv_kaid)).setText(PHONE);
        // Typing the phone replaces the store's 3 with that customer's count of 2.
        awaitCount(d, "2");
        // The 2 s refresh puts the store's count back.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        awaitCount(d, "3");
        d.findViewById(R.id.btn_ok).performClick();
        // 确定 on this screen's tile 3 opens DDSActivity and closes the dialog.
        assertEquals(DDSActivity.class.getName(), awaitNext(home).getComponent().getClassName());
        assertFalse(d.isShowing());

        // Reopening from another tile shows 2, so 确定 spent exactly one of the store's count.
        storeCount(home, R.id.lay_1);
        awaitCount(countDialog(), "2");
    }

    /** 开始 shows the facility's count dialog; 确定 spends one and opens UserInfoAddActivity; five taps log out. */
    @Test
    public void startSpendsOneAndFiveTapsLogOut() throws Exception {
        server = TestSupport.startServer();
        SiJiaoShouYeActivity2 home = open(SiJiaoShouYeActivity2.class, true);
        home.findViewById(R.id.btn_startstop).performClick();
        Dialog d = countDialog();
        assertEquals("3", text(d, R.id.tv_kacount));
        // the facility's name: the seed's, or the one this screen's location upload just gave it
        assertTrue(text(d, R.id.tv_kaid).startsWith(Params.shebeiName));
        d.findViewById(R.id.btn_ok).performClick();
        assertEquals(UserInfoAddActivity.class.getName(), awaitNext(home).getComponent().getClassName());
        home.findViewById(R.id.btn_startstop).performClick();
        // The second opening shows 2 after the spend above.
        awaitCount(countDialog(), "2");

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Five taps on lay_content log out: the preferences are emptied, LoginActivity is started
        // and the home finishes.
        for (int i = 0; i < 5; i++) home.findViewById(R.id.lay_content).performClick();
        assertEquals(LoginActivity.class.getName(), awaitNext(home).getComponent().getClassName());
        assertTrue(TestSupport.sp().getAll().isEmpty());
        assertTrue(home.isFinishing());
    }

    /** Tiles open the count dialog, filled by the 2 s refresh; 取消 stops it; 确定 spends one and stops it. */
    @Test
    public void countDialogRefreshesWhileOpenAndSpends() throws Exception {
        server = TestSupport.startServer();
        SiJiaoShouYeActivity3 home = open(SiJiaoShouYeActivity3.class, true);
        home.findViewById(R.id.lay_2).performClick();
        Dialog d = countDialog();
        // While the dialog is open, the refresh is scheduled.
        assertTrue(refreshing(home));
        d.findViewById(R.id.btn_cancle).performClick();
        assertFalse(d.isShowing());
        assertFalse(refreshing(home));

        home.findViewById(R.id.lay_4).performClick();
        d = countDialog();
        // The lay_4 dialog opens with an empty count and is filled only by the first refresh two
        // seconds later.
        assertEquals("", text(d, R.id.tv_kacount));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        awaitCount(d, "3");
        d.findViewById(R.id.btn_ok).performClick();
        assertEquals(UserInfoAddActivity.class.getName(), awaitNext(home).getComponent().getClassName());
        // 确定 also cancels the refresh.
        assertFalse(refreshing(home));
        home.findViewById(R.id.lay_1).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        awaitCount(countDialog(), "2");
        screen.pause().stop().destroy();     // leaving with the dialog open stops the refresh too
        assertFalse(refreshing(home));
    }

    /** 门店次数 asks a phone; its count shows; 确定 spends one of it and opens 法烧大师 (tile 5) or the record (tiles 1-4). */
    @Test
    public void phoneCountSpendsThatCustomersCount() throws Exception {
        server = TestSupport.startServer();
        SiJiaoShouYeActivity4 home = open(SiJiaoShouYeActivity4.class, true);
        // The tiles are in this order so that the i = 0 pass checks FaShaoDaShiActivity (lay_5)
        // and the i = 1 pass checks UserInfoAddActivity.
        int[] tiles = {R.id.lay_5, R.id.lay_2, R.id.lay_1};
        for (int i = 0; i < 3; i++) {
            storeCount(home, tiles[i]);
            Dialog d = countDialog();
            ((TextView) d.findViewById(R.id.tv_kaid)).setText(PHONE);
            // PHONE's count falls 2, 1, 0 over the three passes, since each 确定 spends one.
            awaitCount(d, String.valueOf(2 - i));
            d.findViewById(R.id.btn_ok).performClick();
            // On the third pass the count is 0, so nothing is started; the refusal is checked
            // after the loop.
            if (i == 2) break;
            Intent next = awaitNext(home);
            assertEquals((i == 0 ? FaShaoDaShiActivity.class : UserInfoAddActivity.class).getName(),
                    next.getComponent().getClassName());
            // FaShaoDaShiActivity gets no phone extra, and the record screen gets PHONE.
            assertEquals(i == 0 ? null : PHONE, next.getStringExtra("phone"));
        }
        awaitToast("次数不足,请及时充值");
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Without a token the count is refused; an unknown card or phone toasts 无效卡; a count of 0 goes no further. */
    @Test
    public void missingTokenUnknownNumberAndZeroCountAreRefused() throws Exception {
        server = TestSupport.startServer();
        SiJiaoShouYeActivity home = open(SiJiaoShouYeActivity.class, false);
        storeCount(home, R.id.lay_1);
        // Without a token, the 门店次数 choice ends in the 无效卡 toast.
        awaitToast("无效卡");
        // No count dialog may have been shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertNull(d.findViewById(R.id.tv_kacount));

        TestSupport.login();
        // Clears earlier starts, so the null check below covers only this part.
        shadowOf(home).clearNextStartedActivities();
        storeCount(home, R.id.lay_1);
        Dialog d = countDialog();
        ((TextView) d.findViewById(R.id.tv_kaid)).setText("13900000000");
        awaitToast("无效卡");
        // An unknown number clears the field.
        assertEquals("", text(d, R.id.tv_kaid));
        ((TextView) d.findViewById(R.id.tv_kaid)).setText("13800000002");
        // 13800000002 is known but has a count of 0.
        awaitCount(d, "0");
        d.findViewById(R.id.btn_ok).performClick();
        awaitToast("次数不足,请及时充值");
        assertFalse(d.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        // open with login = false does not undo the login above.
        SiJiaoShouYeActivity4 home4 = open(SiJiaoShouYeActivity4.class, false);
        storeCount(home4, R.id.lay_1);
        d = countDialog();
        ((TextView) d.findViewById(R.id.tv_kaid)).setText("13900000000");
        awaitToast("无效卡");
        assertEquals("", text(d, R.id.tv_kaid));
    }
}
