/*
 * Drives FaShaoDaShiActivity under Robolectric against a silent fake device on /dev/ttyS0,
 * checking the exact hex frames each click writes, the values shown, the countdown and the exit
 * dialog. open resets the session time, attaches or detaches the port, builds the screen and, with
 * a device, waits until the opening OFF frame has been written. click hands off to Frames.click,
 * which compares everything written before and after the clicks. tearDown destroys the screen,
 * checks that its DispQueue thread has ended, and then detaches the port so the next test starts
 * with no device.
 */
package com.wh.taeranmofashaodds.sijiao;

import static com.wh.taeranmofashaodds.sijiao.Frames.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android_serialport_api.SerialPort;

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

import java.util.concurrent.TimeUnit;

/** The FaShaoDaShi control screen on /dev/ttyS0. */
@RunWith(RobolectricTestRunner.class)
public class FaShaoDaShiActivityTest {
    /**
     * OFF is the left frame with switch 00 and strength 00; the screen writes it on opening and
     * again on each stop.
     */
    static final String PORT = "/dev/ttyS0", OFF = "AA5501000033C33C";
    private ActivityController<FaShaoDaShiActivity> controller;
    private FaShaoDaShiActivity screen;

    @After
    public void tearDown() throws Exception {
        Frames.destroy(controller, screen.DispQueue);
        SerialPort.detach(PORT);
    }

    private void open(boolean device) {
        Params.TotleTime = "60";  // another screen may have left its own session time
        // The handler drops every write, so the screen never gets a reply.
        if (device) SerialPort.attach(PORT, (data, port) -> { });
        else SerialPort.detach(PORT);
        controller = Robolectric.buildActivity(FaShaoDaShiActivity.class).setup();
        screen = controller.get();
        // Waiting for exactly OFF keeps the opening write out of the first click's
        // before-and-after window.
        if (device) TestSupport.await(() -> sent(PORT).equals(OFF));
    }

    private void click(String frames, int... ids) {
        Frames.click(screen, PORT, frames, ids);
    }

    @Test
    public void handlesAreDrivenByTheirFramesAndExitStops() {
        open(true);
        assertEquals(19200, SerialPort.baudRate(PORT));
        click("AA5501010033c33c", R.id.lay_switch);              // left on, strength 0
        click("AA5501010133c33c", R.id.lay_jia);
        // One jia after switching on raises the left strength from 0 to 1, so the frame carries
        // the digits 01.
        assertEquals("1", Frames.text(screen, R.id.tv_dianliuqiangdu));
        // Choosing a setting writes nothing; jia then writes one fixed AA78 frame for that setting
        // instead of a left frame.
        click("AA780009cc33c33c", R.id.lay_dianliumoshi, R.id.lay_jia);
        click("AA78000Bcc33c33c", R.id.lay_zhendongqiangdu, R.id.lay_jia);
        click("AA78000Ecc33c33c", R.id.lay_zhendongmoshi, R.id.lay_jia);
        click("AA780005cc33c33cAA780006cc33c33c", R.id.lay_dengguang, R.id.lay_jia, R.id.lay_jian);
        // Choosing the right handle writes nothing; its switch writes the 11 frame, and switching
        // it again at 69 writes 12.
        click("AA780011cc33c33c", R.id.lay_youshousetting, R.id.lay_switch);
        assertEquals("右手柄设置", Frames.text(screen, R.id.tv_zuoyoutag));
        assertEquals("0", Frames.text(screen, R.id.tv_dianliuqiangdu));   // the right handle's own value
        click("AA780017cc33c33cAA780018cc33c33c", R.id.lay_jia, R.id.lay_jian);
        click("AA780019cc33c33cAA78001Acc33c33c", R.id.lay_dianliumoshi, R.id.lay_jia, R.id.lay_jian);
        click("AA780012cc33c33c", R.id.lay_switch);
        // One second of main-looper time ticks the 60-minute countdown down to 00:59:59.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("00:59:59", Frames.text(screen, R.id.tv_daojishi));

        screen.findViewById(R.id.lay_exit).performClick();
        // 取消 closes the dialog without writing anything and without finishing the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle).performClick();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.lay_exit).performClick();
        String before = sent(PORT);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // 确定 writes OFF once more and then finishes the screen.
        assertEquals(before + OFF, sent(PORT));
        assertTrue(screen.isFinishing());
    }

    /** The left frame carries on/off and the strength as two decimal digits; ranges end quietly; the countdown ends once. */
    @Test
    public void leftFrameStrengthRangesAndCountdownEnd() {
        open(true);
        // Each jia while off writes a left frame, so only the last of the twelve is checked.
        for (int i = 0; i < 12; i++) screen.findViewById(R.id.lay_jia).performClick();
        assertTrue(sent(PORT).endsWith("AA5501001233C33C"));      // off, strength 12
        // Switching on keeps the strength of 12, so the frame changes only in its switch byte.
        click("AA5501011233c33c", R.id.lay_switch);
        for (int i = 0; i < 8; i++) screen.findViewById(R.id.lay_jia).performClick();
        // After eight more clicks the strength is 20; one more writes nothing, which the empty
        // frame string asserts.
        click("", R.id.lay_jia);                                    // 20 is the top
        assertEquals("20", Frames.text(screen, R.id.tv_dianliuqiangdu));
        click("", R.id.lay_youshousetting, R.id.lay_jian);         // right strength 0 is the bottom
        String before = sent(PORT);
        Frames.runOut(screen);
        assertEquals("00:00:00", Frames.text(screen, R.id.tv_daojishi));
        // Running out writes OFF once, and the extra 5 s in runOut add no second OFF.
        assertEquals(before + OFF, sent(PORT));
    }

    @Test
    public void missingPortToastsAndSwitchRefuses() {
        // Without a device, open does not wait for OFF.
        open(false);
        // The failure toast arrives asynchronously, hence the await.
        TestSupport.await(() -> "打开串口失败:未知错误!".equals(ShadowToast.getTextOfLatestToast()));
        click("", R.id.lay_switch);
        assertEquals("打开串口失败!", ShadowToast.getTextOfLatestToast());
    }
}
