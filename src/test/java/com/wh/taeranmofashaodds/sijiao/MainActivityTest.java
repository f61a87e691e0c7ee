package com.wh.taeranmofashaodds.sijiao;

import static com.wh.taeranmofashaodds.sijiao.CardReaderTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import vendorserver.VendorServer;

/** J18: MainActivity's serial part on /dev/ttyS1 and its service log. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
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
    public void tearDown() {
        ((Thread) screen.DispQueue).interrupt();  // its display loop never ends on its own
        controller.pause().stop().destroy();
        SerialPort.detach(PORT);
        server.stop();
        Params.Temp_Phone = "";
    }

    private void open(boolean device) {
        if (device) SerialPort.attach(PORT, (data, port) -> { });
        else SerialPort.detach(PORT);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        screen = controller.get();
        if (device) TestSupport.await(() -> sent(PORT).equals(END));
    }

    private void click(String frame, int... ids) {
        String before = sent(PORT);
        for (int id : ids) screen.findViewById(id).performClick();
        assertEquals(before + frame.toUpperCase(), sent(PORT));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** How often each remark is among the phone's service records on the stand-in. */
    private int logged(String remark) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/api/facility/get_service_by_phone").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + TestSupport.sp().getString("token", ""));
        c.getOutputStream().write(("phone=" + PHONE).getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split(java.util.regex.Pattern.quote(remark), -1).length - 1;
    }

    private void awaitLogged(String remark, int times) {
        TestSupport.await(() -> {
            try {
                return logged(remark) >= times;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void sidesStepFramesTimerGaugeExitAndServiceLog() throws IOException {
        open(true);
        assertEquals(19200, SerialPort.baudRate(PORT));
        awaitLogged(Params.LOGFUWU, 1);
        assertEquals("60", text(R.id.tv_data));
        click("", R.id.img_shang);                 // stopped side: no step
        click("AA780001cc33c33c", R.id.btn_startstop);
        assertEquals("停止", text(R.id.btn_startstop));
        int[] select = {R.id.img_dianliuqiangdu, R.id.img_dianliumoshi, R.id.img_zhengdongqingdu,
                R.id.img_zhengdongmoshi, R.id.lay_dengguang};
        String[] code = {"07", "09", "0B", "0E", "05"};
        for (int i = 0; i < select.length; i++) {
            click("AA7800" + code[i] + "CC33C33C", select[i], R.id.img_shang);
            click("AA7800" + String.format("%02X", Integer.parseInt(code[i], 16) + 1) + "CC33C33C", R.id.img_xia);
        }
        click("AA780007cc33c33c", R.id.img_dianliuqiangdu, R.id.img_shang);
        assertEquals("1", text(R.id.tv_data));
        assertEquals(1, (int) ReflectionHelpers.getField(screen.proview, "progress"));
        assertEquals(70, (int) ReflectionHelpers.getField(screen.proview, "max"));

        click("", R.id.lay_shijian, R.id.img_xia);  // timer -5 min, then +5 min up to 60
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("54", text(R.id.tv_data));
        click("", R.id.img_shang, R.id.img_shang);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("59", text(R.id.tv_data));

        click("AA780011cc33c33c", R.id.btn_right, R.id.btn_startstop);
        click("AA780017cc33c33c", R.id.img_dianliuqiangdu, R.id.img_shang);
        click("AA780012cc33c33c", R.id.btn_startstop);
        click("", R.id.btn_left);
        assertEquals("停止", text(R.id.btn_startstop));  // the left side still runs
        click("AA780002cc33c33c", R.id.btn_startstop);

        screen.findViewById(R.id.img_home).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle).performClick();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.img_home).performClick();
        String before = sent(PORT);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(before + END, sent(PORT));
        assertTrue(screen.isFinishing());
        awaitLogged(Params.LOGFUWUJIESHU, 1);
        assertEquals(1, logged(Params.LOGFUWU));
    }

    /** The countdown end sends the stop frame, logs the end and closes the screen once (issue 5). */
    @Test
    public void countdownEndStopsOnce() throws IOException {
        open(true);
        ShadowLooper.idleMainLooper(3500, TimeUnit.SECONDS);
        assertFalse(screen.isFinishing());
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(END + END, sent(PORT));
        awaitLogged(Params.LOGFUWUJIESHU, 1);
        assertEquals(1, logged(Params.LOGFUWUJIESHU));
    }

    /** No device on the port: a toast, and 开始 sends nothing. */
    @Test
    public void missingPortToastsAndSendsNothing() {
        open(false);
        TestSupport.await(() -> "打开串口失败:未知错误!".equals(ShadowToast.getTextOfLatestToast()));
        click("", R.id.btn_startstop);
    }
}
