/*
 * Runs a camera screen that tracks the largest face in the back-camera preview, draws it on an
 * overlay, and sends the greeting message to mHandler once each time a face appears, unless the
 * "renlian" preference is "0". The face analyzer and lens engine are built in onCreate, the
 * preview starts in onResume and stops in onPause, and both are released in onDestroy. The start
 * button fetches account data for this device and shows a confirm dialog. Confirming posts a count
 * change, opens UserInfoAddActivity and rebuilds the analyzer and engine. Five quick taps on the
 * content layout clear all preferences and return to LoginActivity.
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
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.wh.taeranmofashaodds.Base_ZhengZhouActivity;
import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.camera.LensEnginePreview;
import com.wh.taeranmofashaodds.http.CallServer;
import com.wh.taeranmofashaodds.http.CustomHttpListener;
import com.wh.taeranmofashaodds.model.BanBenM;
import com.wh.taeranmofashaodds.model.MenDianM;
import com.wh.taeranmofashaodds.model.ReturnM;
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

import model.UpdateConfig;

import org.json.JSONObject;

import update.UpdateAppUtils;

public class SiJiaoShouYeActivity2 extends Base_ZhengZhouActivity {
    private static final String TAG = "LiveFaceAnalyseActivity";
    /**
     * What values that mHandler switches on; STOP_PREVIEW leads to stopPreview().
     */
    private static final int STOP_PREVIEW = 1;
    private static final int TAKE_PHOTO = 2;
    private LensEnginePreview mPreview;
    private GraphicOverlay overlay;
    private MLFaceAnalyzer analyzer;
    private LensEngine mLensEngine;
    /**
     * Passed to LensEngine.Creator in createLensEngine, so a change takes effect only when the
     * engine is rebuilt.
     */
    private int lensType = LensEngine.BACK_LENS;
    private boolean isFront = false;
    /**
     * Set in initFace before createFaceAnalyzer reads it, and read again in startLensEngine to
     * pick which preview start overload to call.
     */
    private int detectMode;

    /**
     * Fraction of faces that must be smiling in the multi-face branch; the test is strictly
     * greater than faces × 0.8.
     */
    private final float smilingRate = 0.8f;
    /**
     * Smile probability a face must exceed to count as smiling, e.g. 0.96 counts, 0.95 does not.
     */
    private final float smilingPossibility = 0.95f;
    /**
     * Set to true only after the preview starts without an IOException, and set to false by
     * stopPreview and the smile checks.
     */
    private boolean safeToTakePicture = false;
    private String storePath = "/storage/emulated/0/DCIM/Camera";

    @BindView(R.id.btn_startstop)
    Button btnStartstop;
    @BindView(R.id.img_renlian)
    ImageView imgRenlian;
    @BindView(R.id.tv_devid)
    TextView tvDevid;
    @BindView(R.id.btn_chaxun)
    Button btnChaXun;


    /**
     * Tap times, oldest at index 0; a slot still holding 0 has no tap recorded.
     */
    long[] mHits = new long[COUNTS];//最近5次点击的时间

    /**
     * Set when a face appears and cleared in lostCallback, so the greeting message goes out once
     * per appearance, not on every frame.
     */
    private boolean isspeak = false;

    @BindView(R.id.lay_content)
    LinearLayout layContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the annotated
        // views up in it.
        setContentView(R.layout.activity_si_jiao_shou_ye2);
        ButterKnife.bind(this);

        //开启关闭
        btnStartstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCard();
            }
        });
        //查询区域
        btnChaXun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SiJiaoShouYeActivity2.this, ChaXunActivity.class));
            }
        });

        // Builds the analyzer and lens engine; frames are not delivered until onResume starts the
        // preview.
        initFace();


        // Preference value "0" means face greeting is off; a missing key defaults to "1", so a
        // fresh install or cleared preferences start with it on.
        if (sp.getString("renlian", "1").equals("0")) {
            imgRenlian.setImageResource(R.mipmap.renlianguanbi);
        } else {
            imgRenlian.setImageResource(R.mipmap.renliankaiqi);
        }
        imgRenlian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between "1" and "0" and commits. The face callback reads this key on each
                // new face, so the change takes effect on the next detection without restarting
                // the camera.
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

        new HttpPointsUtils(this).addDingWei();
        // Shows the same brand_device string that ChangeCardCount posts, built as brand number,
        // "_", unique ID.
        tvDevid.setText(Params.PinPaiNum + "_" + UniqueIDUtils.getUniqueID(this));
        layContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continuousClick();//解绑设备回到输入码页面
            }
        });


    }

    static final int COUNTS = 5;//点击次数
    static final long DURATION = 1000;//规定有效时间

    /**
     * Shifts the five timestamps left and appends now, then fires when the oldest is within
     * DURATION of now. Example: taps at 0, 200, 400, 600 and 800 ms leave mHits[0]=0, and 0 >=
     * 800-1000, so it fires; a fifth tap at 1200 would fail.
     */
    private void continuousClick() {
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);// 数组整体左移一位
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();//记录本次点击的时间
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION))//最早一次点击在有效时间内
        {
            // Empties the history so the next trigger needs five fresh taps.
            mHits = new long[COUNTS];
            Intent in = new Intent(this, LoginActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除目标activity之上的activity
            startActivity(in);
            SharedPreferences.Editor editor = sp.edit();
            // Removes every key, including "token" and "renlian", so later requests send an empty
            // bearer token and greeting falls back to on.
            editor.clear();
            editor.commit();
            finish();//关闭当前页面
        }
    }


    /**
     * The analyzer must exist before createLensEngine, because LensEngine.Creator takes it as its
     * frame consumer.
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

    // 开始预览
    @Override
    protected void onResume() {
        // Pairs with onPause: the engine is kept between them and restarted here.
        super.onResume();
        startLensEngine();
    }

    // 停止预览
    @Override
    protected void onDestroy() {
        // Releases the camera engine and stops the analyzer; an IOException from stop is dropped,
        // since the activity is going away.
        super.onDestroy();
        if (null != mLensEngine) {
            mLensEngine.release();
        }
        if (analyzer != null) {
            try {
                analyzer.stop();
            } catch (IOException e) {
            }
        }
    }


    /**
     * Builds the analyzer with a minimum face proportion of 0.1 and tracing enabled, so a face
     * seen across frames goes to objectCreateCallback once and then to objectUpdateCallback.
     * Called again from ChangeCardCount after the old analyzer is stopped, replacing
     * this.analyzer.
     */
    private void createFaceAnalyzer() {
        MLFaceAnalyzerSetting setting = new MLFaceAnalyzerSetting.Factory()
                .setFeatureType(1)
                .setKeyPointType(0)
                .setMinFaceProportion(0.1f)
                .setTracingAllowed(true)
                .create();

        this.analyzer = MLAnalyzerFactory.getInstance().getFaceAnalyzer(setting);
        // 根据不同的检测模式，设置不同的结果处理Processor
        if (detectMode == Constant.NEAREST_PEOPLE) {
            // 设置识别到最大的人脸后的相关处理
            MLMaxSizeFaceTransactor transactor = new MLMaxSizeFaceTransactor.Creator(analyzer, new MLResultTrailer<MLFace>() {
                @Override
                public void objectCreateCallback(int itemId, MLFace obj) {
                    // Clearing first keeps at most one face graphic on the overlay; a null face
                    // leaves it empty.
                    overlay.clear();
                    if (obj == null) {
                        return;
                    }
                    LocalFaceGraphic faceGraphic = new LocalFaceGraphic(overlay, obj, SiJiaoShouYeActivity2.this);
                    overlay.addGraphic(faceGraphic);
                    // 根据找到的人脸数据，判断是否属于可以拍照的情况（比如人脸的面部表情是微笑，或者识别的人脸达到指定的数量等）
                    MLFaceEmotion emotion = obj.getEmotions();
                    // A smile probability above 0.95 clears safeToTakePicture.
                    if (emotion.getSmilingProbability() > smilingPossibility) {
                        safeToTakePicture = false;
                    }

                    // Checked after drawing, so the face box still shows when greeting is turned
                    // off.
                    if (sp.getString("renlian", "1").equals("0")) {//不开启人脸识别了
                        return;
                    }

                    // The isspeak guard makes message 100 go out once per appearance; IsFace is an
                    // inherited flag set alongside it.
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

                    LocalFaceGraphic faceGraphic = new LocalFaceGraphic(overlay, obj, SiJiaoShouYeActivity2.this);
                    overlay.addGraphic(faceGraphic);
                    MLFaceEmotion emotion = obj.getEmotions();
                    // The flag is cleared only while it is still set and the smile passes 0.95.
                    if (emotion.getSmilingProbability() > smilingPossibility && safeToTakePicture) {
                        safeToTakePicture = false;
                    }

                }

                @Override
                public void lostCallback(MLAnalyzer.Result<MLFace> result) {
                    // Resets isspeak so the next face greets again, and drops a greeting message
                    // still queued, so a face that vanishes quickly is not greeted. Message 300
                    // follows after 100 ms.
                    overlay.clear();
                    isspeak = false;
                    mHandler.removeMessages(100);
                    IsFace = false;
                    mHandler.sendEmptyMessageDelayed(300, 100);
                }

                @Override
                public void completeCallback() {
                    overlay.clear();
                }
            }).create();
            analyzer.setTransactor(transactor);
        } else {//多人脸识别
            // 设置识别到多张人脸之后的识别结果处理
            analyzer.setTransactor(new MLAnalyzer.MLTransactor<MLFace>() {
                @Override
                public void transactResult(MLAnalyzer.Result<MLFace> results) {
                    // Counts faces whose smile probability exceeds 0.95. The shot condition needs
                    // that count above 80 percent of all faces: 5 faces need all 5, 10 faces need
                    // 9. With no faces, 0 > 0 fails.
                    SparseArray<MLFace> faceSparseArray = results.getAnalyseList();
                    int flag = 0;
                    // 图片中每张人脸对应的面部数据
                    for (int i = 0; i < faceSparseArray.size(); i++) {
                        MLFaceEmotion emotion = faceSparseArray.valueAt(i).getEmotions();
                        if (emotion.getSmilingProbability() > smilingPossibility) {
                            flag++;
                        }
                    }
                    if (flag > faceSparseArray.size() * smilingRate && safeToTakePicture) {
                        safeToTakePicture = false;
                        mHandler.sendEmptyMessage(TAKE_PHOTO);
                    }
                }

                @Override
                public void destroy() {
                }
            });
        }
    }

    private void createLensEngine() {
        // The engine is bound to this.analyzer, so createFaceAnalyzer must run first; it uses the
        // back lens at 25 fps with autofocus.
        Context context = this.getApplicationContext();
        // 为了使检测更加流畅，检测图片的宽和高设置640和480
        this.mLensEngine = new LensEngine.Creator(context, this.analyzer)
                .setLensType(lensType)
                .applyDisplayDimension(640, 480)
                .applyFps(25.0f)
                .enableAutomaticFocus(true)
                .create();
    }

    /**
     * Does nothing when the engine is null. If start throws IOException, the engine is released
     * and nulled, so later resumes skip starting until createLensEngine runs again.
     */
    private void startLensEngine() {
        if (this.mLensEngine != null) {
            try {
                // The nearest-face mode passes the overlay to the preview, the other mode does
                // not.
                if (detectMode == Constant.NEAREST_PEOPLE) {
                    this.mPreview.start(mLensEngine, overlay);
                } else {
                    this.mPreview.start(mLensEngine);
                }
                safeToTakePicture = true;
            } catch (IOException e) {
                this.mLensEngine.release();
                this.mLensEngine = null;
            }
        }
    }

    /**
     * Reached through the STOP_PREVIEW message; it releases the engine without nulling it, and an
     * IOException from stop is dropped.
     */
    private void stopPreview() {
        if (mLensEngine != null) {
            mLensEngine.release();
            safeToTakePicture = false;
        }
        if (analyzer != null) {
            try {
                analyzer.stop();
            } catch (IOException e) {
            }
        }
    }


    /**
     * Created with no Looper while the activity is constructed, so it handles messages on the
     * thread that builds the activity. Message 100 speaks the greeting unless IsNowSpeak is set,
     * and 200 calls startShiBie.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STOP_PREVIEW:
                    stopPreview();
                    break;
                case TAKE_PHOTO:
                    break;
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
    protected void onPause() {
        super.onPause();
        Log.i("ActivityMiniRecog", "On pause");
        // Stops only the preview; the engine and analyzer stay built so onResume can start them
        // again.
        mPreview.stop();
    }


    /**
     * Asks the server for version data with code "13". If the returned app number is a larger
     * integer than Params.BanBen, it deletes a folder on external storage and shows the update
     * prompt, forced when appisqiangzhi is "1". Any exception, such as a non-numeric number or
     * missing data, is dropped, so no prompt appears.
     */
    private void getBanBen() {
        mRequest = NoHttp.createStringRequest(Params.GetBanBen, Params.GET);
        mRequest.add("code", "13");
        CallServer.getRequestInstance().add(this, 0, mRequest,
                new CustomHttpListener<BanBenM>(this, true, BanBenM.class) {
                    @Override
                    public void doWork(BanBenM banBenM, String code, String jsonStr) {
                        System.out.print(jsonStr);
                        try {
                            if (Integer.valueOf(banBenM.getData().getAppnum()) > Params.BanBen) {
                                deleteDirectory(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "com.wh.taeranmo");
                                UpdateConfig config = new UpdateConfig();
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
                            if (code.equals("1")) {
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
     * 删除单个文件
     *
     * @param filePath 要删除的文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    @Override
    public boolean deleteFile(String filePath) {
        // Overrides Context.deleteFile but takes a full path, not a name inside the app's private
        // files directory. It deletes only regular files and returns false for a directory or a
        // missing path.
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
        //如果filePath不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        // The separator is appended before the File is built, so "a/b" and "a/b/" name the same
        // directory.
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        // Deletes children depth-first and stops at the first failure, returning false; entries
        // already deleted stay deleted.
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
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
        // The directory itself is removed only after all its children are gone, because a
        // non-empty directory cannot be deleted.
        if (!flag) return false;
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据路径删除指定的目录或文件，无论存在与否
     *
     * @param filePath 要删除的目录或文件
     * @return 删除成功返回 true，否则返回 false。
     */
    public boolean DeleteFolder(String filePath) {
        // Dispatches on type: a missing path returns false, a file goes to deleteFile, anything
        // else goes to deleteDirectory.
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


    /**
     * 展示的对话框
     */
    AlertDialog myDialog;

    /**
     * Returns at once if a dialog is already showing, so repeated responses don't stack dialogs.
     * The dialog can't be cancelled, so only its two buttons close it. The count arrives as text
     * and is parsed again on OK.
     */
    private void showDialog(final String count, String key, final String time, String qurl) {
        if (myDialog != null && myDialog.isShowing()) {

            return;
        }
        myDialog = new AlertDialog.Builder(this).create();
        myDialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.lay_showdialog, null);
        ImageView imgHead = view.findViewById(R.id.img_head);
        //加载头像图片
        Glide.with(this).load(qurl)
                .into(imgHead);
        TextView tvKaid = view.findViewById(R.id.tv_kaid);
        TextView tvKacount = view.findViewById(R.id.tv_kacount);
        TextView tvKatime = view.findViewById(R.id.tv_katime);
        Button btnCancle = view.findViewById(R.id.btn_cancle);
        Button btnOk = view.findViewById(R.id.btn_ok);

        tvKacount.setText(count);
        tvKaid.setText(key);
        // The time string is shown with a minutes suffix, e.g. "30" becomes "30分钟".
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

                // With a count below 1 the user only sees a toast asking them to recharge.
                // Otherwise the shown time goes into Params.TotleTime before the count-change
                // request.
                if (Integer.valueOf(count) < 1) {
                    Utils.showToast(SiJiaoShouYeActivity2.this, "次数不足,请及时充值");
                } else {
                    Params.TotleTime = time;
                    ChangeCardCount();
                }

                isOpenDialog = false;
                myDialog.dismiss();
            }
        });
        myDialog.setView(view);
        myDialog.show();
    }

    /**
     * Holds the number from the last getCard response and is reset to 0 before each request.
     */
    private int count = 0;
    /**
     * True from the start of getCard until a dialog button is pressed or the response is rejected.
     */
    private boolean isOpenDialog = false;

    private void getCard() {
        // Resets the session time to "30" on each press, so the dialog always offers 30.
        Params.TotleTime = "30";
        time = "0";
        cardId = "0";
        count = 0;
        isOpenDialog = true;
        mRequest = NoHttp.createStringRequest(Params.GetMenDianInfo, Params.GET);
        // Identifies this device by its unique ID and authenticates with the stored token, which
        // is empty after the five-tap reset.
        mRequest.add("id", UniqueIDUtils.getUniqueID(this));
        mRequest.setHeader("Authorization", "Bearer " + sp.getString("token", ""));
        CallServer.getRequestInstance().add(this, 0, mRequest,
                new CustomHttpListener<MenDianM>(this, true, MenDianM.class) {
                    @Override
                    public void doWork(MenDianM data, String code, String jsonStr) {
                        System.out.print(jsonStr);
                        try {
                            // Any missing level in the response throws here, and the catch treats
                            // it as an invalid card.
                            count = data.getData().getAccount().getNumber();
                            showDialog(count + "", data.getData().getFacility().getName(), Params.TotleTime, data.getData().getAccount().getQrcode());
                            isOpenDialog = true;
                        } catch (Exception e) {
                            Utils.showToast(SiJiaoShouYeActivity2.this, "无效卡");
                            isOpenDialog = false;
                        }
                    }

                    @Override
                    public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                        super.onFinally(obj, code, isSucceed);
                        try {
                            // A code other than "200" shows the invalid-card toast; a null code
                            // throws and is dropped by the catch.
                            if (!code.equals("200")) {
                                Utils.showToast(SiJiaoShouYeActivity2.this, "无效卡");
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


    private void ChangeCardCount() {
        // Posts the brand_device string shown on screen, with the same bearer token as getCard.
        mRequest = NoHttp.createStringRequest(Params.ChangeMenDianNum, Params.POST);
        mRequest.add("brand_device", Params.PinPaiNum + "_" + UniqueIDUtils.getUniqueID(this));
        mRequest.setHeader("Authorization", "Bearer " + sp.getString("token", ""));
        CallServer.getRequestInstance().add(this, 0, mRequest,
                new CustomHttpListener<ReturnM>(this, true, ReturnM.class) {
                    @Override
                    public void doWork(ReturnM data, String code, String jsonStr) {
                        System.out.print(jsonStr);
                        try {
                            // The next screen is started only in doWork, so a failed request
                            // leaves the user here with a toast from onFinally.
                            startActivity(new Intent(SiJiaoShouYeActivity2.this, UserInfoAddActivity.class));

                            // Releases the camera and stops the analyzer after opening the next
                            // screen, so that screen can use the camera; fresh ones wait for
                            // onResume when the user comes back.
                            if (null != mLensEngine) {
                                mLensEngine.release();
                            }
                            if (analyzer != null) {
                                try {
                                    analyzer.stop();
                                } catch (IOException e) {
                                }
                            }
                            // The analyzer is rebuilt before the engine, because the new engine
                            // binds to this.analyzer; the fresh engine starts on the next
                            // onResume.
                            createFaceAnalyzer();
                            createLensEngine();


                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                        super.onFinally(obj, code, isSucceed);
                        try {
                            // A non-"200" code shows "无效卡或请重试" (invalid card or try again).
                            if (!code.equals("200")) {
                                Utils.showToast(SiJiaoShouYeActivity2.this, "无效卡或请重试");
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
     * Reset to "0" at the start of each getCard.
     */
    private String time = "0";
    private String cardId = "0";


}
