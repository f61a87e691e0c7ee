/*
 * Tests CeShiActivity, which writes one measurement frame to the scale on PORT, built from the
 * customer's intent extras, reads the reply, fills the values, bars and BMI band, and saves a
 * report. Also tests BaoGaoListActivity and CeShiDetailActivity, which page and show saved
 * reports. The port's reply handler plays the scale: it answers the written frame with prebuilt
 * bytes, or with nothing to test the timeout. Every opened screen is kept in opened so that
 * tearDown can destroy it and check that its DispQueue thread ends; reports are stored and read
 * with form posts straight to the server.
 */
package com.wh.taeranmofashaodds.tice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wh.taeranmofashaodds.ComAssistant.MyFunc;
import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android_serialport_api.SerialPort;
import vendorserver.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class CeShiActivityTest {
    private static final String PORT = "/dev/ttyS7", PHONE = "13800000001";
    /** The scale's reply: a leading frame, one frame per reading (length, code, three two-byte values, checksum), the closing 00 67. */
    private static final String ACK = "A55A023700", END = "A55A030067";
    /**
     * The five BMI band layouts; band() expects at most one of them to have a background.
     */
    private static final int[] BANDS = {R.id.lay_xianshou, R.id.lay_yundongyuan, R.id.lay_junyun, R.id.lay_feipang, R.id.lay_yanzhongfeipang};
    private VendorServer server;
    /**
     * Kept in opening order, so remove(0) in noReplyInFiftySecondsFailsAndCloses takes the only
     * screen that test opened.
     */
    private final List<ActivityController<CeShiActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<CeShiActivity> c : opened) {
            // Each screen is destroyed first, then its display thread gets up to a second to end.
            c.destroy();
            ((Thread) c.get().DispQueue).join(1000);
            assertFalse(((Thread) c.get().DispQueue).isAlive());   // the display thread ends with the screen
        }
        SerialPort.detach(PORT);
        server.stop();
    }

    private static String rec(String code, int value) {
        // rec("04", 229) gives A55A0904 00E5 0000000000: the code byte, the value as four hex
        // digits, then five zero bytes for the other two values and the checksum.
        return String.format("A55A09%s%04X0000000000", code, value);
    }

    private CeShiActivity open(String sex, String age, String height, String zhong) {
        // All extras are strings, so a weight such as "52.56" reaches the screen as typed.
        Intent intent = new Intent().putExtra("phone", PHONE).putExtra("sex", sex).putExtra("age", age)
                .putExtra("height", height).putExtra("zhong", zhong);
        ActivityController<CeShiActivity> c = Robolectric.buildActivity(CeShiActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Lets time pass until the screen has sent its frame; returns it. */
    private static String sentFrame() {
        TestSupport.await(() -> {
            // Each poll also advances the main looper by 100 ms, so delayed work posted there can
            // run before the port is read.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return SerialPort.written(PORT).length > 0;
        });
        // Returns the bytes as hex with the spaces removed, matching the expected strings.
        return MyFunc.ByteArrToHex(SerialPort.written(PORT)).replace(" ", "");
    }

    private static void awaitResult(Activity a) {
        // A hidden lay_load means the result has been shown.
        TestSupport.await(() -> a.findViewById(R.id.lay_load).getVisibility() == View.GONE);
    }

    private static String texts(Activity a, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(((TextView) a.findViewById(id)).getText()).append('|');
        return s.toString();
    }

    /** Weight, fat-free mass, fat and water bars. */
    private static String bars(Activity a) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.pro_tizhong, R.id.pro_quzhifang, R.id.pro_zhifang, R.id.pro_shuifen}) {
            // Each bar's private process field is read by reflection.
            s.append((int) ReflectionHelpers.getField(a.findViewById(id), "process")).append('|');
        }
        return s.toString();
    }

    /** The one highlighted BMI band. */
    private static int band(Activity a) {
        // Returns 0 when no band is highlighted; the assertion inside fails if a second layout
        // also has a background.
        int found = 0;
        for (int id : BANDS) {
            View lay = a.findViewById(id);
            if (lay.getBackground() != null) {
                assertEquals(0, found);
                assertEquals(R.drawable.bg_round_tixing2_bg, shadowOf(lay.getBackground()).getCreatedFromResId());
                found = id;
            }
        }
        return found;
    }

    /** A form POST straight to the stand-in (the report server's paths). */
    private String post(String path, String form) {
        try {
            // Builds the URL from the server's own port.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Rethrown unchecked so the lambdas passed to await can call post.
            throw new UncheckedIOException(e);
        }
    }

    private void addReport(String phone, String bmi) {
        // Only the sex value is URL-encoded; the other fields are ASCII digits and dots.
        post("/API/AddBaoGao.ashx", "bgPhone=" + phone + "&bgSex=" + URLEncoder.encode("男", StandardCharsets.UTF_8) + "&bgAge=30&bgHeight=175"
                + "&bgZhong=70&bgZhiFang=15.0&bgQuZhiTiZhong=55.0&bgShenTiShuiFen=40.0&bgBMI=" + bmi + "&bgTiZhiLv=25.0"
                + "&bgNeiZhangZhiFang=8.0&bgJiChuDaiXie=1650.0&bgShenTiAge=28.0");
    }

    /** The frame goes out at 115200; the reply fills the values, bars and BMI band, hides the loading panel and is saved. */
    @Test
    public void measurementFillsTheResultAndSavesTheReport() {
        // Eight readings; in both measurement tests the reading with code 04 is the one shown as
        // BMI, 229 as "22.9" here and 305 as "30.5" below.
        byte[] reply = MyFunc.HexToByteArr(ACK + rec("00", 250) + rec("03", 80) + rec("04", 229) + rec("05", 16500)
                + rec("08", 28) + rec("09", 550) + rec("0F", 150) + rec("10", 400) + END);
        SerialPort.attach(PORT, (data, port) -> port.reply(reply));
        CeShiActivity a = open("男", "30", "175", "70");
        // Traced: age 30 becomes 1E, height 175 × 10 = 1750 becomes 06D6 and weight 70 × 10 = 700
        // becomes 02BC, after the 4D sent for 男.
        assertEquals("A55A0908374D1E06D602BC4D", sentFrame());
        assertEquals(115200, SerialPort.baudRate(PORT));
        awaitResult(a);
        assertEquals("25.0|8.0|22.9|1650.0|28.0|55.0kg|15.0kg|40.0kg|", texts(a, R.id.tv_tizhilv, R.id.tv_neizangzhifang,
                R.id.tv_bmi, R.id.tv_jichudaixie, R.id.tv_shentinianling, R.id.tv_quzhizhong, R.id.tv_zhifang, R.id.tv_shuifen));
        assertEquals("35|27|7|20|", bars(a));
        assertEquals(R.id.lay_junyun, band(a));
        // The report is saved asynchronously, so the server's list is polled until it holds these
        // values.
        TestSupport.await(() -> post("/API/getBaoGao.ashx", "Page=1&bgPhone=" + PHONE).contains("\"bgzhifang\":\"15.0\","
                + "\"bgquzhitizhong\":\"55.0\",\"bgshuifen\":\"40.0\",\"bgbmi\":\"22.9\",\"bgtizhilv\":\"25.0\","
                + "\"bgneizhangzhifang\":\"8.0\",\"bgjichudaixie\":\"1650.0\",\"bgshentiage\":\"28.0\""));
    }

    /** The frame takes 57 for a woman, the age, height x10 and weight x10 cut to whole tenths; a reply counts only once it ends in 00 67. */
    @Test
    public void frameFromTheCustomerAndReplyReadOnlyWhenComplete() {
        // This reply lacks END, so it is incomplete.
        SerialPort.attach(PORT, (data, port) -> port.reply(MyFunc.HexToByteArr(ACK + rec("04", 305))));
        CeShiActivity a = open("女", "26", "162", "52.56");
        // Traced: age 26 becomes 1A, height 1620 becomes 0654 and weight 52.56 cut to 525 becomes
        // 020D, after the 57 sent for 女.
        assertEquals("A55A09083757" + "1A065402" + "0D22", sentFrame());
        // Waits until part of the reply has arrived in sMsg; the loading panel must still show and
        // the BMI must still be empty.
        TestSupport.await(() -> a.sMsg.length() > 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_load).getVisibility());
        assertEquals("", ((TextView) a.findViewById(R.id.tv_bmi)).getText().toString());
        // Pushing END completes the reply, and only then is it read.
        SerialPort.push(PORT, MyFunc.HexToByteArr(END));
        awaitResult(a);
        assertEquals("30.5", ((TextView) a.findViewById(R.id.tv_bmi)).getText().toString());
        assertEquals(R.id.lay_yanzhongfeipang, band(a));
    }

    /** A child: an age below 16 and a weight below 25.6 kg are sent with leading zeros. */
    @Test
    public void childsAgeAndWeightFillTheirBytes() {
        SerialPort.attach(PORT, (data, port) -> { });
        open("男", "9", "130", "20");
        // Traced: age 9 becomes 09 and weight 20 × 10 = 200 becomes 00C8, both padded with leading
        // zeros; height 1300 becomes 0514.
        assertEquals("A55A0908374D" + "09051400C8" + "7F", sentFrame());
    }

    /** No reply within 50 s -> 测试失败,请重试 and the screen closes. */
    @Test
    public void noReplyInFiftySecondsFailsAndCloses() {
        SerialPort.attach(PORT, (data, port) -> { });
        CeShiActivity a = open("男", "30", "175", "70");
        // After 49 s there is no toast yet and the screen is still open; the 50th second triggers
        // the failure.
        ShadowLooper.idleMainLooper(49, TimeUnit.SECONDS);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("测试失败,请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // Removed from opened so tearDown does not destroy it again.
        opened.remove(0).destroy();
        // After destroy, the countdown handler must have nothing pending.
        assertFalse(ReflectionHelpers.<Handler>getField(a, "handler_daojishi").hasMessages(1));
    }

    private static RecyclerView recycler(Activity list) {
        // lv_list is a SwipeRefreshLayout, and the RecyclerView is searched for among its
        // children.
        SwipeRefreshLayout layout = list.findViewById(R.id.lv_list);
        for (int i = 0; ; i++) if (layout.getChildAt(i) instanceof RecyclerView) return (RecyclerView) layout.getChildAt(i);
    }

    private static String rowBmi(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // Scrolling binds the row asynchronously, so the holder is polled.
        TestSupport.await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_bmi)).getText().toString();
    }

    private static void awaitRows(RecyclerView rv, int count) {
        TestSupport.await(() -> {
            // The looper advances on each poll so that page replies posted to it are applied.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return rv.getAdapter().getItemCount() == count;
        });
    }

    /** The phone's reports 10 a page, newest first; the list's end loads the rest; pulling reloads; a tapped report opens with its values, bars and band. */
    @Test
    public void reportListPagesReloadsAndOpensTheDetail() {
        // Twelve reports for PHONE with BMIs 11.5 to 22.5 in order, plus one for another phone
        // that must never appear in this list.
        for (int i = 1; i <= 12; i++) addReport(PHONE, (10 + i) + ".5");
        addReport("13800000002", "40.0");
        BaoGaoListActivity list = Robolectric.buildActivity(BaoGaoListActivity.class, new Intent().putExtra("phone", PHONE)).setup().get();
        RecyclerView rv = recycler(list);
        awaitRows(rv, 10);
        // Newest first, so the last one added, 22.5, is at position 0.
        assertEquals("22.5", rowBmi(rv, 0));
        // Scrolling to the last row of the first page loads the remaining two, ending with 11.5.
        rv.scrollToPosition(9);
        awaitRows(rv, 12);
        assertEquals("11.5", rowBmi(rv, 11));

        addReport(PHONE, "19.5");
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(list.findViewById(R.id.lv_list), "mListener")).onRefresh();
        // The refresh reloads only the first page: 10 rows, with the newly added 19.5 first.
        awaitRows(rv, 10);
        assertEquals("19.5", rowBmi(rv, 0));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CeShiDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The detail screen is built from the exact intent the list started.
        CeShiDetailActivity d = Robolectric.buildActivity(CeShiDetailActivity.class, detail).setup().get();
        assertEquals("电话：13800000001|70kg|25.0|8.0|19.5|1650.0|28.0|55.0kg|15.0kg|40.0kg|", texts(d, R.id.tv_phone, R.id.tv_tizhong,
                R.id.tv_tizhilv, R.id.tv_neizangzhifang, R.id.tv_bmi, R.id.tv_jichudaixie, R.id.tv_shentinianling,
                R.id.tv_quzhizhong, R.id.tv_zhifang, R.id.tv_shuifen));
        assertEquals("35|27|7|20|", bars(d));
        // BMI 19.5 highlights lay_yundongyuan, while 22.9 and 30.5 above give lay_junyun and
        // lay_yanzhongfeipang.
        assertEquals(R.id.lay_yundongyuan, band(d));
    }
}
