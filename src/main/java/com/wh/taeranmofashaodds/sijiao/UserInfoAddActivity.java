/*
 * Form for a person's phone, name, weight, height, age, sex and BMI. On create it takes the phone
 * from the "phone" extra, locks that field and asks the server for the saved record to prefill the
 * form. Weight and height watchers recompute the BMI label. Start checks the fields, serialises a
 * UserInfoM to JSON, posts it with the phone, then opens DDSActivity without waiting for the
 * reply; next opens DDSActivity directly. Both requests send a bearer token read from sp under
 * "token".
 */
package com.wh.taeranmofashaodds.sijiao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.wh.taeranmofashaodds.Base_ZhengZhouActivity;
import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.http.CallServer;
import com.wh.taeranmofashaodds.http.CustomHttpListener;
import com.wh.taeranmofashaodds.model.LoginM;
import com.wh.taeranmofashaodds.model.UserInfoM;
import com.wh.taeranmofashaodds.model.UserInfoReturnM;
import com.wh.taeranmofashaodds.share.Params;
import com.wh.taeranmofashaodds.utils.Utils;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

public class UserInfoAddActivity extends Base_ZhengZhouActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_tizhong)
    EditText etTiZhong;
    @BindView(R.id.et_shengao)
    EditText etShenGao;
    @BindView(R.id.et_age)
    EditText etAge;
    @BindView(R.id.tv_bmi)
    TextView tvBmi;
    @BindView(R.id.btn_start)
    Button btnStart;
    @BindView(R.id.rb_nan)
    RadioButton rbNan;
    @BindView(R.id.rb_nv)
    RadioButton rbNv;

    @BindView(R.id.btn_next)
    Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_add);
        ButterKnife.bind(this);
        changTitle("信息记录");
        HiddenBtnBack();
        // Params.Temp_Phone is shared static state. A missing extra makes it null, and
        // setText(null) shows an empty field.
        Params.Temp_Phone = getIntent().getStringExtra("phone");
        etPhone.setText(Params.Temp_Phone);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order phone, name, weight, age, height; the first empty field
                // shows a toast and stops the save. Only emptiness is tested.
                if (TextUtils.isEmpty(UserInfoAddActivity.this.etPhone.getText().toString())) {
                    Utils.showToast(UserInfoAddActivity.this, "请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(UserInfoAddActivity.this.etName.getText().toString())) {
                    Utils.showToast(UserInfoAddActivity.this, "请输入名称");
                    return;
                }
                if (TextUtils.isEmpty(UserInfoAddActivity.this.etTiZhong.getText().toString())) {
                    Utils.showToast(UserInfoAddActivity.this, "请输入体重");
                    return;
                }
                if (TextUtils.isEmpty(UserInfoAddActivity.this.etAge.getText().toString())) {
                    Utils.showToast(UserInfoAddActivity.this, "请输入年龄");
                    return;
                }
                if (TextUtils.isEmpty(UserInfoAddActivity.this.etShenGao.getText().toString())) {
                    Utils.showToast(UserInfoAddActivity.this, "请输入身高");
                    return;
                }
                UserInfoM userInfoM = new UserInfoM();
                userInfoM.setPhone(UserInfoAddActivity.this.etPhone.getText().toString());
                userInfoM.setName(UserInfoAddActivity.this.etName.getText().toString());
                userInfoM.setTizhong(UserInfoAddActivity.this.etTiZhong.getText().toString());
                userInfoM.setShengao(UserInfoAddActivity.this.etShenGao.getText().toString());
                userInfoM.setAge(UserInfoAddActivity.this.etAge.getText().toString());
                // BMI is copied from the label, not recomputed, so it holds whatever the watchers
                // last wrote, or the layout's initial text.
                userInfoM.setBmi(UserInfoAddActivity.this.tvBmi.getText().toString());
                // Only rbNan decides: if it is not checked, including when neither button is
                // checked, "女" is recorded.
                if (rbNan.isChecked())
                    userInfoM.setSex("男");
                else
                    userInfoM.setSex("女");
                Gson gson = new Gson();
                String jsonStr = gson.toJson(userInfoM);
                // The request uses the trimmed phone, while Temp_Phone below keeps the untrimmed
                // text.
                Update(UserInfoAddActivity.this.etPhone.getText().toString().trim(), jsonStr);
                Params.Temp_Phone = UserInfoAddActivity.this.etPhone.getText().toString();
                // Navigation follows right after the request is queued; the reply is handled by
                // the listener in Update.
                Intent intent = new Intent(UserInfoAddActivity.this, DDSActivity.class);
                startActivity(intent);
                UserInfoAddActivity.this.finish();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoAddActivity.this, DDSActivity.class);
                startActivity(intent);
                UserInfoAddActivity.this.finish();
            }
        });
        // Runs after every weight edit and computes only when both fields are non-empty. Example:
        // weight 70 and height 175 give 1.75 × 1.75 = 3.0625 and 70 / 3.0625 ≈ 22.857143, which is
        // passed to Utils.getFloat2 as a string. A height of 0 throws nothing, because float
        // division yields Infinity, or NaN when weight is also 0, and that text goes to getFloat2.
        etTiZhong.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(etShenGao.getText().toString())
                        && !TextUtils.isEmpty(etTiZhong.getText().toString())) {
                    try {
                        Float tizhong = Float.valueOf(etTiZhong.getText().toString());
                        Float shengao = Float.valueOf(etShenGao.getText().toString());
                        Float bmi = tizhong / (shengao / 100 * (shengao / 100));
                        tvBmi.setText(Utils.getFloat2("" + bmi));
                    } catch (NumberFormatException e) {
                        // a number still being typed, such as "."; the label waits for the next edit
                    }
                }
            }
        });
        // Same computation triggered from height edits, so the label follows whichever field
        // changed last.
        etShenGao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(etShenGao.getText().toString())
                        && !TextUtils.isEmpty(etTiZhong.getText().toString())) {
                    try {
                        Float tizhong = Float.valueOf(etTiZhong.getText().toString());
                        Float shengao = Float.valueOf(etShenGao.getText().toString());
                        Float bmi = tizhong / (shengao / 100 * (shengao / 100));
                        tvBmi.setText(Utils.getFloat2("" + bmi));
                    } catch (NumberFormatException e) {
                        // a number still being typed, such as "."; the label waits for the next edit
                    }
                }
            }
        });
        // Disabled so the phone used for both lookup and save stays the one passed in the intent.
        etPhone.setEnabled(false);
        getInfo(etPhone.getText().toString());
    }

    /**
     * Posts the phone and the JSON content to Params.AddUserInfo and parses the reply as LoginM.
     */
    private void Update(String phone, String json) {
        mRequest = NoHttp.createStringRequest(Params.AddUserInfo,
                Params.POST);
        // With no stored token the default "" yields the header value "Bearer ".
        mRequest.setHeader("Authorization", "Bearer " + sp.getString("token", ""));
        mRequest.add("phone", phone);
        mRequest.add("content", json);
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpListener<LoginM>(this, true, LoginM.class) {
            @Override
            public void doWork(LoginM data, String code, String jsonStr) {
                try {
                    // A null anywhere in data.getData().getUser() throws before commit, so none of
                    // the three values is written and no navigation happens. commit writes
                    // synchronously.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("adminid", data.getData().getUser().getId());
                    editor.putString("adminName", data.getData().getUser().getUser_name());
                    editor.putString("token", data.getData().getToken());
                    editor.commit();
                    Intent intent = new Intent(UserInfoAddActivity.this, SiJiaoShouYeActivity.class);
                    startActivity(intent);
                    UserInfoAddActivity.this.finish();
                } catch (Exception e) {

                }
            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                super.onFinally(obj, code, isSucceed);
                try {
                    // Shows the server's "msg" whenever code is not "1". A null code or a missing
                    // "msg" lands in the empty catch, so no toast appears.
                    if (!code.equals("1")) {
                        Utils.showToast(UserInfoAddActivity.this, obj.getString("msg"));
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                super.onFailed(what, url, tag, exception, responseCode, networkMillis);
            }
        }, true, true);
    }
    /**
     * Posts the phone to Params.GetUserInfoByPhone. The reply's data content is itself a JSON
     * string, the same shape the start button writes.
     */
    private void getInfo(String phone) {
        mRequest = NoHttp.createStringRequest(Params.GetUserInfoByPhone,
                Params.POST);
        mRequest.setHeader("Authorization", "Bearer " + sp.getString("token", ""));
        mRequest.add("phone", phone);
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpListener<UserInfoReturnM>(this, true, UserInfoReturnM.class) {
            @Override
            public void doWork(UserInfoReturnM data, String code, String jsonStr) {
                System.out.print(jsonStr);
                try {
                    Gson gson = new Gson();
                    UserInfoM userInfoM = gson.fromJson(data.getData().getContent(), UserInfoM.class);
                    System.out.println("");
                    // Name, age and height are filled in. Setting height fires its watcher, which
                    // computes BMI only if weight is already non-empty.
                    etName.setText(userInfoM.getName());
                    etAge.setText(userInfoM.getAge());
                    etShenGao.setText(userInfoM.getShengao());
                    // A null sex throws a NullPointerException caught below, leaving both radio
                    // buttons unchanged. Any value other than "男" checks rbNv.
                    if (userInfoM.getSex().equals("男"))
                    rbNan.setChecked(true);
                    else
                        rbNv.setChecked(true);
                } catch (Exception e) {
                    System.out.println("");
                }
            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                super.onFinally(obj, code, isSucceed);
                try {
                    // Same rule as in Update: a code other than "1" toasts the server's "msg", and
                    // parse failures are swallowed.
                    if (!code.equals("1")) {
                        Utils.showToast(UserInfoAddActivity.this, obj.getString("msg"));
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                super.onFailed(what, url, tag, exception, responseCode, networkMillis);
            }
        }, true, false);
    }
}
