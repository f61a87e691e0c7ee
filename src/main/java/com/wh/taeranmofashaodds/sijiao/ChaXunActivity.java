/*
 * Screen that looks up a customer by phone number. It shows either their service history as a list
 * or their weight and BMI history as two line charts. Two tab labels act as switches: each checks
 * that a phone is entered, highlights itself, swaps which views are visible, then posts the phone
 * with the stored bearer token to its endpoint. In the CustomHttpListener callbacks, doWork fills
 * the list or charts, and onFinally shows the server's "msg" for any code other than "200". The
 * search button replays the service tab.
 */
package com.wh.taeranmofashaodds.sijiao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.wh.taeranmofashaodds.Base_ZhengZhouActivity;
import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.adapter.FuWuLogAdapter;
import com.wh.taeranmofashaodds.http.CallServer;
import com.wh.taeranmofashaodds.http.CustomHttpListener;
import com.wh.taeranmofashaodds.model.FuWuLogM;
import com.wh.taeranmofashaodds.model.TiZhongLogM;
import com.wh.taeranmofashaodds.model.UserInfoM;
import com.wh.taeranmofashaodds.share.Params;
import com.wh.taeranmofashaodds.utils.ChartPointDataClass;
import com.wh.taeranmofashaodds.utils.LineChartTool;
import com.wh.taeranmofashaodds.utils.Utils;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONObject;

public class ChaXunActivity extends Base_ZhengZhouActivity {

    /**
     * CPULineChart1 plots weight and CPULineChart2 plots BMI. Both are shown only on the weight
     * tab, together with tvTag1 and tvTag2.
     */
    @BindView(R.id.CPULineChart1)
    LineChartView CPULineChart1;

    @BindView(R.id.CPULineChart2)
    LineChartView CPULineChart2;


    @BindView(R.id.tv_tizhong)
    TextView tvTiZhong;

    @BindView(R.id.tv_tizhongtag)
    TextView tvTiZhongTag;

    @BindView(R.id.tv_fuwu)
    TextView tvFuWu;

    @BindView(R.id.tv_fuwutag)
    TextView tvFuWuTag;


    @BindView(R.id.tv_tag1)
    TextView tvTag1;

    @BindView(R.id.tv_tag2)
    TextView tvTag2;

    /**
     * The phone number typed here is the only query key for both lookups.
     */
    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.btn_chaxun)
    Button btnChaXun;

    @BindView(R.id.lv_fuwulist)
    ListView lvFuwulist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chaxun);
        // Binding must follow setContentView, because the generated binder looks the views up in
        // the window's decor view and throws if any is missing.
        ButterKnife.bind(this);
        changTitle("查询");

        btnChaXun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search routes through the service tab's listener, so the phone check, tab
                // styling and request all run in one place; a search always opens the service
                // view.
                tvFuWu.performClick();
            }
        });


        tvFuWu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone only shows a toast asking for one; no request is sent and the
                // tabs keep their current state.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    Utils.showToast(ChaXunActivity.this, "请输入手机号");
                    return;
                }

                tvTiZhong.setTextColor(getResources().getColor(R.color.WHITE));
                tvTiZhongTag.setVisibility(View.INVISIBLE);

                tvFuWu.setTextColor(getResources().getColor(R.color.Blue));
                tvFuWuTag.setVisibility(View.VISIBLE);

                lvFuwulist.setVisibility(View.VISIBLE);
                CPULineChart1.setVisibility(View.GONE);


                lvFuwulist.setVisibility(View.VISIBLE);
                CPULineChart1.setVisibility(View.GONE);
                CPULineChart2.setVisibility(View.GONE);

                // The tags are hidden along with both charts, so only the service list remains.
                tvTag1.setVisibility(View.GONE);
                tvTag2.setVisibility(View.GONE);
                getFuWuLog(etPhone.getText().toString());
            }
        });

        tvTiZhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    Utils.showToast(ChaXunActivity.this, "请输入手机号");
                    return;
                }
                tvTiZhong.setTextColor(getResources().getColor(R.color.Blue));
                tvTiZhongTag.setVisibility(View.VISIBLE);

                tvFuWu.setTextColor(getResources().getColor(R.color.WHITE));
                tvFuWuTag.setVisibility(View.INVISIBLE);

                lvFuwulist.setVisibility(View.GONE);
                CPULineChart1.setVisibility(View.VISIBLE);
                CPULineChart2.setVisibility(View.VISIBLE);
                tvTag1.setVisibility(View.VISIBLE);
                tvTag2.setVisibility(View.VISIBLE);

                getTiZhongLog(etPhone.getText().toString());
            }
        });
    }


    /**
     * Sends the phone to the service-record endpoint. The request replaces mRequest and uses
     * what=0, the same as the weight lookup.
     */
    private void getFuWuLog(String phone) {
        mRequest = NoHttp.createStringRequest(Params.GetFuWuLog, Params.POST);

        // The token comes from sp under the key "token"; if it is absent, the header is "Bearer "
        // with nothing after it.
        mRequest.setHeader("Authorization", "Bearer " + sp.getString("token", ""));

        mRequest.add("phone", phone);

        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpListener<FuWuLogM>(this, true, FuWuLogM.class) {
            @Override
            public void doWork(FuWuLogM data, String code, String jsonStr) {
                System.out.print(jsonStr);

                try {
                    // Reverses the returned list in place, so the adapter shows records in the
                    // opposite order to the response. Any exception here, such as a null data
                    // list, is caught and the list view is left as it was.
                    Collections.reverse(data.getData());

                    lvFuwulist.setAdapter(new FuWuLogAdapter(ChaXunActivity.this, data.getData()));
                } catch (Exception e) {
                    System.out.println("");
                }
            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                super.onFinally(obj, code, isSucceed);
                try {
                    // If code is null, equals throws and the catch suppresses the toast; the same
                    // happens when the body lacks "msg".
                    if (!code.equals("200")) {

                        Utils.showToast(ChaXunActivity.this, obj.getString("msg"));
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
                super.onFailed(what, url, tag, e, responseCode, networkMillis);
            }
        }, true, false);
    }


    /**
     * Weight lookup with the same request shape as getFuWuLog, but each returned record becomes
     * one point on each chart.
     */
    private void getTiZhongLog(String phone) {
        mRequest = NoHttp.createStringRequest(Params.GetTiZhongLog, Params.POST);

        mRequest.setHeader("Authorization", "Bearer " + sp.getString("token", ""));

        mRequest.add("phone", phone);

        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpListener<TiZhongLogM>(this, true, TiZhongLogM.class) {
            @Override
            public void doWork(TiZhongLogM data, String code, String jsonStr) {
                System.out.print(jsonStr);

                try {

                    List<ChartPointDataClass> tiZhongPoints = new ArrayList<ChartPointDataClass>();

                    List<ChartPointDataClass> bmiPoints = new ArrayList<ChartPointDataClass>();

                    for (int i = 0; i < data.getData().size(); i++) {
                        Gson gson = new Gson();

                        // Each record's content is itself a JSON string, parsed into UserInfoM to
                        // read the weight and BMI values.
                        UserInfoM userInfoM = gson.fromJson(data.getData().get(i).getContent(), UserInfoM.class);


                        // The value must parse as a float. If getTizhong returns "60.5", the point
                        // is 60.5f, labelled with that record's create_time. A non-numeric or null
                        // value throws, the catch ends the loop, and neither chart is updated.
                        tiZhongPoints.add(new ChartPointDataClass(Float.valueOf(userInfoM.getTizhong()), "" + data.getData().get(i).getCreate_time()));

                        bmiPoints.add(new ChartPointDataClass(Float.valueOf(userInfoM.getBmi()), "" + data.getData().get(i).getCreate_time()));
                    }

                    // The charts are set only after every record has parsed, so they show either
                    // all points from this response or none.
                    LineChartTool.setChartViewData(tiZhongPoints, CPULineChart1);

                    LineChartTool.setChartViewData(bmiPoints, CPULineChart2);

                } catch (Exception e) {
                    System.out.println("");
                }
            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                super.onFinally(obj, code, isSucceed);
                try {
                    if (!code.equals("200")) {

                        Utils.showToast(ChaXunActivity.this, obj.getString("msg"));
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
                super.onFailed(what, url, tag, e, responseCode, networkMillis);
            }
        }, true, false);
    }
}
