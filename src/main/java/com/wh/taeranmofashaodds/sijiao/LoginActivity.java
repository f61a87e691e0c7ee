/*
 * Lets a store account sign in and keeps the session it returns. A tap on the start button checks
 * that both fields are filled, then Login posts the name, password and a device string. A parsed
 * LoginM has its admin id, name and token saved into sp before SiJiaoShouYeActivity opens, and any
 * code other than "1" shows the server's msg. getBanBen fetches the latest version number and,
 * when it is above Params.BanBen, clears a folder with deleteDirectory and starts UpdateAppUtils.
 */
package com.wh.taeranmofashaodds.sijiao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wh.taeranmofashaodds.Base_ZhengZhouActivity;
import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.http.CallServer;
import com.wh.taeranmofashaodds.http.CustomHttpListener;
import com.wh.taeranmofashaodds.model.BanBenM;
import com.wh.taeranmofashaodds.model.LoginM;
import com.wh.taeranmofashaodds.share.Params;
import com.wh.taeranmofashaodds.utils.UniqueIDUtils;
import com.wh.taeranmofashaodds.utils.Utils;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;

import model.UpdateConfig;

import org.json.JSONObject;

import update.UpdateAppUtils;

/**
 * 门店登录页
 */
public class LoginActivity extends Base_ZhengZhouActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.btn_start)
    Button btnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // bind must follow setContentView, since it looks the ids up in the layout just set.
        ButterKnife.bind(this);
        changTitle("登录门店账号");
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only checks for zero length, so a field holding only spaces
                // passes this check.
                if (!TextUtils.isEmpty(etPhone.getText().toString()) && !TextUtils.isEmpty(etPwd.getText().toString())) {
                    checkNet();
                    Login();
                } else {
                    Utils.showToast(LoginActivity.this, "请输入账号和密码");
                }
            }
        });
        etPhone.setFocusableInTouchMode(true);
        etPhone.requestFocus();
        etPhone.findFocus();
    }

    @Override
    public void onBackPressed() {
        // super is not called; the CLEAR_TOP flag only closes this screen if an existing
        // SplishActivity2 sits below it in the task.
        Intent intent = new Intent(this, SplishActivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 登录接口
     */
    private void Login() {
        checkNet();
        // mRequest is inherited and replaced on each call, so it refers to the latest request
        // built here or in getBanBen.
        mRequest = NoHttp.createStringRequest(Params.Login, Params.POST);
        mRequest.add("user_name", etPhone.getText().toString());
        mRequest.add("password", etPwd.getText().toString());
        // The device string is Params.PinPaiNum, an underscore, then the unique id; a brand number
        // of 3 and an id of abc give 3_abc.
        mRequest.add("device", Params.PinPaiNum + "_" + UniqueIDUtils.getUniqueID(this));
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpListener<LoginM>(this, true, LoginM.class) {
            @Override
            public void doWork(LoginM data, String code, String jsonStr) {
                // If any link in data.getData().getUser() is null the exception is caught before
                // commit, so nothing is saved and the screen stays open.
                try {

                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("adminid", data.getData().getUser().getId());
                    editor.putString("adminName", data.getData().getUser().getUser_name());
                    editor.putString("token", data.getData().getToken());
                    // commit writes synchronously, so the token is stored before
                    // SiJiaoShouYeActivity starts; finish then removes the login screen from the
                    // back stack.
                    editor.commit();

                    startActivity(new Intent(LoginActivity.this, SiJiaoShouYeActivity.class));
                    finish();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                super.onFinally(obj, code, isSucceed);
                try {
                    // A null code throws inside the try and is caught, so no toast appears; a code
                    // of "1" shows nothing here.
                    if (!code.equals("1")) {
                        Utils.showToast(LoginActivity.this, obj.getString("msg"));
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception error, int responseCode, long networkMillis) {
                super.onFailed(what, url, tag, error, responseCode, networkMillis);
            }

        }, true, true);
    }

    /**
     * 获取版本
     */
    private void getBanBen() {
        mRequest = NoHttp.createStringRequest(Params.GetBanBen, Params.GET);
        mRequest.add("code", "3");
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpListener<BanBenM>(this, true, BanBenM.class) {
            @Override
            public void doWork(BanBenM banBenM, String code, String jsonStr) {
                System.out.print(jsonStr);
                try {
                    // appnum must parse as an int; a non-numeric or null value throws, is caught,
                    // and no update is offered.
                    int newVersionCode = Integer.valueOf(banBenM.getData().getAppnum());
                    if (newVersionCode > Params.BanBen) {
                        deleteDirectory(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.wh.meirongyi");

                        UpdateConfig config = new UpdateConfig();

                        // Only the exact string "1" makes the update forced; every other value
                        // leaves it optional.
                        if (banBenM.getData().getAppisqiangzhi().equals("1")) {
                            config.setForce(true);
                        } else {
                            config.setForce(false);
                        }
                        UpdateAppUtils
                                .getInstance()
                                .apkUrl(Params.ImagePath + banBenM.getData().getApppath())
                                .updateConfig(config)
                                .updateTitle("软件更新")
                                .updateContent("本次更新提供更好的服务")
                                .update();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                super.onFinally(obj, code, isSucceed);
                try {
                    code.equals("1");
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception error, int responseCode, long networkMillis) {
                super.onFailed(what, url, tag, error, responseCode, networkMillis);
            }
        }, true, true);
    }


    @Override
    public boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 删除目录（文件夹）以及目录下的文件
     *
     * @param filePath 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public boolean deleteDirectory(String filePath) {
        //如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            // A trailing separator is added, so /a/b becomes /a/b/ before the checks.
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        //如果dir对于的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Children are removed depth first; the loop stops at the first failure and returns false,
        // leaving entries already removed gone.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } //删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Picks deleteFile or deleteDirectory by what the path points to; a missing path returns
     * false.
     */
    public boolean DeleteFolder(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        } else {
            if (file.isFile()) {
                // 为文件时调用删除文件方法
                return deleteFile(filePath);
            } else {
                // 为目录时调用删除目录方法
                return deleteDirectory(filePath);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
