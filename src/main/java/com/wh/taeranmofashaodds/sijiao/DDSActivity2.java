/*
 * Runs a control screen for two handles over a serial port, plus a countdown, U-disk music
 * playback and a face-triggered spoken greeting. Taps on the tiles set `tag` (which handle) and
 * `mode` (which setting). `setJia`/`setJian` then step that handle's value in its `DataM`, update
 * the labels, build a hex command and pass it through `sendCode` to the `SerialHelper` port. The
 * port is opened on a background thread. Received frames go from the reader thread into
 * `DispQueueThread`'s queue and are handed to the UI thread. `leftHandler` ticks once a second
 * and, when the time runs out, sends the same code used on exit and closes the activity. A
 * broadcast receiver tracks the removable drive, rescans its songs, and feeds `Play`/`QieGe`.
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
 * All control state is in `leftData`, `rightData`, `tag` and `mode`. Every tile, plus/minus and
 * switch handler reads `tag` to pick the handle and `mode` to pick the setting before touching the
 * views or the port.
 */
public class DDSActivity2 extends Base_ZhengZhouActivity implements View.OnClickListener {
    AlertDialog myExitDialog;
    @BindView(R.id.lay_zuoshousetting)
    LinearLayout layZuoshousetting;
    @BindView(R.id.lay_youshousetting)
    LinearLayout layYoushousetting;
    @BindView(R.id.lay_dingshi)
    LinearLayout layDingshi;//定时
    @BindView(R.id.lay_dianliuqiangdu)
    LinearLayout layDianliuqiangdu;//电流强度
    @BindView(R.id.lay_dianliumoshi)
    LinearLayout layDianliumoshi;//电流模式
    @BindView(R.id.lay_zhendongqiangdu)
    LinearLayout layZhendongqiangdu;//震动强度
    @BindView(R.id.lay_zhendongmoshi)
    LinearLayout layZhendongmoshi;//震动模式
    @BindView(R.id.lay_dengguang)
    LinearLayout layDengguang;//灯光模式
    @BindView(R.id.lay_dianliuqiangdu1)
    LinearLayout layDianliuqiangdu1;//电流强度
    @BindView(R.id.lay_dianliumoshi1)
    LinearLayout layDianliumoshi1;//电流模式
    @BindView(R.id.lay_zhendongqiangdu1)
    LinearLayout layZhendongqiangdu1;//震动强度
    @BindView(R.id.lay_zhendongmoshi1)
    LinearLayout layZhendongmoshi1;//震动模式
    @BindView(R.id.lay_dengguang1)
    LinearLayout layDengguang1;//灯光模式
    @BindView(R.id.tv_date)
    TextClock tvDate;
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.tv_switch)
    ImageView tvSwitch;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_shengyu)
    TextView tvShengyu;
    @BindView(R.id.tv_daojishi)
    TextView tvDaojishi;
    @BindView(R.id.tv_qiege)
    TextView tvQiege;
    @BindView(R.id.img_play)
    ImageView imgPlay;
    @BindView(R.id.tv_zuoyoutag)
    TextView tvZuoyoutag;
    @BindView(R.id.tv_dianliuqiangdu)
    TextView tvDianliuqiangdu;
    @BindView(R.id.tv_dianliumoshi)
    TextView tvDianliumoshi;
    @BindView(R.id.tv_zhendongmoshi)
    TextView tv_Zhendongmoshi;
    @BindView(R.id.tv_zhendongqiangdu)
    TextView tvZhendongqiangdu;
    @BindView(R.id.tv_dengguang)
    TextView tvDengguang;
    @BindView(R.id.tv_dianliuqiangdutag)
    TextView tvDianliuqiangdutag;
    @BindView(R.id.tv_dianliumoshitag)
    TextView tvDianliumoshitag;
    @BindView(R.id.tv_zhendongmoshitag)
    TextView tv_Zhendongmoshitag;
    @BindView(R.id.tv_zhendongqiangdutag)
    TextView tvZhendongqiangdutag;
    @BindView(R.id.tv_dengguangtag)
    TextView tvDengguangtag;
    @BindView(R.id.tv_jia)
    TextView tvJia;
    @BindView(R.id.tv_jian)
    TextView tvJian;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    @BindView(R.id.lay_exit)
    LinearLayout layExit;
    @BindView(R.id.lay_jia)
    LinearLayout layJia;
    @BindView(R.id.lay_jian)
    LinearLayout layJian;
    @BindView(R.id.lay_switch)
    LinearLayout laySwitch;
    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.loopView)
    LoopView loopView;
    /**
     * Besides being display text, the sizes of these lists set the allowed value range.
     * `setJia`/`setJian` index them one above or below the current value, and an out-of-range
     * index throws before the value changes.
     */
    private List<String> DingShiStrs = new ArrayList<String>();
    private List<String> DianLiuQiangDuStrs = new ArrayList<String>();
    private List<String> DianLiuMoShiStrs = new ArrayList<String>();
    private List<String> ZhenDongQiangDuStrs = new ArrayList<String>();
    private List<String> ZhenDongMoShiStrs = new ArrayList<String>();
    private List<String> DengGuangStrs = new ArrayList<String>();
    /**
     * Each handle has its own values. `zuoyouSettings` copies the selected handle's values back
     * into the shared labels when the user switches sides.
     */
    private DataM leftData = new DataM();
    private DataM rightData = new DataM();

    private static final String TAG = "LiveFaceAnalyseActivity";

    //人脸分析常量
    //人脸表情阈值所采用的默认值
    private final float smilingRate = 0.8f;
    //人脸表情上限
    private final float smilingPossibility = 0.95f;
    //人脸分析
    private MLFaceAnalyzer analyzer;
    //LocalFaceGraphic校验
    private GraphicOverlay overlay;
    //检测模式
    private int detectMode;
    /**
     * Built by `createLensEngine`. It is released and set to null when `startLensEngine` fails, so
     * later starts skip it.
     */
    private LensEngine mLensEngine;
    private LensEnginePreview mPreview;
    //是否可以进行图像采集
    private boolean safeToTakePicture = false;
    //相机类型
    private int lensType = LensEngine.BACK_LENS;
    @BindView(R.id.face_overlay)
    GraphicOverlay faceOverlay;
    @BindView(R.id.preview)
    LensEnginePreview preview;
    private boolean isFront = false;
    //截图存放地址
    private String storePath = "/storage/emulated/0/DCIM/Camera";
    /**
     * Holds only the latest received frame as a hex string; each new frame overwrites it.
     */
    String msgStr = "";

    /**
     * Written on the opener thread once `open()` returns without throwing, and read by the switch
     * handler on the UI thread. If opening fails it stays false and the switch shows an error
     * toast instead of sending.
     */
    private boolean isOpen = false;
    SerialControl ComA;
    DispQueueThread DispQueue;

    /**
     * 1 selects the left handle's data and command strings, 2 selects the right handle's.
     */
    int tag = 1;//左右手切换
    /**
     * `mode` 5 has no case in `setJia`/`setJian`, so plus and minus do nothing while the timer
     * tile is selected.
     */
    int mode = 1;//电流强度 电流模式 震动强度 震动模式 定时 灯光

    /**
     * Set on the first face detection and cleared in `lostCallback`, so the greeting is queued
     * once per appearance of a face, not on every frame.
     */
    private boolean isspeak = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dds2);
        ButterKnife.bind(this);
        init();
        initData();
        initObject();
        initCom();
        initMusicList();
        // Selects the current-strength tile so the screen opens in mode 1, with the highlight and
        // `tvData` showing the left handle's strength.
        layDianliuqiangdu1.performClick();
        // A disabled view delivers no clicks, so the timer case in `onClick` is not reached by
        // tapping this tile.
        layDingshi.setEnabled(false);
        // This replaces the listener `init` set on `tvExit`, so tapping exit opens the
        // confirmation dialog rather than going through `onClick`.
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog("确认退出吗？");
            }
        });
        // Starts the one-second countdown. Each tick reschedules the next one in `leftHandler`.
        leftHandler.sendEmptyMessageDelayed(1, 1000);

        TextView tv_stopyuyin=findViewById(R.id.tv_stopyuyin);
        tv_stopyuyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSpeechSynthesizer.stop();
            }
        });

    }

    /**
     * The steps run in dependency order. `detectMode` must be set before `createFaceAnalyzer`
     * picks a transactor, `overlay` must be found before the callbacks draw on it, and
     * `createLensEngine` needs the analyzer.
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

    //com------------------------------------------------

    private void initCom() {
        // `DispQueue` is started before the port opens because `SerialControl.onDataReceived`
        // pushes into it as soon as data arrives.
        ComA = new SerialControl();
        DispQueue = new DispQueueThread();
        DispQueue.start();

        // Port path and baud rate must be set before `OpenComPort`, which opens with whatever
        // values the helper holds.
        ComA.setPort("/dev/ttyS2");

        ComA.setBaudRate("19200");

        SerialPortFinder driver = new SerialPortFinder();

        String devices = "";
        // The device list is only printed to standard output; the port stays fixed at the path
        // above.
        for (int i = 0; i < driver.getAllDevices().length; i++)//设备信息
        {
            devices += driver.getAllDevices()[i];
        }
        System.out.println(devices);


        // Returns immediately. The port opens on another thread, so `isOpen` may still be false
        // for a short time after `onCreate`.
        OpenComPort(ComA);
    }

    @Override
    protected void onResume() {
        super.onResume();
        searchPath();
    }

    /**
     * When the port is null or not open, the command is dropped without any message.
     */
    private void sendPortData(SerialHelper ComPort, String sOut) {
        if (ComPort != null && ComPort.isOpen()) {
            ComPort.sendHex(sOut);
        }
    }

    /**
     * Stops the helper's sending before closing the port; a null port is ignored.
     */
    private void CloseComPort(SerialHelper ComPort) {
        if (ComPort != null) {
            ComPort.stopSend();
            ComPort.close();
        }
    }

    private void DispRecData(ComBean ComRecData) {
        // Runs on the UI thread via `DispQueueThread`, converting the received bytes to hex text.
        msgStr = "" + MyFunc.ByteArrToHex(ComRecData.bRec);
    }

    /**
     * Parses a hex string by summing digit times 16 to the power of its position. For example,
     * "1F" gives 1·16 + 15 = 31. Only the digits 0-9 and uppercase A-F are in the map, so any
     * other character yields null, and unboxing it throws.
     */
    public int convert(String content) {
        int number = 0;
        String[] HighLetter = {"A", "B", "C", "D", "E", "F"};
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i <= 9; i++) {
            map.put(i + "", i);
        }
        for (int i = 10; i < HighLetter.length + 10; i++) {
            map.put(HighLetter[i - 10], i);
        }
        String[] str = new String[content.length()];
        for (int i = 0; i < str.length; i++) {
            str[i] = content.substring(i, i + 1);
        }
        for (int i = 0; i < str.length; i++) {
            // `Math.pow` returns a double; the compound `+=` casts the sum back to int on each
            // step.
            number += map.get(str[i]) * Math.pow(16, str.length - 1 - i);
        }
        return number;
    }

    private void OpenComPort(SerialHelper ComPort) {
        // Opening runs off the UI thread. Because a Toast needs the main looper, each failure
        // message is posted back with `runOnUiThread`.
        Thread opener = new Thread() {
            public void run() {
                try {
                    super.run();
                    ComPort.open();
                    isOpen = true;
                    // As soon as the port is open, the same command that `onDestroy` and the exit
                    // dialog send is written once.
                    sendCode("AA780000cc33c33c", 1);
                } catch (SecurityException e) {
                    DDSActivity2.this.runOnUiThread(new Runnable() {
                        public void run() {
                            ShowMessage("打开串口失败:没有串口读/写权限!");
                        }
                    });
                } catch (IOException e) {
                    DDSActivity2.this.runOnUiThread(new Runnable() {
                        public void run() {
                            ShowMessage("打开串口失败:未知错误!");
                        }
                    });
                } catch (InvalidParameterException e) {
                    DDSActivity2.this.runOnUiThread(new Runnable() {
                        public void run() {
                            ShowMessage("打开串口失败:参数错误!");
                        }
                    });
                }
            }
        };
        opener.start();

    }

    private void ShowMessage(String sMsg) {
        Toast.makeText(this, sMsg, Toast.LENGTH_SHORT).show();
    }
    //com结束-------------------------------------------


    private class DispQueueThread extends Thread {
        /**
         * A concurrent queue, because the serial reader thread adds frames while this thread polls
         * them.
         */
        private Queue<ComBean> QueueList = new ConcurrentLinkedQueue<ComBean>();
        @Override
        public void run() {
            super.run();
            // Polls in a tight loop. It sleeps 100 ms only after handing a frame to the UI thread,
            // which spaces out the display updates.
            while (!isInterrupted()) {
                final ComBean ComData;
                if ((ComData = QueueList.poll()) != null) {
                    runOnUiThread(new Runnable() {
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
                }
            }
        }

        /**
         * Called from the serial reader thread through `SerialControl`.
         */
        public synchronized void AddQueue(ComBean ComData) {
            QueueList.add(ComData);
        }
    }

    private class SerialControl extends SerialHelper {

        public SerialControl() {

        }

        @Override
        protected void onDataReceived(final ComBean ComRecData) {
            // Runs on the helper's receiving thread, so the frame is queued rather than touching
            // views here.
            DispQueue.AddQueue(ComRecData);
        }
    }

    private void init() {
        layZuoshousetting.setOnClickListener(this);
        layYoushousetting.setOnClickListener(this);
        layDingshi.setOnClickListener(this);//定时
        layDianliuqiangdu1.setOnClickListener(this);//电流强度
        layDianliumoshi1.setOnClickListener(this);//电流模式
        layZhendongqiangdu1.setOnClickListener(this);//震动强度
        layZhendongmoshi1.setOnClickListener(this);//震动模式
        layDengguang1.setOnClickListener(this);//灯光模式
        tvSwitch.setOnClickListener(this);//开关
        tvExit.setOnClickListener(this);//退出
        tvJia.setOnClickListener(this);//加
        tvJian.setOnClickListener(this);//减
        // The countdown is kept in seconds, so minutes are multiplied by 60; for example, "20"
        // gives 1200. A non-numeric value makes `Integer.valueOf` throw here.
        daojishiLeft = Integer.valueOf(Params.TotleTime) * 60;
        // At this point the song scan may not have run, so `musicData` can be empty. The modulo in
        // `initMusic` then throws, the exception is swallowed, and the player is left without a
        // source.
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

    private void initData() {

        // Builds 18 entries, from "5min" to "90min" in steps of 5.
        for (int i = 5; i < 91; i += 5) {
            DingShiStrs.add(i + "min");
        }
        // With the default "qdmax" of "30", this gives 31 entries, 强度0 to 强度30, so current
        // strength can go from 0 up to `qdmax`.
        for (int i = 0; i < (Integer.valueOf(sp.getString("qdmax", "30")) + 1); i++) {
            DianLiuQiangDuStrs.add("强度" + i);
        }
        // Four entries, so current mode, vibration strength and vibration mode each range from 0
        // to 3.
        for (int i = 0; i < 4; i++) {
            DianLiuMoShiStrs.add("模式" + i);
        }
        for (int i = 0; i < 4; i++) {
            ZhenDongQiangDuStrs.add("强度" + i);
        }
        for (int i = 0; i < 4; i++) {
            ZhenDongMoShiStrs.add("模式" + i);
        }
        // Six entries, so the light value ranges from 0 to 5, matching the six fixed light
        // commands in `setJia`/`setJian`.
        for (int i = 0; i < 6; i++) {
            DengGuangStrs.add("灯光" + i);
        }
        // The labels start at "0" to match the zeros `initObject` sets on both handles.
        tvDianliumoshi.setText("0");
        tvDianliuqiangdu.setText("0");
        tvZhendongqiangdu.setText("0");
        tv_Zhendongmoshi.setText("0");
        tvDengguang.setText("0");

    }

    private void initObject() {
        leftData.setDengguang(0);
        leftData.setTime(5);
        leftData.setDianliuqiangdu(0);
        leftData.setDianliumoshi(0);
        leftData.setZhendongqiangdu(0);
        leftData.setZhendongmoshi(0);
        leftData.setIsOn(0);
        rightData.setDengguang(0);
        rightData.setTime(5);
        rightData.setDianliuqiangdu(0);
        rightData.setDianliumoshi(0);
        rightData.setZhendongqiangdu(0);
        rightData.setZhendongmoshi(0);
        rightData.setIsOn(0);
    }

    @Override
    public void onClick(View v) {
        // Tile cases set `mode`, reset every tile's background, highlight one, and show the
        // selected handle's value. Plus and minus act on whatever `mode` and `tag` currently hold.
        switch (v.getId()) {
            case R.id.lay_dianliuqiangdu1:
                mode = 1;
                setdefault();
                layDianliuqiangdu.setBackgroundResource(R.mipmap.strength_btn_seleted);
                setDianLiuQiangDu();
                // The remaining-time label is shown only by `setDaojiShi` in the timer view, so
                // every other tile hides it.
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
            case R.id.lay_dengguang1:
                mode = 6;
                setdefault();
                layDengguang.setBackgroundResource(R.mipmap.shake_btn_seleted2);
                setDengGuang();
                tvShengyu.setVisibility(View.GONE);
                break;
            case R.id.lay_dingshi:
                mode = 5;
                setdefault();
                layDingshi.setBackgroundResource(R.mipmap.shake_btn_seleted);
                // Shows the total time, then makes the remaining-seconds label visible with the
                // current countdown.
                setDingShi();
                setDaojiShi();
                break;
            case R.id.lay_zuoshousetting:
                // Tapping the handle that is already selected returns early, so its highlight and
                // mode are not reset.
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
            case R.id.tv_switch:
                // On/off commands are only sent once the opener thread has set `isOpen`.
                if (isOpen) {
                    if (tag == 1) {
                        // The switch toggles `isOn` for the selected handle only. Each handle has
                        // its own on and off command strings.
                        if (leftData.getIsOn() == 0) {
                            sendCode("AA780001cc33c33c", 1);
                            laySwitch.setBackgroundResource(R.mipmap.switch_button_bg);
                            leftData.setIsOn(1);
                        } else {
                            sendCode("AA780002cc33c33c", 1);
                            laySwitch.setBackgroundResource(R.mipmap.switch_buttonoff_bg);
                            leftData.setIsOn(0);
                            // Turning a handle off resets its strength to 0 locally, without
                            // sending a strength command. `tvData` is refreshed only when the
                            // strength tile is the one showing.
                            leftData.setDianliuqiangdu(0);
                            if (mode == 1) {
                                setDianLiuQiangDu();
                            }
                            tvDianliuqiangdu.setText("0");
                        }
                    } else {
                        if (rightData.getIsOn() == 0) {
                            sendCode("AA780011cc33c33c", 1);
                            laySwitch.setBackgroundResource(R.mipmap.switch_button_bg);
                            rightData.setIsOn(1);
                        } else {
                            sendCode("AA780012cc33c33c", 1);
                            laySwitch.setBackgroundResource(R.mipmap.switch_buttonoff_bg);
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
            default:
                break;
        }
    }

    /**
     * Raises the selected setting by one for the selected handle. It checks the new index against
     * its list first, stores the value, sends the command and updates the label. Any exception,
     * including an index past the list end, is caught, so at the top of a range nothing changes
     * and nothing is sent.
     */
    private void setJia() {
        try {
            String tagStr = "0";
            if (tag == 1) {
                // A handle that is switched off ignores plus and minus.
                if (leftData.getIsOn() == 0) {//手柄未开启时不调节
                    return;
                }
                switch (mode) {
                    case 1:
                        // `get(value + 1)` doubles as the upper bound check. For example, with
                        // `qdmax` 30 at strength 30, `get(31)` throws before `setDianliuqiangdu`
                        // runs.
                        tvData.setText(DianLiuQiangDuStrs.get(leftData.getDianliuqiangdu() + 1));
                        leftData.setDianliuqiangdu(leftData.getDianliuqiangdu() + 1);

                        // The sent value is the strength times "qdindex". For example, strength 5
                        // × 2 = 10 becomes "a", is padded to "0a", and is placed between the
                        // prefix and suffix.
                        tagStr = Integer.toHexString(leftData.getDianliuqiangdu() * Integer.valueOf(sp.getString("qdindex", "2")));
                        // Pads to two hex digits. A product above 255 gives three digits and is
                        // sent as is.
                        if (tagStr.length() == 1) {
                            tagStr = "0" + tagStr;
                        }
                        sendCode("AA780007" + tagStr + "cc33c33c", 1);
                        tvDianliuqiangdu.setText(leftData.getDianliuqiangdu() + "");
                        break;
                    case 2:
                        tvData.setText(DianLiuMoShiStrs.get(leftData.getDianliumoshi() + 1));
                        leftData.setDianliumoshi(leftData.getDianliumoshi() + 1);
                        // Mode and vibration values are sent unscaled, as lowercase hex from
                        // `toHexString`.
                        tagStr = Integer.toHexString(leftData.getDianliumoshi());
                        if (tagStr.length() == 1) {
                            tagStr = "0" + tagStr;
                        }
                        sendCode("AA780009" + tagStr + "cc33c33c", 1);
                        tvDianliumoshi.setText(leftData.getDianliumoshi() + "");
                        break;
                    case 3:
                        tvData.setText(ZhenDongQiangDuStrs.get(leftData.getZhendongqiangdu() + 1));
                        leftData.setZhendongqiangdu(leftData.getZhendongqiangdu() + 1);

                        tagStr = Integer.toHexString(leftData.getZhendongqiangdu());
                        if (tagStr.length() == 1) {
                            tagStr = "0" + tagStr;
                        }
                        sendCode("AA78000B" + tagStr + "cc33c33c", 1);
                        tvZhendongqiangdu.setText(leftData.getZhendongqiangdu() + "");
                        break;
                    case 4:
                        tvData.setText(ZhenDongMoShiStrs.get(leftData.getZhendongmoshi() + 1));
                        leftData.setZhendongmoshi(leftData.getZhendongmoshi() + 1);
                        tagStr = Integer.toHexString(leftData.getZhendongmoshi());
                        if (tagStr.length() == 1) {
                            tagStr = "0" + tagStr;
                        }
                        sendCode("AA78000E" + tagStr + "cc33c33c", 1);
                        tv_Zhendongmoshi.setText(leftData.getZhendongmoshi() + "");
                        break;
                    case 6:
                        tvData.setText(DengGuangStrs.get(leftData.getDengguang() + 1));
                        leftData.setDengguang(leftData.getDengguang() + 1);
                        // The light command is picked from a fixed table by the new value rather
                        // than built from hex.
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
                    default:
                        break;
                }
            } else {
                // The right handle repeats the same steps with its own command prefixes and data
                // object.
                if (rightData.getIsOn() == 0) {
                    return;
                }
                switch (mode) {
                    case 1:
                        tvData.setText(DianLiuQiangDuStrs.get(rightData.getDianliuqiangdu() + 1));
                        rightData.setDianliuqiangdu(rightData.getDianliuqiangdu() + 1);
                        // Right-handle strength uses the same "qdindex" scaling as the left.
                        tagStr = Integer.toHexString(rightData.getDianliuqiangdu() * Integer.valueOf(sp.getString("qdindex", "2")));

                        if (tagStr.length() == 1) {
                            tagStr = "0" + tagStr;
                        }
                        sendCode("AA780017" + tagStr + "cc33c33c", 1);
                        tvDianliuqiangdu.setText(rightData.getDianliuqiangdu() + "");
                        break;
                    case 2:
                        tvData.setText(DianLiuMoShiStrs.get(rightData.getDianliumoshi() + 1));
                        rightData.setDianliumoshi(rightData.getDianliumoshi() + 1);
                        tagStr = Integer.toHexString(rightData.getDianliumoshi());
                        if (tagStr.length() == 1) {
                            tagStr = "0" + tagStr;
                        }
                        sendCode("AA780019" + tagStr + "cc33c33c", 1);
                        tvDianliumoshi.setText(rightData.getDianliumoshi() + "");
                        break;
                    case 3:
                        tvData.setText(ZhenDongQiangDuStrs.get(rightData.getZhendongqiangdu() + 1));
                        rightData.setZhendongqiangdu(rightData.getZhendongqiangdu() + 1);

                        tagStr = Integer.toHexString(rightData.getZhendongqiangdu());
                        if (tagStr.length() == 1) {
                            tagStr = "0" + tagStr;
                        }
                        sendCode("AA78001B" + tagStr + "cc33c33c", 1);
                        tvZhendongqiangdu.setText(rightData.getZhendongqiangdu() + "");
                        break;
                    case 4:
                        tvData.setText(ZhenDongMoShiStrs.get(rightData.getZhendongmoshi() + 1));
                        rightData.setZhendongmoshi(rightData.getZhendongmoshi() + 1);
                        tagStr = Integer.toHexString(rightData.getZhendongmoshi());
                        if (tagStr.length() == 1) {
                            tagStr = "0" + tagStr;
                        }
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
                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Mirror of `setJia` that steps down by one.
     */
    private void setJian() {
        try {
            String tagStr = "0";
            if (tag == 1) {
                if (leftData.getIsOn() == 0) {
                    return;
                }
                switch (mode) {
                    case 1:
                        // At value 0, `get(-1)` throws, so the value stays at 0 and no command is
                        // sent.
                        tvData.setText(DianLiuQiangDuStrs.get(leftData.getDianliuqiangdu() - 1));
                        leftData.setDianliuqiangdu(leftData.getDianliuqiangdu() - 1);
                        tagStr = Integer.toHexString(leftData.getDianliuqiangdu() * Integer.valueOf(sp.getString("qdindex", "2")));
                        if (tagStr.length() == 1) {
                            tagStr = "0" + tagStr;
                        }
                        sendCode("AA780007" + tagStr + "cc33c33c", 1);
                        tvDianliuqiangdu.setText(leftData.getDianliuqiangdu() + "");
                        break;
                    case 2:
                        tvData.setText(DianLiuMoShiStrs.get(leftData.getDianliumoshi() - 1));
                        leftData.setDianliumoshi(leftData.getDianliumoshi() - 1);
                        tagStr = Integer.toHexString(leftData.getDianliumoshi());
                        if (tagStr.length() == 1) {
                            tagStr = "0" + tagStr;
                        }
                        sendCode("AA780009" + tagStr + "cc33c33c", 1);
                        tvDianliumoshi.setText(leftData.getDianliumoshi() + "");
                        break;
                    case 3:
                        tvData.setText(ZhenDongQiangDuStrs.get(leftData.getZhendongqiangdu() - 1));
                        leftData.setZhendongqiangdu(leftData.getZhendongqiangdu() - 1);

                        tagStr = Integer.toHexString(leftData.getZhendongqiangdu());
                        if (tagStr.length() == 1) {
                            tagStr = "0" + tagStr;
                        }
                        sendCode("AA78000B" + tagStr + "cc33c33c", 1);
                        tvZhendongqiangdu.setText(leftData.getZhendongqiangdu() + "");
                        break;
                    case 4:
                        tvData.setText(ZhenDongMoShiStrs.get(leftData.getZhendongmoshi() - 1));
                        leftData.setZhendongmoshi(leftData.getZhendongmoshi() - 1);
                        tagStr = Integer.toHexString(leftData.getZhendongmoshi());
                        if (tagStr.length() == 1) {
                            tagStr = "0" + tagStr;
                        }
                        sendCode("AA78000E" + tagStr + "cc33c33c", 1);
                        tv_Zhendongmoshi.setText(leftData.getZhendongmoshi() + "");
                        break;
                    case 6:
                        tvData.setText(DengGuangStrs.get(leftData.getDengguang() - 1));
                        leftData.setDengguang(leftData.getDengguang() - 1);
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
                    default:
                        break;
                }
            } else {
                if (rightData.getIsOn() == 0) {
                    return;
                }
                switch (mode) {
                    case 1:
                        tvData.setText(DianLiuQiangDuStrs.get(rightData.getDianliuqiangdu() - 1));
                        rightData.setDianliuqiangdu(rightData.getDianliuqiangdu() - 1);
                        tagStr = Integer.toHexString(rightData.getDianliuqiangdu() * Integer.valueOf(sp.getString("qdindex", "2")));
                        if (tagStr.length() == 1) {
                            tagStr = "0" + tagStr;
                        }
                        sendCode("AA780017" + tagStr + "cc33c33c", 1);
                        tvDianliuqiangdu.setText(rightData.getDianliuqiangdu() + "");
                        break;
                    case 2:
                        tvData.setText(DianLiuMoShiStrs.get(rightData.getDianliumoshi() - 1));
                        rightData.setDianliumoshi(rightData.getDianliumoshi() - 1);
                        tagStr = Integer.toHexString(rightData.getDianliumoshi());
                        if (tagStr.length() == 1) {
                            tagStr = "0" + tagStr;
                        }
                        sendCode("AA780019" + tagStr + "cc33c33c", 1);
                        tvDianliumoshi.setText(rightData.getDianliumoshi() + "");
                        break;
                    case 3:
                        tvData.setText(ZhenDongQiangDuStrs.get(rightData.getZhendongqiangdu() - 1));
                        rightData.setZhendongqiangdu(rightData.getZhendongqiangdu() - 1);

                        tagStr = Integer.toHexString(rightData.getZhendongqiangdu());
                        if (tagStr.length() == 1) {
                            tagStr = "0" + tagStr;
                        }
                        sendCode("AA78001B" + tagStr + "cc33c33c", 1);
                        tvZhendongqiangdu.setText(rightData.getZhendongqiangdu() + "");
                        break;
                    case 4:
                        tvData.setText(ZhenDongMoShiStrs.get(rightData.getZhendongmoshi() - 1));
                        rightData.setZhendongmoshi(rightData.getZhendongmoshi() - 1);
                        tagStr = Integer.toHexString(rightData.getZhendongmoshi());
                        if (tagStr.length() == 1) {
                            tagStr = "0" + tagStr;
                        }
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
                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }


    }

    /**
     * Copies the newly selected handle's state into the shared views: the title, the side
     * highlights, the switch image and all five value labels.
     */
    private void zuoyouSettings() {
        if (tag == 1) {

            // Shows only the label for the other side.
            tvLeft.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
            tvZuoyoutag.setText("左手柄设置");
            layZuoshousetting.setBackgroundResource(R.mipmap.yuedong_lefthands_bg);
            layYoushousetting.setBackgroundResource(R.mipmap.yuedong_righthands_default);
            if (leftData.getIsOn() == 0) {
                laySwitch.setBackgroundResource(R.mipmap.switch_buttonoff_bg);
            } else {
                laySwitch.setBackgroundResource(R.mipmap.switch_button_bg);
            }
            tvDianliuqiangdu.setText(leftData.getDianliuqiangdu() + "");
            tvDianliumoshi.setText(leftData.getDianliumoshi() + "");
            tvZhendongqiangdu.setText(leftData.getZhendongqiangdu() + "");
            tv_Zhendongmoshi.setText(leftData.getZhendongmoshi() + "");
            tvDengguang.setText(leftData.getDengguang() + "");
        } else {
            tvLeft.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.GONE);
            tvZuoyoutag.setText("右手柄设置");
            layZuoshousetting.setBackgroundResource(R.mipmap.yuedong_lefthands_default);
            layYoushousetting.setBackgroundResource(R.mipmap.yuedong_righthands_bg);
            if (rightData.getIsOn() == 0) {
                laySwitch.setBackgroundResource(R.mipmap.switch_buttonoff_bg);
            } else {
                laySwitch.setBackgroundResource(R.mipmap.switch_button_bg);
            }
            tvDianliuqiangdu.setText(rightData.getDianliuqiangdu() + "");
            tvDianliumoshi.setText(rightData.getDianliumoshi() + "");
            tvZhendongqiangdu.setText(rightData.getZhendongqiangdu() + "");
            tv_Zhendongmoshi.setText(rightData.getZhendongmoshi() + "");
            tvDengguang.setText(rightData.getDengguang() + "");
        }
        // The synthetic click puts `mode` back to 1 and refreshes `tvData` from the new handle's
        // strength.
        layDianliuqiangdu1.performClick();
    }

    /**
     * Puts all six tiles back to their unselected images before a caller highlights one.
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
     * Shows the selected handle's current strength text, using the value as the list index.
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
     * Both handles show the same total time from `Params.TotleTime`.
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
     * Every command passes through here: it is logged to standard output, then written as hex if
     * the port is open. `count` is not read.
     */
    private void sendCode(String str, int count) {
        System.out.println("XXX" + str);
        sendPortData(ComA, str);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent before the port closes so it can still go out. `sendPortData` drops it if the port
        // never opened.
        sendCode("AA780000cc33c33c", 1);
        CloseComPort(ComA);
        // Ends the display loop. The display thread only checks its interrupt flag between polls.
        DispQueue.interrupt();
        // Removes pending ticks so the countdown does not fire after the activity is gone.
        leftHandler.removeCallbacksAndMessages(null);
        try {
            // The catch also covers a player that was never created or is in a state where `stop`
            // throws.
            mediaPlayer.stop();
            mediaPlayer.release();
        } catch (Exception e) {

        }
    }

    /**
     * Seconds left in the session, set in `init` from `Params.TotleTime` and decremented by
     * `leftHandler`.
     */
    int daojishiLeft;
    /**
     * 倒计时
     */
    private Handler leftHandler = new Handler() {
        // One tick per message. For example, starting from 1200, the 1201st tick takes the value
        // to -1, which sends the shutdown code, cancels further ticks and finishes the activity.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            daojishiLeft--;
            if (daojishiLeft < 0) {
                sendCode("AA780000cc33c33c", 1);
                leftHandler.removeCallbacksAndMessages(null);
                finish();
                return;
            }
            tvDaojishi.setText(Utils.convertSecondsToHMS(daojishiLeft));
            // The remaining-seconds text is refreshed only while the left handle is selected; the
            // H:M:S clock updates on every tick.
            if (tag == 1) {
                tvShengyu.setText("剩余" + daojishiLeft + "s");
            }
            // Reschedules itself, so exactly one tick is pending while the count is non-negative.
            leftHandler.sendEmptyMessageDelayed(1, 1000);
        }
    };

    private void setDaojiShi() {
        tvShengyu.setVisibility(View.VISIBLE);
        tvShengyu.setText(daojishiLeft + "s");
    }

    //**************************************人脸
    private void createFaceAnalyzer() {
        // Create a facial analyzer.
        MLFaceAnalyzerSetting setting =
                new MLFaceAnalyzerSetting.Factory()
                        .setFeatureType(1)
                        .setKeyPointType(0)
                        .setMinFaceProportion(0.1f)
                        .setTracingAllowed(true)
                        .create();
        // In nearest-person mode, results go through a max-size face transactor with per-face
        // callbacks. Otherwise a plain transactor receives every detected face in each frame.
        analyzer = MLAnalyzerFactory.getInstance().getFaceAnalyzer(setting);

        if (detectMode == Constant.NEAREST_PEOPLE) {
            MLMaxSizeFaceTransactor transactor = new MLMaxSizeFaceTransactor.Creator(analyzer, new MLResultTrailer<MLFace>() {
                @Override
                public void objectCreateCallback(int id, MLFace obj) {
                    // Clearing before adding keeps only the current face's graphic on the overlay.
                    overlay.clear();
                    if (obj == null) {
                        return;
                    }
                    LocalFaceGraphic faceGraphic = new LocalFaceGraphic(overlay, obj, DDSActivity2.this);
                    overlay.addGraphic(faceGraphic);
                    MLFaceEmotion emotion = obj.getEmotions();
                    // A smile above 0.95 only clears `safeToTakePicture` here; no message is
                    // posted from this callback.
                    if (emotion.getSmilingProbability() > smilingPossibility) {
                        safeToTakePicture = false;
                    }
                    // Message 100 makes `mHandler` speak the greeting unless speech is already
                    // running. `isspeak` blocks repeats until the face is lost.
                    if (!isspeak){
                        mHandler.sendEmptyMessage(100);
                        IsFace=true;
                        isspeak = true;
                    }
                }

                @Override
                public void objectUpdateCallback(MLAnalyzer.Result<MLFace> result, MLFace obj) {
                    overlay.clear();
                    if (obj == null) {
                        return;
                    }
                    LocalFaceGraphic faceGraphic = new LocalFaceGraphic(overlay, obj, DDSActivity2.this);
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
                    // Losing the face re-arms the greeting, drops any greeting still queued, and
                    // resets `IsFace`.
                    overlay.clear();
                    isspeak=false;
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
            // Counts the faces whose smile probability is above 0.95 and compares that count with
            // 0.8 times the number of faces.
            analyzer.setTransactor(new MLAnalyzer.MLTransactor<MLFace>() {
                @Override
                public void destroy() {
                }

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
                    // For example, with 5 faces and 4 smiling, 4 > 4.0 is false, so all 5 must
                    // smile. With no faces, 0 > 0 is false.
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

    private void createLensEngine() {
        Context context = getApplicationContext();
        // Uses the application context, the back lens, 640×480 display dimensions, 25 fps and
        // autofocus, feeding frames to the analyzer built by `createFaceAnalyzer`.
        mLensEngine = new LensEngine.Creator(context, analyzer).setLensType(lensType)
                .applyDisplayDimension(640, 480)
                .applyFps(25.0f)
                .enableAutomaticFocus(true)
                .create();
    }

    /**
     * Start the camera.
     */
    private void startLensEngine() {
        if (mLensEngine != null) {
            try {
                // Only nearest-person mode passes the overlay to the preview.
                if (detectMode == Constant.NEAREST_PEOPLE) {
                    mPreview.start(mLensEngine, overlay);
                } else {
                    mPreview.start(mLensEngine);
                }
                // Arms the photo condition only after the preview has started.
                safeToTakePicture = true;
            } catch (IOException e) {
                // On failure the engine is released and set to null, so `startLensEngine` and
                // `stopPreview` skip it afterwards.
                mLensEngine.release();
                mLensEngine = null;
            }
        }
    }

    private static final int STOP_PREVIEW = 1;

    private static final int TAKE_PHOTO = 2;

    /**
     * Stop the camera to release camera resources.
     */
    private void stopPreview() {
        // Releases the camera engine and disarms the photo flag, then stops the analyzer. An
        // `IOException` from stopping is ignored.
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
     * Runs on the main thread, so face callbacks can post work here that touches speech or the
     * camera.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            //本页面作为主页面接收子线程数据并响应消息
            switch (msg.what) {
                case STOP_PREVIEW:
                    stopPreview();
                    break;
                // Message 200 starts recognition through `startShiBie`.
                case 200:
                    startShiBie();
                    break;
                case 100:
                    if (!IsNowSpeak) {
                        speak("您好,有什么我可以服务的吗");
                    }
                    break;
                // `TAKE_PHOTO` is received but takes no action in this handler.
                case TAKE_PHOTO:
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
        unregisterReceiver(mediaReceiver);   // onResume registers it again
    }

    /**
     * Builds a dialog the user can only leave through its two buttons, because back and outside
     * taps are disabled by `setCancelable(false)`.
     */
    private void showExitDialog(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        myExitDialog = builder.create();
        myExitDialog.setCancelable(false);
        View exitInforDialog = LayoutInflater.from(this).inflate(R.layout.lay_showduihuadialog, null);
        TextView tv_Content = exitInforDialog.findViewById(R.id.tv_content);
        Button btn_Cancle = exitInforDialog.findViewById(R.id.btn_cancle);
        Button btn_OK = exitInforDialog.findViewById(R.id.btn_ok);
        tv_Content.setText(content);
        btn_Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myExitDialog.dismiss();
            }
        });
        btn_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming sends the same code as the countdown end, stops the countdown, then
                // finishes the activity.
                sendCode("AA780000cc33c33c", 1);
                leftHandler.removeCallbacksAndMessages(null);
                finish();
                myExitDialog.dismiss();
            }
        });
        myExitDialog.setView(exitInforDialog);
        myExitDialog.show();
    }


    /**
     * Creates the player once, then tries to load and prepare the song at `MUSICINDEX`. Errors
     * such as an empty list or a player that already has a source are swallowed.
     */
    private void initMusic() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            // The modulo wraps the index. For example, index 5 with 3 songs plays entry 2.
            mediaPlayer.setDataSource(musicData.get(MUSICINDEX % musicData.size()).path);
            mediaPlayer.prepare();
        } catch (Exception e) {
        }
    }

    //切歌
    int MUSICINDEX = 0;

    /**
     * Advances to the next song after the same drive and list checks as `Play`, rescanning when
     * either check fails.
     */
    private void QieGe() {
        if (Params.UPanPath.trim().length() == 0) {
            Utils.showToast(this, "请插入U盘后重试");
            initMusicList();
            return;
        } else {
            if (musicData.size() == 0) {
                Utils.showToast(this, "U盘暂未发现mp3音乐");
                initMusicList();
                return;
            }
        }
        MUSICINDEX++;
        // A new player replaces the old one because a released `MediaPlayer` cannot be reused.
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(musicData.get(MUSICINDEX % musicData.size()).path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // When a song finishes it calls `QieGe` again, so playback keeps cycling through the
            // list.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    QieGe();
                }
            });
        } catch (Exception e) {
        }
        // The button icon follows the actual player state, so a failed load shows the play icon.
        if (mediaPlayer.isPlaying()) {
            imgPlay.setImageResource(R.mipmap.zanting);
        } else {
            imgPlay.setImageResource(R.mipmap.bofang);
        }
    }

    /**
     * Toggles pause and play, using the same drive and list checks as QieGe(). A player that has
     * no song yet gets the current one first.
     */
    private void Play() {
        if (Params.UPanPath.trim().length() == 0) {
            Utils.showToast(this, "请插入U盘后重试");
            initMusicList();
            return;
        } else {
            if (musicData.size() == 0) {
                Utils.showToast(this, "U盘暂未发现mp3音乐");
                initMusicList();
                return;
            }
        }
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                imgPlay.setImageResource(R.mipmap.bofang);
            } else {
                // For a paused player that already has a source, `setDataSource` inside
                // `initMusic` throws and is swallowed, and `start` then resumes from where it
                // paused.
                initMusic();
                mediaPlayer.start();
                imgPlay.setImageResource(R.mipmap.zanting);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        QieGe();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaced by `QieGe` on each song change; released in `onDestroy`.
     */
    MediaPlayer mediaPlayer;

    /**
     * Timestamps of the last `COUNTS` taps, oldest first.
     */
    long[] mHits = new long[COUNTS];
    /**
     * Volatile because the scan thread replaces the list reference while the UI thread reads it in
     * `Play`, `QieGe` and `initMusic`.
     */
    volatile List<Song> musicData = new ArrayList<>();

    /**
     * For example, with taps at 0, 200, 400, 600 and 800 ms, the oldest is within 1000 ms of the
     * newest, so the settings screen opens. The array is then cleared so the next five taps are
     * counted from scratch.
     */
    private void continuousClick() {
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //实现左移，然后最后一个位置更新距开机的时间，如果最后一个时间和最开始时间小于DURATION，即连续5次点击
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            mHits = new long[COUNTS];//重新初始化数组
            Intent intent = new Intent(this, SetActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Five taps are needed; the window for them is `DURATION` below.
     */
    static final int COUNTS = 5;//点击次数
    static final long DURATION = 1000;//规定有效时间

    /**
     * 初始化音乐列表
     */
    private void initMusicList() {
        // Refreshes the stored drive path first; an empty result means no removable drive, and no
        // scan starts.
        Params.UPanPath = getExternalPath(this, "UPan");
        if (Params.UPanPath.trim().length() == 0) {
            return;
        }
        // The scan runs on a background thread. `musicData` changes only if the scan succeeds; on
        // failure the old list stays.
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
     * 获取可移除存储(U盘/SD卡)路径
     *
     * @param context
     * @param label
     * @return
     */
    public String getExternalPath(Context context, String label) {

        // Returns "" when no removable volume is found or reflection fails. Callers test for an
        // empty trimmed path.
        String path = "";
        //使用getSystemService(String)检索一个StorageManager用于访问系统存储功能。
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        //获取sdcard的路径：外置和内置
        List<StorageVolume> storageVolumes = sm.getStorageVolumes();
        try {
            // `getPath` and `isRemovable` are looked up by reflection and called on each volume
            // from `getStorageVolumes`.
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            for (int i = 0; i < storageVolumes.size(); i++) {
                StorageVolume storageVolume = storageVolumes.get(i);
                String storagePath = (String) getPath.invoke(storageVolume);
                boolean isRemovableResult = (Boolean) isRemovable.invoke(storageVolume);
                String description = storageVolume.getDescription(context);
                if (isRemovableResult) {
                    Log.e("getExternalPath--", " i=" + i +
                            " ,storagePath=" + storagePath +
                            " ,description=" + description);
                    // The first removable volume wins; any later ones are not examined.
                    return path = storagePath;
                }
            }
        } catch (Exception e) {
            Log.e("getExternalPath--", " e:" + e);
        }
        return path;
    }

    /**
     * Any message re-enables the plus, minus and switch controls.
     */
    private Handler handler_code = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            layJia.setEnabled(true);
            layJian.setEnabled(true);
            laySwitch.setEnabled(true);
        }
    };

    /**
     * Keeps `Params.UPanPath` in step with the drive: eject or unmount clears it so `Play`/`QieGe`
     * ask for the drive, and mount rescans the songs.
     */
    private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action == null) {

                return;

            }

            if ("android.intent.action.MEDIA_EJECT".equals(action) || "android.intent.action.MEDIA_UNMOUNTED".equals(action)) {

                // Only the path is cleared; `musicData` and the player keep what they had.
                Params.UPanPath = "";
                Utils.showToast(DDSActivity2.this, "U盘已卸载");

            } else if ("android.intent.action.MEDIA_MOUNTED".equals(action)) {
                Utils.showToast(DDSActivity2.this, "U盘挂载成功");


                // `initMusicList` rereads the path from the storage manager before scanning.
                initMusicList();

            }

        }

    };

    //注册U盘挂载/卸载广播
    private void searchPath() {
        IntentFilter mediaStateFilter = new IntentFilter();
        mediaStateFilter.addAction(Intent.ACTION_MEDIA_EJECT);//卸载

        mediaStateFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);//卸载
        mediaStateFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);//挂载
        // Media mount broadcasts carry a file URI, so the filter needs the "file" scheme or it
        // will not match them.
        mediaStateFilter.addDataScheme("file");
        registerReceiver(mediaReceiver, mediaStateFilter);
    }


}
