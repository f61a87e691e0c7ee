/*
 * Checks the screens and the receiver that need no serial device: the boot receiver, the splash
 * timing, the start screen's buttons, the notice dialog's routing by the stored adminid, and the
 * colours of TestActivity's arc. Navigation is read through next, which takes the next started
 * intent from Robolectric's shadow and returns its class name, or null when nothing was started.
 * Each test builds its own screens with buildActivity().setup() and inspects them without tearing
 * them down.
 */
package com.wh.taeranmofashaodds.sijiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.wh.taeranmofashaodds.BootBroadcastReceiver;
import com.wh.taeranmofashaodds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocalScreensTest {

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only what was
     * started since the previous call.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The receiver is registered for BOOT_COMPLETED and prints its line when it comes. */
    @Test
    public void bootBroadcastReachesTheReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // The receiver must be registered for BOOT_COMPLETED before the broadcast is sent.
        assertTrue(shadowOf(app).hasReceiverForIntent(boot));
        PrintStream old = System.out;
        // System.out is swapped for a buffer so the receiver's printed line can be read; the
        // finally block restores it even if delivery throws.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            app.sendBroadcast(boot);
            // The broadcast is queued, and idling the main looper delivers it while the buffer is
            // still in place.
            ShadowLooper.idleMainLooper();
        } finally {
            System.setOut(old);
        }
        assertTrue(out.toString().contains("自启动程序即将执行"));
        assertTrue(shadowOf(app).getReceiversForIntent(boot).get(0) instanceof BootBroadcastReceiver);
    }

    /** The splash animation runs; after 5 s SplishActivity2 opens and the splash ends. */
    @Test
    public void splashAnimatesThenOpensTheStartScreenAfterFiveSeconds() {
        SplishActivity splash = Robolectric.buildActivity(SplishActivity.class).setup().get();
        AnimationDrawable animation = (AnimationDrawable) splash.findViewById(R.id.img_head).getBackground();
        assertTrue(animation.isRunning());
        // At 4.9 s nothing has been started; the extra 100 ms at 406 reaches the 5 s mark, so the
        // delay lies between the two checks.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertNull(next(splash));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(SplishActivity2.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    /** 开始 opens the notice; only five taps on img_test within one second open the hardware check. */
    @Test
    public void startButtonAndFiveQuickTapsOpenTheirScreens() {
        SplishActivity2 start = Robolectric.buildActivity(SplishActivity2.class).setup().get();
        View test = start.findViewById(R.id.img_test);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The taps fall at 0, 300, 600, 900 and 1200 ms, so the first and fifth are 1.2 s apart,
        // more than the one-second window.
        for (int i = 0; i < 5; i++) {   // five taps spread over 1.2 s: too slow
            test.performClick();
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
        assertNull(next(start));
        // Two idle seconds put the slow taps far enough back that they cannot count toward the
        // quick round.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // With no time passing between taps, four open nothing and the fifth opens
        // ComTestActivity.
        for (int i = 0; i < 4; i++) test.performClick();
        assertNull(next(start));
        test.performClick();
        assertEquals(ComTestActivity.class.getName(), next(start));
        start.findViewById(R.id.btn_start).performClick();
        assertEquals(ShiYongXuZhiActivity.class.getName(), next(start));
    }

    /**
     * Builds a fresh notice screen on each call, presses btn_next to show its dialog, and presses
     * the given button in the latest dialog.
     */
    private static ShiYongXuZhiActivity confirmNotice(int button) {
        ShiYongXuZhiActivity notice = Robolectric.buildActivity(ShiYongXuZhiActivity.class).setup().get();
        notice.findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return notice;
    }

    /** 确定 opens login without a store and the store's home with one; 取消 stays. */
    @Test
    public void noticeConfirmGoesToLoginOrHomeAndCancelStays() {
        ShiYongXuZhiActivity notice = confirmNotice(R.id.btn_cancle);
        assertNull(next(notice));
        assertFalse(notice.isFinishing());
        // 取消 only dismisses the dialog: nothing is started and the notice stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // No adminid is stored yet, so 确定 opens LoginActivity and finishes the notice.
        notice = confirmNotice(R.id.btn_ok);
        assertEquals(LoginActivity.class.getName(), next(notice));
        assertTrue(notice.isFinishing());

        // commit writes synchronously, so the next notice reads adminid 1 and routes to
        // SiJiaoShouYeActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE)
                .edit().putString("adminid", "1").commit();
        notice = confirmNotice(R.id.btn_ok);
        assertEquals(SiJiaoShouYeActivity.class.getName(), next(notice));
    }

    /** The arc is drawn in the three JianSe colours, from JianSe1 at its start to JianSe3 at its end. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void testScreenDrawsItsArcInTheJianSeColours() {
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        View arc = screen.findViewById(R.id.proview);
        // Measuring and laying out at 240 by 240 gives the arc a real size; NATIVE graphics mode
        // makes the draw produce real pixels.
        arc.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        arc.layout(0, 0, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        arc.draw(new Canvas(bitmap));
        // found counts, for each JianSe colour, the pixels whose summed red, green and blue
        // differences from it are under 12; alpha is ignored.
        int[] found = new int[3];
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                for (int i = 0; i < 3; i++) {
                    int want = screen.getColor(new int[]{R.color.JianSe1, R.color.JianSe2, R.color.JianSe3}[i]);
                    int got = bitmap.getPixel(x, y);
                    if (Math.abs(Color.red(got) - Color.red(want)) + Math.abs(Color.green(got) - Color.green(want))
                            + Math.abs(Color.blue(got) - Color.blue(want)) < 12) found[i]++;
                }
            }
        }
        // Only the presence of each colour is checked: at least one matching pixel for each of the
        // three.
        assertTrue(found[0] > 0 && found[1] > 0 && found[2] > 0);
    }
}
