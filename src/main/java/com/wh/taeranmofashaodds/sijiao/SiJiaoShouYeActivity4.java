/*
 * Drives a kiosk home screen where five tiles each open a choice between typing an 11-digit phone
 * number and swiping a card on a serial reader, and a confirmed count change opens the next
 * screen. The tile sets Mode, and ChangeCardCount reads Mode later to pick that screen. The card
 * path is a two-swipe exchange held in SHUAKATAG and TempCardNum. Five quick taps on the exit or
 * device-id text log out or open a settings password dialog, and a version check can start an
 * in-app update. Face-analyzer callbacks post messages to mHandler so that a greeting runs once
 * per detected face.
 */
package com.wh.taeranmofashaodds.sijiao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.LensEngine;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLResultTrailer;
import com.huawei.hms.mlsdk.face.MLFace;
import com.huawei.hms.mlsdk.face.MLFaceAnalyzer;
import com.huawei.hms.mlsdk.face.MLFaceAnalyzerSetting;
import com.huawei.hms.mlsdk.face.MLFaceEmotion;
import com.huawei.hms.mlsdk.face.MLMaxSizeFaceTransactor;
import com.garlenia.serialportlibrary.OnSerialPortDataChangedListener;
import com.garlenia.serialportlibrary.SerialPortManager;
import com.wh.taeranmofashaodds.Base_ZhengZhouActivity;
import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.camera.LensEnginePreview;
import com.wh.taeranmofashaodds.http.CallServer;
import com.wh.taeranmofashaodds.http.CustomHttpListener;
import com.wh.taeranmofashaodds.model.ReturnM;
import com.wh.taeranmofashaodds.model.UserCardNumInfoM;
import com.wh.taeranmofashaodds.model.VersionM;
import com.wh.taeranmofashaodds.overlay.GraphicOverlay;
import com.wh.taeranmofashaodds.overlay.LocalFaceGraphic;
import com.wh.taeranmofashaodds.share.Params;
import com.wh.taeranmofashaodds.utils.Constant;
import com.wh.taeranmofashaodds.utils.HttpPointsUtils;
import com.wh.taeranmofashaodds.utils.UniqueIDUtils;
import com.wh.taeranmofashaodds.utils.Utils;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.io.IOException;

import model.UiConfig;
import model.UpdateConfig;

import org.json.JSONObject;

import update.UpdateAppUtils;

public class SiJiaoShouYeActivity4 extends Base_ZhengZhouActivity {

    @BindView(R.id.img_renlian)
    ImageView imgRenlian;
    @BindView(R.id.tv_devid)
    TextView tvDevid;
    @BindView(R.id.btn_chaxun)
    Button btnChaXun;
    @BindView(R.id.btn_startstop)
    Button btnStartstop;
    @BindView(R.id.lay_content)
    LinearLayout layContent;
    /**
     * The five tile layouts lay1 to lay5: the first four set Mode to 1 and lay5 sets Mode to 2
     * before the select dialog is shown.
     */
    @BindView(R.id.lay_1)
    LinearLayout lay1;
    @BindView(R.id.lay_2)
    LinearLayout lay2;
    @BindView(R.id.lay_3)
    LinearLayout lay3;
    @BindView(R.id.lay_4)
    LinearLayout lay4;
    @BindView(R.id.lay_5)
    LinearLayout lay5;
    /**
     * Replaced on every ShowSelectDialog call, so the dialog's own buttons always dismiss the most
     * recent instance.
     */
    androidx.appcompat.app.AlertDialog dialog_select;
    private static final String TAG = "LiveFaceAnalyseActivity";
    private LensEnginePreview mPreview;
    private LensEngine mLensEngine;
    AlertDialog myDialog;
    /**
     * Passed to LensEngine.Creator in createLensEngine and never changed here, so the back lens is
     * always used.
     */
    private int lensType = LensEngine.BACK_LENS;
    private boolean isFront = false;
    private static final int STOP_PREVIEW = 1;
    private static final int TAKE_PHOTO = 2;
    private GraphicOverlay overlay;
    private int detectMode;
    /**
     * Share of faces, in the multi-face branch, that must be smiling: with 5 faces, 5 * 0.8 = 4,
     * and flag must exceed 4, so all 5 must smile.
     */
    private final float smilingRate = 0.8f;
    /**
     * Cut-off compared with each face's smiling probability; only values strictly above 0.95 count
     * as a smile.
     */
    private final float smilingPossibility = 0.95f;
    /**
     * Set true only after the preview starts in startLensEngine; a detected smile or stopPreview
     * clears it.
     */
    private boolean safeToTakePicture = false;
    private String storePath = "/storage/emulated/0/DCIM/Camera";
    private MLFaceAnalyzer analyzer;
    /**
     * Read when ChangeCardCount succeeds: 1 opens UserInfoAddActivity with the phone, any other
     * value opens FaShaoDaShiActivity.
     */
    private int Mode = 1;
    /**
     * Ring of the uptime stamps of the last COUNTS taps, shared by both views wired to
     * continuousClick, so taps on either view count toward one burst.
     */
    long[] mHits = new long[COUNTS];
    final static int COUNTS = 5;//点击次数
    /**
     * Window in milliseconds within which all COUNTS taps must fall.
     */
    final static long DURATION = 1000;//规定有效时间
    /**
     * True once a greeting has been queued for the face now in view; lostCallback clears it so the
     * next face is greeted again.
     */
    private boolean isspeak = false;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so
     * messages sent from analyzer callbacks are handled on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //判断标志位
            switch (msg.what) {
                case STOP_PREVIEW:
                    stopPreview();
                    break;
                case TAKE_PHOTO:
                    break;
                // Greeting message from objectCreateCallback; it is skipped while IsNowSpeak is
                // true.
                case 100:
                    if (!IsNowSpeak) {
                        speak("您好,有什么我可以服务的吗");
                    }
                    break;
                case 200:
                    startShiBie();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_si_jiao_shou_ye);
        ButterKnife.bind(this);
        btnStartstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnChaXun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SiJiaoShouYeActivity4.this, ChaXunActivity.class));
            }
        });
        // A missing "renlian" value defaults to "1", so the face greeting counts as on until it is
        // set to "0"; the icon reflects the current state.
        if (sp.getString("renlian", "1").equals("0")) {
            imgRenlian.setImageResource(R.mipmap.renlianguanbi);
        } else {
            imgRenlian.setImageResource(R.mipmap.renliankaiqi);
        }
        imgRenlian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the value between "0" and "1" and commits at once; objectCreateCallback
                // reads the same key for each new face, so the change applies from the next
                // detection.
                SharedPreferences.Editor editor = sp.edit();
                if (sp.getString("renlian", "1").equals("0")) {
                    editor.putString("renlian", "1");
                    imgRenlian.setImageResource(R.mipmap.renliankaiqi);
                } else {
                    editor.putString("renlian", "0");
                    imgRenlian.setImageResource(R.mipmap.renlianguanbi);
                }
                editor.commit();
            }
        });
        //初始化位置信息
        new HttpPointsUtils(SiJiaoShouYeActivity4.this).addDingWei();
        //显示机器号
        tvDevid.setText(Params.PinPaiNum + "_" + UniqueIDUtils.getUniqueID(SiJiaoShouYeActivity4.this));
        //获取版本号
        getBanBen();
        // Both texts feed one tap counter; which action fires depends on the view that receives
        // the fifth tap.
        findViewById(R.id.tv_exit).setOnClickListener((v) -> continuousClick(v));
        findViewById(R.id.tv_devid).setOnClickListener((v) -> continuousClick(v));
        // Mode is set after the dialog opens; this still works because Mode is only read once a
        // later network call succeeds.
        lay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowSelectDialog();
                Mode = 1;
            }
        });
        lay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowSelectDialog();

                Mode = 1;
            }
        });
        lay3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowSelectDialog();
                Mode = 1;
            }
        });
        lay4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowSelectDialog();

                Mode = 1;
            }
        });
        lay5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowSelectDialog();
                Mode = 2;
            }
        });
    }

    /**
     * Shifts the stamps left by one and stores the new tap last, so mHits[0] is the oldest of the
     * last five. Taps at 100, 300, 500, 700 and 900 ms give 100 >= 900 - 1000, so the action
     * fires. The initial zeros cannot pass because uptime is far above DURATION, and the array is
     * replaced after a hit so a sixth tap starts a new count.
     */
    private void continuousClick(View v) {
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            mHits = new long[COUNTS];
            if (v.getId() == R.id.tv_exit) {
                // CLEAR_TOP removes activities above an existing LoginActivity. The "adminid"
                // entry is then blanked and this screen finished.
                Intent intent = new Intent(SiJiaoShouYeActivity4.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("adminid", "");
                editor.commit();

                finish();
            }
            if (v.getId() == R.id.tv_devid) {
                showPwdDialog();
            }
        }
    }

    /**
     * The analyzer must exist before createLensEngine because the engine is built around it; the
     * overlay is looked up in between and is only used once frames arrive.
     */
    private void initFace() {
        mPreview = findViewById(R.id.preview);
        getIntent();
        try {
            detectMode = Constant.NEAREST_PEOPLE;
        } catch (RuntimeException e) {
        }
        createFaceAnalyzer();
        overlay = findViewById(R.id.face_overlay);
        createLensEngine();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Detection keeps faces down to 10% of the frame and allows tracing. In NEAREST_PEOPLE mode a
     * max-size transactor reports only the largest face through create, update and lost callbacks.
     * In other modes a plain transactor counts smiling faces across every face found.
     */
    private void createFaceAnalyzer() {
        MLFaceAnalyzerSetting setting = new MLFaceAnalyzerSetting.Factory()
                .setFeatureType(1)
                .setKeyPointType(0)
                .setMinFaceProportion(0.1f)
                .setTracingAllowed(true)
                .create();
        this.analyzer = MLAnalyzerFactory.getInstance().getFaceAnalyzer(setting);
        if (detectMode == Constant.NEAREST_PEOPLE) {
            MLMaxSizeFaceTransactor transactor =
                    new MLMaxSizeFaceTransactor.Creator(analyzer, new MLResultTrailer<MLFace>() {
                        @Override
                        public void objectCreateCallback(int itemId, MLFace obj) {
                            overlay.clear();
                            if (obj == null) {
                                return;
                            }
                            LocalFaceGraphic faceGraphic = new LocalFaceGraphic(overlay, obj, SiJiaoShouYeActivity4.this);
                            overlay.addGraphic(faceGraphic);
                            MLFaceEmotion emotion = obj.getEmotions();
                            if (emotion.getSmilingProbability() > smilingPossibility) {
                                safeToTakePicture = false;
                            }
                            if (sp.getString("renlian", "1").equals("0")) {
                                return;
                            }
                            // isspeak keeps message 100 from being sent again on later create
                            // callbacks until lostCallback resets it.
                            if (!isspeak) {
                                mHandler.sendEmptyMessage(100);
                                IsFace = true;
                                isspeak = true;
                            }
                        }

                        @Override
                        public void objectUpdateCallback(MLAnalyzer.Result<MLFace> result, MLFace obj) {
                            overlay.clear();
                            if (obj == null) {
                                return;
                            }
                            LocalFaceGraphic faceGraphic = new LocalFaceGraphic(overlay, obj, SiJiaoShouYeActivity4.this);
                            overlay.addGraphic(faceGraphic);
                            MLFaceEmotion emotion = obj.getEmotions();
                            if (emotion.getSmilingProbability() > smilingPossibility) {
                                if (safeToTakePicture) {
                                    safeToTakePicture = false;
                                }
                            }
                        }

                        @Override
                        public void lostCallback(MLAnalyzer.Result<MLFace> result) {
                            overlay.clear();
                            isspeak = false;
                            mHandler.removeMessages(100);
                            IsFace = false;
                            mHandler.sendEmptyMessageDelayed(600, 100);
                        }

                        @Override
                        public void completeCallback() {
                            overlay.clear();
                        }
                    }).create();
            analyzer.setTransactor(transactor);
        } else {
            analyzer.setTransactor(new MLAnalyzer.MLTransactor<MLFace>() {
                @Override
                public void transactResult(MLAnalyzer.Result<MLFace> results) {
                    // Counts faces whose smile probability exceeds 0.95; an empty list gives 0 >
                    // 0, which is false, so nothing is sent.
                    SparseArray<MLFace> faceSparseArray = results.getAnalyseList();
                    int flag = 0;
                    for (int i = 0; i < faceSparseArray.size(); i++) {
                        MLFaceEmotion emotion = faceSparseArray.valueAt(i).getEmotions();
                        if (emotion.getSmilingProbability() > smilingPossibility) {
                            flag++;
                        }
                    }
                    // With 3 faces the limit is 2.4, so all 3 must smile. A photo message is sent
                    // only once until safeToTakePicture is set again.
                    if (flag > faceSparseArray.size() * smilingRate) {
                        if (safeToTakePicture) {
                            safeToTakePicture = false;
                            mHandler.sendEmptyMessage(TAKE_PHOTO);
                        }
                    }
                }

                @Override
                public void destroy() {

                }
            });
        }
    }

    /**
     * Uses the application context so the engine does not hold the activity. Asks for 640x480 at
     * 25 fps with autofocus, and needs analyzer to be created first.
     */
    private void createLensEngine() {
        Context context = this.getApplicationContext();
        this.mLensEngine = new LensEngine.Creator(context, this.analyzer)
                .setLensType(this.lensType)
                .applyDisplayDimension(640, 480)
                .applyFps(25.0f)
                .enableAutomaticFocus(true)
                .create();
    }

    /**
     * The overlay is passed only in NEAREST_PEOPLE mode. If the start throws IOException, the
     * engine is released and nulled so later calls skip it.
     */
    private void startLensEngine() {
        if (this.mLensEngine != null) {
            try {
                if (this.detectMode == Constant.NEAREST_PEOPLE) {
                    mPreview.start(this.mLensEngine, overlay);
                } else {
                    mPreview.start(this.mLensEngine);
                }
                safeToTakePicture = true;
            } catch (IOException e) {
                this.mLensEngine.release();
                this.mLensEngine = null;
            }
        }
    }

    /**
     * Releases the camera engine and stops the analyzer; an IOException from stop is ignored.
     */
    private void stopPreview() {
        if (this.mLensEngine != null) {
            this.mLensEngine.release();
            this.safeToTakePicture = false;
        }
        if (this.analyzer != null) {
            try {
                this.analyzer.stop();
            } catch (IOException e) {
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("ActivityMiniRecog", "On pause");
    }

    /**
     * Posts serial "taer" to the version endpoint. Any difference from Params.CurBanBen, not only
     * a newer version, starts the update, and any exception in doWork, such as absent data fields,
     * quietly skips it.
     */
    private void getBanBen() {
        mRequest = NoHttp.createStringRequest(Params.BanBenGengXin, Params.POST);
        mRequest.add("serial", "taer");
        CallServer.getRequestInstance().add(SiJiaoShouYeActivity4.this, 0, mRequest, new CustomHttpListener<VersionM>(SiJiaoShouYeActivity4.this, true, VersionM.class) {
            @Override
            public void doWork(VersionM banBenM, String code, String jsonStr) {
                System.out.print(jsonStr);
                try {
                    if (!banBenM.data.versions.equals(Params.CurBanBen)) {
                        //开始更新
                        //先删除老版本的应用
                        deleteDirectory(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.wh.taeranmofashao");
                        //重新创建APP文件夹
                        String destDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                        File mFolder = new File(destDir, "com.wh.taeranmofashao");
                        if (!mFolder.exists()) {
                            mFolder.mkdir();
                        }
                        // Unescapes JSON-style slashes, e.g. "a\/b.apk" becomes "a/b.apk".
                        String url = banBenM.data.updateUrl.replace("\\/", "/");
                        UpdateConfig updateConfig = new UpdateConfig();
                        updateConfig.setCheckWifi(true);
                        updateConfig.setAlwaysShowDownLoadDialog(true);
                        updateConfig.setShowNotification(false);
                        updateConfig.setShowDownloadingToast(false);

                        UiConfig uiConfig = new UiConfig();
                        uiConfig.setUiType("PLENTIFUL");

                        UpdateAppUtils
                                .getInstance()
                                .apkUrl(url)
                                .updateTitle("更新提示")
                                .updateContent("为提供给更好的服务，请更新最新版本")
                                .uiConfig(uiConfig)
                                .updateConfig(updateConfig)
                                .update();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                super.onFinally(obj, code, isSucceed);
                try {
                    if (code.equals("1")) {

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

    /**
     * Overrides Context.deleteFile, which takes a private file name, so that the argument is a
     * full path here. It returns false for directories and for paths that do not exist.
     */
    @Override
    public boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 删除目录(文件夹)以及目录下的文件
     *
     * @param filePath 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public boolean deleteDirectory(String filePath) {
        //如果filePath不以文件分隔符结尾，自动添加文件分隔符
        boolean flag = true;
        // With the separator added, "x/dir" and "x/dir/" resolve to the same directory.
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        // Missing paths and plain files both return false without deleting anything.
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
            return false;
        }
        File[] files = dirFile.listFiles();
        // Deletes depth-first and stops at the first child that fails, which leaves the rest and
        // the directory itself in place.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } //删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        //删除当前空目录
        return dirFile.delete();
    }

    /**
     * Sends files to deleteFile and directories to deleteDirectory; a missing path returns false.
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

    AlertDialog dialog_pwd;

    /**
     * Returns early if the dialog is already up, so repeated tap bursts do not stack dialogs. Each
     * call builds a new view and points et_pwd2 at its field.
     */
    private void showPwdDialog() {
        if (dialog_pwd != null) {
            if (dialog_pwd.isShowing()) {
                return;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog_pwd = builder.create();
        dialog_pwd.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.lay_pwddialog, null);
        Button btnCancle = view.findViewById(R.id.btn_cancle);
        Button btnOk = view.findViewById(R.id.btn_ok);
        et_pwd2 = view.findViewById(R.id.et_pwd2);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_pwd.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then compares the text exactly and case-sensitively with a
                // fixed string: a match opens SetActivity, anything else shows an error toast.
                dialog_pwd.dismiss();
                if (et_pwd2.getText()
                        .toString()
                        .equals("ADMIN_PASSWORD_PLACEHOLDER")) {
                    Intent intent = new Intent(SiJiaoShouYeActivity4.this, SetActivity.class);
                    startActivity(intent);
                } else {
                    Utils.showToast(SiJiaoShouYeActivity4.this, "操作密码错误，请联系管理员");
                }
            }
        });

        dialog_pwd.setView(view);
        dialog_pwd.show();
    }

    EditText et_pwd2;

    /**
     * time, cardId and count are reset by getUserCardNum. tvKaid and tvKacount point into the most
     * recent showDialog view.
     */
    private String time = "0";
    private String cardId = "0";
    private int count = 0;
    EditText tvKaid;
    TextView tvKacount;
    private boolean isOpenDialog = false;

    /**
     * count goes into tvKacount, time is shown with a minutes suffix, and qurl is loaded into the
     * head image. ShowSelectDialog passes an empty count and "60", so the OK button fails until a
     * lookup fills the count in.
     */
    private void showDialog(String count, String key, String time, String qurl) {
        if (myDialog != null) {
            if (myDialog.isShowing()) {
                return;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        myDialog = builder.create();
        myDialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.lay_showdialog2, null);
        ImageView imgHead = view.findViewById(R.id.img_head);
        Glide.with(this).load(qurl).into(imgHead);
        tvKaid = view.findViewById(R.id.tv_kaid);
        tvKacount = view.findViewById(R.id.tv_kacount);
        TextView tvKatime = view.findViewById(R.id.tv_katime);
        Button btnCancle = view.findViewById(R.id.btn_cancle);
        Button btnOk = view.findViewById(R.id.btn_ok);
        tvKacount.setText(count);
        tvKatime.setText(time + "分钟");
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                isOpenDialog = false;
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or non-numeric count throws in Integer.valueOf and ends in the same
                // toast as a count below 1. With "3", Params.TotleTime gets the time parameter
                // (the captured argument, not the field) and the typed phone is charged. The
                // dialog closes in every case.
                int remaining = 0;
                try {
                    remaining = Integer.valueOf(tvKacount.getText()
                            .toString());
                    if (remaining < 1) {
                        Utils.showToast(SiJiaoShouYeActivity4.this, "次数不足,请及时充值");
                    } else {
                        Params.TotleTime = time;
                        ChangeCardCount(tvKaid.getText()
                                .toString());
                    }
                } catch (Exception exception) {
                    Utils.showToast(SiJiaoShouYeActivity4.this, "次数不足,请及时充值");
                }
                isOpenDialog = false;
                myDialog.dismiss();
            }
        });

        tvKaid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lookup fires each time the text reaches exactly 11 characters. Clearing the
                // field after an invalid card gives length 0, so it does not loop.
                if (s.length() == 11) {
                    getUserCardNum(tvKaid.getText()
                            .toString());
                }
            }
        });

        myDialog.setView(view);
        myDialog.show();
    }

    /**
     * Resets the per-lookup state, then posts the phone with a bearer token read via sp. The
     * returned number fills tvKacount; a null data path throws, and the catch clears the field.
     */
    private void getUserCardNum(String phone) {
        Params.TotleTime = "60";
        time = "0";
        cardId = "0";
        count = 0;
        isOpenDialog = true;
        mRequest = NoHttp.createStringRequest(Params.GetMenDianUserNum, Params.POST);
        mRequest.add("phone", phone);
        mRequest.setHeader("Authorization", "Bearer " + sp.getString("token", ""));
        CallServer.getRequestInstance().add(SiJiaoShouYeActivity4.this, 0, mRequest, new CustomHttpListener<UserCardNumInfoM>(SiJiaoShouYeActivity4.this, true, UserCardNumInfoM.class) {
            @Override
            public void doWork(UserCardNumInfoM data, String code, String jsonStr) {
                System.out.print(jsonStr);
                try {
                    tvKacount.setText("" + data.getData().getNumber());
                } catch (Exception e) {
                    Utils.showToast(SiJiaoShouYeActivity4.this, "无效卡");
                    tvKaid.setText("");
                }
            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                super.onFinally(obj, code, isSucceed);
                try {
                    // A code other than "200" also clears the phone field and isOpenDialog, so the
                    // user must type the number again.
                    if (!code.equals("200")) {
                        Utils.showToast(SiJiaoShouYeActivity4.this, "无效卡");
                        tvKaid.setText("");
                        isOpenDialog = false;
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
     * The phone is captured by the listener, so the next screen gets the number that was charged.
     * Before leaving, the camera engine is released and the analyzer stopped.
     */
    private void ChangeCardCount(String phone) {
        mRequest = NoHttp.createStringRequest(Params.ChangeMenDianUserNum, Params.POST);
        mRequest.add("phone", phone);
        mRequest.setHeader("Authorization", "Bearer " + sp.getString("token", ""));
        CallServer.getRequestInstance().add(SiJiaoShouYeActivity4.this, 0, mRequest, new CustomHttpListener<ReturnM>(SiJiaoShouYeActivity4.this, true, ReturnM.class) {
            @Override
            public void doWork(ReturnM data, String code, String jsonStr) {
                System.out.print(jsonStr);
                try {
                    if (Mode == 1) {
                        startActivity(new Intent(SiJiaoShouYeActivity4.this, UserInfoAddActivity.class)
                                .putExtra("phone", phone));
                    } else {
                        startActivity(new Intent(SiJiaoShouYeActivity4.this, FaShaoDaShiActivity.class));
                    }
                    if (mLensEngine != null) {
                        mLensEngine.release();
                    }
                    if (analyzer != null) {
                        try {
                            analyzer.stop();
                        } catch (IOException e) {
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                super.onFinally(obj, code, isSucceed);
                try {
                    // Only shows a toast for codes other than "200"; the screen opened in doWork
                    // is not undone.
                    if (!code.equals("200")) {
                        Utils.showToast(SiJiaoShouYeActivity4.this, "无效卡或请重试");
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

    /************************************读卡****************************************/
    private void initCom() {
        // When the port is already open it returns before setting the listener, so the listener
        // from the first successful call stays in place.
        if (SerialPortManager.isOpened()) {
            Utils.showToast(SiJiaoShouYeActivity4.this, "已打开");
            return;
        }
        boolean open = SerialPortManager.openSerialPort("dev/ttyS2", 9600);

        if (open) {
            Utils.showToast(SiJiaoShouYeActivity4.this, "已打开");
        } else {
            Utils.showToast(SiJiaoShouYeActivity4.this, "打开失败");
        }
        // The listener is set whether or not the open succeeded.
        SerialPortManager.setOnSerialPortDataChangedListener(new OnSerialPortDataChangedListener() {
            @Override
            public void serialPortDataReceived(byte[] data, int size) {
                try {
                    String hexdata = bytesToHex(data);
                    System.out.println("");
                    // Frames containing this hex marker carry a card number; all other frames are
                    // told apart by their third byte.
                    if (hexdata.contains("02200004")) {
                        // Takes the four bytes before the last one: in a 10-byte frame that is
                        // indices 5 to 8, joined as lowercase hex.
                        String cardnum = byteToHex(data[data.length - 5])
                                + byteToHex(data[data.length - 4]) + byteToHex(data[data.length - 3]) + byteToHex(data[data.length - 2]);
                        // A swipe of a different card drops the session back to the first step, so
                        // the second command is only sent for the card whose count was just shown.
                        if (TempCardNum.length() > 0) {
                            if (!TempCardNum.equals(cardnum)) {
                                SHUAKATAG = 0;
                            }
                        }
                        if (SHUAKATAG == 0) {
                            TempCardNum = cardnum;
                            tvCardnum.setText(TempCardNum);
                            SerialPortManager.writeData(hexToByteArray("0108A92029010057"));
                        }
                        // Second swipe of the same card sends the second command; the reply is
                        // handled in the A7 branch.
                        if (SHUAKATAG == 1) {
                            //扣次
                            SerialPortManager.writeData(hexToByteArray("010BA7202901010000005B"));
                        }
                    } else {
                        // byteToHex gives lowercase digits, so the value is uppercased to match
                        // the case labels.
                        switch (byteToHex(data[2]).toUpperCase()) {
                            case "A9":
                                // Count is a 16-bit value with byte 6 high and byte 5 low: 0x01
                                // and 0x2C give "012c", which is 300.
                                int kaCount = Integer.parseInt(byteToHex(data[6]) + byteToHex(data[5]), 16);
                                tvShuaKaNum.setText(kaCount + "");
                                SHUAKATAG = 1;
                                tvShuaKaTag.setText("请再次刷卡进入操作");
                                break;
                            case "A7":
                                // Only a zero status byte closes the dialog and the port and opens
                                // DDSActivity; other replies leave the dialog open.
                                if (data[4] == 0x00) {
                                    dialog_shuaka.dismiss();
                                    SerialPortManager.closeSerialPort();
                                    startActivity(new Intent(SiJiaoShouYeActivity4.this, DDSActivity.class));
                                }
                                break;
                        }
                    }
                    System.out.println("");
                } catch (Exception exception) {
                    System.out.println("");
                }
            }
        });
    }

    /**
     * Lowercase, two digits per byte; %x turns a negative byte into its unsigned value, so {0x02,
     * (byte) 0xA9} gives "02a9".
     */
    public String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(String.format("%02x", bytes[i]));
        }
        return sb.toString();
    }

    public String byteToHex(byte num) {
        char[] hexDigits = new char[2];
        // Masking each nibble keeps negative bytes in range: (byte) 0xA9 gives "a9".
        hexDigits[0] = Character.forDigit((num >> 4) & 0xF, 16);
        hexDigits[1] = Character.forDigit((num & 0xF), 16);
        return new String(hexDigits);
    }

    public static byte[] hexToByteArray(String inHex) {
        int hexlen = inHex.length();
        byte[] result;
        // Odd-length input gets a leading zero: "ABC" becomes "0ABC" and gives {0x0A, 0xBC}.
        if (hexlen % 2 == 1) {
            hexlen++;
            result = new byte[(hexlen / 2)];
            inHex = "0" + inHex;
        } else {
            result = new byte[(hexlen / 2)];
        }
        int j = 0;
        for (int i = 0; i < hexlen; i += 2) {
            result[j] = hexToByte(inHex.substring(i, i + 2));
            j++;
        }
        return result;
    }

    public static byte hexToByte(String inHex) {
        // Values above 127 wrap when cast: "A9" is 169 and becomes -87. Non-hex text throws
        // NumberFormatException.
        return (byte) Integer.parseInt(inHex, 16);
    }

    AlertDialog dialog_shuaka;
    private TextView tvShuaKaTag;
    private TextView tvShuaKaNum;
    /**
     * 0 waits for the first swipe to read the count, and 1 means the count was shown and the next
     * swipe sends the second command.
     */
    private int SHUAKATAG = 0;
    /**
     * Card number from the last swipe; an empty value means no card in this session yet.
     */
    private String TempCardNum = "";
    private TextView tvCardnum;

    /**
     * The lay1 and lay2 here are the dialog's own options, which shadow the tile fields of the
     * same names. The first runs checkNet and opens the phone dialog with time "60", and the
     * second starts the card flow.
     */
    private void ShowSelectDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialog_select = builder.create();
        View view = LayoutInflater.from(this).inflate(R.layout.lay_select_type_dialog, null);
        dialog_select.setView(view);
        dialog_select.show();
        LinearLayout lay1 = view.findViewById(R.id.lay_1);
        LinearLayout lay2 = view.findViewById(R.id.lay_2);
        Button btn_cancel = view.findViewById(R.id.btn_cancle);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_select.dismiss();
            }
        });
        lay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_select.dismiss();
                checkNet();
                showDialog("", "", "60", "");
            }
        });
        lay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_select.dismiss();
                showShuaKaDialog();
            }
        });
    }

    /**
     * initCom runs before the already-showing check, so the port is opened, or an already-open
     * toast shown, even when the dialog is up. Each new dialog restarts the exchange at step 0.
     * Cancel closes the port, so the next session opens it again and sets a new listener.
     */
    private void showShuaKaDialog() {
        initCom();
        if (dialog_shuaka != null) {
            if (dialog_shuaka.isShowing()) {
                return;
            }
        }
        SHUAKATAG = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog_shuaka = builder.create();
        dialog_shuaka.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.lay_showshuakadialog, null);
        Button btnCancle = view.findViewById(R.id.btn_cancle);
        tvShuaKaTag = view.findViewById(R.id.tv_tag);
        tvShuaKaNum = view.findViewById(R.id.tv_kacount);
        tvCardnum = view.findViewById(R.id.tv_cardnum);
        tvShuaKaTag.setText("请刷卡查询剩余次数");
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_shuaka.dismiss();
                SerialPortManager.closeSerialPort();
            }
        });
        dialog_shuaka.setView(view);
        dialog_shuaka.show();
    }
}
