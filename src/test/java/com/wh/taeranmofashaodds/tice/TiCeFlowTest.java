/*
 * Robolectric tests walk the body-test screens by tapping their views and checking the Intents
 * they start, the toasts they show and the bytes they write. One test follows navigation from the
 * card screen and the test start screen. One enters a phone number on the keypad against a local
 * server. One calibrates the scale against a simulated serial device on a fixed path.
 */
package com.wh.taeranmofashaodds.tice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.wh.taeranmofashaodds.ComAssistant.MyFunc;
import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.ShuaKaActivity;
import com.wh.taeranmofashaodds.TestSupport;
import com.wh.taeranmofashaodds.sijiao.ChaXunActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android_serialport_api.SerialPort;
import vendorserver.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class TiCeFlowTest {

    /**
     * getNextStartedActivity removes the Intent it returns, so successive calls on one activity
     * see successive starts in order.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Each character picks its key by resource name, so "9" taps btn_9, and the text must contain
     * only characters that have such an id.
     */
    private static void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            activity.findViewById(activity.getResources().getIdentifier("btn_" + c, "id", activity.getPackageName())).performClick();
        }
    }

    /**
     * Checks the latest toast repeatedly through TestSupport.await instead of once, because these
     * toasts appear only after the server or the port answers.
     */
    private static void awaitToast(String text) {
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The card screen shows its picture and opens the body-test start, whose 测试, 报告 and 校准 open their screens. */
    @Test
    public void cardAndMainScreensOpenTheirScreens() {
        ShuaKaActivity ka = Robolectric.buildActivity(ShuaKaActivity.class).setup().get();
        // Compares the resource the ImageView's drawable was created from, not its pixels.
        assertEquals(R.mipmap.shuaka, shadowOf(((ImageView) ka.findViewById(R.id.img_ka)).getDrawable()).getCreatedFromResId());
        ka.findViewById(R.id.btn_tice).performClick();
        assertEquals(TiCeMainActivity.class.getName(), next(ka));

        TiCeMainActivity main = Robolectric.buildActivity(TiCeMainActivity.class).setup().get();
        main.findViewById(R.id.btn_ceshi).performClick();
        assertEquals(TiCeInputPhoneActivity.class.getName(), next(main));
        main.findViewById(R.id.btn_baogao).performClick();
        assertEquals(ChaXunActivity.class.getName(), next(main));
        TextView right = main.findViewById(R.id.tv_right);
        assertEquals("校准", right.getText().toString());
        right.performClick();
        assertEquals(TZXiaoZhunActivity.class.getName(), next(main));
    }

    /** The keypad keeps 11 digits and deletes; 确定 needs a phone; an unknown phone shows the server's message, a known one opens the test with that customer's data. */
    @Test
    public void phoneKeypadOpensTheTestWithTheCustomersData() throws Exception {
        // The server is stopped in finally, so a failed assertion does not leave it running for
        // later tests.
        VendorServer server = TestSupport.startServer();
        try {
            TestSupport.login();
            TiCeInputPhoneActivity in = Robolectric.buildActivity(TiCeInputPhoneActivity.class).setup().get();
            TextView phone = in.findViewById(R.id.et_phone);
            in.findViewById(R.id.btn_ok).performClick();
            assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
            // Twelve digits are typed, but the field keeps only the first eleven, giving
            // 13800000001.
            type(in, "138000000012");
            assertEquals("13800000001", phone.getText().toString());
            // The delete key drops the last digit, so after typing 9 the field reads 13800000009,
            // a phone the server does not know.
            in.findViewById(R.id.btn_del).performClick();
            type(in, "9");
            in.findViewById(R.id.btn_ok).performClick();
            awaitToast("未找到该用户资料");
            // Replacing the 9 with 1 restores 13800000001, the known customer.
            in.findViewById(R.id.btn_del).performClick();
            type(in, "1");
            in.findViewById(R.id.btn_ok).performClick();
            // peekNextStartedActivity leaves the Intent in place, so the wait does not consume the
            // start that the next line reads.
            TestSupport.await(() -> shadowOf(in).peekNextStartedActivity() != null);
            Intent test = shadowOf(in).getNextStartedActivity();
            assertEquals(CeShiActivity.class.getName(), test.getComponent().getClassName());
            // Joining the five extras with | lets one assertion check them all and show every
            // value on failure.
            assertEquals("13800000001|男|30|175|70", test.getStringExtra("phone") + "|" + test.getStringExtra("sex") + "|"
                    + test.getStringExtra("age") + "|" + test.getStringExtra("height") + "|" + test.getStringExtra("zhong"));
        } finally {
            server.stop();
        }
    }

    /** 校准 needs a weight; it goes to the scale at 115200 as A5 5A 04 0A, weight x10, checksum; the toast says whether the scale answered. */
    @Test
    public void calibrationSendsTheWeightAndToastsTheScalesAnswer() {
        String port = "/dev/ttyS7";
        // This device echoes each write back, so the activity reads its own frame as the scale's
        // reply.
        SerialPort.attach(port, (data, p) -> p.reply(data));
        ActivityController<TZXiaoZhunActivity> controller = Robolectric.buildActivity(TZXiaoZhunActivity.class).setup();
        TZXiaoZhunActivity activity = controller.get();
        try {
            activity.findViewById(R.id.btn_start).performClick();
            assertEquals("请输入体重", ShadowToast.getTextOfLatestToast());
            ((TextView) activity.findViewById(R.id.et_zhong)).setText("65.5");
            activity.findViewById(R.id.btn_start).performClick();
            awaitToast("校准成功");
            assertEquals(115200, SerialPort.baudRate(port));
            // The weight 65.5 times 10 is 655, or 0x028F, which appears as the bytes 02 8F.
            assertEquals("A5 5A 04 0A 02 8F 9F ", MyFunc.ByteArrToHex(SerialPort.written(port)));
            // Attaching again replaces the echo with a device that never replies and clears the
            // written log.
            SerialPort.attach(port, (data, p) -> { });
            activity.findViewById(R.id.btn_start).performClick();
            awaitToast("校准失败,秤无应答");
        } finally {
            // The device registry is static, so detaching in finally keeps this device from
            // reaching other tests.
            controller.destroy();
            SerialPort.detach(port);
        }
    }
}
