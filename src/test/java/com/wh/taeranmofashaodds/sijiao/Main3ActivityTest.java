/*
 * Drives Main3Activity against a silent fake device on /dev/ttyS2, checking the AA78 frames that
 * each button sequence writes, the text and CircleProgressView values, the home dialog and the
 * countdown end. open resets the session time, attaches the port, builds the screen and waits for
 * the opening END frame. tearDown destroys the screen, checks that its DispQueue thread has ended,
 * and then detaches the port. It shares the Frames helpers with the other serial screen tests.
 */
package com.wh.taeranmofashaodds.sijiao;

import static com.wh.taeranmofashaodds.sijiao.Frames.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The older control screen on /dev/ttyS2 with a CircleProgressView. */
@RunWith(RobolectricTestRunner.class)
public class Main3ActivityTest {
    /**
     * END is written once when the screen opens and again on each stop, either from the home
     * dialog or at the countdown's end.
     */
    static final String PORT = "/dev/ttyS2", END = "AA780000CC33C33C";
    private ActivityController<Main3Activity> controller;
    private Main3Activity screen;

    @After
    public void tearDown() throws Exception {
        Frames.destroy(controller, screen.DispQueue);
        SerialPort.detach(PORT);
    }

    private void open() {
        Params.TotleTime = "60";  // another screen may have left its own session time
        SerialPort.attach(PORT, (data, port) -> { });
        controller = Robolectric.buildActivity(Main3Activity.class).setup();
        screen = controller.get();
        // Waiting for exactly END keeps the opening write out of the first click's comparison.
        TestSupport.await(() -> sent(PORT).equals(END));
    }

    private void click(String frames, int... ids) {
        Frames.click(screen, PORT, frames, ids);
    }

    /**
     * Presses a button of the latest AlertDialog, then idles the main looper so that the work it
     * posts runs before the asserts.
     */
    private static void dialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sidesStepFramesDialAndExit() {
        open();
        assertEquals(19200, SerialPort.baudRate(PORT));
        // Before any setting is chosen, tv_data shows the 60-minute session time.
        assertEquals("60min", Frames.text(screen, R.id.tv_data));
        click("AA780001cc33c33c", R.id.btn_startstop);
        // Choosing the current strength writes nothing; shang writes 07, and the dial then shows
        // progress 1 of a maximum of 60.
        click("AA780007cc33c33c", R.id.img_dianliuqiangdu, R.id.img_shang);
        assertEquals("强度1", Frames.text(screen, R.id.tv_data));
        assertEquals(1, screen.proview.getProgress());
        assertEquals(60, screen.proview.getMax());
        // For each setting, shang and xia write two consecutive codes, for example 09 then 0A for
        // the current mode.
        click("AA780009cc33c33cAA78000Acc33c33c", R.id.lay_dianliu, R.id.img_shang, R.id.img_xia);
        click("AA78000Ecc33c33cAA78000Fcc33c33c", R.id.lay_zhendong, R.id.img_shang, R.id.img_xia);
        click("AA78000Bcc33c33cAA78000Ccc33c33c", R.id.img_zhengdongqingdu, R.id.img_shang, R.id.img_xia);
        click("AA780005cc33c33cAA780006cc33c33c", R.id.lay_dengguang, R.id.img_shang, R.id.img_xia);
        click("AA780011cc33c33c", R.id.btn_right, R.id.btn_startstop);
        // With the right side chosen, lamp up writes 15 where the left side writes 05.
        click("AA780015cc33c33c", R.id.lay_dengguang, R.id.img_shang);
        assertEquals(2, screen.proview.getProgress());
        click("AA780012cc33c33c", R.id.btn_startstop);
        // Switching back to the left side and pressing start again writes 02, which stops the left
        // side started at 541.
        click("AA780002cc33c33c", R.id.btn_left, R.id.btn_startstop);

        screen.findViewById(R.id.img_home).performClick();
        // The negative button closes the dialog, writes nothing and leaves the screen open.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.img_home).performClick();
        String before = sent(PORT);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // The positive button writes END once more and then finishes the screen.
        assertEquals(before + END, sent(PORT));
        assertTrue(screen.isFinishing());
    }

    /** No device: the opening fails, and start only says so. */
    @Test
    public void missingPortStartOnlyToasts() {
        // No port is attached in this test, so opening the port fails and there is no END to wait
        // for.
        controller = Robolectric.buildActivity(Main3Activity.class).setup();
        screen = controller.get();
        // The failure toast arrives asynchronously, hence the await.
        TestSupport.await(() -> "打开串口失败:未知错误!".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.btn_startstop).performClick();
        assertEquals("打开串口失败!", ShadowToast.getTextOfLatestToast());
    }

    /** The countdown end sends the stop frame and closes the screen once. */
    @Test
    public void countdownEndStopsOnce() {
        open();
        Frames.runOut(screen);
        // One END comes from opening and exactly one from the countdown's end; runOut's extra 5 s
        // add no third.
        assertEquals(END + END, sent(PORT));
    }
}
