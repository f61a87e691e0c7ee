/*
 * Runs a live camera preview whose frames go to a face analyzer, and greets a newly seen face
 * through mHandler unless the "renlian" preference is "0". Tapping one of the first four tiles
 * opens a confirm dialog. While that dialog is open, handler_curcount polls the server every 2
 * seconds and writes the remaining count into it. Confirming with a count of at least 1 posts a
 * deduction request. On success that request opens the screen chosen by Mode, then rebuilds the
 * analyzer and the lens engine. The preview starts in onResume, stops in onPause and is released
 * in onDestroy, and five quick taps on the content area log out.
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
import com.wh.taeranmofashaodds.model.Return2M;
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

/**
 * On-Device face detection.
 */
public class SiJiaoShouYeActivity3 extends Base_ZhengZhouActivity {

    private static final String TAG = "LiveFaceAnalyseActivity";

    /**
     * Codes mHandler switches on; STOP_PREVIEW releases the camera and stops the analyzer,
     * TAKE_PHOTO is sent by the multi-face transactor.
     */
    private static final int STOP_PREVIEW = 1;
    private static final int TAKE_PHOTO = 2;
    // Using Face Analyzer to Detect Faces in Images.
    private MLFaceAnalyzer analyzer;
    private LensEnginePreview mPreview;
    private GraphicOverlay overlay;
    /**
     * Camera facing handed to the lens engine builder in createLensEngine; changing it only takes
     * effect on the next rebuild.
     */
    private int lensType = LensEngine.BACK_LENS;
    private boolean isFront = false;
    // Face detection mode; 1003 selects max-size face tracing.
    private int detectMode;
    private LensEngine mLensEngine;
    /**
     * Fraction of detected faces that must be smiling in the multi-face path, compared with a
     * strict greater-than: with 10 faces, more than 8.0 means 9 or 10 must smile.
     */
    private final float smilingRate = 0.80f;
    /**
     * Smile probability threshold on the analyzer's 0 to 1 scale; a face counts as smiling only
     * above 0.95.
     */
    private final float smilingPossibility = 0.95f;


    /**
     * These views are injected by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.btn_startstop)
    Button btnStartstop;
    @BindView(R.id.btn_chaxun)
    Button btnChaXun;
    @BindView(R.id.tv_devid)
    TextView tvDevid;
    @BindView(R.id.img_renlian)
    ImageView imgRenlian;
    @BindView(R.id.lay_content)
    LinearLayout layContent;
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
     * Capture gate: opened only after the preview starts successfully, closed by a qualifying
     * smile or by stopPreview, so the multi-face path sends TAKE_PHOTO at most once per preview
     * start.
     */
    private boolean safeToTakePicture = false;
    private String storePath = "/storage/emulated/0/DCIM/Camera";
    /**
     * Picks the screen opened after a successful deduction: 1 opens UserInfoAddActivity, any other
     * value opens FaShaoDaShiActivity.
     */
    private int Mode = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_si_jiao_shou_ye);
        // Binding must follow setContentView so the listeners below find their views.
        ButterKnife.bind(this);


        btnStartstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnChaXun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SiJiaoShouYeActivity3.this, ChaXunActivity.class));
            }
        });
        // Builds the analyzer and lens engine here; frames only start flowing when onResume calls
        // startLensEngine.
        initFace();
        // The preference defaults to "1", so only an explicit "0" shows the off icon; the face
        // callback reads the same key on each new face, so a toggle applies without restarting the
        // camera.
        if (sp.getString("renlian", "1").equals("0")) {
            imgRenlian.setImageResource(R.mipmap.renlianguanbi);
        } else {
            imgRenlian.setImageResource(R.mipmap.renliankaiqi);
        }
        imgRenlian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sp.edit();
                if (sp.getString("renlian", "1").equals("0")) {
                    editor.putString("renlian", "1");
                    imgRenlian.setImageResource(R.mipmap.renliankaiqi);
                } else {
                    editor.putString("renlian", "0");
                    imgRenlian.setImageResource(R.mipmap.renlianguanbi);
                }
                // commit writes synchronously, so the next face callback already sees the new
                // value.
                editor.commit();
            }
        });
        new HttpPointsUtils(this).addDingWei();
        // The same brand-plus-device string is sent as brand_device in ChangeCardCount.
        tvDevid.setText(Params.PinPaiNum + "_" + UniqueIDUtils.getUniqueID(this));
        layContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden five-tap logout gesture; see continuousClick.
                continuousClick();

            }
        });
        lay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mode = 1;
	                // Count and key are empty here; the 2-second refresh fills in the count.
	                showDialog("","","30","");

            }
        });
        lay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mode = 1;
	                showDialog("","","30","");

            }
        });
        lay3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mode = 1;
	                showDialog("","","30","");

            }
        });
        lay4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mode = 1;
	                showDialog("","","30","");

            }
        });
        lay5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile only switches Mode and opens no dialog.
                Mode = 2;

            }
        });


    }

    /**
     * mHits keeps the uptime of the last COUNTS taps, oldest at index 0.
     */
    static final int COUNTS = 5;//点击次数
    static final long DURATION = 1000;//规定有效时间
    long[] mHits = new long[COUNTS];

    /**
     * Each tap shifts the window left and stores the current uptime last, so index 0 holds the
     * fifth-most-recent tap. Example: taps at 0, 200, 400, 600 and 900 ms leave mHits[0]=0, and 0
     * >= 900-1000 holds, so the gesture fires.
     */
    private void continuousClick() {
        //每次点击时，数组向前移动一位
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //为数组最后一位赋值
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            // Resetting the window means further quick taps need a full fresh run of five.
            mHits = new long[COUNTS];//重新初始化数组


            // CLEAR_TOP drops any activities above an existing LoginActivity. Clearing the
            // preferences afterwards also removes the token and the "renlian" setting.
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.commit();
            finish();

        }
    }


    /**
     * Per-appearance greeting latch: set when a face is first reported and cleared in
     * lostCallback, so one greeting is queued per appearance.
     */
    private boolean isspeak = false;

    /**
     * Created during construction on the main thread, so its messages run on the UI thread even
     * when they are posted from analyzer callbacks.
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
                    // IsNowSpeak comes from the base class; while it is true the greeting is
                    // skipped rather than queued.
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
    /**
     * Order matters: detectMode must be set before createFaceAnalyzer, which picks the transactor
     * by it. createLensEngine needs the analyzer to exist, and overlay must be assigned before
     * frames reach the callbacks.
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
		// The engine built in onCreate is started on each resume; if a start failed earlier,
		// mLensEngine is null and this does nothing.
		startLensEngine();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping pending polls stops count requests from firing after the screen is gone.
		handler_curcount.removeCallbacksAndMessages(null);
		if (mLensEngine != null) {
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
	 * Builds the analyzer from a settings factory. In nearest-people mode it wraps the analyzer in
	 * a max-size transactor that reports one tracked face through create, update and lost
	 * callbacks. Otherwise a plain transactor receives every face in each frame.
	 */
	private void createFaceAnalyzer() {
		// Create a face analyzer. You can create an analyzer using the provided customized face detection parameter MLFaceAnalyzerSetting.
		MLFaceAnalyzerSetting setting =
			new MLFaceAnalyzerSetting.Factory()
				.setFeatureType(1)
				.setKeyPointType(0)
				.setMinFaceProportion(0.1f)
				.setTracingAllowed(true)
				.create();

		analyzer = MLAnalyzerFactory.getInstance().getFaceAnalyzer(setting);

		if (detectMode == Constant.NEAREST_PEOPLE) {
			MLMaxSizeFaceTransactor transactor =
				new MLMaxSizeFaceTransactor.Creator(analyzer,
					new MLResultTrailer<MLFace>() {
						@Override
						public void objectCreateCallback(int itemId, MLFace obj) {
							// Each callback clears the overlay first, so only the current face's
							// graphic is drawn.
							overlay.clear();
							if (obj == null) {
								return;
							}
							LocalFaceGraphic faceGraphic = new LocalFaceGraphic(overlay, obj, SiJiaoShouYeActivity3.this);

							overlay.addGraphic(faceGraphic);
							// Obtain facial smile probabilities from the detection result. The probability ranges from 0 to 1.
							MLFaceEmotion emotion = obj.getEmotions();
							if (emotion.getSmilingProbability() > smilingPossibility) {
								safeToTakePicture = false;

							}
							// The check comes after drawing: with recognition switched off the
							// face is still outlined, but no greeting is queued.
							if (sp.getString("renlian", "1").equals("0")) {
								return;
							}
							// Message 100 is posted rather than handled here so the greeting runs
							// on mHandler's thread.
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
							LocalFaceGraphic faceGraphic = new LocalFaceGraphic(overlay, obj, SiJiaoShouYeActivity3.this);

							overlay.addGraphic(faceGraphic);
							// Obtain facial smile probabilities from the detection result. The probability ranges from 0 to 1.
							MLFaceEmotion emotion = obj.getEmotions();

							if (emotion.getSmilingProbability() > smilingPossibility && safeToTakePicture) {
								safeToTakePicture = false;
							}
						}

						@Override
						public void lostCallback(MLAnalyzer.Result<MLFace> result) {
							overlay.clear();
							// Resetting the latch lets the next face queue a new greeting;
							// removing message 100 drops a greeting still pending for a face that
							// already left.
							isspeak = false;
							mHandler.removeMessages(100);
							IsFace = false;
							mHandler.sendEmptyMessageDelayed(300,100);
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
            public void destroy() {
            }

            @Override
            public void transactResult(MLAnalyzer.Result<MLFace> result) {
                // Counts faces whose smile probability exceeds smilingPossibility across all faces
                // in the frame.
                SparseArray<MLFace> faceSparseArray = result.getAnalyseList();
                int faceNum = 0;
                for (int i = 0; i < faceSparseArray.size(); i++) {
                    MLFaceEmotion emotion = faceSparseArray.valueAt(i).getEmotions();
                    if (emotion.getSmilingProbability() > smilingPossibility) {
                        faceNum++;
                    }
                }

                // An empty frame gives 0 > 0.0, which is false, so no faces never triggers. With 3
                // faces all smiling, 3 > 2.4 fires once, and the gate then closes.
                if (faceNum > smilingRate * faceSparseArray.size() && safeToTakePicture) {
                    safeToTakePicture = false;
                    mHandler.sendEmptyMessage(TAKE_PHOTO);
                }
            }
        });
    }
	}

    /**
     * Uses the application context so the engine does not hold this activity, and binds whatever
     * analyzer is current; createFaceAnalyzer must run first, as ChangeCardCount does.
     */
    private void createLensEngine() {
        Context context = this.getApplicationContext();

        // Create an instance of LensEngine.
        mLensEngine = new LensEngine.Creator(context, analyzer)
                .setLensType(lensType)
                .applyDisplayDimension(640, 480)

                .applyFps(25.0f)
                .enableAutomaticFocus(true)
                .create();
    }

    /**
     * The overlay is passed only in nearest-people mode, where the callbacks draw on it. On an
     * IOException the engine is released and nulled so later starts skip it, and the gate stays
     * closed.
     */
    private void startLensEngine() {
        if (mLensEngine != null) {
            try {

                if (detectMode == Constant.NEAREST_PEOPLE) {
					mPreview.start(mLensEngine, overlay);
				} else {
					mPreview.start(mLensEngine);
				}
                safeToTakePicture = true;
            } catch (IOException e) {

                mLensEngine.release();
                mLensEngine = null;
            }
        }
    }

    /**
     * Reached through a STOP_PREVIEW message; mLensEngine keeps its released reference.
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

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("ActivityMiniRecog", "On pause");

        // Only the preview is stopped, so the same engine can be restarted by onResume.
        mPreview.stop();
    }
    ////////////////////////////////////////////////////
    //版本检查
    private void getBanBen() {
        // Asks the server for the current version. If appnum exceeds Params.BanBen, a folder under
        // external storage is removed and the updater starts, forced when appisqiangzhi is "1".
        mRequest = NoHttp.createStringRequest(Params.GetBanBen, Params.GET);
        mRequest.add("code", "13");
        CallServer.getRequestInstance().add(SiJiaoShouYeActivity3.this, 0, mRequest, new CustomHttpListener<BanBenM>(SiJiaoShouYeActivity3.this, true, BanBenM.class) {

            @Override
            public void doWork(BanBenM banBenM, String code, String jsonStr) {
                System.out.print(jsonStr);
                try {
                    // A non-numeric or missing appnum throws inside the try and skips the update.
                    int appnum = Integer.valueOf(banBenM.getData().getAppnum());
                    if (appnum > Params.BanBen) {
                        deleteDirectory(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.wh.taeranmo");
                        UpdateConfig updateConfig = new UpdateConfig();

                        if (banBenM.getData().getAppisqiangzhi().equals("1")) {
                            updateConfig.setForce(true);//强制更新
                        } else {
                            updateConfig.setForce(false);//非强制更新
                        }

                        UpdateAppUtils.getInstance().apkUrl(Params.ImagePath + banBenM.getData().getApppath()).updateConfig(updateConfig)
                                .updateTitle("软件更新").updateContent("本次更新提供更好的服务").update();
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFinally(JSONObject jo, String code, boolean success) {
                super.onFinally(jo, code, success);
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
     * Takes a full path rather than a private file name, and deletes only regular files;
     * directories and missing paths return false.
     */
    @Override
    public boolean deleteFile(String fileName) {
        File file = new File(fileName);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }


    /**
     * Depth-first delete that stops at the first failure and returns false, leaving what was
     * already removed. Example: for dir holding a.txt and sub/b.txt, it deletes a.txt, then b.txt,
     * then sub, then dir itself.
     */
    public boolean deleteDirectory(String filePath) {
        String dirPath = filePath;
        // A trailing separator is appended so the path always names the directory itself.
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        return dirFile.delete();
    }


    /**
     * Dispatches on the path's type: a file goes to deleteFile, a directory to deleteDirectory,
     * and a missing path returns false.
     */
    public boolean DeleteFolder(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        } else {
            if (file.isFile()) {
                return deleteFile(filePath);
            } else {
                return deleteDirectory(filePath);
            }
        }
    }

    ///////////////////////////////////////开启的弹出框
    AlertDialog myDialog;
    /**
     * Returns early while a dialog is showing, so repeated taps never stack dialogs. Each new
     * dialog rebinds tvKacount, the view that getCurCount updates, and it cannot be cancelled, so
     * only its two buttons close it and stop the polling.
     */
    private void showDialog(String count, String key, String time, String qurl) {
        if (myDialog != null) {
            if (myDialog.isShowing()) {
                return;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(SiJiaoShouYeActivity3.this);
	        myDialog = builder.create();
        myDialog.setCancelable(false);
        View view = LayoutInflater.from(SiJiaoShouYeActivity3.this).inflate(R.layout.lay_showdialog, null);
        ImageView imgHead = view.findViewById(R.id.img_head);
        // The tiles pass an empty URL here; getCard passes the account's QR code address.
        Glide.with(SiJiaoShouYeActivity3.this).load(qurl).into(imgHead);
        TextView tvKaid = view.findViewById(R.id.tv_kaid);
        tvKacount = view.findViewById(R.id.tv_kacount);
        TextView tvKatime = view.findViewById(R.id.tv_katime);
        Button btnCancle = view.findViewById(R.id.btn_cancle);
        Button btnOk = view.findViewById(R.id.btn_ok);
        tvKacount.setText(count);
        tvKaid.setText(key);
        // time is shown as a number of minutes.
        tvKatime.setText(time + "分钟");
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
	                myDialog.dismiss();
	                isOpenDialog = false;
	                handler_curcount.removeCallbacksAndMessages(null);

            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or non-numeric count counts as no remaining uses
                int remaining;
                try {
                    remaining = Integer.parseInt(tvKacount.getText().toString());
                } catch (NumberFormatException e) {
                    remaining = 0;
                }
                // Example: a count of "0" only shows the top-up toast; "3" stores the dialog's
                // time in Params.TotleTime and posts the deduction. Either way the dialog closes
                // and polling stops.
                if (remaining < 1) {
                    Utils.showToast(SiJiaoShouYeActivity3.this, "次数不足,请及时充值");
                } else {
                    Params.TotleTime = time;
                    ChangeCardCount();
                }
                isOpenDialog = false;
	                myDialog.dismiss();
	                handler_curcount.removeCallbacksAndMessages(null);
            }
        });
        myDialog.setView(view);
        myDialog.show();
        // First poll after 2 seconds; handler_curcount then re-posts itself every 2 seconds until
        // a button or onDestroy clears it.
        handler_curcount.sendEmptyMessageDelayed(1, 2000);
    }
    /////////////////////////////////////////读卡器
    private String time = "0";
    /**
     * Card state filled by getCard; isOpenDialog tracks whether a card dialog is expected to be
     * open.
     */
    private String cardId = "0";
    private int count = 0;
    private boolean isOpenDialog = false;
    TextView tvKacount;
    //获取卡信息
    private void getCard() {

	        // Resets the card state, then asks for this device's account by unique ID with the
	        // stored bearer token. On success it opens the dialog with the count, facility name,
	        // 30 minutes and QR code; any parse error shows the invalid-card toast.
	        Params.TotleTime = "30";
	        time = "0";
	        cardId = "0";
	        count = 0;
        isOpenDialog = true;
        mRequest = NoHttp.createStringRequest(Params.GetMenDianInfo, Params.GET);
        mRequest.add("id", UniqueIDUtils.getUniqueID(this));
        mRequest.setHeader("Authorization", "Bearer " + sp.getString("token", ""));
        CallServer.getRequestInstance().add(SiJiaoShouYeActivity3.this, 0, mRequest, new CustomHttpListener<MenDianM>(SiJiaoShouYeActivity3.this, true, MenDianM.class) {

            @Override
            public void doWork(MenDianM data, String code, String jsonStr) {
                System.out.print(jsonStr);
                try {
                    count = data.getData().getAccount().getNumber();
	                    showDialog(count + "", data.getData().getFacility().getName(), Params.TotleTime, data.getData().getAccount().getQrcode());
                    isOpenDialog = true;
                } catch (Exception e) {
                    Utils.showToast(SiJiaoShouYeActivity3.this, "无效卡");
                    isOpenDialog = false;
                }

            }

            @Override
            public void onFinally(JSONObject jo, String code, boolean success) {
                super.onFinally(jo, code, success);
                try {
                    // A null code throws in equals and is swallowed by the catch; any other
                    // non-"200" code shows the invalid-card toast.
                    if (code.equals("200")) {

                    } else {
                        Utils.showToast(SiJiaoShouYeActivity3.this, "无效卡");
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
    //扣除次数
    private void ChangeCardCount() {
        // Posts the deduction for this brand and device. doWork opens the screen chosen by Mode,
        // then frees and recreates the camera pipeline, and any non-"200" code shows a retry
        // toast.
        mRequest = NoHttp.createStringRequest(Params.ChangeMenDianNum, Params.POST);
        mRequest.add("brand_device", Params.PinPaiNum + "_" + UniqueIDUtils.getUniqueID(this));
        mRequest.setHeader("Authorization", "Bearer " + sp.getString("token", ""));
        CallServer.getRequestInstance().add(SiJiaoShouYeActivity3.this, 0, mRequest,new CustomHttpListener<ReturnM>(SiJiaoShouYeActivity3.this, true, ReturnM.class) {

            @Override
            public void doWork(ReturnM data, String code, String jsonStr) {
                System.out.print(jsonStr);
                try {
                    if(Mode==1){
                        startActivity(new Intent(SiJiaoShouYeActivity3.this, UserInfoAddActivity.class));
                    }
                    else{
                        startActivity(new Intent(SiJiaoShouYeActivity3.this, FaShaoDaShiActivity.class));
                    }

                    // The camera and analyzer are freed after the next screen is started; fresh
                    // ones wait for onResume when the user comes back.
                    if(mLensEngine!=null) {
                        mLensEngine.release();
                    }
                    if(analyzer!=null) {
                        try {
                            analyzer.stop();
                        } catch (IOException e) {
                        }
                    }
                    // Rebuilding the analyzer before the engine keeps the new engine bound to the
                    // new analyzer.
                    createFaceAnalyzer();
                    createLensEngine();
                } catch (Exception e) {
                }

            }
            @Override
            public void onFinally(JSONObject jo, String code, boolean success) {
                super.onFinally(jo, code, success);
                try {
                    if (code.equals("200")) {

                    } else {
                        Utils.showToast(SiJiaoShouYeActivity3.this, "无效卡或请重试");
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
    //当前次数
    private Handler handler_curcount = new Handler() {
        // Each tick sends one count request and schedules the next, whether or not the previous
        // response has arrived.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getCurCount();
            handler_curcount.sendEmptyMessageDelayed(1, 2000);

        }
    };

    /**
     * Requests the account's current count with the bearer token; a response that cannot be read
     * leaves the dialog's count unchanged.
     */
    private void getCurCount() {
        mRequest = NoHttp.createStringRequest(Params.GetCurCount, Params.POST);
        mRequest.setHeader("Authorization", "Bearer " + sp.getString("token", ""));
        CallServer.getRequestInstance().add(SiJiaoShouYeActivity3.this, 0, mRequest, new CustomHttpListener<Return2M>(SiJiaoShouYeActivity3.this, true, Return2M.class) {

            @Override
            public void doWork(Return2M data, String code, String jsonStr) {
                System.out.print(jsonStr);
                try {
                    // Writes into the most recently shown dialog; the OK button parses this text
                    // to decide whether to deduct.
                    tvKacount.setText(data.getData().getNumber() + "");

                } catch (Exception e) {
                }

            }

            @Override
            public void onFinally(JSONObject jo, String code, boolean success) {
                super.onFinally(jo, code, success);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                super.onFailed(what, url, tag, exception, responseCode, networkMillis);
            }

        }, false, false);
    }




    }
