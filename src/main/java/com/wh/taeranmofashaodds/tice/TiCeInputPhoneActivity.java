/*
 * Phone-number entry screen. A ten-key pad builds up to 11 digits in etPhone, a delete key removes
 * the last digit, and OK posts the number with the stored bearer token to the GetUserInfoByPhone
 * endpoint. The response's data.content is itself a JSON string, which is parsed into UserInfoM.
 * On success CeShiActivity starts with the phone, sex, age, height and weight as extras. When
 * parsing yields nothing, the response's "msg" is shown instead, and onFinally also shows "msg"
 * for any code other than "200".
 */
package com.wh.taeranmofashaodds.tice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wh.taeranmofashaodds.BaseActivity;
import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.http.CallServer;
import com.wh.taeranmofashaodds.http.CustomHttpListener;
import com.wh.taeranmofashaodds.json.JsonUtil;
import com.wh.taeranmofashaodds.model.UserInfoM;
import com.wh.taeranmofashaodds.model.UserInfoReturnM;
import com.wh.taeranmofashaodds.share.Params;
import com.wh.taeranmofashaodds.utils.Utils;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

/**
 * 体测输入手机号：数字键盘输入，确定后按手机号取出客户资料并进入测试页
 */
public class TiCeInputPhoneActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    TextView etPhone;
    @BindView(R.id.btn_1)
    Button btn1;
    @BindView(R.id.btn_2)
    Button btn2;
    @BindView(R.id.btn_3)
    Button btn3;
    @BindView(R.id.btn_4)
    Button btn4;
    @BindView(R.id.btn_5)
    Button btn5;
    @BindView(R.id.btn_6)
    Button btn6;
    @BindView(R.id.btn_7)
    Button btn7;
    @BindView(R.id.btn_8)
    Button btn8;
    @BindView(R.id.btn_9)
    Button btn9;
    @BindView(R.id.btn_del)
    Button btnDel;
    @BindView(R.id.btn_0)
    Button btn0;
    @BindView(R.id.btn_ok)
    Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_ce_input_phone);
        ButterKnife.bind(this);
        changTitle("输入手机号");
        // 数字键的下标即输入的数字
        Button[] btns = {btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9};
        for (int i = 0; i < btns.length; i++) {
            // A final String per iteration, so each listener appends its own digit.
            final String num = "" + i;
            btns[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 手机号最多11位
                    if (etPhone.getText().length() < 11) {
                        // append adds to the end, so digits appear in the order pressed.
                        etPhone.append(num);
                    }
                }
            });
        }
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString();
                // On empty text the delete key does nothing.
                if (phone.length() > 0) {
                    etPhone.setText(phone.substring(0, phone.length() - 1));
                }
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty input is rejected; fewer than 11 digits is still sent.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    Utils.showToast(TiCeInputPhoneActivity.this, "请输入手机号");
                    return;
                }
                getInfo(etPhone.getText().toString());
            }
        });
    }

    /**
     * 按手机号取客户资料（content 为资料的 JSON 字符串），取到后带着性别、年龄、身高、体重进入测试页
     */
    private void getInfo(final String phone) {
        // mRequest and sp are inherited fields; each call replaces the previous request object.
        mRequest = NoHttp.createStringRequest(Params.GetUserInfoByPhone,
                Params.POST);
        mRequest.setHeader("Authorization", "Bearer " + sp.getString("token", ""));
        mRequest.add("phone", phone);
        // Parsed results arrive in doWork; onFinally receives the code and the raw JSON object.
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpListener<UserInfoReturnM>(this, true, UserInfoReturnM.class) {
            @Override
            public void doWork(UserInfoReturnM data, String code, String jsonStr) {
                UserInfoM userInfoM = null;
                try {
                    // The content is a JSON string nested inside the response, so it needs a
                    // second parse. Any failure leaves userInfoM null, including a null data
                    // object, whose NullPointerException is caught here.
                    userInfoM = JsonUtil.jsonToBean(data.getData().getContent(), UserInfoM.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (userInfoM == null) {
                    // 没有该客户的资料
                    try {
                        // Shows the top-level "msg" of the raw response. If that also fails to
                        // parse, nothing is shown.
                        Utils.showToast(TiCeInputPhoneActivity.this, new JSONObject(jsonStr).getString("msg"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                Intent intent = new Intent(TiCeInputPhoneActivity.this, CeShiActivity.class);
                intent.putExtra("phone", phone);
                // height carries getShengao and zhong carries getTizhong; the extra names differ
                // from the getter names.
                intent.putExtra("sex", userInfoM.getSex());
                intent.putExtra("age", userInfoM.getAge());
                intent.putExtra("height", userInfoM.getShengao());
                intent.putExtra("zhong", userInfoM.getTizhong());
                startActivity(intent);
            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                super.onFinally(obj, code, isSucceed);
                // Any exception, such as a null obj or a missing "msg", is swallowed, so no toast
                // appears.
                try {
                    // 只有 200 为成功，其余显示服务器的提示
                    if (!code.equals("200")) {
                        Utils.showToast(TiCeInputPhoneActivity.this, obj.getString("msg"));
                    }
                } catch (Exception e) {

                }
            }
        }, true, true);
    }
}
