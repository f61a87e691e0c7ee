/*
 * Keeps two sets of device settings, leftData for tag 1 and rightData for tag 2, lets the user
 * step one setting at a time with the plus and minus buttons, and sends a hex command over a
 * serial port for each change. onClick sets tag and mode, and setJia and setJian then use them to
 * pick the DataM object, the label list and the command to send. Every write goes through
 * sendCode, which needs the port that OpenComPort opens from onResume; received bytes pass from
 * SerialControl through DispQueueThread to the UI thread. A one-second handler counts the session
 * down and closes the screen, and a face analyzer with a camera preview can post a greeting
 * through mHandler.
 */
package com.wh.taeranmofashaodds.sijiao;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextClock;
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
import com.weigan.loopview.LoopView;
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
import com.wh.taeranmofashaodds.utils.Utils;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FaShaoDaShiActivity extends Base_ZhengZhouActivity implements View.OnClickListener {
    /**
     * The only serial port here: initCom creates and configures it, onResume opens it and
     * onDestroy closes it.
     */
    SerialControl ComA;
    /**
     * Worker thread that moves received frames onto the UI thread; initCom starts it and onDestroy
     * interrupts it.
     */
    DispQueueThread DispQueue;
    private static final String TAG = "LiveFaceAnalyseActivity";

    private MLFaceAnalyzer analyzer;
    private LensEngine mLensEngine;
    private LensEnginePreview mPreview;
    private GraphicOverlay overlay;
    private int detectMode;

    private static final int TAKE_PHOTO = 2;
    private static final int STOP_PREVIEW = 1;

    @BindView(R.id.lay_zuoshousetting)
    LinearLayout layZuoshousetting;
    @BindView(R.id.lay_youshousetting)
    LinearLayout layYoushousetting;
    @BindView(R.id.lay_dingshi)
    LinearLayout layDingshi;
    @BindView(R.id.lay_dengguang)
    LinearLayout layDengguang;
    @BindView(R.id.lay_dianliuqiangdu)
    LinearLayout layDianliuqiangdu;
    @BindView(R.id.lay_dianliumoshi)
    LinearLayout layDianliumoshi;
    @BindView(R.id.lay_zhendongqiangdu)
    LinearLayout layZhendongqiangdu;
    @BindView(R.id.lay_zhendongmoshi)
    LinearLayout layZhendongmoshi;
    @BindView(R.id.loopView)
    LoopView loopView;
    @BindView(R.id.lay_exit)
    LinearLayout layExit;
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.lay_jia)
    LinearLayout layJia;
    @BindView(R.id.lay_jian)
    LinearLayout layJian;
    @BindView(R.id.tv_shengyu)
    TextView tvShengyu;
    @BindView(R.id.tv_dianliuqiangdu)
    TextView tvDianliuqiangdu;
    @BindView(R.id.tv_dianliumoshi)
    TextView tvDianliumoshi;
    @BindView(R.id.tv_zhendongqiangdu)
    TextView tvZhendongqiangdu;
    @BindView(R.id.tv_dengguang)
    TextView tvDengguang;
    @BindView(R.id.tv_zuoyoutag)
    TextView tvZuoyoutag;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_daojishi)
    TextView tvDaojishi;
    @BindView(R.id.tv_date)
    TextClock tvDate;
    @BindView(R.id.tv_zhendongmoshi)
    TextView tv_Zhendongmoshi;
    @BindView(R.id.preview)
    LensEnginePreview preview;
    @BindView(R.id.face_overlay)
    GraphicOverlay faceOverlay;
    AlertDialog myExitDialog;

    /**
     * Label lists indexed by setting value. A list's size is also the upper limit for that
     * setting, because setJia reads the label at value+1 before it changes anything.
     */
    private List<String> DingShiStrs = new ArrayList<>();
    private List<String> DianLiuQiangDuStrs = new ArrayList<>();
    private List<String> DianLiuMoShiStrs = new ArrayList<>();
    private List<String> ZhenDongQiangDuStrs = new ArrayList<>();
    private List<String> ZhenDongMoShiStrs = new ArrayList<>();
    private List<String> DengGuangStrs = new ArrayList<>();
    @BindView(R.id.lay_switch)
    LinearLayout laySwitch;
    /**
     * Current values for each side. tag decides which of the two objects is shown and edited.
     */
    private DataM leftData = new DataM();
    private DataM rightData = new DataM();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fashaodashi);
        ButterKnife.bind(this);
        // The order matters. init registers the listeners and derives the countdown from
        // Params.TotleTime, initData fills the label lists that the performClick below reads,
        // initObject zeroes both sides, and initCom builds the port without opening it.
        init();
        initData();
        initObject();
        initCom();
        // Runs onClick for the lay_dianliuqiangdu button, so the screen starts with mode 1 and
        // tvData shows the current left label for that setting.
        layDianliuqiangdu.performClick();
        layDingshi.setEnabled(false);
        layExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog("确认退出吗？");
            }
        });
        // Schedules the first countdown tick one second from now; each tick then schedules the
        // next one.
        leftHandler.sendEmptyMessageDelayed(1,1000);
        findViewById(R.id.tv_stopyuyin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any speech that speak() started from mHandler message 100.
                mSpeechSynthesizer.stop();
            }
        });
    }

    private int lensType = LensEngine.BACK_LENS;
    private boolean isFront = false;
    private void initFace() {
        mPreview = this.findViewById(R.id.preview);

        getIntent();
        try {
            // detectMode chooses the transactor in createFaceAnalyzer and the preview call in
            // startLensEngine, so it has to be set before createFaceAnalyzer runs.
            detectMode = Constant.NEAREST_PEOPLE;
        } catch (RuntimeException e) {
        }

        // The analyzer is built before the lens engine because LensEngine.Creator takes it as an
        // argument. The face callbacks call overlay.clear, so overlay has to be assigned before
        // frames arrive.
        createFaceAnalyzer();
        overlay = this.findViewById(R.id.face_overlay);
        createLensEngine();
    }

    /**
     * tag 1 selects lay_zuoshousetting and leftData, tag 2 selects lay_youshousetting and
     * rightData. mode values map to buttons: 1 lay_dianliuqiangdu, 2 lay_dianliumoshi, 3
     * lay_zhendongqiangdu, 4 lay_zhendongmoshi, 5 lay_dingshi, 6 lay_dengguang.
     */
    int tag = 1;
    int mode = 1;
    private void initCom() {
        ComA = new SerialControl();
        DispQueue = new DispQueueThread();
        DispQueue.start();
        // The device node and baud rate are only stored here; the port opens later in OpenComPort.
        ComA.setPort("/dev/ttyS0");
        ComA.setBaudRate("19200");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The port is opened on a resume that finds it closed; CloseComPort runs only in onDestroy.
        if (!ComA.isOpen()) {
            OpenComPort(ComA);
        }
    }

    /**
     * A write is dropped without notice when the port is null or not yet open. Commands issued
     * before OpenComPort's thread finishes opening are therefore lost.
     */
    private void sendPortData(SerialHelper ComPort, String sOut) {
        if (ComPort != null && ComPort.isOpen()) {
            ComPort.sendHex(sOut);
        }
    }
    private void CloseComPort(SerialHelper ComPort) {
        if (ComPort != null) {
            ComPort.stopSend();
            ComPort.close();
        }
    }


    /**
     * Replaces msgStr with the hex text of the latest received frame. It runs on the UI thread
     * through DispQueueThread.
     */
    private void DispRecData(ComBean ComRecData){
       msgStr = "" + MyFunc.ByteArrToHex(ComRecData.bRec);
    }

    /**
     * 16进制转10进制算法
     */
    public int convert(String content) {
        int number = 0;
        String[] HighLetter = {"A", "B", "C", "D", "E", "F"};
        Map<String, Integer> map = new HashMap<String, Integer>();
        for (int j = 0; j <= 9; j++) {
            map.put(j + "", j);
        }
        for (int j = 10; j < HighLetter.length + 10; j++) {
            map.put(HighLetter[j - 10], j);
        }
        String[] str = new String[content.length()];
        for (int i = 0; i < str.length; i++) {
            str[i] = content.substring(i, i + 1);
        }
        for (int i = 0; i < str.length; i++) {
            // Math.pow returns a double, and the compound += narrows each sum back to int.
            number += map.get(str[i]) * Math.pow(16, str.length - 1 - i);
        }
        return number;

    }
    String msgStr = "";
    /**
     * Becomes true only after ComPort.open succeeds on the background thread. The lay_switch
     * button refuses to act until then.
     */
    private boolean isOpen = false;
    private void OpenComPort(SerialHelper ComPort){
        // The port is opened off the UI thread. Each failure is reported back through
        // runOnUiThread because ShowMessage builds a Toast, which needs a thread with a Looper.
        new Thread(){
            @Override
            public void run() {
                try{
                    super.run();
                    ComPort.open();
                    isOpen = true;
                    // Right after opening, this sends the same frame that onDestroy, the countdown
                    // end and the exit dialog send.
                    sendCode("AA5501000033c33c",1);
                } catch(SecurityException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ShowMessage("打开串口失败:没有串口读/写权限!");
                        }
                    });
                } catch(IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ShowMessage("打开串口失败:未知错误!");
                        }
                    });
                } catch(InvalidParameterException e) {
                    runOnUiThread(new Runnable() {
                        @Override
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

    private void init(){
        layZuoshousetting.setOnClickListener(this);
        layYoushousetting.setOnClickListener(this);
        layDingshi.setOnClickListener(this);
        layDengguang.setOnClickListener(this);
        layDianliuqiangdu.setOnClickListener(this);
        layDianliumoshi.setOnClickListener(this);
        layZhendongqiangdu.setOnClickListener(this);
        layZhendongmoshi.setOnClickListener(this);
        laySwitch.setOnClickListener(this);
        layJia.setOnClickListener(this);
        layJian.setOnClickListener(this);
        // Converts the total time from minutes to seconds, so a TotleTime of "30" gives 1800. This
        // replaces the field's initial value, and Integer.valueOf throws NumberFormatException if
        // the text is not a whole number.
        daojishiLeft = Integer.valueOf(Params.TotleTime)*60;
    }

    private void initData() {
        // Builds labels for 5 to 90 in steps of 5, which is 18 entries.
        for (int i = 5; i < 91; i=i+5) {
            DingShiStrs.add(i+"min");
        }
        // The label counts fix the value ranges: 21 entries here (0 to 20), then 3, 4, 4 and 3 for
        // the other settings.
        for (int i = 0; i < 21; i++) {
            DianLiuQiangDuStrs.add("强度"+i);
        }
        for (int i = 0; i < 3; i++) {
            DianLiuMoShiStrs.add("模式"+i);
        }
        for (int i = 0; i < 4; i++) {
            ZhenDongQiangDuStrs.add("强度"+i);
        }
        for (int i = 0; i < 4; i++) {
            ZhenDongMoShiStrs.add("模式"+i);
        }
        for (int i = 0; i < 3; i++) {
            DengGuangStrs.add("灯光"+i);
        }
        // The displayed values start at "0", matching the zeroed DataM objects that initObject
        // sets next.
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
        // Every setting button resets all six backgrounds through setdefault, highlights itself
        // and shows its current label in tvData. All of them except lay_dingshi hide tvShengyu.
        switch (v.getId()){
            case R.id.lay_dengguang:
                mode = 6;
                setdefault();
                layDengguang.setBackgroundResource(R.mipmap.shake_btn_seleted2);
                setDengGuang();
                tvShengyu.setVisibility(View.GONE);
                break;
            case R.id.lay_dianliumoshi:
                mode = 2;
                setdefault();
                layDianliumoshi.setBackgroundResource(R.mipmap.time_btn_seleted);
                setDianLiuMoShi();
                tvShengyu.setVisibility(View.GONE);
                break;
            case R.id.lay_dianliuqiangdu:
                mode = 1;
                setdefault();
                layDianliuqiangdu.setBackgroundResource(R.mipmap.strength_btn_seleted);
                setDianLiuQiangDu();
                tvShengyu.setVisibility(View.GONE);
                break;
            case R.id.lay_dingshi:
                mode = 5;
                setdefault();
                layDingshi.setBackgroundResource(R.mipmap.shake_btn_seleted);
                setDingShi();
                setDaojiShi();
                break;
            case R.id.lay_jia:
                setJia();
                break;
            case R.id.lay_jian:
                setJian();
                break;
            case R.id.lay_switch:
                // While the port is not open, the toggle only shows a toast and changes neither
                // state nor background.
                if (isOpen == false)
                {
                    ShowMessage("打开串口失败!");
                    return;
                }
                if (tag == 1){
                    // isOn is flipped before the frame is built, so the frame carries the new
                    // state.
                    if (leftData.getIsOn() == 0) {
                        laySwitch.setBackgroundResource(R.mipmap.switch_button_bg);
                        leftData.setIsOn(1);
                        // Left frame layout: "AA5501", then "01" for on or "00" for off, then the
                        // strength as two decimal digits, then "33c33c". For example, switching on
                        // with strength 7 gives "AA5501010733c33c", and switching off with
                        // strength 12 gives "AA5501001233c33c".
                        String sendCode = "AA5501";
                        if (leftData.getIsOn() == 1)
                        {
                            sendCode += "01";
                        }
                        else
                        {
                            sendCode += "00";
                        }
                        int qiangdu = leftData.getDianliuqiangdu();
                        String qianduStr = "";
                        if (qiangdu < 10)
                        {
                            qianduStr="0"+qiangdu;
                        }
                        else {
                            qianduStr =""+qiangdu;
                        }
                        sendCode += qianduStr;
                        sendCode+="33c33c";
                        System.out.println("CODE"+sendCode);
                        sendCode(sendCode, 1);
                    } else {
                        laySwitch.setBackgroundResource(R.mipmap.switch_buttonoff_bg);
                        leftData.setIsOn(0);
                        String sendCode = "AA5501";
                        if (leftData.getIsOn() == 1)
                        {
                            sendCode += "01";
                        }
                        else
                        {
                            sendCode += "00";
                        }
                        int qiangdu = leftData.getDianliuqiangdu();
                        String qianduStr = "";
                        if (qiangdu < 10)
                        {
                            qianduStr="0"+qiangdu;
                        }
                        else {
                            qianduStr =""+qiangdu;
                        }
                        sendCode += qianduStr;
                        sendCode+="33c33c";
                        System.out.println("CODE"+sendCode);
                        sendCode(sendCode, 1);
                    }
                }
                else {
                    // The right side sends fixed frames with no strength field, and only the
                    // background and isOn change.
                    if (rightData.getIsOn() == 0) {
                        sendCode("AA780011cc33c33c",1);
                        laySwitch.setBackgroundResource(R.mipmap.switch_button_bg);
                        rightData.setIsOn(1);
                    } else {
                        sendCode("AA780012cc33c33c",1);
                        laySwitch.setBackgroundResource(R.mipmap.switch_buttonoff_bg);
                        rightData.setIsOn(0);
                    }
                }
                break;
            case R.id.lay_youshousetting:
                // Returns early when the right side is already selected, so its display is not
                // refreshed and mode is not reset to 1.
                if(tag==2)return;
                setdefault();
                tag = 2;
                zuoyouSettings();
                tvShengyu.setVisibility(View.GONE);
                break;
            case R.id.lay_zhendongmoshi:
                mode = 4;
                setdefault();
                layZhendongmoshi.setBackgroundResource(R.mipmap.lights_btn_seleted);
                setZhenDongMoShi();
                tvShengyu.setVisibility(View.GONE);
                break;
            case R.id.lay_zhendongqiangdu:
                mode = 3;
                setdefault();
                layZhendongqiangdu.setBackgroundResource(R.mipmap.mode_btn_seleted);
                setZhenDongQiangDu();
                tvShengyu.setVisibility(View.GONE);
                break;
            case R.id.lay_zuoshousetting:
                if(tag==1)return;
                setdefault();
                tag = 1;
                zuoyouSettings();
                tvShengyu.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Steps the current setting up by one. The label at value+1 is read first: at the top of a
     * list, for example strength 20, get(21) on the 21-entry list throws IndexOutOfBoundsException
     * before anything changes. The catch at the end then swallows it, so the value, the frame and
     * the displays all stay as they were. mode 5 has no case, so plus does nothing there.
     */
    private void setJia() {
        try {
            if (tag==1){
                switch (mode) {
                    case 1:
                        tvData.setText(DianLiuQiangDuStrs.get(leftData.getDianliuqiangdu() + 1));
                        leftData.setDianliuqiangdu(leftData.getDianliuqiangdu() + 1);
                        // A strength change uses the same frame layout as the switch, so it also
                        // carries the current on/off state of the left side.
                        String sendCode = "AA5501";
                        if (leftData.getIsOn() == 1)
                        {
                            sendCode += "01";
                        }
                        else
                        {
                            sendCode += "00";
                        }
                        int qiangdu = leftData.getDianliuqiangdu();
                        String qianduStr = "";
                        if (qiangdu < 10)
                        {
                            qianduStr="0"+qiangdu;
                        }
                        else {
                            qianduStr =""+qiangdu;
                        }
                        sendCode += qianduStr;
                        sendCode+="33c33c";
                        System.out.println("CODE"+sendCode);
                        sendCode(sendCode, 1);
                        tvDianliuqiangdu.setText(leftData.getDianliuqiangdu() + "");
                        break;
                    case 2:
                        tvData.setText(DianLiuMoShiStrs.get(leftData.getDianliumoshi() + 1));
                        leftData.setDianliumoshi(leftData.getDianliumoshi() + 1);
                        // The other left settings send a fixed step frame that does not contain
                        // the new value.
                        sendCode("AA780009cc33c33c",1);
                        tvDianliumoshi.setText(leftData.getDianliumoshi() + "");
                        break;
                    case 3:
                        tvData.setText(ZhenDongQiangDuStrs.get(leftData.getZhendongqiangdu() + 1));
                        leftData.setZhendongqiangdu(leftData.getZhendongqiangdu() + 1);
                        sendCode("AA78000Bcc33c33c",1);
                        tvZhendongqiangdu.setText(leftData.getZhendongqiangdu() + "");
                        break;
                    case 4:
                        tvData.setText(ZhenDongMoShiStrs.get(leftData.getZhendongmoshi() + 1));
                        leftData.setZhendongmoshi(leftData.getZhendongmoshi() + 1);
                        sendCode("AA78000Ecc33c33c",1);
                        tv_Zhendongmoshi.setText(leftData.getZhendongmoshi() + "");
                        break;
                    case 6:
                        tvData.setText(DengGuangStrs.get(leftData.getDengguang() + 1));
                        leftData.setDengguang(leftData.getDengguang() + 1);
                        sendCode("AA780005cc33c33c",1);
                        tvDengguang.setText(leftData.getDengguang() + "");
                        break;
                }
            }else {
                // On the right side every setting, strength included, sends a fixed step frame,
                // and each differs from the left side's frame for the same step.
                switch (mode) {
                    case 1:
                        tvData.setText(DianLiuQiangDuStrs.get(rightData.getDianliuqiangdu() + 1));
                        rightData.setDianliuqiangdu(rightData.getDianliuqiangdu() + 1);
                        sendCode("AA780017cc33c33c",1);
                        tvDianliuqiangdu.setText(rightData.getDianliuqiangdu() + "");
                        break;
                    case 2:
                        tvData.setText(DianLiuMoShiStrs.get(rightData.getDianliumoshi() + 1));
                        rightData.setDianliumoshi(rightData.getDianliumoshi() + 1);
                        sendCode("AA780019cc33c33c",1);
                        tvDianliumoshi.setText(rightData.getDianliumoshi() + "");
                        break;
                    case 3:
                        tvData.setText(ZhenDongQiangDuStrs.get(rightData.getZhendongqiangdu() + 1));
                        rightData.setZhendongqiangdu(rightData.getZhendongqiangdu() + 1);
                        sendCode("AA78001Bcc33c33c",1);
                        tvZhendongqiangdu.setText(rightData.getZhendongqiangdu() + "");
                        break;
                    case 4:
                        tvData.setText(ZhenDongMoShiStrs.get(rightData.getZhendongmoshi() + 1));
                        rightData.setZhendongmoshi(rightData.getZhendongmoshi() + 1);
                        sendCode("AA78001Ecc33c33c",1);
                        tv_Zhendongmoshi.setText(rightData.getZhendongmoshi() + "");
                        break;
                    case 6:
                        tvData.setText(DengGuangStrs.get(rightData.getDengguang() + 1));
                        rightData.setDengguang(rightData.getDengguang() + 1);
                        sendCode("AA780015cc33c33c",1);
                        tvDengguang.setText("" + rightData.getDengguang());
                        break;
                }
            }
        }catch (Exception e){

        }

    }

    /**
     * Mirrors setJia downward. At value 0 the read at index -1 throws, the catch below swallows
     * it, and nothing changes or is sent.
     */
    private void setJian() {
        try{
            if (tag==1){
                switch (mode) {
                    case 1:
                        tvData.setText(DianLiuQiangDuStrs.get(leftData.getDianliuqiangdu() - 1));
                        leftData.setDianliuqiangdu(leftData.getDianliuqiangdu() - 1);
                        String sendCode = "AA5501";
                        if (leftData.getIsOn() == 1)
                        {
                            sendCode += "01";
                        }
                        else
                        {
                            sendCode += "00";
                        }
                        int qiangdu = leftData.getDianliuqiangdu();
                        String qianduStr = "";
                        if (qiangdu < 10)
                        {
                            qianduStr="0"+qiangdu;
                        }
                        else {
                            qianduStr =""+qiangdu;
                        }
                        sendCode += qianduStr;
                        sendCode+="33c33c";
                        System.out.println("CODE"+sendCode);
                        sendCode(sendCode, 1);
                        tvDianliuqiangdu.setText(leftData.getDianliuqiangdu() + "");
                        break;
                    case 2:
                        tvData.setText(DianLiuMoShiStrs.get(leftData.getDianliumoshi() - 1));
                        leftData.setDianliumoshi(leftData.getDianliumoshi() - 1);
                        sendCode("AA78000Acc33c33c",1);
                        tvDianliumoshi.setText(leftData.getDianliumoshi() + "");
                        break;
                    case 3:
                        tvData.setText(ZhenDongQiangDuStrs.get(leftData.getZhendongqiangdu() - 1));
                        leftData.setZhendongqiangdu(leftData.getZhendongqiangdu() - 1);
                        sendCode("AA78000Ccc33c33c",1);
                        tvZhendongqiangdu.setText(leftData.getZhendongqiangdu() + "");
                        break;
                    case 4:
                        tvData.setText(ZhenDongMoShiStrs.get(leftData.getZhendongmoshi() - 1));
                        leftData.setZhendongmoshi(leftData.getZhendongmoshi() - 1);
                        sendCode("AA78000Fcc33c33c",1);
                        tv_Zhendongmoshi.setText(leftData.getZhendongmoshi() + "");
                        break;
                    case 6:
                        tvData.setText(DengGuangStrs.get(leftData.getDengguang() - 1));
                        leftData.setDengguang(leftData.getDengguang() - 1);
                        sendCode("AA780006cc33c33c",1);
                        tvDengguang.setText(leftData.getDengguang() + "");
                        break;
                }
            }else {
                switch (mode) {
                    case 1:
                        tvData.setText(DianLiuQiangDuStrs.get(rightData.getDianliuqiangdu() - 1));
                        rightData.setDianliuqiangdu(rightData.getDianliuqiangdu() - 1);
                        sendCode("AA780018cc33c33c",1);
                        tvDianliuqiangdu.setText(rightData.getDianliuqiangdu() + "");
                        break;
                    case 2:
                        tvData.setText(DianLiuMoShiStrs.get(rightData.getDianliumoshi() - 1));
                        rightData.setDianliumoshi(rightData.getDianliumoshi() - 1);
                        sendCode("AA78001Acc33c33c",1);
                        tvDianliumoshi.setText(rightData.getDianliumoshi() + "");
                        break;
                    case 3:
                        tvData.setText(ZhenDongQiangDuStrs.get(rightData.getZhendongqiangdu() - 1));
                        rightData.setZhendongqiangdu(rightData.getZhendongqiangdu() - 1);
                        sendCode("AA78001Ccc33c33c",1);
                        tvZhendongqiangdu.setText(rightData.getZhendongqiangdu() + "");
                        break;
                    case 4:
                        tvData.setText(ZhenDongMoShiStrs.get(rightData.getZhendongmoshi() - 1));
                        rightData.setZhendongmoshi(rightData.getZhendongmoshi() - 1);
                        sendCode("AA78001Fcc33c33c",1);
                        tv_Zhendongmoshi.setText(rightData.getZhendongmoshi() + "");
                        break;
                    case 6:
                        tvData.setText(DengGuangStrs.get(rightData.getDengguang() - 1));
                        rightData.setDengguang(rightData.getDengguang() - 1);
                        sendCode("AA780016cc33c33c",1);
                        tvDengguang.setText("" + rightData.getDengguang());
                        break;
                }
            }
        }catch (Exception e){

        }

    }

    /**
     * Shows the side chosen by tag: it swaps the tvLeft and tvRight visibility, the two side
     * backgrounds and the tvZuoyoutag text, then reloads the switch background and the five
     * displayed values from that side's DataM.
     */
    private void zuoyouSettings() {
        if (tag == 1) {
            tvLeft.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
            tvZuoyoutag.setText("内脂刀");
            layZuoshousetting.setBackgroundResource(R.mipmap.yuedong_lefthands_bg);
            layYoushousetting.setBackgroundResource(R.mipmap.yuedong_righthands_default);
            if (leftData.getIsOn()==0){
                laySwitch.setBackgroundResource(R.mipmap.switch_buttonoff_bg);
            }else {
                laySwitch.setBackgroundResource(R.mipmap.switch_button_bg);
            }
            tvDianliuqiangdu.setText(""+leftData.getDianliuqiangdu());
            tvDianliumoshi.setText(""+leftData.getDianliumoshi());
            tvZhendongqiangdu.setText(""+leftData.getZhendongqiangdu());
            tv_Zhendongmoshi.setText(""+leftData.getZhendongmoshi());
            tvDengguang.setText(""+leftData.getDengguang());
        } else {
            tvLeft.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.GONE);
            tvZuoyoutag.setText("右手柄设置");
            layZuoshousetting.setBackgroundResource(R.mipmap.yuedong_lefthands_default);
            layYoushousetting.setBackgroundResource(R.mipmap.yuedong_righthands_bg);
            if (rightData.getIsOn()==0){
                laySwitch.setBackgroundResource(R.mipmap.switch_buttonoff_bg);
            }else {
                laySwitch.setBackgroundResource(R.mipmap.switch_button_bg);
            }
            tvDianliuqiangdu.setText(""+rightData.getDianliuqiangdu());
            tvDianliumoshi.setText(""+rightData.getDianliumoshi());
            tvZhendongqiangdu.setText(""+rightData.getZhendongqiangdu());
            tv_Zhendongmoshi.setText(""+rightData.getZhendongmoshi());
            tvDengguang.setText(""+rightData.getDengguang());
        }
        // Resets mode to 1 and shows the new side's label for that setting, so plus and minus
        // after a side change always start on lay_dianliuqiangdu.
        layDianliuqiangdu.performClick();
    }

    /**
     * Resets only the six setting buttons; the switch and the side buttons keep their backgrounds.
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
     * Each of these setters reads the label at the current value. setJia and setJian only change a
     * value after a successful in-range read, so the index here stays inside the list.
     */
    private void setDianLiuQiangDu() {
        if (tag==1){
            tvData.setText(DianLiuQiangDuStrs.get(leftData.getDianliuqiangdu()));
        }else {
            tvData.setText(DianLiuQiangDuStrs.get(rightData.getDianliuqiangdu()));
        }
    }

    private void setDianLiuMoShi() {
        if (tag==1){
            tvData.setText(DianLiuMoShiStrs.get(leftData.getDianliumoshi()));
        }else {
            tvData.setText(DianLiuMoShiStrs.get(rightData.getDianliumoshi()));
        }
    }

    private void setZhenDongQiangDu() {
        if (tag==1){
            tvData.setText(ZhenDongQiangDuStrs.get(leftData.getZhendongqiangdu()));
        }else {
            tvData.setText(ZhenDongQiangDuStrs.get(rightData.getZhendongqiangdu()));
        }
    }

    private void setZhenDongMoShi() {
        if (tag==1){
            tvData.setText(ZhenDongMoShiStrs.get(leftData.getZhendongmoshi()));
        }else {
            tvData.setText(ZhenDongMoShiStrs.get(rightData.getZhendongmoshi()));
        }
    }

    /**
     * Both branches show the shared Params.TotleTime, not a value from either side.
     */
    private void setDingShi() {
        if (tag==1){
            tvData.setText(Params.TotleTime+"min");
        }else {
            tvData.setText(Params.TotleTime+"min");
        }
    }

    private void setDengGuang() {
        if (tag==1){
            tvData.setText(DengGuangStrs.get(leftData.getDengguang()));
        }else {
            tvData.setText(DengGuangStrs.get(rightData.getDengguang()));
        }
    }

    private boolean isspeak = false;
    /**
     * Sends the frame count times and sleeps 50 ms after each send, blocking the calling thread.
     * Every shown call uses count 1, and most come from click handlers on the UI thread, so each
     * of those clicks waits 50 ms.
     */
    private void sendCode(String str, int count) {
        for (int i = 0; i < count; i++) {
            sendPortData(ComA, str);
            SystemClock.sleep(50);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The frame is sent before CloseComPort, because sendPortData drops writes once the port
        // is closed.
        sendCode("AA5501000033c33c",1);
        CloseComPort(ComA);
        // interrupt ends the dispatch loop, and clearing leftHandler stops countdown ticks from
        // running after destroy.
        DispQueue.interrupt();
        leftHandler.removeCallbacksAndMessages(null);
    }

    private class DispQueueThread extends Thread{
        /**
         * A concurrent queue, because onDataReceived adds frames on one thread while this thread
         * polls them.
         */
        private Queue<ComBean> QueueList = new ConcurrentLinkedQueue<ComBean>();
        @Override
        public void run() {
            super.run();
            // When the queue is empty the loop checks again straight away. After handing a frame
            // to the UI thread it sleeps 100 ms, so at most about ten frames per second reach
            // DispRecData.
            while(!isInterrupted()) {
                final ComBean ComData;
                if ((ComData = QueueList.poll()) != null) {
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
                }
            }
        }
        public synchronized void AddQueue(ComBean ComData){
            QueueList.add(ComData);
        }
    }
    private class SerialControl extends SerialHelper{
        public SerialControl(){

        }
        @Override
        protected void onDataReceived(ComBean ComRecData) {
            // Received frames are only queued here; any work on views happens later on the UI
            // thread.
            DispQueue.AddQueue(ComRecData);
        }
    }

    /**
     * Shows the remaining seconds at the moment of the click; leftHandler keeps updating this text
     * while tag is 1.
     */
    private void setDaojiShi() {
        tvShengyu.setVisibility(View.VISIBLE);
        tvShengyu.setText(daojishiLeft+"s");
    }

    /**
     * Seconds left in the session. init replaces this default with TotleTime*60 before the first
     * tick.
     */
    int daojishiLeft = 1800;
    private Handler leftHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Tick k, at k seconds after onCreate, leaves N-k seconds, and the branch below fires
            // when the value drops under zero. Starting from N = 1800, the display reaches 0 at
            // 1800 s and the screen closes at 1801 s.
            daojishiLeft--;
            if (daojishiLeft<0) {
                sendCode("AA5501000033c33c",1);
                finish();
                // The return skips rescheduling, and clearing the queue drops any other pending
                // tick.
                leftHandler.removeCallbacksAndMessages(null);
                return;
            }
            tvDaojishi.setText(Utils.convertSecondsToHMS(daojishiLeft));
            if (tag==1)
            tvShengyu.setText("剩余"+daojishiLeft+"s");
            leftHandler.sendEmptyMessageDelayed(1,1000);
        }
    };

    /**
     * Set to true once the preview starts; the smile checks and stopPreview clear it.
     */
    private boolean safeToTakePicture = false;
    private void createFaceAnalyzer() {
        MLFaceAnalyzerSetting setting = new MLFaceAnalyzerSetting.Factory().setFeatureType(1)
                .setKeyPointType(0)
                .setMinFaceProportion(0.1f)
                .setTracingAllowed(true).create();
        this.analyzer = MLAnalyzerFactory.getInstance().getFaceAnalyzer(setting);

        // The NEAREST_PEOPLE branch follows only the largest face through create, update and lost
        // callbacks. The other branch checks every face in each result.
        if (detectMode == Constant.NEAREST_PEOPLE) {
            MLMaxSizeFaceTransactor transactor = new MLMaxSizeFaceTransactor
                    .Creator(analyzer, new MLResultTrailer<MLFace>() {
                @Override
                public void objectCreateCallback(int itemId, MLFace obj) {

                    overlay.clear();
                    if (obj == null) {
                        return;
                    }
                    LocalFaceGraphic faceGraphic = new LocalFaceGraphic(overlay, obj, FaShaoDaShiActivity.this);
                    overlay.addGraphic(faceGraphic);

                    // Get face feature.
                    MLFaceEmotion emotion = obj.getEmotions();
                    if (emotion.getSmilingProbability() > smilingPossibility) {
                        safeToTakePicture = false;
                    }
                    // isspeak ensures message 100 is sent once per appearance; lostCallback clears
                    // it so the next face triggers the greeting again.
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
                    LocalFaceGraphic faceGraphic = new LocalFaceGraphic(overlay, obj, FaShaoDaShiActivity.this);
                    overlay.addGraphic(faceGraphic);


                    MLFaceEmotion emotion = obj.getEmotions();

                    if (emotion.getSmilingProbability() > smilingPossibility && safeToTakePicture) {
                        safeToTakePicture = false;
                    }
                }

                @Override
                public void lostCallback(MLAnalyzer.Result<MLFace> result) {
                    overlay.clear();
                    // When the face is lost, this resets the greeting guard, removes any greeting
                    // still queued, clears IsFace and posts message 300 after 100 ms.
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
                public void transactResult(MLAnalyzer.Result<MLFace> result) {
                    SparseArray<MLFace> faceSparseArray = result.getAnalyseList();
                    int flag = 0;

                    for (int i = 0; i < faceSparseArray.size(); i++) {
                        MLFaceEmotion emotion = faceSparseArray.valueAt(i).getEmotions();

                        if (emotion.getSmilingProbability() > smilingPossibility) {
                            flag++;
                        }
                    }

                    // The count must exceed smilingRate times the face count. With 5 faces the
                    // threshold is 4.0, so 4 smiling faces do not pass and 5 do. With no faces, 0
                    // > 0 is false.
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
        Context context = this.getApplicationContext();
        // Create LensEngine.
        this.mLensEngine = new LensEngine.Creator(context, this.analyzer).setLensType(lensType)
                .applyDisplayDimension(640, 480)
                .applyFps(25.0f)
                .enableAutomaticFocus(true)
                .create();
    }

    /**
     * Does nothing if there is no engine. If the preview fails to start, the engine is released
     * and nulled, so later calls skip it, and safeToTakePicture is only set after a successful
     * start.
     */
    private void startLensEngine() {
        if (this.mLensEngine != null) {
            try {
                if (detectMode == Constant.NEAREST_PEOPLE) {
                    this.mPreview.start(this.mLensEngine, overlay);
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
     * A face counts as smiling above 0.95 probability, and a frame needs more than 80 percent
     * smiling faces.
     */
    private final float smilingRate = 0.8f;
    private final float smilingPossibility = 0.95f;
    private String storePath = "/storage/emulated/0/DCIM/Camera";
    /**
     * Message 100 speaks the greeting only while IsNowSpeak is false, 200 calls startShiBie, and
     * STOP_PREVIEW calls stopPreview.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAKE_PHOTO:
                    break;
                case STOP_PREVIEW:
                    stopPreview();
                    break;
                case 100:
                    if (!IsNowSpeak)
                speak("您好,有什么我可以服务的吗");
                break;
                case 200:
                    startShiBie();
                    break;
            }

        }
    };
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
     * Builds a new dialog on each call. It cannot be cancelled, so only its two buttons close it.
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
        btnOk.setOnClickListener(new View.OnClickListener() { //分别对button注册事件
            @Override
            public void onClick(View v) {
                // Same shutdown order as the countdown end: send the frame, stop the ticks, then
                // finish.
                sendCode("AA5501000033c33c",1);
                leftHandler.removeCallbacksAndMessages(null);
                finish();
                myExitDialog.dismiss();
            }
        });
        myExitDialog.setView(view);
        myExitDialog.show();
    }
}
