/*
 * Home screen for a kiosk-style device that shows a device label, checks the server for a newer
 * app version on start, and offers five tiles that each open a choice dialog. One choice fetches
 * the store account from the server and shows a confirmation dialog whose remaining count is
 * refreshed every 2 seconds; confirming deducts a use and opens the next screen. The other choice
 * opens a serial card reader, queries the swiped card's count and, after a second swipe, sends a
 * second command and opens the next screen when the reader replies. A face analyzer with camera
 * preview can greet a detected face by speech, and five quick taps on the exit or device label log
 * out or open an operator password dialog. The preferences `sp`, the shared request `mRequest`,
 * `speak`, `IsFace`, `IsNowSpeak` and `checkNet` are not declared here and come from the base
 * activity.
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
import com.wh.taeranmofashaodds.model.MenDianM;
import com.wh.taeranmofashaodds.model.Return2M;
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
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import model.UiConfig;
import model.UpdateConfig;

import org.json.JSONObject;

import update.UpdateAppUtils;

public class SiJiaoShouYeActivity extends Base_ZhengZhouActivity {
    private static final String TAG = "LiveFaceAnalyseActivity";

    /**
     * Assigned only in initFace and used by startLensEngine to show the camera feed; it stays null
     * until initFace runs.
     */
    private LensEnginePreview mPreview;
    @BindView(R.id.btn_startstop)
    Button btnStartstop;
    @BindView(R.id.img_renlian)
    ImageView imgRenlian;
    @BindView(R.id.lay_content)
    LinearLayout layContent;
    @BindView(R.id.btn_chaxun)
    Button btnChaXun;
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


    @BindView(R.id.tv_devid)
    TextView tvDevid;

    /**
     * Passed to the lens engine creator so the back camera is used.
     */
    private int lensType = LensEngine.BACK_LENS;

    private boolean isFront = false;
    private MLFaceAnalyzer analyzer;
    private LensEngine mLensEngine;
    private GraphicOverlay overlay;
    /**
     * Chooses both the transactor built in createFaceAnalyzer and which preview start overload is
     * used; initFace sets it to NEAREST_PEOPLE, otherwise it keeps the int default of 0.
     */
    private int detectMode;
    /**
     * 微笑阀值
     */
    private final float smilingRate = 0.8f;
    /**
     * A face counts as smiling only above 0.95 probability; in multi-face mode more than
     * smilingRate (80%) of the faces must smile, e.g. with 10 faces at least 9 must exceed the
     * threshold.
     */
    private final float smilingPossibility = 0.95f;

    /**
     * Set true only after the lens engine preview starts successfully; the smile checks and
     * stopPreview clear it.
     */
    private boolean safeToTakePicture = false;

    private String storePath = "/storage/emulated/0/DCIM/Camera";

    /**
     * What-codes for mHandler; the handler also reacts to the raw codes 100 (greeting) and 200
     * (startShiBie).
     */
    private static final int STOP_PREVIEW = 1;
    private static final int TAKE_PHOTO = 2;
    /**
     * Read by both ChangeCardCount variants to pick the screen opened after a deduction; each tile
     * sets it after opening the choice dialog, which still happens before the user can tap an
     * option in that dialog.
     */
    private int Mode = 1;//1为地的税，2为法傻大师

    /**
     * Ensures the greeting message 100 is posted only once per face appearance; lostCallback
     * clears it so the next face is greeted again.
     */
    private boolean isspeak = false;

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
                startActivity(new Intent(SiJiaoShouYeActivity.this, ChaXunActivity.class));
            }
        });
        /**
         * 人脸切换
         */
        if (sp.getString("renlian", "1").equals("0")) {
            imgRenlian.setImageResource(R.mipmap.renlianguanbi);
        } else {
            imgRenlian.setImageResource(R.mipmap.renliankaiqi);
        }
        imgRenlian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored value between "0" and "1" and swaps the icon; commit writes
                // synchronously so the face callbacks read the new value right away.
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

        new HttpPointsUtils(SiJiaoShouYeActivity.this).addDingWei();
        // The label is built as PinPaiNum + "_" + unique device id + " V" + current version; the
        // same brand_device prefix is what ChangeCardCount() sends to the server.
        tvDevid.setText(Params.PinPaiNum + "_" + UniqueIDUtils.getUniqueID(this) + " V" + Params.CurBanBen);
        // Starts the version check as soon as the screen is created.
        getBanBen();
        // Exit and device labels share one tap counter, so taps on both labels count toward the
        // same five-tap gesture.
        findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continuousClick(v);
            }
        });
        findViewById(R.id.tv_devid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continuousClick(v);
            }
        });
        // All five tiles behave the same: open the choice dialog and set Mode to 1.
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
                Mode = 1;
            }
        });
        System.out.println("");
    }

    /**
     * Sliding window holding the uptime of the last COUNTS taps, oldest first; COUNTS is a
     * compile-time constant, so it is already set when this field is initialised.
     */
    long[] mHits = new long[COUNTS];
    static final long DURATION = 1000;
    static final int COUNTS = 5;

    /**
     * Each tap shifts the window left and writes the current uptime at the end; the gesture fires
     * when the oldest of the five taps is no more than DURATION old, e.g. taps at 0, 200, 400,
     * 600, 800 ms give mHits[0]=0 >= 800-1000. Uptime since boot is large, so the zero-filled
     * start never matches before five real taps.
     */
    private void continuousClick(View v) {
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);//从第二位拷贝数据
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();//给最后一位赋值
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            // Resetting the window means a sixth quick tap does not fire the gesture again.
            mHits = new long[COUNTS];
            if (v.getId() == R.id.tv_exit) {
                // Logout clears the back stack above LoginActivity, blanks the stored "adminid"
                // and finishes this screen.
                Intent intent = new Intent(this, LoginActivity.class);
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
     * Order matters: the analyzer must exist before createLensEngine passes it to the engine, and
     * overlay is assigned before the engine starts delivering frames to the callbacks that draw on
     * it.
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
        // Stops the 2-second count refresh loop so it does not keep posting requests after the
        // activity is gone.
        handler_curcount.removeCallbacksAndMessages(null);
    }

    /**
     * Builds the face analyzer with tracing enabled and a minimum face proportion of 0.1, then
     * attaches a transactor that decides what happens with each result.
     */
    private void createFaceAnalyzer() {
        MLFaceAnalyzerSetting setting = new MLFaceAnalyzerSetting.Factory()
                .setFeatureType(1)
                .setKeyPointType(0)
                .setMinFaceProportion(0.1f)
                .setTracingAllowed(true)
                .create();
        analyzer = MLAnalyzerFactory.getInstance().getFaceAnalyzer(setting);
        // In nearest-people mode the max-size-face transactor reports only the largest face, as
        // create, update and lost events for that tracked face.
        if (detectMode == Constant.NEAREST_PEOPLE) {
            MLMaxSizeFaceTransactor transactor =
                    new MLMaxSizeFaceTransactor.Creator(analyzer, new MLResultTrailer<MLFace>() {
                        @Override
                        public void objectCreateCallback(int itemId, MLFace obj) {
                            // Each callback clears the overlay first, so at most the current
                            // face's graphic is drawn.
                            overlay.clear();
                            if (obj == null) {
                                return;
                            }
                            LocalFaceGraphic faceGraphic = new LocalFaceGraphic(overlay, obj, SiJiaoShouYeActivity.this);
                            overlay.addGraphic(faceGraphic);
                            MLFaceEmotion emotion = obj.getEmotions();
                            // A smile on first sight clears safeToTakePicture.
                            if (emotion.getSmilingProbability() > smilingPossibility) {
                                safeToTakePicture = false;
                            }
                            /**
                             * 人脸识别
                             */
                            if (sp.getString("renlian", "1").equals("0")) {

                            } else {
                                if (isspeak) {

                                } else {
                                    mHandler.sendEmptyMessage(100);
                                    IsFace = true;
                                    isspeak = true;
                                }
                            }
                        }

                        @Override
                        public void objectUpdateCallback(MLAnalyzer.Result<MLFace> result, MLFace obj) {
                            overlay.clear();
                            if (obj == null) {
                                return;
                            }
                            LocalFaceGraphic faceGraphic = new LocalFaceGraphic(overlay, obj, SiJiaoShouYeActivity.this);
                            overlay.addGraphic(faceGraphic);
                            MLFaceEmotion emotion = obj.getEmotions();
                            // Unlike the create callback, the update path clears the flag only
                            // when it is still set.
                            if (emotion.getSmilingProbability() > smilingPossibility && safeToTakePicture) {
                                safeToTakePicture = false;
                            }
                        }

                        @Override
                        public void lostCallback(MLAnalyzer.Result<MLFace> result) {
                            overlay.clear();
                            // Resetting isspeak and dropping a pending message 100 ensures no
                            // greeting plays for a face that has already left, while the next face
                            // will trigger a new one.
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
            // Multi-face mode counts smiling faces in each frame result and posts TAKE_PHOTO once
            // when enough smile, e.g. 5 faces with 5 smiling gives 5 > 4.0, but 4 smiling gives 4
            // > 4.0 false; an empty result gives 0 > 0 and never posts.
            analyzer.setTransactor(new MLAnalyzer.MLTransactor<MLFace>() {
                @Override
                public void transactResult(MLAnalyzer.Result<MLFace> result) {
                    SparseArray<MLFace> faceSparseArray = result.getAnalyseList();
                    int flag = 0;
                    for (int i = 0; i < faceSparseArray.size(); i++) {
                        MLFaceEmotion emotion = faceSparseArray.valueAt(i).getEmotions();
                        if (emotion.getSmilingProbability() > smilingPossibility) {
                            flag++;
                        }
                    }
                    if (flag > faceSparseArray.size() * smilingRate && safeToTakePicture) {
                        // Clearing the flag before posting prevents later frames from posting
                        // again until the preview is restarted.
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

    /**
     * The engine runs at 640x480 and 25 fps with autofocus and is built on the application
     * context.
     */
    private void createLensEngine() {
        Context context = this.getApplicationContext();
        mLensEngine = new LensEngine.Creator(context, analyzer).setLensType(lensType)
                .applyDisplayDimension(640, 480)
                .applyFps(25.0f)
                .enableAutomaticFocus(true)
                .create();
    }

    private void startLensEngine() {
        if (mLensEngine != null) {
            try {

                // The overlay is handed to the preview only in nearest-people mode.
                if (detectMode == Constant.NEAREST_PEOPLE) {
                    mPreview.start(mLensEngine, overlay);
                } else {
                    mPreview.start(mLensEngine);
                }
                safeToTakePicture = true;
            } catch (IOException e) {
                // On a start failure the engine is released and nulled, so later calls skip it and
                // safeToTakePicture stays false.
                mLensEngine.release();
                mLensEngine = null;
            }
        }
    }

    /**
     * Releases the camera engine and then stops the analyzer; the engine field keeps its reference
     * after release.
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
     * Created during construction on the main thread, so its messages are handled on the UI thread
     * and may touch views.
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
                // Greeting code 100 speaks only when nothing is already being spoken, so it never
                // talks over current speech.
                case 100:
                    //播放语音
                    if (IsNowSpeak) {

                    } else {
                        speak("您好,有什么我可以服务的吗");
                    }
                    break;
                case 200:
                    startShiBie();
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("ActivityMiniRecog", "On pause");
    }

    /**
     * Posts the package name to the version endpoint and compares versions after stripping the
     * dots, e.g. online "1.0.3" becomes 103 and local "1.0.2" becomes 102, so 103 > 102 starts an
     * update.
     */
    private void getBanBen() {
        mRequest = NoHttp.createStringRequest(Params.BanBenGengXin, Params.POST);
        mRequest.add("package", "com.wh.taeranmofashaodds");
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpListener<VersionM>(this, true, VersionM.class) {
            @Override
            public void doWork(VersionM banBenM, String code, String jsonStr) {
                System.out.print(jsonStr);
                try {
                    // A missing field or a version string that is not a number after stripping
                    // throws and is swallowed by the catch, so no update is offered.
                    String online = banBenM.data.versions.replace(".", "");
                    String local = Params.CurBanBen.replace(".", "");
                    if (Integer.valueOf(online) > Integer.valueOf(local)) {
                        // The app's download folder on external storage is deleted and recreated
                        // before the download starts.
                        deleteDirectory(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.wh.taeranmofashaodds");
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                        File mFolder = new File(path, "com.wh.taeranmofashaodds");
                        if (!mFolder.exists()) {
                            mFolder.mkdir();
                        }
                        // Unescapes "\/" sequences in the URL returned by the server before
                        // handing it to the updater.
                        String url = banBenM.data.updateUrl.replace("\\/", "/");
                        UiConfig uiConfig = new UiConfig();
                        uiConfig.setUiType("PLENTIFUL");
                        uiConfig.setUpdateLogoImgRes(R.mipmap.taerlogo);
                        UpdateConfig updateConfig = new UpdateConfig();
                        updateConfig.setCheckWifi(true);//是否检查wifi
                        // Download dialog forced, Wi-Fi check on, and no notification or
                        // downloading toast.
                        updateConfig.setAlwaysShowDownLoadDialog(true);//是否强制下载
                        updateConfig.setShowNotification(false);//是否显示通知栏
                        updateConfig.setShowDownloadingToast(false);//是否显示进度通知栏
                        UpdateAppUtils.getInstance()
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
                    code.equals("1");
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
                super.onFailed(what, url, tag, e, responseCode, networkMillis);
            }
        }, true, false);
    }

    //删除文件
    @Override
    public boolean deleteFile(String filePath) {

        File file = new File(filePath);

        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    //删除文件夹以及目录下的文件
    public boolean deleteDirectory(String filePath) {

        boolean flag = false;

        //如果filePath不以文件分隔符结尾，自动添加文件分隔符

        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        flag = true;
        File[] files = dirFile.listFiles();
        //遍历删除文件夹下的所有文件(包括子目录)
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                //删除子文件
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } else {
                //删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        //删除当前空目录
        return dirFile.delete();
    }

    //根据路径删除指定的目录或文件，无论存在与否@param filePath要删除的目录或文件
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

    /*
    每2秒刷新当前次数
     */
    Handler handler_curcount = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getCurCount();
            handler_curcount.sendEmptyMessageDelayed(1, 2000);
        }
    };

    /**
     * Posts with the stored bearer token and writes the returned number into the open dialog's
     * count view; errors such as a null view before any dialog exists are swallowed.
     */
    private void getCurCount() {
        mRequest = NoHttp.createStringRequest(Params.GetCurCount, Params.POST);
        mRequest.setHeader("Authorization", "Bearer " + sp.getString("token", ""));
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpListener<Return2M>(this, true, Return2M.class) {
            @Override
            public void doWork(Return2M data, String code, String jsonStr) {
                System.out.print(jsonStr);
                try {
                    tvKacount.setText(data.getData().getNumber() + "");
                } catch (Exception e) {

                }

            }


            @Override
            public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                super.onFinally(obj, code, isSucceed);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
                super.onFailed(what, url, tag, e, responseCode, networkMillis);
            }
        }, false, false);
    }

    /**
     * Reset by getCard and getUserCardNum at the start of each lookup; count holds the account
     * number returned by getCard.
     */
    String time = "0";
    String cardId = "0";
    int count = 0;
    AlertDialog myDialog;
    TextView tvKacount;
    EditText tvKaid;
    /**
     * Set true when a lookup starts and back to false when the lookup fails or a dialog button
     * closes the dialog.
     */
    boolean isOpenDialog = false;//用来标识弹窗是弹出状态还是关闭状态

    /**
     * Returns early while a dialog is already showing, so repeated calls do not stack dialogs; a
     * new dialog is built each time otherwise.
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
        View view = LayoutInflater.from(this)
                .inflate(R.layout.lay_showdialog, null);
        ImageView imgHead = view.findViewById(R.id.img_head);
        // The QR code URL from the account data is loaded into the head image.
        Glide.with(this).load(qurl).into(imgHead);
        tvKaid = view.findViewById(R.id.tv_kaid);
        // The card-id field starts with the device name and is editable; its text watcher triggers
        // phone lookups.
        tvKaid.setText(Params.shebeiName);
        tvKacount = view.findViewById(R.id.tv_kacount);
        TextView tvKatime = view.findViewById(R.id.tv_katime);
        Button btnCancle = view.findViewById(R.id.btn_cancle);
        Button btnOk = view.findViewById(R.id.btn_ok);
        // The count text is what the OK button later parses to decide whether a use is left.
        tvKacount.setText(count);
        tvKatime.setText(time + "分钟");
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismissing stops the 2-second refresh, which would otherwise keep writing into
                // this dialog's views.
                myDialog.dismiss();
                isOpenDialog = false;
                handler_curcount.removeCallbacksAndMessages(null);
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A count below 1 or text that is not a number shows the top-up toast;
                    // otherwise the minutes shown are stored as TotleTime and a use is deducted
                    // for this device.
                    int cou = Integer.valueOf(tvKacount.getText().toString());
                    if (cou < 1) {
                        Utils.showToast(SiJiaoShouYeActivity.this, "次数不足,请及时充值");
                    } else {
                        Params.TotleTime = time;
                        ChangeCardCount();
                    }
                } catch (Exception e) {
                    Utils.showToast(SiJiaoShouYeActivity.this, "次数不足,请及时充值");
                }

                // Both outcomes close the dialog and stop the refresh loop.
                isOpenDialog = false;
                myDialog.dismiss();
                handler_curcount.removeCallbacksAndMessages(null);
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
                // A lookup runs each time the text reaches exactly 11 characters, so editing back
                // to 11 queries again.
                if (s.length() == 11) {
                    getUserCardNum(tvKaid.getText().toString());
                }

            }
        });

        myDialog.setView(view);
        myDialog.show();
    }

    /**
     * Resets the lookup state, then posts the typed phone number with the bearer token; on success
     * the count view shows that user's remaining number.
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
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpListener<UserCardNumInfoM>(this, true, UserCardNumInfoM.class) {
            @Override
            public void doWork(UserCardNumInfoM data, String code, String jsonStr) {
                System.out.print(jsonStr);
                try {
                    tvKacount.setText(data.getData().getNumber() + "");
                } catch (Exception e) {
                    Utils.showToast(SiJiaoShouYeActivity.this, "无效卡");
                    // Clearing the field fires the watcher again with length 0, which sends no new
                    // request.
                    tvKaid.setText("");
                }

            }


            @Override
            public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                super.onFinally(obj, code, isSucceed);
                try {
                    // Any code other than "200" is treated as an invalid card, clearing the input
                    // and marking the dialog state closed.
                    if (code.equals("200")) {
                    } else {
                        Utils.showToast(SiJiaoShouYeActivity.this, "无效卡");
                        tvKaid.setText("");
                        isOpenDialog = false;
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
                super.onFailed(what, url, tag, e, responseCode, networkMillis);
            }
        }, true, true);
    }


    /**
     * Sends a GET with the device's unique id and, on success, opens the confirmation dialog with
     * the account number, facility name, TotleTime ("60", set just above) and QR code.
     */
    private void getCard() {
        Params.TotleTime = "60";
        time = "0";
        cardId = "0";
        count = 0;

        isOpenDialog = true;
        mRequest = NoHttp.createStringRequest(Params.GetMenDianInfo, Params.GET);
        mRequest.add("id", UniqueIDUtils.getUniqueID(this));
        mRequest.setHeader("Authorization", "Bearer " + sp.getString("token", ""));
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpListener<MenDianM>(this, true, MenDianM.class) {
            @Override
            public void doWork(MenDianM data, String code, String jsonStr) {
                System.out.print(jsonStr);
                try {

                    count = data.getData().getAccount().getNumber();
                    showDialog(count + "", data.getData().getFacility().getName(), Params.TotleTime, data.getData().getAccount().getQrcode());
                    isOpenDialog = true;
                    // Starts the refresh loop only after the dialog is shown; a second getCard
                    // while a loop runs would add a second parallel loop.
                    handler_curcount.sendEmptyMessageDelayed(1, 2000);
                } catch (Exception e) {
                    Utils.showToast(SiJiaoShouYeActivity.this, "无效卡");

                    isOpenDialog = false;
                }

            }


            @Override
            public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                super.onFinally(obj, code, isSucceed);
                try {
                    if (code.equals("200")) {
                    } else {
                        Utils.showToast(SiJiaoShouYeActivity.this, "无效卡");
                        isOpenDialog = false;
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
                super.onFailed(what, url, tag, e, responseCode, networkMillis);
            }
        }, true, true);
    }

    /**
     * Deducts a use for the given phone; Mode 1 opens user registration with that phone, otherwise
     * the other screen, and the camera engine and analyzer are then released.
     */
    private void ChangeCardCount(String phone) {
        mRequest = NoHttp.createStringRequest(Params.ChangeMenDianUserNum, Params.POST);
        mRequest.add("phone", phone);

        mRequest.setHeader("Authorization", "Bearer " + sp.getString("token", ""));
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpListener<ReturnM>(this, true, ReturnM.class) {
            @Override
            public void doWork(ReturnM data, String code, String jsonStr) {
                System.out.print(jsonStr);
                try {
                    if (Mode == 1) {
                        startActivity(new Intent(SiJiaoShouYeActivity.this, UserInfoAddActivity.class).putExtra("phone", phone));
                    } else {
                        startActivity(new Intent(SiJiaoShouYeActivity.this, FaShaoDaShiActivity.class));
                    }
                    //停止人脸识别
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
                    if (code.equals("200")) {
                    } else {
                        Utils.showToast(SiJiaoShouYeActivity.this, "无效卡或请重试");
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
                super.onFailed(what, url, tag, e, responseCode, networkMillis);
            }
        }, true, true);
    }

    /**
     * Deducts a use for this device, identified as brand number + "_" + unique id; Mode 1 opens
     * DDSActivity, otherwise FaShaoDaShiActivity.
     */
    private void ChangeCardCount() {
        mRequest = NoHttp.createStringRequest(Params.ChangeMenDianNum, Params.POST);
        mRequest.add("brand_device", Params.PinPaiNum + "_" + UniqueIDUtils.getUniqueID(this));

        mRequest.setHeader("Authorization", "Bearer " + sp.getString("token", ""));
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpListener<ReturnM>(this, true, ReturnM.class) {
            @Override
            public void doWork(ReturnM data, String code, String jsonStr) {
                System.out.print(jsonStr);
                try {
                    if (Mode == 1) {
                        startActivity(new Intent(SiJiaoShouYeActivity.this, DDSActivity.class));
                    } else {
                        startActivity(new Intent(SiJiaoShouYeActivity.this, FaShaoDaShiActivity.class));
                    }
                } catch (Exception e) {

                }
            }


            @Override
            public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                super.onFinally(obj, code, isSucceed);
                try {
                    // Only code "200" is silent; any other code shows the retry toast, and a null
                    // code is swallowed by the catch.
                    if (code.equals("200")) {
                    } else {
                        Utils.showToast(SiJiaoShouYeActivity.this, "无效卡或请重试");
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
                super.onFailed(what, url, tag, e, responseCode, networkMillis);
            }
        }, true, true);
    }




    /*
    串口读取数据
     */

    private void initCom() {
        // Returning early when the port is already open also skips re-registering the data
        // listener.
        if (SerialPortManager.isOpened()) {
            Utils.showToast(SiJiaoShouYeActivity.this, "已打开");
            return;
        }
        // Opens the serial device at 9600 baud; the listener below is registered whether or not
        // the open succeeds.
        boolean openSerialPort = SerialPortManager.openSerialPort("dev/ttyS0", 9600);
        if (openSerialPort) {
            Utils.showToast(SiJiaoShouYeActivity.this, "已打开");
        } else {
            Utils.showToast(SiJiaoShouYeActivity.this, "打开失败");
        }
        SerialPortManager.setOnSerialPortDataChangedListener(new OnSerialPortDataChangedListener() {
            @Override
            public void serialPortDataReceived(byte[] data, int size) {
                // A chunk shorter than 5 bytes is kept as a leading fragment and prepended to the
                // next chunk; only one fragment is held, so a second short chunk replaces the
                // first.
                if (data.length < 5) {
                    TempBuf = data;
                    return;
                }
                // 没有缓存的前段数据时直接使用本次数据
                byte[] frame = TempBuf == null ? data : mergeArrays(TempBuf, data);
                TempBuf = null;

                try {
                    // bytesToHex gives lowercase hex, and the marker is matched anywhere in the
                    // frame.
                    String recevData = bytesToHex(frame);
                    System.out.println("");
                    boolean isKa = recevData.contains("02200004");
                    if (isKa) {
                        // The card number is the four bytes just before the last byte, e.g. for a
                        // 12-byte frame bytes 7 to 10, joined as eight hex digits.
                        String cardnum = byteToHex(frame[frame.length - 5]) + byteToHex(frame[frame.length - 4]) + byteToHex(frame[frame.length - 3]) + byteToHex(frame[frame.length - 2]);
                        // A different card resets the stage to 0, so its count is queried afresh
                        // instead of reusing the previous card's stage.
                        if (TempCardNum.length() > 0) {
                            if (!TempCardNum.equals(cardnum)) {
                                SHUAKATAG = 0;
                            }
                        }
                        // Stage 0 remembers and shows the card, waits 100 ms and sends the first
                        // fixed command; stage 1 sends the second fixed command. Both sleeps block
                        // the listener's thread.
                        if (SHUAKATAG == 0) {
                            TempCardNum = cardnum;
                            tvCardnum.setText(TempCardNum);
                            SystemClock.sleep(100);
                            SerialPortManager.writeData(hexToByteArray("0108A92029010057"));
                        }
                        if (SHUAKATAG == 1) {
                            SystemClock.sleep(100);
                            SerialPortManager.writeData(hexToByteArray("010BA7202901010000005B"));
                        }
                    } else {
                        // Other frames are dispatched on the third byte; byteToHex is lowercase,
                        // hence the toUpperCase before matching.
                        switch (byteToHex(frame[2]).toUpperCase()) {
                            case "A9":
                                // Count is read little-endian from bytes 6 and 5, e.g.
                                // frame[5]=0x0A and frame[6]=0x00 give "000a" = 10; a positive
                                // count moves to stage 1 and asks for a second swipe.
                                int kaCount = Integer.parseInt(byteToHex(frame[6]) + byteToHex(frame[5]), 16);
                                tvShuaKaNum.setText(kaCount + "");
                                if (kaCount > 0) {
                                    SHUAKATAG = 1;
                                    tvShuaKaTag.setText("请再次刷卡进入操作");
                                } else {
                                    tvShuaKaTag.setText("请刷卡查询剩余次数");
                                }

                                break;
                            case "A7":
                                // A zero in byte 4 closes the dialog and the port and opens
                                // DDSActivity; any other value leaves the dialog open.
                                if (frame[4] == 0) {
                                    dialog_shuaka.dismiss();
                                    SerialPortManager.closeSerialPort();
                                    startActivity(new Intent(SiJiaoShouYeActivity.this, DDSActivity.class));
                                }
                                break;
                        }
                    }
                    System.out.println("");
                } catch (Exception e) {


                    System.out.println("");
                }
            }
        });

    }

    /**
     * Leading fragment waiting for the rest of a frame, null when none is pending.
     */
    private byte[] TempBuf;
    /**
     * Last card number seen; empty means no card has been read yet, and it persists across swipe
     * dialogs.
     */
    private String TempCardNum = "";

    /**
     * Returns a new array with a's bytes followed by b's.
     */
    public byte[] mergeArrays(byte[] a, byte[] b) {
        byte[] mByte = new byte[a.length + b.length];
        System.arraycopy(a, 0, mByte, 0, a.length);
        System.arraycopy(b, 0, mByte, a.length, b.length);
        return mByte;
    }

    /** The operator password is kept only as its SHA-256, in lowercase hex. */
    private static final String OPERATOR_PWD_SHA256 = "f2b7a537d559463a58f4dccdc62386fd2f7e3ebc76dac62e55b02851be65c16f";

    /**
     * Hashes the UTF-8 bytes and hex-encodes them, giving the same lowercase form as the stored
     * hash so a plain string comparison works.
     */
    private String sha256Hex(String text) {
        try {
            return bytesToHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Two lowercase hex digits per byte; the formatter adds 256 to negative bytes, so (byte)0xFF
     * becomes "ff" and {0x0A, (byte)0xFF} gives "0aff".
     */
    public String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(String.format("%02x", bytes[i]));
        }
        return sb.toString();
    }

    /**
     * Masks each nibble, so sign extension from the shift does not leak into the digit, e.g.
     * (byte)0xA9 gives "a9".
     */
    public String byteToHex(byte num) {
        char[] hexDigits = new char[2];
        hexDigits[0] = Character.forDigit((num >> 4) & 0xF, 16);
        hexDigits[1] = Character.forDigit((num & 0xF), 16);
        return new String(hexDigits);
    }

    // 0到9、a到f、A到F均合法
    public static byte[] hexToByteArray(String inHex) {
        int hexlen = inHex.length();
        byte[] result;
        if (hexlen % 2 == 1) {
            // 奇数
            hexlen++;
            result = new byte[(hexlen / 2)];
            inHex = "0" + inHex;
        } else {
            // 偶数
            result = new byte[(hexlen / 2)];
        }
        int j = 0;
        for (int i = 0; i < hexlen; i += 2) {
            result[j] = hexToByte(inHex.substring(i, i + 2));
            j++;
        }
        return result;
    }

    /**
     * The int is narrowed to a byte, so values above 0x7F wrap, e.g. "FF" gives -1.
     */
    public static byte hexToByte(String inHex) {
        return (byte) Integer.parseInt(inHex, 16);
    }

    androidx.appcompat.app.AlertDialog dialog_select;

    /**
     * Builds a new choice dialog on each call; the local lay1 and lay2 are the dialog's own views,
     * not the activity's tiles.
     */
    private void ShowSelectDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(SiJiaoShouYeActivity.this);
        dialog_select = builder.create();
        View view = LayoutInflater.from(SiJiaoShouYeActivity.this).inflate(R.layout.lay_select_type_dialog, null);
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
                // The first option runs checkNet and then fetches the store account via getCard;
                // the second opens the card swipe dialog.
                checkNet();
                getCard();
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

    AlertDialog dialog_shuaka;
    private TextView tvShuaKaTag;
    private TextView tvShuaKaNum;
    private TextView tvCardnum;
    /**
     * Stage of the swipe flow: 0 waits for a card to query, 1 means a counted card was found and
     * the next swipe of the same card sends the second command.
     */
    private int SHUAKATAG = 0;//0表示读卡阶段  1表示卡有次数阶段

    /**
     * initCom runs before the already-showing check, so the port is opened even when the dialog is
     * already up; a new dialog always restarts at stage 0.
     */
    private void showShuaKaDialog() {
        initCom();
        if (dialog_shuaka != null) {
            if (dialog_shuaka.isShowing()) {
                return;
            }
        }
        SHUAKATAG = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(SiJiaoShouYeActivity.this);
        dialog_shuaka = builder.create();
        dialog_shuaka.setCancelable(false);
        View view = LayoutInflater.from(SiJiaoShouYeActivity.this).inflate(R.layout.lay_showshuakadialog, null);
        Button btnCancle = view.findViewById(R.id.btn_cancle);
        tvShuaKaTag = view.findViewById(R.id.tv_tag);
        tvShuaKaNum = view.findViewById(R.id.tv_kacount);
        tvCardnum = view.findViewById(R.id.tv_cardnum);
        tvShuaKaTag.setText("请刷卡查询剩余次数");
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog_shuaka.dismiss();
                // Cancelling closes the port, so the next showShuaKaDialog reopens it and
                // registers the listener again.
                SerialPortManager.closeSerialPort();
            }
        });

        dialog_shuaka.setView(view);
        dialog_shuaka.show();
    }

    EditText et_pwd2;
    AlertDialog dialog_pwd;

    /**
     * Returns early while the password dialog is showing; otherwise builds a new non-cancelable
     * one.
     */
    private void showPwdDialog() {
        if (dialog_pwd != null) {
            if (dialog_pwd.isShowing()) {
                return;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(SiJiaoShouYeActivity.this);
        dialog_pwd = builder.create();
        dialog_pwd.setCancelable(false);
        View view = LayoutInflater.from(SiJiaoShouYeActivity.this).inflate(R.layout.lay_pwddialog, null);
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
                // The dialog closes before the check; a typed password whose hash matches opens
                // SetActivity, any other input shows the error toast.
                dialog_pwd.dismiss();
                if (sha256Hex(et_pwd2.getText().toString()).equals(OPERATOR_PWD_SHA256)) {
                    Intent intent = new Intent(SiJiaoShouYeActivity.this, SetActivity.class);
                    startActivity(intent);
                } else {
                    Utils.showToast(SiJiaoShouYeActivity.this, "操作密码错误，请联系管理员");
                }
            }
        });

        dialog_pwd.setView(view);
        dialog_pwd.show();
    }

}
