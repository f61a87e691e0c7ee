/*
 * Runs a control screen for two handles. Taps change per-handle settings held in two DataM
 * objects, and each change becomes a hex frame written to serial port /dev/ttyS2 at 19200 baud.
 * Every frame goes through sendCode, which disables the +, − and switch buttons for 200 ms and
 * schedules resends when the latest received record, gathered by a background queue thread into
 * TempRecCode, does not contain the frame. The shared fields tag (which handle) and mode (which
 * setting) steer every handler, while a self-reposting one-second handler counts the session down
 * and closes the screen at zero. Music from the first removable volume can be played and skipped,
 * and helpers build an ML Kit face analyzer whose first-seen face triggers a spoken greeting.
 */
package com.wh.taeranmofashaodds.sijiao;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import android_serialport_api.SerialPortFinder;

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
import com.weigan.loopview.LoopView;
import com.wh.taeranmofashaodds.Base_ZhengZhouActivity;
import com.wh.taeranmofashaodds.ComAssistant.MyFunc;
import com.wh.taeranmofashaodds.ComAssistant.SerialHelper;
import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.bean.ComBean;
import com.wh.taeranmofashaodds.camera.LensEnginePreview;
import com.wh.taeranmofashaodds.model.Song;
import com.wh.taeranmofashaodds.overlay.GraphicOverlay;
import com.wh.taeranmofashaodds.overlay.LocalFaceGraphic;
import com.wh.taeranmofashaodds.share.Params;
import com.wh.taeranmofashaodds.utils.Constant;
import com.wh.taeranmofashaodds.utils.ScanMusicUtils;
import com.wh.taeranmofashaodds.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Serves as the click listener for most controls. Per-handle state lives in leftData and
 * rightData, and tag decides which of the two every handler reads, writes and encodes into frames.
 */
public class DDSActivity extends Base_ZhengZhouActivity implements View.OnClickListener {
    private static final String TAG = "LiveFaceAnalyseActivity";
    private LensEnginePreview mPreview;
    private GraphicOverlay overlay;
    private MLFaceAnalyzer analyzer;
    private LensEngine mLensEngine;
    /**
     * Chooses, in createFaceAnalyzer, between the largest-face tracker and the all-faces smile
     * count. initFace sets it to Constant.NEAREST_PEOPLE before the analyzer is built.
     */
    private int detectMode;
    /**
     * COUNTS taps inside DURATION milliseconds make up the gesture continuousClick detects: five
     * taps within one second open SetActivity.
     */
    static final int COUNTS = 5;
    static final long DURATION = 1000;
    @BindView(R.id.tv_date)
    TextClock tvDate;
    @BindView(R.id.tv_jia)
    TextView tvJia;
    @BindView(R.id.tv_jian)
    TextView tvJian;
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.img_shijianswitch)
    ImageView imgShijianswitch;
    @BindView(R.id.tv_daojishi)
    TextView tvDaojishi;
    @BindView(R.id.lay_dingshi)
    LinearLayout layDingshi;
    @BindView(R.id.lay_dengguang1)
    LinearLayout layDengguang1;
    @BindView(R.id.lay_dengguang)
    LinearLayout layDengguang;
    @BindView(R.id.tv_dengguang)
    TextView tvDengguang;
    @BindView(R.id.tv_dengguangtag)
    TextView tvDengguangtag;
    @BindView(R.id.lay_jia)
    LinearLayout layJia;
    @BindView(R.id.lay_jian)
    LinearLayout layJian;
    @BindView(R.id.loopView)
    LoopView loopView;
    @BindView(R.id.lay_dianliuqiangdu1)
    LinearLayout layDianliuqiangdu1;
    @BindView(R.id.lay_dianliuqiangdu)
    LinearLayout layDianliuqiangdu;
    @BindView(R.id.tv_dianliuqiangdu)
    TextView tvDianliuqiangdu;
    @BindView(R.id.tv_dianliuqiangdutag)
    TextView tvDianliuqiangdutag;
    @BindView(R.id.lay_dianliumoshi1)
    LinearLayout layDianliumoshi1;
    @BindView(R.id.lay_dianliumoshi)
    LinearLayout layDianliumoshi;
    @BindView(R.id.tv_dianliumoshi)
    TextView tvDianliumoshi;
    @BindView(R.id.tv_dianliumoshitag)
    TextView tvDianliumoshitag;
    @BindView(R.id.lay_zhendongqiangdu1)
    LinearLayout layZhendongqiangdu1;
    @BindView(R.id.lay_zhendongqiangdu)
    LinearLayout layZhendongqiangdu;
    @BindView(R.id.tv_zhendongqiangdu)
    TextView tvZhendongqiangdu;
    @BindView(R.id.tv_zhendongqiangdutag)
    TextView tvZhendongqiangdutag;
    @BindView(R.id.lay_zhendongmoshi1)
    LinearLayout layZhendongmoshi1;
    @BindView(R.id.lay_zhendongmoshi)
    LinearLayout layZhendongmoshi;
    @BindView(R.id.tv_zhendongmoshi)
    TextView tv_Zhendongmoshi;
    @BindView(R.id.tv_zhendongmoshitag)
    TextView tv_Zhendongmoshitag;
    @BindView(R.id.img_startstop)
    ImageView imgStartstop;
    @BindView(R.id.tv_wendu)
    TextView tvWendu;
    @BindView(R.id.tv_shang)
    TextView tvShang;
    @BindView(R.id.tv_xia)
    TextView tvXia;
    @BindView(R.id.lay_exit)
    LinearLayout layExit;
    @BindView(R.id.lay_youshousetting)
    LinearLayout layYoushousetting;
    @BindView(R.id.lay_zuoshousetting)
    LinearLayout layZuoshousetting;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    @BindView(R.id.tv_switch)
    TextView tvSwitch;
    @BindView(R.id.tv_zuoyoutag)
    TextView tvZuoyoutag;
    @BindView(R.id.lay_switch)
    LinearLayout laySwitch;
    @BindView(R.id.tv_shengyu)
    TextView tvShengyu;
    @BindView(R.id.preview)
    LensEnginePreview preview;
    @BindView(R.id.face_overlay)
    GraphicOverlay faceOverlay;
    @BindView(R.id.img_play)
    ImageView imgPlay;
    @BindView(R.id.tv_qiege)
    TextView tvQiege;
    private int lensType = LensEngine.BACK_LENS;
    private boolean isFront = false;
    /**
     * In the all-faces path, the smiling faces must number more than this share of all faces. With
     * 5 faces the count must exceed 4.0, so all 5 must smile.
     */
    private final float smilingRate = 0.80f;
    /**
     * A face counts as smiling only when its smiling probability is above this value.
     */
    private final float smilingPossibility = 0.95f;
    /**
     * Set true when the preview starts. stopPreview clears it, and so does a qualifying smile, so
     * in the all-faces path TAKE_PHOTO is posted at most once per preview start.
     */
    private boolean safeToTakePicture = false;
    private String storePath = "/storage/emulated/0/DCIM/Camera";
    /**
     * True while the session runs. When it is false, onClick ignores taps and leftHandler stops
     * decrementing the countdown. The pause switch in onCreate flips it.
     */
    private boolean SHIJIANTag = true;
    String msgStr = "";
    /**
     * Set by the port-opening thread only after open() returns without an exception. Until then
     * the start/stop switch shows a toast instead of sending.
     */
    private boolean isOpen = false;
    /**
     * Scratch copy of the selected handle's temperature, used by the up and down buttons. The
     * lasting value is the one stored in leftData or rightData.
     */
    int WenDu = 35;
    DispQueueThread DispQueue;//刷新显示线程
    SerialControl ComA;
    boolean isWenDuStart = false;
    /**
     * The temperature as lowercase hex, padded to two digits, for the frame payload; 35 becomes
     * "23" and 40 becomes "28".
     */
    String wenduStr = "";
    /**
     * Labels for each setting, indexed by the setting's value. Their sizes are the ranges setJia
     * and setJian can reach, because an index past either end throws before anything is stored.
     */
    private List<String> DingShiStrs = new ArrayList<>();
    private List<String> DianLiuQiangDuStrs = new ArrayList<>();
    private List<String> DianLiuMoShiStrs = new ArrayList<>();
    private List<String> ZhenDongQiangDuStrs = new ArrayList<>();
    private List<String> ZhenDongMoShiStrs = new ArrayList<>();
    private List<String> DengGuangStrs = new ArrayList<>();
    /**
     * Each handle keeps its own levels, on/off state and temperature, so switching tag shows and
     * edits the other handle without losing the first one's values.
     */
    private DataM leftData = new DataM();
    private DataM rightData = new DataM();
    int tag = 1;//1 左手柄  2右手柄
    int mode = 1;//1 电流强度 2电流模式 3振动强度 4振动模式 5定时 6灯光

    /**
     * Message codes handled by mHandler, which also handles 100 and 200 as literal values.
     */
    private static final int STOP_PREVIEW = 1;
    private static final int TAKE_PHOTO = 2;

    /**
     * Created by init through initMusic. QieGe replaces it with a fresh player on every skip.
     */
    MediaPlayer mediaPlayer;

    AlertDialog myExitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dds);
        ButterKnife.bind(this);
        // The order matters: initData must fill the label lists and initObject must zero both
        // handles before the performClick below, because selecting a mode looks up the tvData text
        // with the handle's current value.
        init();
        initData();
        initObject();
        // The port opens on a background thread, so isOpen may still be false for a short time
        // after this returns.
        initCom();
        initMusicList();
        // Starts with current intensity (mode 1) selected for the left handle (tag 1).
        layDianliuqiangdu1.performClick();
        layDingshi.setEnabled(false);
        // Replaces the listener init() set on tvExit, so exit taps open the confirmation dialog
        // rather than reaching onClick.
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog("确认退出吗？");
            }
        });
        // The first countdown tick comes one second after start; leftHandler re-posts itself from
        // then on.
        leftHandler.sendEmptyMessageDelayed(1, 1000);
        TextView tvStopYuyin = findViewById(R.id.tv_stopyuyin);
        tvStopYuyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cuts off any speech in progress, such as the greeting posted when a face
                // appears.
                mSpeechSynthesizer.stop();
            }
        });
        imgShijianswitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing zeroes every level of both handles, turns them off, sets temperature
                // back to 35 with heating off, sends three frames and redraws the panel for the
                // current tag. Resuming only swaps the icon, so the handles stay at zero until
                // changed again. Each set* call overwrites tvData, so the big label ends on the
                // light value until zuoyouSettings reselects intensity.
                if (SHIJIANTag) {
                    imgShijianswitch.setImageResource(R.mipmap.shijianzanting);
                    //设置stop
                    leftData.setDengguang(0);
                    leftData.setDianliuqiangdu(0);
                    leftData.setDianliumoshi(0);
                    leftData.setZhendongqiangdu(0);
                    leftData.setZhendongmoshi(0);
                    leftData.setIsOn(0);
                    leftData.setWendu(35);
                    leftData.setIsWenDuOn(0);
                    rightData.setDengguang(0);
                    rightData.setDianliuqiangdu(0);
                    rightData.setDianliumoshi(0);
                    rightData.setZhendongqiangdu(0);
                    rightData.setZhendongmoshi(0);
                    rightData.setIsOn(0);
                    rightData.setWendu(35);
                    rightData.setIsWenDuOn(0);
                    setDianLiuQiangDu();
                    setDianLiuMoShi();
                    setZhenDongQiangDu();
                    setZhenDongMoShi();
                    setDengGuang();
                    // The sleeps space the three frames 200 ms apart on the UI thread. Each
                    // sendCode overwrites TempCode, so the retry checks still pending after the
                    // third call all compare against the last frame.
                    sendCode("AA780000cc33c33c", 1);
                    SystemClock.sleep(200);
                    sendCode("AA78000400cc33c33c", 1);
                    SystemClock.sleep(200);
                    sendCode("AA78001400cc33c33c",1);
                    // Runs before SHIJIANTag flips, so the performClick inside zuoyouSettings
                    // still passes onClick's pause check.
                    zuoyouSettings();
                } else {
                    imgShijianswitch.setImageResource(R.mipmap.shijiankaishi);
                }
                SHIJIANTag = !SHIJIANTag;
            }
        });
    }

    /**
     * Prepares face detection. detectMode must be set before createFaceAnalyzer reads it, and the
     * analyzer must exist before createLensEngine passes this.analyzer to the engine. The overlay
     * found in between is the view that the analyzer callbacks clear and draw on.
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

    /**
     * DispQueue is started before the port is opened, so every received record has a running
     * consumer from the first byte.
     */
    private void initCom() {
        ComA = new SerialControl();
        DispQueue = new DispQueueThread();
        DispQueue.start();
        ComA.setPort("/dev/ttyS2");
        ComA.setBaudRate("19200");
        // The device list is only concatenated and printed; the port path set above is fixed
        // whatever devices are found.
        SerialPortFinder driver = new SerialPortFinder();
        String devices = "";
        for (int i = 0; i < driver.getAllDevices().length; i++) {
            devices = devices + driver.getAllDevices()[i];
        }
        System.out.println(devices);
        OpenComPort(ComA);
    }

    /**
     * Registers the mount receiver each time the screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        searchPath();
    }

    /**
     * When the port is missing or not open, the frame is dropped without notice. Resends from
     * handler_yanzheng use this same path.
     */
    private void sendPortData(SerialHelper ComPort, String sOut) {
        if (ComPort != null && ComPort.isOpen()) {
            ComPort.sendHex(sOut);
        }
    }

    /**
     * Stops SerialHelper's sending and closes the port; onDestroy calls it after the final frame
     * has been handed over.
     */
    private void CloseComPort(SerialHelper ComPort) {
        if (ComPort != null) {
            ComPort.stopSend();
            ComPort.close();
        }
    }

    /**
     * Hands each received record to DispQueue instead of touching views; the queue thread then
     * posts the handling to the UI thread.
     */
    private class SerialControl extends SerialHelper {

        public SerialControl() {
        }

        @Override
        protected void onDataReceived(final ComBean ComRecData) {
            DispQueue.AddQueue(ComRecData);
        }
    }

    /**
     * TempRecCode holds the latest received record and TempCode the latest sent frame, both as
     * lowercase hex without spaces. handler_yanzheng compares them with a substring test.
     */
    private String TempRecCode = "";
    private String TempCode = "";

    /**
     * Runs on the UI thread, posted by DispQueue. Only the newest record is kept, so an echo split
     * over two records matches neither half when the frame spans both.
     */
    private void DispRecData(ComBean ComRecData) {
        msgStr = "" + MyFunc.ByteArrToHex(ComRecData.bRec);
        TempRecCode = msgStr.replace(" ", "").toLowerCase();
        System.out.println("XX-Rec:" + TempRecCode);
    }

    /**
     * Parses a hex string by summing each digit times 16 to the power of its position from the
     * right: "1F" gives 1·16 + 15 = 31. The map holds only 0–9 and uppercase A–F, so any other
     * character, lowercase letters included, makes map.get return null, and unboxing it throws
     * NullPointerException. An empty string returns 0.
     */
    public int convert(String content) {
        int number = 0;
        String[] HighLetter = {"A", "B", "C", "D", "E", "F"};
        Map<String, Integer> map = new HashMap<String, Integer>();
        for (int i = 0; i <= 9; i++) {
            map.put(i + "", i);
        }
        for (int j = 10; j < HighLetter.length + 10; j++) {
            map.put(HighLetter[j - 10], j);
        }
        String[] str = new String[content.length()];
        for (int i = 0; i < str.length; i++) {
            str[i] = content.substring(i, i + 1);
        }
        for (int i = 0; i < str.length; i++) {
            number += map.get(str[i]) * Math.pow(16, str.length - 1 - i);
        }
        return number;
    }

    /**
     * Drains received records one at a time. Each pass takes a single record, posts DispRecData
     * for it to the UI thread and sleeps 100 ms, so a burst of records reaches the UI spaced 100
     * ms apart.
     */
    private class DispQueueThread extends Thread {
        private Queue<ComBean> QueueList = new ConcurrentLinkedQueue<ComBean>();

        @Override
        public void run() {
            super.run();
            while (!isInterrupted()) {
                // Declared final so the Runnable can capture it. The break after the sleep returns
                // to the outer loop, which checks for an interrupt between records.
                final ComBean ComData;
                while ((ComData = QueueList.poll()) != null) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            DispRecData(ComData);
                        }
                    });
                    // Paces UI updates when several records arrive together.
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

        public synchronized void AddQueue(ComBean ComData) {
            QueueList.add(ComData);
        }
    }

    /**
     * Opens the port on a new thread so the UI thread is not blocked. On success it sets isOpen
     * and sends two start-up frames 300 ms apart. Each failure type posts its own toast to the UI
     * thread (no read/write permission, unknown error, bad parameter), and isOpen stays false.
     */
    private void OpenComPort(SerialHelper ComPort) {
        new Thread() {
            @Override
            public void run() {
                try {
                    super.run();
                    ComPort.open();
                    isOpen = true;
                    // sendCode can be called from this background thread because it changes the
                    // buttons through runOnUiThread, and its handlers were created with the
                    // activity on the main thread's looper.
                    sendCode("AA780000cc33c33c", 1);
                    SystemClock.sleep(300);
                    sendCode("AA78000400cc33c33c", 1);
                } catch (SecurityException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ShowMessage("打开串口失败:没有串口读/写权限!");
                        }
                    });
                } catch (IOException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ShowMessage("打开串口失败:未知错误!");
                        }
                    });
                } catch (InvalidParameterException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ShowMessage("打开串口失败:参数错误!");
                        }
                    });
                }
            }
        }.start();

    }

    private void ShowMessage(String sMsg) {
        Toast.makeText(this, sMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Attaches the shared listener and the music buttons, and shows the starting temperature.
     */
    private void init() {
        layZuoshousetting.setOnClickListener(this);
        layYoushousetting.setOnClickListener(this);
        layDingshi.setOnClickListener(this);
        layDengguang1.setOnClickListener(this);
        layDianliuqiangdu1.setOnClickListener(this);
        layDianliumoshi1.setOnClickListener(this);
        layZhendongqiangdu1.setOnClickListener(this);
        layZhendongmoshi1.setOnClickListener(this);
        tvSwitch.setOnClickListener(this);
        tvExit.setOnClickListener(this);
        tvJia.setOnClickListener(this);
        tvJian.setOnClickListener(this);
        imgStartstop.setOnClickListener(this);
        tvShang.setOnClickListener(this);
        tvXia.setOnClickListener(this);
        tvWendu.setText("35");
        // The countdown becomes Params.TotleTime minutes in seconds: "30" gives 1800. A value that
        // is not an integer throws NumberFormatException here and ends onCreate.
        daojishiLeft = Integer.valueOf(Params.TotleTime) * 60;

        // Runs before initMusicList has scanned anything, so musicData is empty; the modulo in
        // initMusic divides by zero, the exception is swallowed, and the player stays without a
        // source until Play loads one.
        initMusic();
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Play();
            }
        });
        tvQiege.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QieGe();
            }
        });
    }


    /**
     * Builds the label lists whose sizes set the allowed ranges. There are 18 timer labels from 5
     * to 90 min and qdmax+1 current-intensity labels (31 with the default "30", 强度0 to 强度30).
     * Current mode, vibration intensity and vibration mode get four labels each, and light gets
     * six.
     */
    private void initData() {
        for (int i = 5; i < 91; i += 5) {
            DingShiStrs.add(i + "min");
        }
        // qdmax is read again on every pass of the loop condition. The last index, qdmax, is the
        // highest level setJia can reach.
        for (int i = 0; i < Integer.valueOf(sp.getString("qdmax", "30")) + 1; i++) {
            DianLiuQiangDuStrs.add("强度" + i);
        }
        for (int i = 0; i < 4; i++) {
            DianLiuMoShiStrs.add("模式" + i);
        }
        for (int i = 0; i < 4; i++) {
            ZhenDongQiangDuStrs.add("强度" + i);
        }
        for (int i = 0; i < 4; i++) {
            ZhenDongMoShiStrs.add("模式" + i);
        }
        for (int i = 0; i < 6; i++) {
            DengGuangStrs.add("灯光" + i);
        }
        tvDianliumoshi.setText("0");
        tvDianliuqiangdu.setText("0");
        tvZhendongqiangdu.setText("0");
        tv_Zhendongmoshi.setText("0");
        tvDengguang.setText("0");
        tvWendu.setText("35");

    }

    /**
     * Both handles start switched off, with every level at 0, time at 5 and temperature at 35.
     */
    private void initObject() {
        leftData.setDengguang(0);
        leftData.setTime(5);
        leftData.setDianliuqiangdu(0);
        leftData.setDianliumoshi(0);
        leftData.setZhendongqiangdu(0);
        leftData.setZhendongmoshi(0);
        leftData.setIsOn(0);
        leftData.setWendu(35);
        rightData.setDengguang(0);
        rightData.setTime(5);
        rightData.setDianliuqiangdu(0);
        rightData.setDianliumoshi(0);
        rightData.setZhendongqiangdu(0);
        rightData.setZhendongmoshi(0);
        rightData.setIsOn(0);
        rightData.setWendu(35);
    }

    /**
     * While paused (SHIJIANTag false) every tap is ignored. The handle buttons change tag and
     * redraw the panel. The mode tiles set mode, clear all highlights through setdefault,
     * highlight one tile and show its current value. + and − go to setJia and setJian.
     */
    @Override
    public void onClick(View v) {
        if (!SHIJIANTag) {
            return;
        }
        switch (v.getId()) {
            // Choosing the handle that is already selected returns early, so its panel is not
            // redrawn and mode is kept.
            case R.id.lay_zuoshousetting:
                if (tag == 1) {
                    return;
                }
                setdefault();
                tag = 1;
                zuoyouSettings();
                tvShengyu.setVisibility(View.GONE);
                break;
            case R.id.lay_youshousetting:
                if (tag == 2) {
                    return;
                }
                setdefault();
                tag = 2;
                zuoyouSettings();
                tvShengyu.setVisibility(View.GONE);
                break;
            // Timer mode shows the session length and the remaining seconds. setJia and setJian
            // have no case 5, so + and − change nothing while it is selected.
            case R.id.lay_dingshi:
                mode = 5;
                setdefault();
                layDingshi.setBackgroundResource(R.mipmap.shake_btn_seleted);
                setDingShi();
                setDaojiShi();
                break;
            case R.id.lay_dengguang1:
                mode = 6;
                setdefault();
                layDengguang.setBackgroundResource(R.mipmap.shake_btn_seleted2);
                setDengGuang();
                tvShengyu.setVisibility(View.GONE);
                break;
            case R.id.lay_dianliuqiangdu1:
                mode = 1;
                setdefault();
                layDianliuqiangdu.setBackgroundResource(R.mipmap.strength_btn_seleted);
                setDianLiuQiangDu();
                tvShengyu.setVisibility(View.GONE);
                break;
            case R.id.lay_dianliumoshi1:
                mode = 2;
                setdefault();
                layDianliumoshi.setBackgroundResource(R.mipmap.time_btn_seleted);
                setDianLiuMoShi();
                tvShengyu.setVisibility(View.GONE);
                break;
            case R.id.lay_zhendongqiangdu1:
                mode = 3;
                setdefault();
                layZhendongqiangdu.setBackgroundResource(R.mipmap.mode_btn_seleted);
                setZhenDongQiangDu();
                tvShengyu.setVisibility(View.GONE);
                break;
            case R.id.lay_zhendongmoshi1:
                mode = 4;
                setdefault();
                layZhendongmoshi.setBackgroundResource(R.mipmap.lights_btn_seleted);
                setZhenDongMoShi();
                tvShengyu.setVisibility(View.GONE);
                break;
            case R.id.tv_jia:
                setJia();
                break;
            case R.id.tv_jian:
                setJian();

                break;
            // Toggles heating for the selected handle, starting it at that handle's stored
            // temperature.
            case R.id.img_startstop:
                if (tag == 1) {
                    if (leftData.getIsWenDuOn() == 1) {
                        sendCode("AA78000400cc33c33c", 1);
                        leftData.setIsWenDuOn(0);
                        imgStartstop.setImageResource(R.mipmap.bofang);
                    } else {
                        // Turning heating on sends the prefix, the stored temperature as two hex
                        // digits and the suffix: 36 gives "24", so the frame is
                        // AA78000324cc33c33c. The right handle uses prefix AA780013.
                        wenduStr = Integer.toHexString(leftData.getWendu());
                        if (wenduStr.length() == 1)
                            wenduStr = "0" + wenduStr;
                        sendCode("AA780003" + wenduStr + "cc33c33c", 1);
                        leftData.setIsWenDuOn(1);
                        imgStartstop.setImageResource(R.mipmap.zanting);
                    }
                } else {
                    if (rightData.getIsWenDuOn() == 1) {
                        sendCode("AA78001400cc33c33c", 1);
                        rightData.setIsWenDuOn(0);
                        imgStartstop.setImageResource(R.mipmap.bofang);
                    } else {
                        wenduStr = Integer.toHexString(rightData.getWendu());
                        if (wenduStr.length() == 1)
                            wenduStr = "0" + wenduStr;
                        sendCode("AA780013" + wenduStr + "cc33c33c", 1);
                        rightData.setIsWenDuOn(1);
                        imgStartstop.setImageResource(R.mipmap.zanting);
                    }
                }
                break;
            // Raises the selected handle's temperature by one within 35–40. At 40 the increment
            // gives 41, which is clamped and returns before anything is stored, shown or sent. The
            // frame goes out only while heating is on; otherwise the new value waits in DataM for
            // the next start.
            case R.id.tv_shang:
                if (tag == 1) {
                    WenDu = leftData.getWendu();
                    WenDu++;
                    if (WenDu > 40) {
                        WenDu = 40;
                        return;
                    }
                    leftData.setWendu(WenDu);
                    wenduStr = Integer.toHexString(WenDu);
                    if (wenduStr.length() == 1)
                        wenduStr = "0" + wenduStr;
                    tvWendu.setText(WenDu + "");
                    if (leftData.getIsWenDuOn() == 1)
                        sendCode("AA780003" + wenduStr + "cc33c33c", 1);
                } else {
                    WenDu = rightData.getWendu();
                    WenDu++;
                    if (WenDu > 40) {
                        WenDu = 40;
                        return;
                    }
                    rightData.setWendu(WenDu);
                    wenduStr = Integer.toHexString(WenDu);
                    if (wenduStr.length() == 1)
                        wenduStr = "0" + wenduStr;
                    tvWendu.setText(WenDu + "");
                    if (rightData.getIsWenDuOn() == 1)
                        sendCode("AA780013" + wenduStr + "cc33c33c", 1);
                }
                break;
            // Mirror of the up button: at 35 the decrement gives 34, which returns with nothing
            // changed.
            case R.id.tv_xia:
                if (tag == 1) {
                    WenDu = leftData.getWendu();
                    WenDu--;
                    if (WenDu < 35) {
                        WenDu = 35;
                        return;
                    }
                    leftData.setWendu(WenDu);
                    tvWendu.setText(WenDu + "");
                    wenduStr = Integer.toHexString(WenDu);
                    if (wenduStr.length() == 1)
                        wenduStr = "0" + wenduStr;
                    if (leftData.getIsWenDuOn() == 1)
                        sendCode("AA780003" + wenduStr + "cc33c33c", 1);
                } else {
                    WenDu = rightData.getWendu();
                    WenDu--;
                    if (WenDu < 35) {
                        WenDu = 35;
                        return;
                    }
                    rightData.setWendu(WenDu);
                    tvWendu.setText(WenDu + "");
                    wenduStr = Integer.toHexString(WenDu);
                    if (wenduStr.length() == 1)
                        wenduStr = "0" + wenduStr;
                    if (rightData.getIsWenDuOn() == 1)
                        sendCode("AA780013" + wenduStr + "cc33c33c", 1);
                }
                break;
            // Runs or stops the selected handle only after the port has opened. Stopping also sets
            // that handle's current intensity to 0 in DataM and on screen. The other levels keep
            // their values.
            case R.id.tv_switch:
                if (isOpen) {
                    if (tag == 1) {
                        if (leftData.getIsOn() == 0) {
                            sendCode("AA780001cc33c33c", 1);
                            laySwitch.setBackgroundResource(R.mipmap.switch_button_bg);
                            tvSwitch.setText("暂停");
                            leftData.setIsOn(1);
                        } else {
                            sendCode("AA780002cc33c33c", 1);
                            laySwitch.setBackgroundResource(R.mipmap.switch_buttonoff_bg);
                            tvSwitch.setText("开始");
                            leftData.setIsOn(0);
                            leftData.setDianliuqiangdu(0);
                            // The big label is rewritten only in intensity mode, because in the
                            // other modes it shows a different setting.
                            if (mode == 1) {
                                setDianLiuQiangDu();
                            }
                            tvDianliuqiangdu.setText("0");
                        }
                    } else {
                        if (rightData.getIsOn() == 0) {
                            sendCode("AA780011cc33c33c", 1);
                            laySwitch.setBackgroundResource(R.mipmap.switch_button_bg);
                            tvSwitch.setText("暂停");
                            rightData.setIsOn(1);
                        } else {
                            sendCode("AA780012cc33c33c", 1);
                            laySwitch.setBackgroundResource(R.mipmap.switch_buttonoff_bg);
                            tvSwitch.setText("开始");
                            rightData.setIsOn(0);
                            rightData.setDianliuqiangdu(0);
                            if (mode == 1) {
                                setDianLiuQiangDu();
                            }
                            tvDianliuqiangdu.setText("0");
                        }
                    }
                } else {
                    ShowMessage("打开串口失败!");
                }
                break;
        }
    }

    /**
     * Raises the selected setting of the selected handle by one, only while that handle is
     * running. The new label is read with get(value + 1) before anything is stored, so at the top
     * of a list the lookup throws IndexOutOfBoundsException, the catch swallows it, and the value,
     * display and port stay unchanged. Light at 5 asks for index 6 of a six-entry list and stops
     * there.
     */
    private void setJia() {
        try {
            String tagStr;
            if (tag == 1) {
                if (leftData.getIsOn() == 0)
                    return;
                switch (mode) {
                    case 1:
                        tvData.setText(DianLiuQiangDuStrs.get(leftData.getDianliuqiangdu() + 1));
                        leftData.setDianliuqiangdu(leftData.getDianliuqiangdu() + 1);
                        // The level is multiplied by the qdindex setting (default 2) before
                        // encoding: level 3 × 2 = 6 gives "06" and the frame AA78000706cc33c33c;
                        // level 10 × 2 = 20 gives "14".
                        tagStr = Integer.toHexString(leftData.getDianliuqiangdu() * Integer.valueOf(sp.getString("qdindex", "2")));
                        if (tagStr.length() == 1)
                            tagStr = "0" + tagStr;
                        sendCode("AA780007" + tagStr + "cc33c33c", 1);
                        tvDianliuqiangdu.setText(leftData.getDianliuqiangdu() + "");
                        break;
                    case 2:
                        tvData.setText(DianLiuMoShiStrs.get(leftData.getDianliumoshi() + 1));
                        leftData.setDianliumoshi(leftData.getDianliumoshi() + 1);
                        // Modes and vibration levels are encoded unscaled, padded to two hex
                        // digits.
                        tagStr = Integer.toHexString(leftData.getDianliumoshi());
                        if (tagStr.length() == 1)
                            tagStr = "0" + tagStr;
                        sendCode("AA780009" + tagStr + "cc33c33c", 1);
                        tvDianliumoshi.setText(leftData.getDianliumoshi() + "");
                        break;
                    case 3:
                        tvData.setText(ZhenDongQiangDuStrs.get(leftData.getZhendongqiangdu() + 1));
                        leftData.setZhendongqiangdu(leftData.getZhendongqiangdu() + 1);
                        tagStr = Integer.toHexString(leftData.getZhendongqiangdu());
                        if (tagStr.length() == 1)
                            tagStr = "0" + tagStr;
                        sendCode("AA78000B" + tagStr + "cc33c33c", 1);
                        tvZhendongqiangdu.setText(leftData.getZhendongqiangdu() + "");
                        break;
                    case 4:
                        tvData.setText(ZhenDongMoShiStrs.get(leftData.getZhendongmoshi() + 1));
                        leftData.setZhendongmoshi(leftData.getZhendongmoshi() + 1);
                        tagStr = Integer.toHexString(leftData.getZhendongmoshi());
                        if (tagStr.length() == 1)
                            tagStr = "0" + tagStr;
                        sendCode("AA78000E" + tagStr + "cc33c33c", 1);
                        tv_Zhendongmoshi.setText(leftData.getZhendongmoshi() + "");
                        break;
                    case 6:
                        tvData.setText(DengGuangStrs.get(leftData.getDengguang() + 1));
                        leftData.setDengguang(leftData.getDengguang() + 1);
                        // After the increment the level is 1 to 5, so case 0 is never taken here.
                        // Each level has its own fixed frame.
                        switch (leftData.getDengguang()) {
                            case 0:
                                sendCode("AA78000500cc33c33c", 1);
                                break;
                            case 1:
                                sendCode("AA78000501cc33c33c", 1);
                                break;
                            case 2:
                                sendCode("AA78000502cc33c33c", 1);
                                break;
                            case 3:
                                sendCode("AA78000503cc33c33c", 1);
                                break;
                            case 4:
                                sendCode("AA78000504cc33c33c", 1);
                                break;
                            case 5:
                                sendCode("AA78000505cc33c33c", 1);
                                break;
                        }
                        tvDengguang.setText(leftData.getDengguang() + "");
                        break;
                }
            } else {
                if (rightData.getIsOn() == 0)
                    return;
                switch (mode) {
                    case 1:
                        tvData.setText(DianLiuQiangDuStrs.get(rightData.getDianliuqiangdu() + 1));
                        rightData.setDianliuqiangdu(rightData.getDianliuqiangdu() + 1);
                        tagStr = Integer.toHexString(rightData.getDianliuqiangdu() * Integer.valueOf(sp.getString("qdindex", "2")));
                        if (tagStr.length() == 1)
                            tagStr = "0" + tagStr;
                        sendCode("AA780017" + tagStr + "cc33c33c", 1);
                        tvDianliuqiangdu.setText(rightData.getDianliuqiangdu() + "");
                        break;
                    case 2:
                        tvData.setText(DianLiuMoShiStrs.get(rightData.getDianliumoshi() + 1));
                        rightData.setDianliumoshi(rightData.getDianliumoshi() + 1);
                        tagStr = Integer.toHexString(rightData.getDianliumoshi());
                        if (tagStr.length() == 1)
                            tagStr = "0" + tagStr;
                        sendCode("AA780019" + tagStr + "cc33c33c", 1);
                        tvDianliumoshi.setText(rightData.getDianliumoshi() + "");
                        break;
                    case 3:
                        tvData.setText(ZhenDongQiangDuStrs.get(rightData.getZhendongqiangdu() + 1));
                        rightData.setZhendongqiangdu(rightData.getZhendongqiangdu() + 1);
                        tagStr = Integer.toHexString(rightData.getZhendongqiangdu());
                        if (tagStr.length() == 1)
                            tagStr = "0" + tagStr;
                        sendCode("AA78001B" + tagStr + "cc33c33c", 1);
                        tvZhendongqiangdu.setText(rightData.getZhendongqiangdu() + "");
                        break;
                    case 4:
                        tvData.setText(ZhenDongMoShiStrs.get(rightData.getZhendongmoshi() + 1));
                        rightData.setZhendongmoshi(rightData.getZhendongmoshi() + 1);
                        tagStr = Integer.toHexString(rightData.getZhendongmoshi());
                        if (tagStr.length() == 1)
                            tagStr = "0" + tagStr;
                        sendCode("AA78001E" + tagStr + "cc33c33c", 1);
                        tv_Zhendongmoshi.setText(rightData.getZhendongmoshi() + "");
                        break;
                    case 6:
                        tvData.setText(DengGuangStrs.get(rightData.getDengguang() + 1));
                        rightData.setDengguang(rightData.getDengguang() + 1);
                        switch (rightData.getDengguang()) {
                            case 0:
                                sendCode("AA78001500cc33c33c", 1);
                                break;
                            case 1:
                                sendCode("AA78001501cc33c33c", 1);
                                break;
                            case 2:
                                sendCode("AA78001502cc33c33c", 1);
                                break;
                            case 3:
                                sendCode("AA78001503cc33c33c", 1);
                                break;
                            case 4:
                                sendCode("AA78001504cc33c33c", 1);
                                break;
                            case 5:
                                sendCode("AA78001505cc33c33c", 1);
                                break;
                        }
                        tvDengguang.setText(rightData.getDengguang() + "");
                        break;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Lowers the selected setting by one under the same running check. At level 0 the lookup
     * get(value − 1) asks for index −1 and throws, and the catch leaves everything unchanged, so
     * no setting goes below 0.
     */
    private void setJian() {
        try {
            String tagStr;
            if (tag == 1) {
                if (leftData.getIsOn() == 0)
                    return;
                switch (mode) {
                    case 1:
                        tvData.setText(DianLiuQiangDuStrs.get(leftData.getDianliuqiangdu() - 1));
                        leftData.setDianliuqiangdu(leftData.getDianliuqiangdu() - 1);
                        tagStr = Integer.toHexString(leftData.getDianliuqiangdu() * Integer.valueOf(sp.getString("qdindex", "2")));
                        if (tagStr.length() == 1)
                            tagStr = "0" + tagStr;
                        sendCode("AA780007" + tagStr + "cc33c33c", 1);
                        tvDianliuqiangdu.setText(leftData.getDianliuqiangdu() + "");
                        break;
                    case 2:
                        tvData.setText(DianLiuMoShiStrs.get(leftData.getDianliumoshi() - 1));
                        leftData.setDianliumoshi(leftData.getDianliumoshi() - 1);
                        tagStr = Integer.toHexString(leftData.getDianliumoshi());
                        if (tagStr.length() == 1)
                            tagStr = "0" + tagStr;
                        sendCode("AA780009" + tagStr + "cc33c33c", 1);
                        tvDianliumoshi.setText(leftData.getDianliumoshi() + "");
                        break;
                    case 3:
                        tvData.setText(ZhenDongQiangDuStrs.get(leftData.getZhendongqiangdu() - 1));
                        leftData.setZhendongqiangdu(leftData.getZhendongqiangdu() - 1);
                        tagStr = Integer.toHexString(leftData.getZhendongqiangdu());
                        if (tagStr.length() == 1)
                            tagStr = "0" + tagStr;
                        sendCode("AA78000B" + tagStr + "cc33c33c", 1);
                        tvZhendongqiangdu.setText(leftData.getZhendongqiangdu() + "");
                        break;
                    case 4:
                        tvData.setText(ZhenDongMoShiStrs.get(leftData.getZhendongmoshi() - 1));
                        leftData.setZhendongmoshi(leftData.getZhendongmoshi() - 1);
                        tagStr = Integer.toHexString(leftData.getZhendongmoshi());
                        if (tagStr.length() == 1)
                            tagStr = "0" + tagStr;
                        sendCode("AA78000E" + tagStr + "cc33c33c", 1);
                        tv_Zhendongmoshi.setText(leftData.getZhendongmoshi() + "");
                        break;
                    case 6:
                        tvData.setText(DengGuangStrs.get(leftData.getDengguang() - 1));
                        leftData.setDengguang(leftData.getDengguang() - 1);
                        // Case 0 sends the light frame that setJia never produces.
                        switch (leftData.getDengguang()) {
                            case 0:
                                sendCode("AA78000500cc33c33c", 1);
                                break;
                            case 1:
                                sendCode("AA78000501cc33c33c", 1);
                                break;
                            case 2:
                                sendCode("AA78000502cc33c33c", 1);
                                break;
                            case 3:
                                sendCode("AA78000503cc33c33c", 1);
                                break;
                            case 4:
                                sendCode("AA78000504cc33c33c", 1);
                                break;
                            case 5:
                                sendCode("AA78000505cc33c33c", 1);
                                break;
                        }
                        tvDengguang.setText(leftData.getDengguang() + "");
                        break;
                }
            } else {
                if (rightData.getIsOn() == 0)
                    return;
                switch (mode) {
                    case 1:
                        tvData.setText(DianLiuQiangDuStrs.get(rightData.getDianliuqiangdu() - 1));
                        rightData.setDianliuqiangdu(rightData.getDianliuqiangdu() - 1);
                        tagStr = Integer.toHexString(rightData.getDianliuqiangdu() * Integer.valueOf(sp.getString("qdindex", "2")));
                        if (tagStr.length() == 1)
                            tagStr = "0" + tagStr;
                        sendCode("AA780017" + tagStr + "cc33c33c", 1);
                        tvDianliuqiangdu.setText(rightData.getDianliuqiangdu() + "");
                        break;
                    case 2:
                        tvData.setText(DianLiuMoShiStrs.get(rightData.getDianliumoshi() - 1));
                        rightData.setDianliumoshi(rightData.getDianliumoshi() - 1);
                        tagStr = Integer.toHexString(rightData.getDianliumoshi());
                        if (tagStr.length() == 1)
                            tagStr = "0" + tagStr;
                        sendCode("AA780019" + tagStr + "cc33c33c", 1);
                        tvDianliumoshi.setText(rightData.getDianliumoshi() + "");
                        break;
                    case 3:
                        tvData.setText(ZhenDongQiangDuStrs.get(rightData.getZhendongqiangdu() - 1));
                        rightData.setZhendongqiangdu(rightData.getZhendongqiangdu() - 1);
                        tagStr = Integer.toHexString(rightData.getZhendongqiangdu());
                        if (tagStr.length() == 1)
                            tagStr = "0" + tagStr;
                        sendCode("AA78001B" + tagStr + "cc33c33c", 1);
                        tvZhendongqiangdu.setText(rightData.getZhendongqiangdu() + "");
                        break;
                    case 4:
                        tvData.setText(ZhenDongMoShiStrs.get(rightData.getZhendongmoshi() - 1));
                        rightData.setZhendongmoshi(rightData.getZhendongmoshi() - 1);
                        tagStr = Integer.toHexString(rightData.getZhendongmoshi());
                        if (tagStr.length() == 1)
                            tagStr = "0" + tagStr;
                        sendCode("AA78001E" + tagStr + "cc33c33c", 1);
                        tv_Zhendongmoshi.setText(rightData.getZhendongmoshi() + "");
                        break;
                    case 6:
                        tvData.setText(DengGuangStrs.get(rightData.getDengguang() - 1));
                        rightData.setDengguang(rightData.getDengguang() - 1);
                        switch (rightData.getDengguang()) {
                            case 0:
                                sendCode("AA78001500cc33c33c", 1);
                                break;
                            case 1:
                                sendCode("AA78001501cc33c33c", 1);
                                break;
                            case 2:
                                sendCode("AA78001502cc33c33c", 1);
                                break;
                            case 3:
                                sendCode("AA78001503cc33c33c", 1);
                                break;
                            case 4:
                                sendCode("AA78001504cc33c33c", 1);
                                break;
                            case 5:
                                sendCode("AA78001505cc33c33c", 1);
                                break;
                        }
                        tvDengguang.setText(rightData.getDengguang() + "");
                        break;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Redraws the whole panel from the newly selected handle. It highlights that handle's button
     * and labels the panel, then restores the switch background and text, every level display, the
     * temperature and the heating icon. It ends by clicking the current-intensity tile, which goes
     * back through onClick and resets mode to 1.
     */
    private void zuoyouSettings() {
        if (tag == 1) {
            tvLeft.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
            tvZuoyoutag.setText("左手柄设置");
            layZuoshousetting.setBackgroundResource(R.mipmap.yuedong_lefthands_bg);
            layYoushousetting.setBackgroundResource(R.mipmap.yuedong_righthands_default);
            if (leftData.getIsOn() == 0) {
                laySwitch.setBackgroundResource(R.mipmap.switch_buttonoff_bg);
                tvSwitch.setText("开始");
            } else {
                laySwitch.setBackgroundResource(R.mipmap.switch_button_bg);
                tvSwitch.setText("暂停");
            }
            tvDianliuqiangdu.setText(leftData.getDianliuqiangdu() + "");
            tvDianliumoshi.setText(leftData.getDianliumoshi() + "");
            tvZhendongqiangdu.setText(leftData.getZhendongqiangdu() + "");
            tv_Zhendongmoshi.setText(leftData.getZhendongmoshi() + "");
            tvDengguang.setText(leftData.getDengguang() + "");
            tvWendu.setText(leftData.getWendu() + "");
            if (leftData.getIsWenDuOn() == 1)
                imgStartstop.setImageResource(R.mipmap.zanting);
            else
                imgStartstop.setImageResource(R.mipmap.bofang);
        } else {
            tvLeft.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.GONE);
            tvZuoyoutag.setText("右手柄设置");
            layZuoshousetting.setBackgroundResource(R.mipmap.yuedong_lefthands_default);
            layYoushousetting.setBackgroundResource(R.mipmap.yuedong_righthands_bg);
            if (rightData.getIsOn() == 0) {
                laySwitch.setBackgroundResource(R.mipmap.switch_buttonoff_bg);
                tvSwitch.setText("开始");
            } else {
                laySwitch.setBackgroundResource(R.mipmap.switch_button_bg);
                tvSwitch.setText("暂停");
            }
            tvDianliuqiangdu.setText(rightData.getDianliuqiangdu() + "");
            tvDianliumoshi.setText(rightData.getDianliumoshi() + "");
            tvZhendongqiangdu.setText(rightData.getZhendongqiangdu() + "");
            tv_Zhendongmoshi.setText(rightData.getZhendongmoshi() + "");
            tvDengguang.setText(rightData.getDengguang() + "");
            tvWendu.setText(rightData.getWendu() + "");
            if (rightData.getIsWenDuOn() == 1)
                imgStartstop.setImageResource(R.mipmap.zanting);
            else
                imgStartstop.setImageResource(R.mipmap.bofang);
        }
        // Goes through onClick's pause check. Both shown callers reach this point while SHIJIANTag
        // is still true.
        layDianliuqiangdu1.performClick();
    }

    /**
     * Returns all six tiles to their unselected backgrounds so the caller can highlight exactly
     * one.
     */
    private void setdefault() {
        layDingshi.setBackgroundResource(R.mipmap.shake_btn_deafult);
        layDengguang.setBackgroundResource(R.mipmap.shake_btn_deafult2);
        layDianliuqiangdu.setBackgroundResource(R.mipmap.strength_btn_default);
        layDianliumoshi.setBackgroundResource(R.mipmap.time_btn_default);
        layZhendongqiangdu.setBackgroundResource(R.mipmap.mode_btn_default);
        layZhendongmoshi.setBackgroundResource(R.mipmap.lights_btn_default);
    }

    /**
     * The stored level is used directly as the list index. setJia and setJian keep it within the
     * list, and initObject and the pause switch set it to 0.
     */
    private void setDianLiuQiangDu() {
        if (tag == 1) {
            tvData.setText(DianLiuQiangDuStrs.get(leftData.getDianliuqiangdu()));
        } else {
            tvData.setText(DianLiuQiangDuStrs.get(rightData.getDianliuqiangdu()));
        }
    }

    private void setDianLiuMoShi() {
        if (tag == 1) {
            tvData.setText(DianLiuMoShiStrs.get(leftData.getDianliumoshi()));
        } else {
            tvData.setText(DianLiuMoShiStrs.get(rightData.getDianliumoshi()));
        }
    }

    private void setZhenDongQiangDu() {
        if (tag == 1) {
            tvData.setText(ZhenDongQiangDuStrs.get(leftData.getZhendongqiangdu()));
        } else {
            tvData.setText(ZhenDongQiangDuStrs.get(rightData.getZhendongqiangdu()));
        }
    }

    private void setZhenDongMoShi() {
        if (tag == 1) {
            tvData.setText(ZhenDongMoShiStrs.get(leftData.getZhendongmoshi()));
        } else {
            tvData.setText(ZhenDongMoShiStrs.get(rightData.getZhendongmoshi()));
        }
    }

    /**
     * Both handles show the same session length, taken from Params.TotleTime.
     */
    private void setDingShi() {
        if (tag == 1) {
            tvData.setText(Params.TotleTime + "min");
        } else {
            tvData.setText(Params.TotleTime + "min");
        }
    }

    private void setDengGuang() {
        if (tag == 1) {
            tvData.setText(DengGuangStrs.get(leftData.getDengguang()));
        } else {
            tvData.setText(DengGuangStrs.get(rightData.getDengguang()));
        }
    }

    /**
     * Sends one frame and starts its check. SENDINDEX and TempCode are reset to this frame, and a
     * check is scheduled 80 ms later. +, − and the switch are disabled until handler_code
     * re-enables them after 200 ms, which spaces repeated taps. A second sendCode inside that
     * window replaces the frame being checked.
     */
    private void sendCode(String code, int count) {
        SENDINDEX = 0;
        sendPortData(ComA, code);
        // Lowercased to match the lowercase hex DispRecData stores, since the comparison is
        // case-sensitive.
        TempCode = code.toLowerCase();
        System.out.println("XX-send" + TempCode);
        handler_yanzheng.sendEmptyMessageDelayed(1, 80);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvJia.setEnabled(false);
                tvJian.setEnabled(false);
                tvSwitch.setEnabled(false);
            }
        });
        handler_code.sendEmptyMessageDelayed(1, 200);
    }

    private int SENDINDEX = 0;
    // Resends the last code (up to 3 times) until the reply contains it
    private Handler handler_yanzheng = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace: the check at 80 ms finds no echo, so SENDINDEX goes from 0 to 1 and the frame
            // is resent. At 160 ms it goes to 2 and the frame is resent again. At 240 ms it
            // reaches 3 and the chain stops, so a frame is written at most three times in all. A
            // matching record at any check ends the chain.
            if (!TempRecCode.contains(TempCode)) {
                SENDINDEX++;
                if (SENDINDEX < 3) {
                    sendPortData(ComA, TempCode);
                    handler_yanzheng.sendEmptyMessageDelayed(1, 80);
                }
            }
        }
    };
    /**
     * Re-enables the three buttons disabled by sendCode. Pending messages are not cancelled, so
     * with overlapping sends the buttons return 200 ms after the earliest send.
     */
    private Handler handler_code = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tvJia.setEnabled(true);
            tvJian.setEnabled(true);
            tvSwitch.setEnabled(true);
        }
    };

    /**
     * The final frame is handed to the port before CloseComPort closes it. The queue thread and
     * the countdown are then stopped. Any exception from the player's stop() or release() is
     * ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sendCode("AA780000cc33c33c", 1);
        CloseComPort(ComA);
        DispQueue.interrupt();
        leftHandler.removeCallbacksAndMessages(null);
        try {
            mediaPlayer.stop();
            mediaPlayer.release();
        } catch (Exception e) {

        }
    }

    /**
     * Remaining session seconds. init overwrites this default with Params.TotleTime converted to
     * seconds.
     */
    int daojishiLeft = 1800;
    /**
     * One-second tick that re-posts itself. The count only drops while running, so a pause freezes
     * the remaining time. Below zero it sends the stop frame once, closes the screen and stops. The
     * remaining-seconds label updates only while the left handle is selected.
     */
    private Handler leftHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (SHIJIANTag)
                daojishiLeft--;
            if (daojishiLeft < 0) {
                sendCode("AA780000cc33c33c", 1);

                leftHandler.removeCallbacksAndMessages(null);
                finish();
                return;
            }
            // The timer tile text is refreshed on every tick, for either handle.
            tvDaojishi.setText(Utils.convertSecondsToHMS(daojishiLeft));

            if (tag == 1) {
                tvShengyu.setText("剩余" + daojishiLeft + "s");
            }
            leftHandler.sendEmptyMessageDelayed(1, 1000);
        }
    };

    /**
     * Shows the remaining seconds at once. leftHandler then keeps the label current while tag is
     * 1, and choosing any other mode tile hides it again.
     */
    private void setDaojiShi() {
        tvShengyu.setVisibility(View.VISIBLE);
        tvShengyu.setText(daojishiLeft + "s");
    }

    /**
     * Builds an analyzer that accepts faces down to a tenth of the frame, with tracking on. It
     * then attaches one of two result handlers, chosen by detectMode.
     */
    private void createFaceAnalyzer() {
        MLFaceAnalyzerSetting setting = new MLFaceAnalyzerSetting.Factory()
                .setFeatureType(1)
                .setKeyPointType(0)
                .setMinFaceProportion(0.1f)
                .setTracingAllowed(true)
                .create();
        analyzer = MLAnalyzerFactory.getInstance().getFaceAnalyzer(setting);
        if (detectMode == Constant.NEAREST_PEOPLE) {
            // Nearest-person path: the transactor follows the largest face. When a face first
            // appears it is drawn, and message 100 is posted once so that mHandler greets by
            // speech. Losing the face clears isspeak, so the next face is greeted again.
            MLMaxSizeFaceTransactor transactor = new MLMaxSizeFaceTransactor.Creator(analyzer,
                    new MLResultTrailer<MLFace>() {
                        @Override
                        public void objectCreateCallback(int itemId, MLFace obj) {
                            overlay.clear();
                            if (obj == null) {
                                return;
                            }

                            LocalFaceGraphic faceGraphic = new LocalFaceGraphic(overlay, obj, DDSActivity.this);
                            overlay.addGraphic(faceGraphic);
                            MLFaceEmotion emotion = obj.getEmotions();
                            if (emotion.getSmilingProbability() > smilingPossibility) {
                                safeToTakePicture = false;
                            }
                            // isspeak stops later create callbacks from greeting again until
                            // lostCallback resets it.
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
                            LocalFaceGraphic faceGraphic = new LocalFaceGraphic(overlay, obj, DDSActivity.this);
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
                            // Removes a greeting that has not been handled yet, so a face that
                            // vanishes at once is not greeted.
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
        } else {
            // All-faces path: counts the faces whose smiling probability is above
            // smilingPossibility and compares that count with the face total.
            analyzer.setTransactor(new MLAnalyzer.MLTransactor<MLFace>() {
                @Override
                public void transactResult(MLAnalyzer.Result<MLFace> results) {
                    // Process detection results.
                    SparseArray<MLFace> faceSparseArray = results.getAnalyseList();
                    int flag = 0;
                    for (int i = 0; i < faceSparseArray.size(); i++) {
                        MLFaceEmotion emotion = faceSparseArray.valueAt(i).getEmotions();
                        if (emotion.getSmilingProbability() > smilingPossibility) {
                            flag++;
                        }
                    }
                    // With 3 faces the count must exceed 2.4, so all 3 must smile; with 10 faces,
                    // 9 are enough. An empty result gives 0 > 0, which fails, so nothing is
                    // posted.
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
     * Captures 640×480 frames at 25 fps with autofocus from the lens in lensType (back by default)
     * and feeds them to this.analyzer, which must already exist.
     */
    private void createLensEngine() {
        Context context = this.getApplicationContext();
        // Create LensEngine.
        mLensEngine = new LensEngine.Creator(context, this.analyzer)
                .setLensType(this.lensType)
                .applyDisplayDimension(640, 480)
                .applyFps(25.0f)
                .enableAutomaticFocus(true)
                .create();
    }

    /**
     * The nearest-person path passes the overlay to the preview so the tracked face is drawn over
     * the camera image. If the start throws IOException, the engine is released and set to null,
     * so later calls do nothing. A successful start sets safeToTakePicture again.
     */
    private void startLensEngine() {
        if (this.mLensEngine != null) {
            try {
                if (detectMode == Constant.NEAREST_PEOPLE) {
                    mPreview.start(this.mLensEngine, overlay);
                } else {
                    this.mPreview.start(this.mLensEngine);
                }
                safeToTakePicture = true;
            } catch (IOException e) {
                this.mLensEngine.release();
                this.mLensEngine = null;
            }
        }
    }

    /**
     * Releases the camera engine and stops the analyzer. Each step is skipped when its object is
     * null, and an IOException from stop() is ignored.
     */
    private void stopPreview() {
        if (this.mLensEngine != null) {
            this.mLensEngine.release();
            safeToTakePicture = false;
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
        unregisterReceiver(mediaReceiver);   // onResume registers it again
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it. OK sends the final frame
     * and stops the countdown, so no tick can fire after the screen closes, then finishes the
     * screen.
     */
    private void showExitDialog(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        myExitDialog = builder.create();
        myExitDialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.lay_showduihuadialog, null);
        TextView tvContent = view.findViewById(R.id.tv_content);
        Button btnCancle = view.findViewById(R.id.btn_cancle);
        Button btnOk = view.findViewById(R.id.btn_ok);
        tvContent.setText(content);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myExitDialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode("AA780000cc33c33c", 1);
                leftHandler.removeCallbacksAndMessages(null);
                finish();
                myExitDialog.dismiss();
            }
        });


        myExitDialog.setView(view);
        myExitDialog.show();
    }

    /**
     * Loads the track at MUSICINDEX modulo the list size: index 5 with 3 tracks loads track 2.
     * Failures are swallowed. A player that already has a source rejects setDataSource, so a
     * paused player keeps its track and Play's start() resumes it.
     */
    private void initMusic() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            mediaPlayer.setDataSource(musicData.get(MUSICINDEX % musicData.size()).path);
            mediaPlayer.prepare();
        } catch (Exception e) {

        }
    }

    private boolean isspeak = false;

    /**
     * Handles face-detection follow-ups on the main thread. 100 greets by speech unless IsNowSpeak
     * is set, 200 calls startShiBie, and STOP_PREVIEW releases the camera.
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

    /**
     * Only ever increases. The modulo in initMusic and QieGe wraps it onto the current list.
     */
    int MUSICINDEX = 0;

    /**
     * Skips to the next track. It first requires a USB path and at least one track, and otherwise
     * shows a toast, rescans and returns. It then replaces the player, starts the next track and
     * sets itself as the completion listener, so playback moves through the list. The icon shows
     * whether the new player actually started.
     */
    private void QieGe() {
        if (Params.UPanPath.trim().length() == 0) {
            Utils.showToast(this, "请插入U盘后重试");
            // The rescan runs on a background thread, so a retry made straight away may still find
            // the list empty.
            initMusicList();
            return;
        }
        if (musicData.size() == 0) {
            Utils.showToast(this, "U盘暂未发现mp3音乐");
            initMusicList();
            return;
        }
        MUSICINDEX++;
        // A fresh player is created because a released one cannot be used again.
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(musicData.get(MUSICINDEX % musicData.size()).path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    QieGe();
                }
            });
        } catch (Exception e) {

        }
        if (mediaPlayer.isPlaying()) {
            imgPlay.setImageResource(R.mipmap.zanting);
        } else {
            imgPlay.setImageResource(R.mipmap.bofang);
        }
    }

    /**
     * Toggles pause and play with the same USB and list checks as QieGe. A player that has no
     * track yet gets the current one first. Starting sets the completion listener that advances to
     * the next track.
     */
    private void Play() {
        if (Params.UPanPath.trim().length() == 0) {
            Utils.showToast(this, "请插入U盘后重试");
            initMusicList();
            return;
        }
        if (musicData.size() == 0) {
            Utils.showToast(this, "U盘暂未发现mp3音乐");
            initMusicList();
            return;
        }
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                imgPlay.setImageResource(R.mipmap.bofang);
            } else {
                // On a fresh player initMusic loads the current track. On a paused one its
                // setDataSource is rejected and swallowed, so start() resumes where playback
                // stopped.
                initMusic();
                mediaPlayer.start();
                imgPlay.setImageResource(R.mipmap.zanting);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        QieGe();
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Holds the times of the last COUNTS taps, oldest first.
     */
    long[] mHits = new long[COUNTS];

    /**
     * Shifts the window left and records the time now. If the oldest of the five taps is within
     * the last 1000 ms, all five came within a second, so the window is cleared and SetActivity
     * opens. Before five taps, mHits[0] is still 0 and fails the check once uptime passes one
     * second.
     */
    private void continuousClick() {
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            mHits = new long[COUNTS];
            Intent intent = new Intent(this, SetActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The scan thread replaces the whole list. volatile lets the UI thread see the new reference.
     */
    volatile List<Song> musicData = new ArrayList<>();

    /**
     * Finds the removable volume on the calling thread and scans it for music on a new thread.
     * With no volume the path stays empty and no scan starts. A failed scan keeps the previous
     * list.
     */
    private void initMusicList() {
        Params.UPanPath = getExternalPath(this, "UPan");
        if (Params.UPanPath.trim().length() == 0) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    musicData = ScanMusicUtils.getMusicFiles(new File(Params.UPanPath));
                } catch (Exception e) {

                }
            }
        }.start();
    }

    /**
     * Returns the path of the first removable storage volume, or an empty string when there is
     * none or a reflective call fails. getPath and isRemovable are looked up and invoked by
     * reflection on StorageVolume. The label argument does not affect the result.
     */
    public String getExternalPath(Context context, String label) {
        String path = "";
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        List<StorageVolume> storageVolumes = mStorageManager.getStorageVolumes();

        try {
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            for (int i = 0; i < storageVolumes.size(); i++) {

                StorageVolume storageVolume = storageVolumes.get(i);
                String storagePath = (String) getPath.invoke(storageVolume);
                boolean isRemovableResult = (boolean) isRemovable.invoke(storageVolume);
                String description = storageVolume.getDescription(context);

                // Stops at the first removable volume; when there are several, the order from
                // getStorageVolumes decides which one is used.
                if (isRemovableResult) {
                    Log.e("getExternalPath--", " i=" + i + " ,storagePath=" + storagePath + " ,description=" + description);
                    path = storagePath;
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("getExternalPath--", " e:" + e);
        }
        return path;
    }

    /**
     * Listens for eject, unmount and mount. Media broadcasts carry a file: data URI, so the filter
     * needs that scheme to match them.
     */
    private void searchPath() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addDataScheme("file");
        registerReceiver(mediaReceiver, filter);
    }

    /**
     * Eject or unmount clears Params.UPanPath, which makes Play and QieGe refuse to run. Mount
     * triggers a rescan. musicData itself is not emptied on unmount.
     */
    private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (Intent.ACTION_MEDIA_EJECT.equals(action) || Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
                Params.UPanPath = "";
                Utils.showToast(DDSActivity.this, "U盘已卸载");
            } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                Utils.showToast(DDSActivity.this, "U盘挂载成功");
                initMusicList();
            }
        }
    };
}
