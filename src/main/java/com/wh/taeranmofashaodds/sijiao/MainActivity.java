/*
 * Drives a two-sided device over a serial line from a touch screen, with a face-detection camera
 * feed alongside. Taps on the group tiles and sub-icons set which setting `mode` is being edited
 * and which side `tag` targets. The plus and minus buttons then step that side's DataM value,
 * redraw the arc and the text, and send a fixed hex command through sendCode. Incoming serial
 * frames pass through DispQueueThread to the UI thread. leftHandler counts the session down once a
 * second and closes the screen when it runs out. Face callbacks from the lens engine post greeting
 * messages to mHandler.
 */
package com.wh.taeranmofashaodds.sijiao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.LensEngine;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLResultTrailer;
import com.huawei.hms.mlsdk.face.MLFace;
import com.huawei.hms.mlsdk.face.MLFaceAnalyzer;
import com.huawei.hms.mlsdk.face.MLFaceAnalyzerSetting;
import com.huawei.hms.mlsdk.face.MLFaceEmotion;
import com.huawei.hms.mlsdk.face.MLMaxSizeFaceTransactor;
import com.king.view.arcseekbar.ArcSeekBar;
import com.wh.taeranmofashaodds.Base_ZhengZhouActivity;
import com.wh.taeranmofashaodds.ComAssistant.MyFunc;
import com.wh.taeranmofashaodds.ComAssistant.SerialHelper;
import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.bean.ComBean;
import com.wh.taeranmofashaodds.camera.LensEnginePreview;
import com.wh.taeranmofashaodds.overlay.GraphicOverlay;
import com.wh.taeranmofashaodds.overlay.LocalFaceGraphic;
import com.wh.taeranmofashaodds.share.Params;
import com.wh.taeranmofashaodds.utils.Constant;
import com.wh.taeranmofashaodds.utils.HttpPointsUtils;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Field views are bound by ButterKnife.bind in onCreate, so none of them may be touched before
 * that call. The public change* methods let other code trigger the same paths as a tap.
 */
public class MainActivity extends Base_ZhengZhouActivity implements View.OnClickListener {
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.img_dianliuqiangdu)
    ImageView imgDianliuqiangdu;
    @BindView(R.id.img_dianliumoshi)
    ImageView imgDianliumoshi;
    @BindView(R.id.lay_dianliucontent)
    LinearLayout layDianliucontent;
    @BindView(R.id.img_zhengdongqingdu)
    ImageView imgZhengdongqingdu;
    @BindView(R.id.img_zhengdongmoshi)
    ImageView imgZhengdongmoshi;
    @BindView(R.id.lay_zhendongcontent)
    LinearLayout layZhendongcontent;
    @BindView(R.id.btn_left)
    Button btnLeft;
    @BindView(R.id.btn_right)
    Button btnRight;
    @BindView(R.id.btn_startstop)
    Button btnStartstop;
    @BindView(R.id.img_shang)
    ImageView imgShang;
    @BindView(R.id.img_xia)
    ImageView imgXia;
    @BindView(R.id.img_home)
    ImageView imgHome;
    @BindView(R.id.lay_dianliu)
    LinearLayout layDianliu;
    @BindView(R.id.lay_zhendong)
    LinearLayout layZhendong;
    @BindView(R.id.lay_dengguang)
    LinearLayout layDengguang;
    @BindView(R.id.lay_shijian)
    LinearLayout layShijian;
    @BindView(R.id.proview)
    ArcSeekBar proview;
    @BindView(R.id.lay_kedu)
    LinearLayout layKedu;
    @BindView(R.id.img_renlian)
    ImageView imgRenlian;
    @BindView(R.id.preview)
    LensEnginePreview preview;
    @BindView(R.id.face_overlay)
    GraphicOverlay faceOverlay;

    /**
     * Display text for each level, indexed by the stored level. setJia and setJian use them as
     * range checks: an index past either end throws, and that throw is what stops a step.
     */
    private List<String> DingShiStrs = new ArrayList<>();
    private List<String> DianLiuQiangDuStrs = new ArrayList<>();
    private List<String> DianLiuMoShiStrs = new ArrayList<>();
    private List<String> ZhenDongQiangDuStrs = new ArrayList<>();
    private List<String> ZhenDongMoShiStrs = new ArrayList<>();
    private List<String> DengGuangStrs = new ArrayList<>();
    /**
     * Per-side state; `tag` picks which of the two every read and write uses. Only the
     * Dianliuqiangdu level is reset when a side is stopped; the other levels keep their value
     * across stop and start.
     */
    private DataM leftData = new DataM();
    private DataM rightData = new DataM();

    AlertDialog myDialog;
    String msgStr = "";
    /**
     * Gates the start/stop button. onResume sets it at once, and the opening thread sets it again
     * after open() returns.
     */
    private boolean isOpen = false;

    //利用倒计时
    private int daojishiLeft = 0;
    //1为左，2为右
    int tag = 1;
    //1：电流强度，2：电流模式，3：震动强度，4：震动模式，5：定时，6：灯光
    int mode = 1;

    /**
     * 人脸部分
     */
    //后置摄像头即为0
    private int lensType = LensEngine.BACK_LENS;
    /**
     * The lens type actually used comes from lensType in createLensEngine.
     */
    private boolean isFront = false;
    private LensEnginePreview mPreview;
    private GraphicOverlay overlay;
    private static final String TAG = "LiveFaceAnalyseActivity";
    //微笑程度的阈值
    private final float smilingRate = 0.8f;
    //微笑可能性的为阈值
    private final float smilingPossibility = 0.95f;
    //拍照
    private static final int TAKE_PHOTO = 2;
    private static final int STOP_PREVIEW = 1;
    /**
     * Created once in initFace and started in onResume. It is set to null when start fails, and
     * every later use checks for null.
     */
    private LensEngine mLensEngine;
    /**
     * Created before mLensEngine, because the lens engine is built around this analyzer and feeds
     * it frames.
     */
    private MLFaceAnalyzer analyzer;
    //是否进行拍照
    private boolean safeToTakePicture = false;
    private String storePath = "/storage/emulated/0/DCIM/Camera";
    /**
     * Selects the transactor branch in createFaceAnalyzer and the preview start call in
     * startLensEngine; 1003 means the single largest-face path.
     */
    private int detectMode;

    /**
     * Serial port and its display queue. Both are created in initCom before onResume opens the
     * port, so received data always has a consumer.
     */
    SerialControl ComA;
    DispQueueThread DispQueue;

    /**
     * The order of the init calls matters. initData fills the level lists and initObject zeroes
     * both sides before init() can show any value. initFace builds the analyzer and lens engine,
     * which onResume then starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initData();
        initObject();
        initCom();
        initFace();
        init();
        // The preference is a string holding "0" or "1" and defaults to "1" when absent. "0" shows
        // the closed icon and also stops the greeting in objectCreateCallback.
        if (sp.getString("renlian", "1").equals("0")) {
            imgRenlian.setImageResource(R.mipmap.renlianguanbi);
        } else {
            imgRenlian.setImageResource(R.mipmap.renliankaiqi);
        }
        // Flips the stored value between "0" and "1" and swaps the icon to match. The face
        // callback reads the preference on every new face, so the change applies to the next
        // detection without a restart.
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
                // commit writes synchronously, so the value is stored before the next face
                // callback reads it.
                editor.commit();
            }
        });


        // Logs Params.LOGFUWU through HttpPointsUtils each time this screen is created. Both exit
        // paths, the dialog OK and the countdown, log Params.LOGFUWUJIESHU.
        new HttpPointsUtils(MainActivity.this).AddSheBeiLog(Params.LOGFUWU);
    }

    /**
     * Builds the face pipeline but does not start it; startLensEngine in onResume does that.
     * createFaceAnalyzer must run before createLensEngine, because the engine is constructed with
     * this.analyzer.
     */
    private void initFace() {
        mPreview = findViewById(R.id.preview);
        getIntent();
        try {
            // Always 1003 here, so the max-size-face transactor and the overlay-aware preview
            // start are the paths taken. The catch has nothing that can throw.
            detectMode = Constant.NEAREST_PEOPLE;
        } catch (RuntimeException e) {
        }

        // 创建分析器。
        createFaceAnalyzer();
        // overlay is assigned after the transactor that uses it is created. That works only
        // because the callbacks fire once the engine has been started in onResume.
        overlay = findViewById(R.id.face_overlay);
        createLensEngine();
    }

    /**
     * The display thread is started before any port is opened, so frames that arrive right after
     * open() are queued and shown.
     */
    private void initCom() {
        ComA = new MainActivity.SerialControl();
        DispQueue = new MainActivity.DispQueueThread();
        DispQueue.start();
        ComA.setPort("/dev/ttyS1");
        ComA.setBaudRate("19200");
    }

    /**
     * Runs on every return to the screen: the port is opened unless it still is, and the face
     * preview restarted; onPause stops only the preview.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!ComA.isOpen()) {
            OpenComPort(ComA);
        }
        startLensEngine();
        // Follows the port; an open still running in the background sets it when it succeeds.
        isOpen = ComA.isOpen();
    }


    /*******************************************************************************
     * 串口2
     *******************************************************************************/
    private class SerialControl extends SerialHelper {

        public SerialControl() {

        }

        /**
         * Only enqueues the frame; the views are updated later on the UI thread by
         * DispQueueThread.
         */
        @Override
        protected void onDataReceived(final ComBean ComRecData) {
            DispQueue.AddQueue(ComRecData);
        }
    }

    /**
     * Writes silently do nothing when the port is null or closed, so callers get no error if a
     * command is not sent.
     */
    private void sendPortData(SerialHelper ComPort, String sOut) {
        if (ComPort != null && ComPort.isOpen()) {
            ComPort.sendHex(sOut);
        }
    }

    /**
     * Stops sending before closing; onDestroy calls this only after its final sendCode.
     */
    private void CloseComPort(SerialHelper ComPort) {
        if (ComPort != null) {
            ComPort.stopSend();
            ComPort.close();
        }
    }

    /**
     * Moves received frames to the UI thread one at a time. Each frame is posted with
     * runOnUiThread and followed by a 100 ms pause, so bursts are shown at most about ten per
     * second.
     */
    private class DispQueueThread extends Thread {
        private Queue<ComBean> QueueList = new ConcurrentLinkedQueue<ComBean>();

        @Override
        public void run() {
            super.run();
            // Runs until the thread is interrupted. When the queue is empty the outer loop spins
            // and polls again straight away.
            while (!isInterrupted()) {
                final ComBean ComData;
                // The break after one item returns control to the outer loop, so each pass posts
                // at most one frame and then rechecks isInterrupted.
                while ((ComData = QueueList.poll()) != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DispRecData(ComData);
                        }
                    });
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                        interrupt();   // an interrupt in the sleep still ends the loop
                    }
                    break;
                }
            }
        }

        /**
         * Called from the port's receive callback, while poll() runs on this thread.
         */
        public synchronized void AddQueue(ComBean ComData) {
            QueueList.add(ComData);
        }

    }

    /**
     * Keeps only the latest frame, as a hex string in msgStr; each new frame replaces the last.
     */
    private void DispRecData(ComBean ComRecData) {
        msgStr = "" + MyFunc.ByteArrToHex(ComRecData.bRec);
    }

    /**
     * Parses an uppercase hex string by summing digit times a power of 16. For example, "1A" gives
     * 1*16 + 10*1 = 26, and "FF" gives 15*16 + 15 = 255. Lowercase letters and other characters
     * are not in the map, so map.get returns null and unboxing it throws.
     */
    public int convert(String content) {
        int number = 0;
        String[] HighLetter = {"A", "B", "C", "D", "E", "F"};
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i <= 9; i++) {
            map.put(i + "", i);
        }
        // Maps "A".."F" to 10..15; j runs from 10 to 15 so that j - 10 indexes HighLetter.
        for (int j = 10; j < HighLetter.length + 10; j++) {
            map.put(HighLetter[j - 10], j);
        }
        String[] str = new String[content.length()];
        for (int i = 0; i < str.length; i++) {
            str[i] = content.substring(i, i + 1);
        }
        for (int i = 0; i < str.length; i++) {
            // Math.pow returns a double, so the sum is done in double and narrowed back to int by
            // the compound assignment.
            number += map.get(str[i]) * Math.pow(16, str.length - 1 - i);
        }
        return number;
    }

    /**
     * Opening runs on a new thread so the UI thread is not blocked. Failures are reported through
     * runOnUiThread because ShowMessage builds a Toast. isOpen stays as onResume left it when
     * opening fails.
     */
    private void OpenComPort(SerialHelper ComPort) {
        new Thread() {
            public void run() {
                try {
                    super.run();
                    ComPort.open();
                    isOpen = true;
                    // The same command is sent from the exit dialog, the countdown end and
                    // onDestroy, so every session begins and ends with it.
                    sendCode("AA780000cc33c33c", 1);

                } catch (SecurityException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ShowMessage("打开串口失败:没有串口读/写权限!");
                        }
                    });
                } catch (IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ShowMessage("打开串口失败:未知错误!");
                        }
                    });
                } catch (InvalidParameterException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ShowMessage("打开串口失败:参数错误!");
                        }
                    });
                }
            }

            ;

        }.start();
    }

    private void ShowMessage(String sMsg) {
        Toast.makeText(this, sMsg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Sets the countdown from Params.TotleTime times 60: a value of 30 gives 1800 one-second
     * ticks. The first tick is scheduled one second out, and the timer tile is selected so the
     * remaining time is shown at once.
     */
    private void init() {
        proview.setProgressColor(0xFF1062F2);
        daojishiLeft = Integer.valueOf(Params.TotleTime) * 60;
        leftHandler.sendEmptyMessageDelayed(1, 1000);
        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("确认退出吗？");
            }
        });
        layDianliu.setOnClickListener(this);
        layZhendong.setOnClickListener(this);
        layDengguang.setOnClickListener(this);
        layShijian.setOnClickListener(this);
        imgDianliumoshi.setOnClickListener(this);
        imgDianliuqiangdu.setOnClickListener(this);
        imgZhengdongmoshi.setOnClickListener(this);
        imgZhengdongqingdu.setOnClickListener(this);
        imgShang.setOnClickListener(this);
        imgXia.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnStartstop.setOnClickListener(this);
        // performClick runs onClick with lay_shijian, which sets mode 5 and the timer display as
        // the start state.
        layShijian.performClick();


    }

    /**
     * Creates a new non-cancelable dialog on every call and keeps it in myDialog so its buttons
     * can dismiss it. The back key does not close it; only Cancel or OK does.
     */
    private void showDialog(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        myDialog = builder.create();
        myDialog.setCancelable(false);
        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.lay_showduihuadialog, null);
        TextView tvContent = view.findViewById(R.id.tv_content);
        Button btnCancle = view.findViewById(R.id.btn_cancle);
        Button btnOk = view.findViewById(R.id.btn_ok);
        tvContent.setText(content);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                // Sends the end command first, then logs, removes pending countdown ticks and
                // finishes. The tick removal keeps the countdown from firing again, sending its
                // own end command and calling finish a second time.
                sendCode("AA780000cc33c33c", 1);


                new HttpPointsUtils(MainActivity.this).AddSheBeiLog(Params.LOGFUWUJIESHU);
                leftHandler.removeCallbacksAndMessages(null);
                finish();
            }
        });
        myDialog.setView(view);
        myDialog.show();
    }

    /**
     * One handler for all controls, told apart by view id. Group tiles call setBlock first so only
     * one tile looks selected, and sub-icons set `mode` before redrawing so the content helpers
     * highlight the right icon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_dianliu:
                setBlock();
                layDianliu.setBackgroundResource(R.mipmap.btnwhitebg);
                setDianLiuContent();
                // Choosing the group always lands on mode 2 through this simulated tap, and not on
                // the intensity icon.
                imgDianliumoshi.performClick();
                break;
            case R.id.img_dianliuqiangdu:
                mode = 1;
                imgDianliuqiangdu.setImageResource(R.mipmap.qiandu1);
                setDianLiuContent();
                setDianLiuQiangDu();
                tvTag.setText("电流强度");
                layKedu.setBackgroundResource(R.mipmap.tu60);
                break;
            case R.id.img_dianliumoshi:
                mode = 2;
                imgDianliumoshi.setImageResource(R.mipmap.moshi1);
                setDianLiuContent();
                setDianLiuMoShi();
                tvTag.setText("电流模式");
                layKedu.setBackgroundResource(R.mipmap.tu2);
                break;
            case R.id.lay_zhendong:
                setBlock();
                layZhendong.setBackgroundResource(R.mipmap.btnwhitebg);
                setZhenDongContent();
                imgZhengdongmoshi.performClick();
                break;
            case R.id.img_zhengdongqingdu:
                mode = 3;
                imgZhengdongqingdu.setImageResource(R.mipmap.qiandu1);
                setZhenDongContent();
                setZhenDongQiangDu();
                tvTag.setText("震动强度");
                layKedu.setBackgroundResource(R.mipmap.tu3);
                break;
            case R.id.img_zhengdongmoshi:
                mode = 4;
                imgZhengdongmoshi.setImageResource(R.mipmap.moshi1);
                setZhenDongContent();
                setZhenDongMoShi();
                tvTag.setText("震动模式");
                layKedu.setBackgroundResource(R.mipmap.tu3);
                break;
            case R.id.lay_dengguang:
                mode = 6;
                setBlock();
                layDengguang.setBackgroundResource(R.mipmap.btnwhitebg);
                setDengGuang();
                layKedu.setBackgroundResource(R.mipmap.tu2);
                break;
            case R.id.lay_shijian:
                mode = 5;
                setBlock();
                layShijian.setBackgroundResource(R.mipmap.btnwhitebg);
                setDingShi();
                layKedu.setBackgroundResource(R.mipmap.tu60);
                break;
            case R.id.btn_left:
                // Tapping the side that is already selected does nothing, so its state and the
                // current view are not reset.
                if (tag == 1) return;
                setBlock();
                tag = 1;
                zuoyouSettings();
                break;
            case R.id.btn_right:
                if (tag == 2) return;
                setBlock();
                tag = 2;
                zuoyouSettings();
                break;
            case R.id.img_shang:
                setJia();
                break;
            case R.id.img_xia:
                setJian();
                break;
            case R.id.btn_startstop:
                // Which command is sent depends on the side and on that side's isOn flag. The
                // button text and colour are then switched to match, and zuoyouSettings restores
                // them from isOn when the side changes.
                if (isOpen) {
                    if (tag == 1) {
                        if (leftData.getIsOn() == 0) {
                            sendCode("AA780001cc33c33c", 1);
                            btnStartstop.setTextColor(getResources().getColor(R.color.Blue));
                            btnStartstop.setText("停止");
                            leftData.setIsOn(1);
                        } else {
                            sendCode("AA780002cc33c33c", 1);
                            btnStartstop.setTextColor(getResources().getColor(R.color.Black));
                            btnStartstop.setText("开始");
                            // Stopping sets that side's Dianliuqiangdu back to 0, but the arc and
                            // the text are redrawn only if mode 1 is the one showing.
                            leftData.setDianliuqiangdu(0);
                            if (mode == 1) {
                                // This path sets the arc maximum to 60, while setDianLiuQiangDu
                                // sets 70 for the same setting.
                                proview.setMax(60);
                                tvData.setText(DianLiuQiangDuStrs.get(leftData.getDianliuqiangdu()));
                                proview.setProgress(leftData.getDianliuqiangdu());
                            }
                            leftData.setIsOn(0);
                        }
                    } else {
                        if (rightData.getIsOn() == 0) {
                            sendCode("AA780011cc33c33c", 1);
                            btnStartstop.setTextColor(getResources().getColor(R.color.Blue));
                            btnStartstop.setText("停止");
                            rightData.setIsOn(1);
                        } else {
                            sendCode("AA780012cc33c33c", 1);
                            btnStartstop.setTextColor(getResources().getColor(R.color.Black));
                            btnStartstop.setText("开始");
                            rightData.setDianliuqiangdu(0);
                            if (mode == 1) {
                                proview.setMax(60);
                                tvData.setText(DianLiuQiangDuStrs.get(rightData.getDianliuqiangdu()));
                                proview.setProgress(rightData.getDianliuqiangdu());
                            }
                            rightData.setIsOn(0);
                        }
                    }
                } else {
                    ShowMessage("打开串口失败!");
                }
                break;

        }

    }


    /**
     * Shows the Dianliu sub-panel. Both icons are first reset to the unselected image, then the
     * one matching `mode` is re-highlighted, so the caller must set `mode` before calling. The tag
     * and data text written here are placeholders that the following set* call overwrites.
     */
    private void setDianLiuContent() {
        layDianliucontent.setVisibility(View.VISIBLE);
        imgDianliuqiangdu.setImageResource(R.mipmap.qiangdu2);
        imgDianliumoshi.setImageResource(R.mipmap.moshi2);
        switch (mode) {
            case 1:
                imgDianliuqiangdu.setImageResource(R.mipmap.qiandu1);
                break;
            case 2:
                imgDianliumoshi.setImageResource(R.mipmap.moshi1);
                break;
            default:
                break;
        }
        tvTag.setText("强度|模式");
        tvData.setText("电流");
    }

    /**
     * Same pattern as setDianLiuContent for the Zhendong panel, keyed on modes 3 and 4.
     */
    private void setZhenDongContent() {
        layZhendongcontent.setVisibility(View.VISIBLE);
        imgZhengdongmoshi.setImageResource(R.mipmap.moshi2);
        imgZhengdongqingdu.setImageResource(R.mipmap.qiangdu2);
        switch (mode) {
            case 3:
                imgZhengdongqingdu.setImageResource(R.mipmap.qiandu1);
                break;
            case 4:
                imgZhengdongmoshi.setImageResource(R.mipmap.moshi1);
                break;
            default:
                break;
        }
        tvTag.setText("强度|模式");
        tvData.setText("震动");
    }

    /**
     * Hides both sub-panels and grays all four group tiles; callers then light up only the tile
     * they select.
     */
    private void setBlock() {
        layZhendongcontent.setVisibility(View.INVISIBLE);
        layDianliucontent.setVisibility(View.INVISIBLE);
        layDianliu.setBackgroundResource(R.mipmap.btngraybg);
        layZhendong.setBackgroundResource(R.mipmap.btngraybg);
        layDengguang.setBackgroundResource(R.mipmap.btngraybg);
        layShijian.setBackgroundResource(R.mipmap.btngraybg);
    }

    /**
     * The arc shows the stored index plus one, against a maximum of 3. Index 0 shows the text "1"
     * with progress 1. The index can only be 0 or 1, because DengGuangStrs has two entries.
     */
    private void setDengGuang() {
        proview.setMax(3);
        if (tag == 1) {
            tvData.setText(DengGuangStrs.get(leftData.getDengguang()));
            proview.setProgress(leftData.getDengguang() + 1);
        } else {
            tvData.setText(DengGuangStrs.get(rightData.getDengguang()));
            proview.setProgress(rightData.getDengguang() + 1);
        }
        tvTag.setText("灯光");
    }

    /**
     * The text and arc follow the side picked by `tag`; the arc maximum here is 70. Valid indexes
     * are 0..60 from DianLiuQiangDuStrs.
     */
    private void setDianLiuQiangDu() {
        proview.setMax(70);
        if (tag == 1) {
            tvData.setText(DianLiuQiangDuStrs.get(leftData.getDianliuqiangdu()));
            proview.setProgress(leftData.getDianliuqiangdu());
        } else {
            tvData.setText(DianLiuQiangDuStrs.get(rightData.getDianliuqiangdu()));
            proview.setProgress(rightData.getDianliuqiangdu());
        }
    }

    /**
     * Index range 0..2 from DianLiuMoShiStrs, drawn against a maximum of 3.
     */
    private void setDianLiuMoShi() {
        proview.setMax(3);
        if (tag == 1) {
            tvData.setText(DianLiuMoShiStrs.get(leftData.getDianliumoshi()));
            proview.setProgress(leftData.getDianliumoshi());
        } else {
            tvData.setText(DianLiuMoShiStrs.get(rightData.getDianliumoshi()));
            proview.setProgress(rightData.getDianliumoshi());
        }
    }

    /**
     * Index range 0..3 from ZhenDongQiangDuStrs, against a maximum of 4.
     */
    private void setZhenDongQiangDu() {
        proview.setMax(4);
        if (tag == 1) {
            tvData.setText(ZhenDongQiangDuStrs.get(leftData.getZhendongqiangdu()));
            proview.setProgress(leftData.getZhendongqiangdu());
        } else {
            tvData.setText(ZhenDongQiangDuStrs.get(rightData.getZhendongqiangdu()));
            proview.setProgress(rightData.getZhendongqiangdu());
        }
    }

    /**
     * Index range 0..3 from ZhenDongMoShiStrs, against a maximum of 4.
     */
    private void setZhenDongMoShi() {
        proview.setMax(4);
        if (tag == 1) {
            tvData.setText(ZhenDongMoShiStrs.get(leftData.getZhendongmoshi()));
            proview.setProgress(leftData.getZhendongmoshi());
        } else {
            tvData.setText(ZhenDongMoShiStrs.get(rightData.getZhendongmoshi()));
            proview.setProgress(rightData.getZhendongmoshi());
        }
    }

    /**
     * Both sides show the same total, because the countdown is shared. The leftHandler tick
     * replaces this text every second with the minutes left while mode is 5.
     */
    private void setDingShi() {
        proview.setMax(70);
        if (tag == 1) {
            tvData.setText("" + Params.TotleTime);
        } else {
            tvData.setText("" + Params.TotleTime);
        }
    }

    /**
     * The size of each list sets the level range that setJia and setJian allow. For example,
     * DianLiuQiangDuStrs gets 61 entries, "0" to "60", so 60 is the highest level reachable.
     */
    private void initData() {

        for (int i = 0; i <= 60; i++) {
            DianLiuQiangDuStrs.add(i + "");
        }
        for (int i = 0; i <= 2; i++) {
            DianLiuMoShiStrs.add(i + "");
        }
        for (int i = 0; i <= 3; i++) {
            ZhenDongQiangDuStrs.add(i + "");
        }
        for (int i = 0; i <= 3; i++) {
            ZhenDongMoShiStrs.add(i + "");
        }
        // Starts at 1, so the light text is the index plus one.
        for (int i = 1; i <= 2; i++) {
            DengGuangStrs.add(i + "");
        }

    }

    /**
     * Both sides start stopped with every level at 0. Each 0 is a valid index in the lists filled
     * by initData, so the first redraw cannot go out of range.
     */
    private void initObject() {

        leftData.setDengguang(0);
        leftData.setDianliuqiangdu(0);
        leftData.setDianliumoshi(0);
        leftData.setZhendongqiangdu(0);
        leftData.setZhendongmoshi(0);
        leftData.setIsOn(0);
        rightData.setDengguang(0);
        rightData.setDianliuqiangdu(0);
        rightData.setDianliumoshi(0);
        rightData.setZhendongqiangdu(0);
        rightData.setZhendongmoshi(0);
        rightData.setIsOn(0);
    }

    /**
     * Created during construction on the main thread, so it ticks on the UI looper and may touch
     * views. Every message it handles reschedules the next one a second later, except the final
     * tick, which returns after finish(); removeCallbacksAndMessages in the exit dialog and
     * onDestroy also end the chain.
     */
    private Handler leftHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The counter is lowered first and checked after, so a start of 5 reaches -1 and ends
            // the session on the sixth tick, about six seconds later.
            daojishiLeft--;
            if (daojishiLeft < 0) {
                sendCode("AA780000cc33c33c", 1);
                new HttpPointsUtils(MainActivity.this).AddSheBeiLog(Params.LOGFUWUJIESHU);
                finish();
                return;
            }
            // Only the timer view is refreshed; in the other modes the countdown keeps running but
            // nothing on screen changes.
            if (mode == 5) {
                if (daojishiLeft < 0) {
                    tvTag.setText("剩余" + 0 + "s");
                } else {
                    tvTag.setText("剩余" + (daojishiLeft) + "s");
                    // Splits the seconds for display. For 125 this gives min 2 and second 5, shown
                    // as "剩余2:5", because the seconds are not zero-padded. The arc and the data
                    // text show 125 / 60 = 2 whole minutes.
                    int min = daojishiLeft / 60;
                    int second = daojishiLeft % 60;
                    tvTag.setText("剩余" + min + ":" + second);
                }

                proview.setProgress(daojishiLeft / 60);
                tvData.setText(daojishiLeft / 60 + "");
            }
            leftHandler.sendEmptyMessageDelayed(1, 1000);
        }
    };

    /**
     * Steps the selected setting up by one for the side in `tag`, only while that side is running.
     * The level text is read at index plus one before anything is stored. At the top of a list
     * that read throws, the empty catch swallows it, and neither the state nor the command
     * changes.
     */
    private void setJia() {
        try {
            if (tag == 1) {
                // A stopped side ignores plus presses without any message; changJia speaks a
                // prompt before reaching this point.
                if (leftData.getIsOn() == 0) return;
                switch (mode) {
                    case 1:
                        // For example, at level 60 get(61) throws, so no command is sent; at 10
                        // the level becomes 11 and the command for this side and setting is sent
                        // once.
                        tvData.setText(DianLiuQiangDuStrs.get(leftData.getDianliuqiangdu() + 1));
                        leftData.setDianliuqiangdu(leftData.getDianliuqiangdu() + 1);
                        setDianLiuQiangDu();
                        sendCode("AA780007cc33c33c", 1);
                        break;
                    case 2:
                        tvData.setText(DianLiuMoShiStrs.get(leftData.getDianliumoshi() + 1));
                        leftData.setDianliumoshi(leftData.getDianliumoshi() + 1);
                        setDianLiuMoShi();
                        sendCode("AA780009cc33c33c", 1);
                        break;
                    case 3:
                        tvData.setText(ZhenDongQiangDuStrs.get(leftData.getZhendongqiangdu() + 1));
                        leftData.setZhendongqiangdu(leftData.getZhendongqiangdu() + 1);
                        setZhenDongQiangDu();
                        sendCode("AA78000Bcc33c33c", 1);
                        break;
                    case 4:
                        tvData.setText(ZhenDongMoShiStrs.get(leftData.getZhendongmoshi() + 1));
                        leftData.setZhendongmoshi(leftData.getZhendongmoshi() + 1);
                        setZhenDongMoShi();
                        sendCode("AA78000Ecc33c33c", 1);
                        break;
                    // The timer is not stored per side, so both sides share one countdown. A step
                    // of 300 seconds is added only while the result stays under 3600: 3200 becomes
                    // 3500, but 3300 stays, because 3600 is not below 3600.
                    case 5:
                        if (daojishiLeft + 300 < 3600) {
                            daojishiLeft += 5 * 60;
                        }
                        break;
                    case 6:
                        tvData.setText(DengGuangStrs.get(leftData.getDengguang() + 1));
                        leftData.setDengguang(leftData.getDengguang() + 1);
                        setDengGuang();
                        sendCode("AA780005cc33c33c", 1);
                        break;
                    default:
                        break;
                }

            } else {
                if (rightData.getIsOn() == 0) return;
                switch (mode) {
                    case 1:
                        tvData.setText(DianLiuQiangDuStrs.get(rightData.getDianliuqiangdu() + 1));
                        rightData.setDianliuqiangdu(rightData.getDianliuqiangdu() + 1);
                        setDianLiuQiangDu();
                        sendCode("AA780017cc33c33c", 1);
                        break;
                    case 2:
                        tvData.setText(DianLiuMoShiStrs.get(rightData.getDianliumoshi() + 1));
                        rightData.setDianliumoshi(rightData.getDianliumoshi() + 1);
                        setDianLiuMoShi();
                        sendCode("AA780019cc33c33c", 1);
                        break;
                    case 3:
                        tvData.setText(ZhenDongQiangDuStrs.get(rightData.getZhendongqiangdu() + 1));
                        rightData.setZhendongqiangdu(rightData.getZhendongqiangdu() + 1);
                        setZhenDongQiangDu();
                        sendCode("AA78001Bcc33c33c", 1);
                        break;
                    case 4:
                        tvData.setText(ZhenDongMoShiStrs.get(rightData.getZhendongmoshi() + 1));
                        rightData.setZhendongmoshi(rightData.getZhendongmoshi() + 1);
                        setZhenDongMoShi();
                        sendCode("AA78001Ecc33c33c", 1);
                        break;
                    case 5:
                        if (daojishiLeft + 300 < 3600) {
                            daojishiLeft += 5 * 60;
                        }
                        break;
                    case 6:
                        tvData.setText(DengGuangStrs.get(rightData.getDengguang() + 1));
                        rightData.setDengguang(rightData.getDengguang() + 1);
                        setDengGuang();
                        sendCode("AA780015cc33c33c", 1);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Mirror of setJia. Here the read of index minus one throws at level 0, and the swallowed
     * exception leaves the level and the device unchanged.
     */
    private void setJian() {
        try {
            if (tag == 1) {
                if (leftData.getIsOn() == 0) return;
                switch (mode) {
                    case 1:
                        tvData.setText(DianLiuQiangDuStrs.get(leftData.getDianliuqiangdu() - 1));
                        leftData.setDianliuqiangdu(leftData.getDianliuqiangdu() - 1);
                        setDianLiuQiangDu();
                        sendCode("AA780008cc33c33c", 1);
                        break;
                    case 2:
                        tvData.setText(DianLiuMoShiStrs.get(leftData.getDianliumoshi() - 1));
                        leftData.setDianliumoshi(leftData.getDianliumoshi() - 1);
                        setDianLiuMoShi();
                        sendCode("AA78000Acc33c33c", 1);
                        break;
                    case 3:
                        tvData.setText(ZhenDongQiangDuStrs.get(leftData.getZhendongqiangdu() - 1));
                        leftData.setZhendongqiangdu(leftData.getZhendongqiangdu() - 1);
                        setZhenDongQiangDu();
                        sendCode("AA78000Ccc33c33c", 1);
                        break;
                    case 4:
                        tvData.setText(ZhenDongMoShiStrs.get(leftData.getZhendongmoshi() - 1));
                        leftData.setZhendongmoshi(leftData.getZhendongmoshi() - 1);
                        setZhenDongMoShi();
                        sendCode("AA78000Fcc33c33c", 1);
                        break;
                    // Below 300 seconds the countdown is set to 5 and not to 0. From 200 it
                    // becomes 5, and the session ends about six ticks later.
                    case 5:
                        if (daojishiLeft - 300 < 0) {
                            daojishiLeft = 5;
                        } else {
                            daojishiLeft -= 300;
                        }
                        break;
                    case 6:
                        tvData.setText(DengGuangStrs.get(leftData.getDengguang() - 1));
                        leftData.setDengguang(leftData.getDengguang() - 1);
                        setDengGuang();
                        sendCode("AA780006cc33c33c", 1);
                        break;
                    default:
                        break;
                }

            } else {
                if (rightData.getIsOn() == 0) return;
                switch (mode) {
                    case 1:
                        tvData.setText(DianLiuQiangDuStrs.get(rightData.getDianliuqiangdu() - 1));
                        rightData.setDianliuqiangdu(rightData.getDianliuqiangdu() - 1);
                        setDianLiuQiangDu();
                        sendCode("AA780018cc33c33c", 1);
                        break;
                    case 2:
                        tvData.setText(DianLiuMoShiStrs.get(rightData.getDianliumoshi() - 1));
                        rightData.setDianliumoshi(rightData.getDianliumoshi() - 1);
                        setDianLiuMoShi();
                        sendCode("AA78001Acc33c33c", 1);
                        break;
                    case 3:
                        tvData.setText(ZhenDongQiangDuStrs.get(rightData.getZhendongqiangdu() - 1));
                        rightData.setZhendongqiangdu(rightData.getZhendongqiangdu() - 1);
                        setZhenDongQiangDu();
                        sendCode("AA78001Ccc33c33c", 1);
                        break;
                    case 4:
                        tvData.setText(ZhenDongMoShiStrs.get(rightData.getZhendongmoshi() - 1));
                        rightData.setZhendongmoshi(rightData.getZhendongmoshi() - 1);
                        setZhenDongMoShi();
                        sendCode("AA78001Fcc33c33c", 1);
                        break;
                    case 5:
                        if (daojishiLeft - 300 < 0) {
                            daojishiLeft = 5;
                        } else {
                            daojishiLeft -= 300;
                        }
                        break;
                    case 6:
                        tvData.setText(DengGuangStrs.get(rightData.getDengguang() - 1));
                        rightData.setDengguang(rightData.getDengguang() - 1);
                        setDengGuang();
                        sendCode("AA780016cc33c33c", 1);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Redraws the side buttons and the start/stop button from the newly selected side's isOn flag.
     * The settings text is not redrawn here; the final simulated tap switches to the timer view
     * instead.
     */
    private void zuoyouSettings() {
        if (tag == 1) {
            btnLeft.setTextColor(getResources().getColor(R.color.Blue));
            btnLeft.setBackgroundResource(R.mipmap.anxia);
            btnRight.setTextColor(getResources().getColor(R.color.Black));
            btnRight.setBackgroundResource(R.mipmap.btn_startstop);
            if (leftData.getIsOn() == 0) {
                btnStartstop.setText("开始");
                btnStartstop.setTextColor(getResources().getColor(R.color.Black));
            } else {
                btnStartstop.setText("停止");
                btnStartstop.setTextColor(getResources().getColor(R.color.Blue));
            }
        } else {
            btnLeft.setTextColor(getResources().getColor(R.color.Black));
            btnLeft.setBackgroundResource(R.mipmap.btn_startstop);
            btnRight.setBackgroundResource(R.mipmap.anxia);
            btnRight.setTextColor(getResources().getColor(R.color.Blue));
            if (rightData.getIsOn() == 0) {
                btnStartstop.setText("开始");
                btnStartstop.setTextColor(getResources().getColor(R.color.Black));
            } else {
                btnStartstop.setText("停止");
                btnStartstop.setTextColor(getResources().getColor(R.color.Blue));
            }
        }
        // Every side change lands in mode 5, so the previous setting view is left.
        layShijian.performClick();
    }

    /**
     * The end command is sent before CloseComPort, because sendPortData drops writes once the port
     * is closed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sendCode("AA780000cc33c33c", 1);
        CloseComPort(ComA);
        DispQueue.interrupt();
        // Releasing the engine and stopping the analyzer here covers the case where stopPreview
        // was never reached through STOP_PREVIEW.
        if (mLensEngine != null) {
            mLensEngine.release();
        }
        if (analyzer != null) {
            try {
                analyzer.stop();

            } catch (IOException e) {
            }
        }

        // Clears any tick still queued.
        leftHandler.removeCallbacksAndMessages(null);
    }

    //创建脸部的分析器
    private void createFaceAnalyzer() {
        // 使用自定义参数创建人脸检测器。
        MLFaceAnalyzerSetting setting =
                new MLFaceAnalyzerSetting.Factory()
                        .setFeatureType(1)
                        .setKeyPointType(0)
                        .setMinFaceProportion(0.1f)
                        .setTracingAllowed(true)
                        .create();
        // The transactor chosen below decides how results reach this screen: one tracked largest
        // face, or every face in each frame.
        this.analyzer = MLAnalyzerFactory.getInstance().getFaceAnalyzer(setting);

        // 设置检测到的人脸图片的处理异步。
        if (detectMode == Constant.NEAREST_PEOPLE) {
            // "最大面孔检测"处于活动状态。
            MLMaxSizeFaceTransactor transactor =
                    new MLMaxSizeFaceTransactor.Creator(
                            analyzer,
                            new MLResultTrailer<MLFace>() {
                                // Runs when a face is first tracked. It redraws the overlay with
                                // that face, then posts message 100 once per appearance, since
                                // isspeak stays true until lostCallback resets it. When the
                                // preference is "0" the greeting is skipped and isspeak is not
                                // set.
                                @Override
                                public void objectCreateCallback(int itemId, MLFace obj) {
                                    overlay.clear();
                                    if (obj == null) {
                                        return;
                                    }
                                    // 开心的脸
                                    LocalFaceGraphic faceGraphic = new LocalFaceGraphic(overlay, obj, MainActivity.this);
                                    overlay.addGraphic(faceGraphic);
                                    MLFaceEmotion emotion = obj.getEmotions();
                                    // smilingPossibility is 0.95, so only a probability above that
                                    // clears safeToTakePicture; a value of exactly 0.95 does not.
                                    if (emotion.getSmilingProbability() > smilingPossibility) {
                                        // 微笑
                                        safeToTakePicture = false;
                                    }
                                    // 判断是否开启语音
                                    if (sp.getString("renlian", "1").equals("0")) {
                                        return;
                                    }
                                    // The flag is set right after posting, so further create
                                    // callbacks do not repeat the greeting while the face stays
                                    // tracked.
                                    if (!isspeak) {
                                        mHandler.sendEmptyMessage(100);
                                        IsFace = true;
                                        isspeak = true;
                                    }
                                }

                                // Runs on each frame while the face is still tracked: it redraws
                                // the overlay and applies the same smile threshold, but never
                                // posts a greeting.
                                @Override
                                public void objectUpdateCallback(MLAnalyzer.Result<MLFace> result, MLFace obj) {
                                    overlay.clear();
                                    if (obj == null) {
                                        return;
                                    }

                                    LocalFaceGraphic faceGraphic = new LocalFaceGraphic(overlay, obj, MainActivity.this);
                                    overlay.addGraphic(faceGraphic);

                                    MLFaceEmotion emotion = obj.getEmotions();
                                    if (emotion.getSmilingProbability() > smilingPossibility) {
                                        // 微笑
                                        if (safeToTakePicture) {
                                            safeToTakePicture = false;
                                        }
                                    }
                                }

                                // Runs when the tracked face is gone. It allows the next face to
                                // be greeted again and removes a greeting still waiting in
                                // mHandler. It then posts what 300 after 100 ms, which mHandler's
                                // switch sends to its default branch.
                                @Override
                                public void lostCallback(MLAnalyzer.Result<MLFace> result) {
                                    overlay.clear();
                                    isspeak = false;
                                    mHandler.removeMessages(100);
                                    IsFace = false;
                                    mHandler.sendEmptyMessageDelayed(300, 100);
                                }

                                // Clears the drawn face when tracking completes, so no stale box
                                // stays on the overlay.
                                @Override
                                public void completeCallback() {
                                    overlay.clear();
                                }
                            }).create();
            // Set before createLensEngine builds the engine on this analyzer, so every frame goes
            // through this transactor.
            analyzer.setTransactor(transactor); //设置检测到的人脸图片的处理异步。
        } else {
            // 处于有效状态的“所有人脸检测”。
            analyzer.setTransactor(
                    new MLAnalyzer.MLTransactor<MLFace>() {
                        @Override
                        public void destroy() {
                        }

                        // Counts the faces in this frame whose smile probability is above 0.95 and
                        // posts TAKE_PHOTO once if more than 80% of them smile. With 5 faces, 4
                        // smiling gives 4 > 4.0, which is false, so all 5 must smile. An empty
                        // frame gives 0 > 0, which is false.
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
                            if (flag > faceSparseArray.size() * smilingRate) {
                                if (safeToTakePicture) {
                                    safeToTakePicture = false;
                                    mHandler.sendEmptyMessage(TAKE_PHOTO);
                                }
                            }
                        }
                    });
        }

    }

    //创建LensEngine
    private void createLensEngine() {
        // The application context keeps the engine from holding a reference to this activity.
        Context context = this.getApplicationContext();
        // 为LensEngine创建一个实例。
        this.mLensEngine = new LensEngine.Creator(context, this.analyzer).setLensType(lensType)
                .applyDisplayDimension(640, 480)
                .applyFps(25.0f)
                .enableAutomaticFocus(true)
                .create();
    }

    //摄像处理逻辑主要是在它里面的
    private void startLensEngine() {
        // Does nothing once the engine has been set to null after a failed start. In the
        // single-face mode the overlay is passed so the preview can size the drawn graphics.
        if (this.mLensEngine != null) {
            try {
                if (detectMode == Constant.NEAREST_PEOPLE) {
                    // “最大面孔检测”。
                    mPreview.start(this.mLensEngine, overlay);
                } else {
                    // “所有人脸检测”。
                    mPreview.start(this.mLensEngine);
                }
                // Re-armed on every successful start; the smile checks in the callbacks clear it
                // again.
                safeToTakePicture = true;
            } catch (IOException e) {
                // After a failed start the engine is released and dropped, so later onResume calls
                // skip the start.
                this.mLensEngine.release();
                this.mLensEngine = null;
            }
        }
    }

    /**
     * Releases the engine and stops the analyzer. The mLensEngine field is left set, so
     * startLensEngine would try to start the released engine again.
     */
    private void stopPreview() {
        if (mLensEngine != null) {
            mLensEngine.release();
            // Set safeToTakePicture to false.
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
     * Only the preview is stopped; the serial port and the countdown keep running while the screen
     * is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("ActivityMiniRecog", "On pause");
        mPreview.stop();
    }

    /**
     * Sends the hex command `count` times, 50 ms apart. SystemClock.sleep blocks the calling
     * thread, which is the UI thread when this runs from a click handler or from leftHandler.
     * Every call shown here passes 1.
     */
    private void sendCode(String code, int count) {
        for (int i = 0; i < count; i++) {
            sendPortData(ComA, code);
            SystemClock.sleep(50);
        }
    }

    /**
     * The change* methods replay the matching tap, so they follow exactly the same state and
     * command path as a touch.
     */
    public void changeleft() {
        btnLeft.performClick();
    }

    public void changeright() {
        btnRight.performClick();
    }

    /**
     * Checks the button text first, so calling it while already started does nothing instead of
     * stopping; changeStop works the same way in reverse.
     */
    public void changeStart() {
        if (btnStartstop.getText().equals("开始")) {
            btnStartstop.performClick();
        }
    }

    public void changeStop() {
        if (btnStartstop.getText().equals("停止")) {
            btnStartstop.performClick();
        }
    }

    public void changeDianLiuQiangDu() {
        imgDianliuqiangdu.performClick();
    }

    public void changeDianLiuMoShi() {
        imgDianliumoshi.performClick();
    }

    public void changeZhenDongQiangDu() {
        imgZhengdongqingdu.performClick();
    }

    public void changeZhenDongMoShi() {
        imgZhengdongmoshi.performClick();
    }

    public void changeDengGuang() {
        layDengguang.performClick();
    }

    /**
     * Speaks a prompt instead of stepping when the selected side is stopped. Otherwise it presses
     * plus `num` times with 150 ms pauses. Each press stops at the top of its list, so extra
     * presses past the limit have no effect.
     */
    public void changJia(int num) {
        if (tag == 1 && leftData.getIsOn() == 0) {
            speak("请先运行设备，您可以说 开始");
            return;
        }
        if (tag == 2 && rightData.getIsOn() == 0) {
            speak("请先运行设备，您可以说 开始");
            return;
        }
        // SystemClock.sleep blocks the calling thread for 150 ms per step; with num 5 that is 750
        // ms on top of each press's own 50 ms send pause.
        for (int i = 0; i < num; i++) {
            imgShang.performClick();
            SystemClock.sleep(150);
        }

    }

    public void changJian(int num) {
        if (tag == 1 && leftData.getIsOn() == 0) {
            speak("请先运行设备，您可以说 开始");
            return;
        }
        if (tag == 2 && rightData.getIsOn() == 0) {
            speak("请先运行设备，您可以说 开始");
            return;
        }
        for (int i = 0; i < num; i++) {
            imgXia.performClick();
            SystemClock.sleep(150);
        }
    }

    /**
     * Created on the main thread during construction, so the face callbacks can post to it and the
     * handling runs on the UI looper. 100 is posted from objectCreateCallback and removed in
     * lostCallback. TAKE_PHOTO comes from the all-faces transactor, and its case does nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STOP_PREVIEW:
                    stopPreview();
                    break;
                case TAKE_PHOTO: //拍照
                    break;
                // If IsNowSpeak is true when the message arrives, the greeting is skipped and not
                // retried.
                case 100:
                    if (!IsNowSpeak)
                        speak("您好,有什么我可以服务的吗");
                    break;
                case 200:
                    startShiBie();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set in objectCreateCallback once the greeting is posted and cleared in lostCallback, so each
     * appearance of a face is greeted at most once.
     */
    private boolean isspeak = false;
}
