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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import vendorserver.VendorServer;

/** MainActivity's serial part on /dev/ttyS1 and its service log. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * END is written when the screen opens and again when it stops, so countdownEndStopsOnce
     * expects exactly END + END.
     */
    static final String PORT = "/dev/ttyS1", END = "AA780000CC33C33C", PHONE = "13800000001";
    private VendorServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity screen;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.login();
        Params.Temp_Phone = PHONE;
    }

    @After
    public void tearDown() throws Exception {
        // Runs only after open(), since screen is dereferenced here; Temp_Phone goes back to "" so
        // the next test does not start with this phone.
        Frames.destroy(controller, screen.DispQueue);
        SerialPort.detach(PORT);
        server.stop();
        Params.Temp_Phone = "";
    }

    private void open() {
        Params.TotleTime = "60";  // another screen may have left its own session time
        // The reply handler does nothing, so the port only records what the screen writes.
        SerialPort.attach(PORT, (data, port) -> { });
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        screen = controller.get();
        // Blocks until the opening frame is the only thing written, so every later check starts
        // from a known END.
        TestSupport.await(() -> sent(PORT).equals(END));
    }

    /**
     * Callers pass "" where the taps must send nothing, as with the stopped-side tap below.
     */
    private void click(String frames, int... ids) {
        Frames.click(screen, PORT, frames, ids);
    }

    /** How many of the stand-in's service records (create_log) for the phone have this remark. */
    private long logged(String remark) {
        // The count comes from split with limit -1, which keeps a trailing empty part: a reply
        // "a,R,b,R" split on "R" gives ["a,", ",b,", ""], that is 3 parts and 2 records. The
        // IOException is rethrown as an AssertionError so the lambdas passed to await can call
        // this.
        try {
            return StoreHomeTest.call("/api/facility/get_service_by_phone", "phone=" + PHONE).split(remark, -1).length - 1;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void sidesStepFramesTimerGaugeExitAndServiceLog() throws Exception {
        open();
        // The screen must open its port at 19200 baud.
        assertEquals(19200, SerialPort.baudRate(PORT));
        assertEquals("60", Frames.text(screen, R.id.tv_data));
        click("", R.id.img_shang);                 // a stopped side does not step
        click("AA780001cc33c33c", R.id.btn_startstop);
        assertEquals("停止", Frames.text(screen, R.id.btn_startstop));
        String running = sent(PORT);
        controller.pause().resume();               // back from a screen on top: no reopening, no end frame
        // The 300 ms sleep gives any unwanted writing time to happen before sent(PORT) is compared
        // with running.
        Thread.sleep(300);
        assertEquals(running, sent(PORT));
        int[] select = {R.id.img_dianliuqiangdu, R.id.img_dianliumoshi, R.id.img_zhengdongqingdu,
                R.id.img_zhengdongmoshi, R.id.lay_dengguang};
        // up[i] is the byte expected from one up tap after selecting select[i], and the down tap
        // expects up[i] + 1; for i = 0 the expected string is AA780007CC33C33CAA780008CC33C33C.
        int[] up = {0x07, 0x09, 0x0B, 0x0E, 0x05};
        for (int i = 0; i < select.length; i++) {
            click(String.format("AA7800%02XCC33C33CAA7800%02XCC33C33C", up[i], up[i] + 1), select[i], R.id.img_shang, R.id.img_xia);
        }
        // After the loop the strength goes up once more, and the display, proview's progress and
        // its max of 70 (read by reflection) show the result.
        click("AA780007cc33c33c", R.id.img_dianliuqiangdu, R.id.img_shang);
        assertEquals("1", Frames.text(screen, R.id.tv_data));
        assertEquals(1, (int) ReflectionHelpers.getField(screen.proview, "progress"));
        assertEquals(70, (int) ReflectionHelpers.getField(screen.proview, "max"));

        click("", R.id.lay_shijian, R.id.img_xia);  // timer -5 min, then +5 min up to 60
        // The main looper runs one second so the timer display updates before it is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("54", Frames.text(screen, R.id.tv_data));
        click("", R.id.img_shang, R.id.img_shang);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("59", Frames.text(screen, R.id.tv_data));

        // The right side is selected and started with its own frame while the left side keeps
        // running.
        click("AA780011cc33c33c", R.id.btn_right, R.id.btn_startstop);
        click("AA780017cc33c33c", R.id.img_dianliuqiangdu, R.id.img_shang);
        click("AA780012cc33c33c", R.id.btn_startstop);
        click("", R.id.btn_left);
        assertEquals("停止", Frames.text(screen, R.id.btn_startstop));  // the left side still runs
        click("AA780002cc33c33c", R.id.btn_startstop);

        // The first home tap is cancelled and must leave the screen open; the second is confirmed.
        screen.findViewById(R.id.img_home).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle).performClick();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.img_home).performClick();
        String before = sent(PORT);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Confirming the exit adds exactly one END to what had already been sent.
        assertEquals(before + END, sent(PORT));
        assertTrue(screen.isFinishing());
        // The end record is written asynchronously, so it is polled; the start record must then
        // appear exactly once.
        TestSupport.await(() -> logged(Params.LOGFUWUJIESHU) > 0);
        assertEquals(1, logged(Params.LOGFUWU));
    }

    /** The countdown end sends the stop frame, logs the end and closes the screen once. */
    @Test
    public void countdownEndStopsOnce() {
        open();
        Frames.runOut(screen);
        // The opening END plus exactly one more when the countdown runs out.
        assertEquals(END + END, sent(PORT));
        TestSupport.await(() -> logged(Params.LOGFUWUJIESHU) > 0);
        // The extra second gives a duplicate end record time to appear; the count must still be 1.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, logged(Params.LOGFUWUJIESHU));
    }
}
