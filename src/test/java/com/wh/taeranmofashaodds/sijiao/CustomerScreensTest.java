/*
 * Exercises ChaXunActivity and UserInfoAddActivity against a fresh vendor server for each test:
 * records are created through the server's API with StoreHomeTest.call, fields are filled with
 * StoreHomeTest.type, and results are read from list adapters, chart data, toasts and the server's
 * stored record. Most tests log in first so requests carry a store token; the refusal test skips
 * the login to get the server's not-logged-in reply.
 */
package com.wh.taeranmofashaodds.sijiao;

import static com.wh.taeranmofashaodds.TestSupport.await;
import static com.wh.taeranmofashaodds.sijiao.StoreHomeTest.call;
import static com.wh.taeranmofashaodds.sijiao.StoreHomeTest.next;
import static com.wh.taeranmofashaodds.sijiao.StoreHomeTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.TestSupport;
import com.wh.taeranmofashaodds.model.FuWuLogM;
import com.wh.taeranmofashaodds.share.Params;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;
import vendorserver.VendorServer;

/** ChaXunActivity and UserInfoAddActivity: a customer's records on the vendor server. */
@RunWith(RobolectricTestRunner.class)
public class CustomerScreensTest {
    /**
     * The form test expects this phone to load a saved record from the seed data (张三, age 30,
     * height 175, male).
     */
    private static final String PHONE = "13800000001";
    private VendorServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<PointValue> points(ChaXunActivity a, int chart) {
        return ((LineChartView) a.findViewById(chart)).getLineChartData().getLines().get(0).getValues();
    }

    /** The text the chart draws over point i. */
    private static String label(ChaXunActivity a, int chart, int i) {
        // The hellocharts formatter writes its text right-aligned into the buffer and returns the
        // char count, so the label is the last n chars.
        char[] buf = new char[64];
        Line line = ((LineChartView) a.findViewById(chart)).getLineChartData().getLines().get(0);
        int n = line.getFormatter().formatChartValue(buf, line.getValues().get(i));
        return new String(buf, buf.length - n, n);
    }

    private static String enc(String s) {
        // Remarks and JSON content are encoded so their Chinese text, quotes and braces survive in
        // the form body.
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static UserInfoAddActivity form(String phone) {
        // The form reads the phone to load and save from the "phone" extra.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UserInfoAddActivity.class).putExtra("phone", phone);
        return Robolectric.buildActivity(UserInfoAddActivity.class, i).setup().get();
    }

    /** 服务记录 lists the phone's service records newest first; 体重 charts weight and BMI of each saved record,
     *  each point labelled with its saved value. */
    @Test
    public void queryListsServiceRecordsAndChartsTheWeightLog() throws Exception {
        TestSupport.login();
        // The record for another phone checks that the list is filtered by phone.
        for (String[] log : new String[][]{{PHONE, "开始服务"}, {"13800000002", "别人的服务"}, {PHONE, "服务结束"}})
            call("/api/facility/create_log", "brand_device=d&phone=" + log[0] + "&remark=" + enc(log[1]));
        // Adds a second weight record; the first chart points (70 and 22.86) come from data
        // already on the server.
        call("/api/facility/create_account_user", "phone=" + PHONE + "&content="
                + enc("{\"phone\":\"" + PHONE + "\",\"tizhong\":\"68.5\",\"shengao\":\"175\",\"bmi\":\"22.37\"}"));
        ChaXunActivity query = Robolectric.buildActivity(ChaXunActivity.class).setup().get();
        type(query, R.id.et_phone, PHONE);
        query.findViewById(R.id.btn_chaxun).performClick();
        ListView list = query.findViewById(R.id.lv_fuwulist);
        // The adapter is set only after the reply, so its presence marks the end of the query.
        await(() -> list.getAdapter() != null);
        // Two of the three logs match the phone, and newest first puts 服务结束 at index 0.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("服务结束", ((FuWuLogM.DataBean) list.getAdapter().getItem(0)).getRemark());
        assertEquals("开始服务", ((FuWuLogM.DataBean) list.getAdapter().getItem(1)).getRemark());

        query.findViewById(R.id.tv_tizhong).performClick();
        // Waits on the BMI chart's point count, then checks both charts in saved order.
        await(() -> points(query, R.id.CPULineChart2).size() == 2);
        assertEquals(70f, points(query, R.id.CPULineChart1).get(0).getY(), 0.001);
        assertEquals(68.5f, points(query, R.id.CPULineChart1).get(1).getY(), 0.001);
        assertEquals(22.86f, points(query, R.id.CPULineChart2).get(0).getY(), 0.001);
        assertEquals(22.37f, points(query, R.id.CPULineChart2).get(1).getY(), 0.001);
        // The label is the saved text "68.5", not a reformatted float such as "68.50".
        assertEquals("68.5", label(query, R.id.CPULineChart1, 1));
        assertEquals("22.37", label(query, R.id.CPULineChart2, 1));
    }

    /** Rules: an empty phone is refused on both tabs; without a store token the server refuses and says so. */
    @Test
    public void emptyPhoneOrNoTokenIsRefused() {
        ChaXunActivity query = Robolectric.buildActivity(ChaXunActivity.class).setup().get();
        // Both 体重 and 查询 check the phone before any request is made.
        query.findViewById(R.id.tv_tizhong).performClick();
        assertEquals("请输入手机号", toast());
        // Reset so the second toast is not mistaken for the first.
        ShadowToast.reset();
        query.findViewById(R.id.btn_chaxun).performClick();
        assertEquals("请输入手机号", toast());
        type(query, R.id.et_phone, PHONE);
        query.findViewById(R.id.btn_chaxun).performClick();
        // Without a login the server refuses, its message becomes the toast, and no adapter is
        // ever set.
        await(() -> "未登录或登录已失效".equals(toast()));
        assertNull(((ListView) query.findViewById(R.id.lv_fuwulist)).getAdapter());
    }

    /** The saved record loads, BMI follows weight and height, 开始 saves the record and opens DDSActivity. */
    @Test
    public void formLoadsUpdatesBmiAndSavesTheRecord() throws Exception {
        TestSupport.login();
        UserInfoAddActivity form = form(PHONE);
        // Fields load from the server off the main thread; the name filling in marks the load as
        // done.
        await(() -> text(form, R.id.et_name).equals("张三"));
        assertEquals("30", text(form, R.id.et_age));
        assertEquals("175", text(form, R.id.et_shengao));
        assertTrue(form.<RadioButton>findViewById(R.id.rb_nan).isChecked());
        // A lone "." must not break the BMI update; then 68 kg at 175 cm gives 68 / 1.75² = 22.20.
        type(form, R.id.et_tizhong, ".");
        type(form, R.id.et_tizhong, "68");
        assertEquals("22.20", text(form, R.id.tv_bmi));
        type(form, R.id.et_shengao, "170");
        // Changing the height recomputes too: 68 / 1.70² = 23.53.
        assertEquals("23.53", text(form, R.id.tv_bmi));

        form.findViewById(R.id.btn_start).performClick();
        // 开始 starts DDSActivity and finishes the form before the save reply arrives.
        assertEquals(DDSActivity.class.getName(), next(form));
        assertTrue(form.isFinishing());
        // The phone is left in Params.Temp_Phone for the control screen.
        assertEquals(PHONE, Params.Temp_Phone);
        // The 保存成功 toast comes later, when the server's reply to the save is handled.
        await(() -> "保存成功".equals(toast()));
        String saved = call("/api/facility/get_account_use_by_phone", "phone=" + PHONE);
        // The stored content is a JSON string inside the JSON reply, hence the escaped quotes;
        // weight and height are stored as typed, without decimals.
        assertTrue(saved, saved.contains("\\\"tizhong\\\":\\\"68\\\",\\\"shengao\\\":\\\"170\\\""));
        assertTrue(saved, saved.contains("\\\"bmi\\\":\\\"23.53\\\",\\\"sex\\\":\\\"男\\\""));
    }

    /** Rules: an unknown phone shows the server's message; 开始 names the first empty field; 下一步 saves nothing. */
    @Test
    public void unknownPhoneEmptyFieldsAndNextWithoutSaving() throws Exception {
        TestSupport.login();
        String phone = "13900000009";
        UserInfoAddActivity form = form(phone);
        // An unknown phone toasts the server's message and leaves the fields empty.
        await(() -> "未找到该用户资料".equals(toast()));
        assertEquals("", text(form, R.id.et_name));
        int[] fields = {R.id.et_name, R.id.et_tizhong, R.id.et_age, R.id.et_shengao};
        String[] toasts = {"请输入名称", "请输入体重", "请输入年龄", "请输入身高"};
        // Each 开始 names the first empty field in the order name, weight, age, height; that field
        // is then filled with 50 for the next round.
        for (int i = 0; i < fields.length; i++) {
            form.findViewById(R.id.btn_start).performClick();
            assertEquals(toasts[i], toast());
            type(form, fields[i], "50");
        }
        // The loop ends after filling height without another 开始, so the form is still open.
        assertFalse(form.isFinishing());
        form.findViewById(R.id.btn_next).performClick();
        assertEquals(DDSActivity.class.getName(), next(form));
        // 下一步 opened DDSActivity without creating any record for the phone.
        assertTrue(call("/api/facility/get_account_use_by_phone", "phone=" + phone).contains("未找到该用户资料"));
    }
}
