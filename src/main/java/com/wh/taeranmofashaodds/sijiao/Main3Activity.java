/*
 * Runs a control screen for two sides, left and right, that sends fixed hex command strings over a
 * serial port while a live camera face analyzer runs alongside. The tabs, icons and buttons set
 * tag, which picks the side, and mode, which picks the setting. The up and down arrows then step
 * that side's DataM value, refresh the dial and text, and send the command for that mode. Serial
 * replies arrive in SerialControl, are queued by DispQueueThread and are handled on the main
 * thread. A Handler ticks once a second to count the session time down and finishes the activity
 * when it runs out. onCreate builds the lists, state, port object, analyzer and lens engine;
 * onResume opens the port unless it is open and starts the camera; onPause stops the preview;
 * onDestroy sends a last command and releases everything.
 */
package com.wh.taeranmofashaodds.sijiao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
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
import com.king.view.circleprogressview.CircleProgressView;
import com.wh.taeranmofashaodds.BaseActivity;
import com.wh.taeranmofashaodds.ComAssistant.MyFunc;
import com.wh.taeranmofashaodds.ComAssistant.SerialHelper;
import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.bean.ComBean;
import com.wh.taeranmofashaodds.camera.LensEnginePreview;
import com.wh.taeranmofashaodds.overlay.GraphicOverlay;
import com.wh.taeranmofashaodds.overlay.LocalFaceGraphic;
import com.wh.taeranmofashaodds.share.Params;
import com.wh.taeranmofashaodds.utils.Constant;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Implements View.OnClickListener so that a single onClick switch handles every tab, icon, arrow
 * and button registered in init.
 */
public class Main3Activity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.img_home)
    ImageView imgHome;
    @BindView(R.id.preview)
    LensEnginePreview preview;
    /**
     * Bound to the same view id as preview, but looked up again in initFace; the camera is started
     * and stopped through this reference.
     */
    private LensEnginePreview mPreview;
    /**
     * Created and configured in initCom and opened in onResume. Commands sent before the port is
     * open are dropped by sendPortData.
     */
    SerialControl ComA;
    /**
     * Consumer thread that takes received frames from SerialControl and hands them to the main
     * thread. It is started in initCom before the port opens.
     */
    DispQueueThread DispQueue;

    @BindView(R.id.face_overlay)
    GraphicOverlay faceOverlay;
    /**
     * Found again in initFace and drawn on by the face callbacks. It is set before
     * createLensEngine, and the engine only starts in onResume, so it is never null when frames
     * arrive.
     */
    private GraphicOverlay overlay;

    private static final String TAG = "LiveFaceAnalyseActivity";
    /**
     * mHandler handles this message code by calling stopPreview, which releases the lens engine
     * and stops the analyzer.
     */
    private static final int STOP_PREVIEW = 1;
    private static final int TAKE_PHOTO = 2;
    @BindView(R.id.img_dianliumoshi)
    ImageView imgDianliumoshi;
    @BindView(R.id.img_dianliuqiangdu)
    ImageView imgDianliuqiangdu;
    @BindView(R.id.img_zhengdongmoshi)
    ImageView imgZhengdongmoshi;
    @BindView(R.id.img_zhengdongqingdu)
    ImageView imgZhengdongqingdu;
    @BindView(R.id.img_shang)
    ImageView imgShang;
    @BindView(R.id.img_xia)
    ImageView imgXia;
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.proview)
    CircleProgressView proview;
    @BindView(R.id.btn_left)
    Button btnLeft;
    @BindView(R.id.btn_right)
    Button btnRight;
    @BindView(R.id.btn_startstop)
    Button btnStartstop;
    @BindView(R.id.lay_dianliucontent)
    LinearLayout layDianliucontent;
    @BindView(R.id.lay_dianliu)
    LinearLayout layDianliu;
    @BindView(R.id.lay_zhendongcontent)
    LinearLayout layZhendongcontent;
    @BindView(R.id.lay_zhendong)
    LinearLayout layZhendong;
    @BindView(R.id.lay_dengguang)
    LinearLayout layDengguang;
    @BindView(R.id.lay_shijian)
    LinearLayout layShijian;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    private List<String> DingShiStrs = new ArrayList<>();
    /**
     * Label lists indexed by the matching DataM value. A list's size sets that value's allowed
     * range, because stepping past either end throws in setJia or setJian and leaves the value
     * unchanged.
     */
    private List<String> DianLiuQiangDuStrs = new ArrayList<>();
    private List<String> DianLiuMoShiStrs = new ArrayList<>();
    private List<String> ZhenDongQiangDuStrs = new ArrayList<>();
    private List<String> ZhenDongMoShiStrs = new ArrayList<>();
    private List<String> DengGuangStrs = new ArrayList<>();

    /**
     * Settings for each side. tag picks which object the arrows, the start/stop button and the
     * dial read and write. Each field is an index into its label list, and initObject sets them
     * all to 0.
     */
    private DataM leftData = new DataM();
    private DataM rightData = new DataM();

    private MLFaceAnalyzer analyzer;

    private LensEngine mLensEngine;
    private int lensType = LensEngine.BACK_LENS;
    // 前置镜头模式。
    private boolean isFront = false;

    /**
     * initFace always sets this to 1003. createFaceAnalyzer then installs the max-size-face
     * transactor, and startLensEngine passes the overlay to the preview.
     */
    private int detectMode;

    /**
     * In the multi-face branch, a frame counts only when strictly more than this fraction of its
     * faces pass smilingPossibility. For example, 5 faces need all 5, since 4 is not greater than
     * 4.0.
     */
    private final float smilingRate = 0.8f;
    /**
     * Threshold for each face's smile probability; comparisons use strictly greater than.
     */
    private final float smilingPossibility = 0.95f;

    // 笑容判断开关。
    private boolean safeToTakePicture = false;
    // 保存图像路径。
    private String storePath = "/storage/emulated/0/DCIM/Camera";
    String msgStr = "";
    /**
     * The start/stop button checks this before sending anything. It is set in onResume and again
     * on the background thread once the port opens.
     */
    private boolean isOpen = false;
    /**
     * Seconds left in the session. init sets it, each leftHandler tick lowers it by one, and the
     * arrows change it in mode 5.
     */
    private int daojishiLeft = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        // Must follow setContentView, because binding looks up the annotated views in the inflated
        // layout.
        ButterKnife.bind(this);

        // Order matters here. The lists must be filled and both DataM objects zeroed before init,
        // because init ends with a performClick that reads them. The port and lens engine are only
        // created in this method; onResume opens and starts them.
        initData();
        initObject();
        initCom();
        initFace();

        init();


    }

    private void initFace() {
        mPreview = findViewById(R.id.preview);

        getIntent();
        try {
            detectMode = Constant.NEAREST_PEOPLE;
        } catch (RuntimeException e) {
        }

        // The analyzer must exist before createLensEngine, which passes it to the LensEngine
        // builder.
        createFaceAnalyzer();

        // 用于检测结果的脸部覆盖图。
        overlay = findViewById(R.id.face_overlay);
        createLensEngine();
    }


    private void initCom() {
        ComA = new SerialControl();
        DispQueue = new DispQueueThread();
        // The consumer thread starts before the port opens, so queued replies are picked up from
        // the first one.
        DispQueue.start();

        // Only stores the device path and baud rate; OpenComPort opens the port later.
        ComA.setPort("/dev/ttyS2");
        ComA.setBaudRate("19200");
    }

    //--------------------------------------------------------------------------串口
    @Override
    protected void onResume() {
        super.onResume();
        // The port opens on its own thread, so startLensEngine below does not wait for it.
        if (!ComA.isOpen()) {
            OpenComPort(ComA);
        }
        startLensEngine();
        isOpen = ComA.isOpen();   // else the open sets it once the port is open
    }

    //---------------------------------------------------发送
    private void sendPortData(SerialHelper ComPort, String sOut) {
        // A null or closed port drops the command without telling the caller, so callers cannot
        // tell whether anything was written.
        if (ComPort != null && ComPort.isOpen()) {
            //将字符串转16进制byte数组
            ComPort.sendHex(sOut);
        }
    }

    //-------------------------------------------------------关闭串口
    private void CloseComPort(SerialHelper ComPort) {
        // Stops sending, then closes the port. A null port is ignored.
        if (ComPort != null) {
            ComPort.stopSend();
            ComPort.close();
        }
    }

    /**
     * Receives serial data and only enqueues each frame, leaving display work to DispQueueThread
     * and the main thread.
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
     * Hands frames from producer to consumer. AddQueue appends under this thread's lock. run polls
     * one item per pass, posts it to the main thread and sleeps 100 ms, so frames are handled at
     * most about ten per second.
     */
    private class DispQueueThread extends Thread {
        private Queue<ComBean> QueueList = new ConcurrentLinkedQueue<ComBean>();

        @Override
        public void run() {
            super.run();
            // Runs until interrupted. When the queue is empty the inner loop exits at once and the
            // outer loop polls again straight away.
            while (!isInterrupted()) {
                final ComBean ComData;
                while ((ComData = QueueList.poll()) != null) {

                    // ComData is final so the Runnable can capture it. DispRecData writes activity
                    // state, so it runs on the main thread.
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
                    // Leaves after one item, so the 100 ms pause applies between frames.
                    break;
                }
            }
        }

        public synchronized void AddQueue(ComBean ComData) {
            QueueList.add(ComData);
        }
    }

    /**
     * Keeps only the newest frame: msgStr is cleared, then set to the hex text of the received
     * bytes.
     */
    private void DispRecData(ComBean ComRecData) {
        msgStr = "";
        msgStr += MyFunc.ByteArrToHex(ComRecData.bRec);
    }

    /**
     * Parses an uppercase hex string to an int, most significant digit first, adding each digit
     * times 16 to the power of its position from the right. For example, "1A" gives 1*16 + 10*1 =
     * 26. An empty string returns 0.
     */
    public int convert(String content) {
        int number = 0;
        String[] HighLetter = {"A", "B", "C", "D", "E", "F"};

        Map<String, Integer> map = new HashMap<String, Integer>();

        for (int i = 0; i <= 9; i++) {
            map.put(i + "", i);
        }

        // j runs from 10 to 15, so A to F map to 10 to 15.
        for (int j = 10; j < HighLetter.length + 10; j++) {
            // 将其他非数字map值转换为对应的数值
            //例如： A->10
            map.put(HighLetter[j - 10], j);
        }

        String[] str = new String[content.length()];
        for (int i = 0; i < str.length; i++) {
            //content.substring(i, i+1)逐个截取字符串
            str[i] = content.substring(i, i + 1);
        }

        //算法就是 其值 = 16^0 * n + ... + 16^i * m.
        for (int i = 0; i < str.length; i++) {
            //n的i次幂可用Math.pow(n,i)来表示
            number += map.get(str[i]) * Math.pow(16, str.length - 1 - i);
        }

        return number;
    }

    //--------------------------------------------------------------------打开串口
    private void OpenComPort(SerialHelper ComPort) {
        // Opening may block, so it runs on a background thread. On success the start-up command is
        // sent from this thread. Each failure posts a Toast back to the main thread, because a
        // Toast needs a Looper thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    super.run();
                    ComPort.open();
                    isOpen = true;
                    // Sent only after open returns without throwing, so the port is already open
                    // when this command goes out.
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
        }.start();


    }

    //-------------------------------------------------------------------------
    private void ShowMessage(String sMsg) {
        Toast.makeText(this, sMsg, Toast.LENGTH_SHORT).show();
    }

    private void init() {
        // Params.TotleTime is treated as minutes. For example, 20 gives 1200 seconds. The first
        // countdown tick is posted one second later.
        daojishiLeft = Integer.valueOf(Params.TotleTime) * 60;
        leftHandler.sendEmptyMessageDelayed(1, 1000);

        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The home icon asks for confirmation before leaving. Cancel only closes the
                // dialog, so the session and the countdown go on.
                AlertDialog.Builder builder = new AlertDialog.Builder(Main3Activity.this);
                builder.setMessage("确认退出吗？");
                builder.setTitle("提示");

                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Sent before finish; onDestroy sends the same command again as the
                        // activity is torn down.
                        sendCode("AA780000cc33c33c", 1);
                        finish();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();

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


        // The screen opens on the timer tab, which sets mode 5 and shows the total time.
        layShijian.performClick();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The tab click selects its first sub-setting by simulating a click on the mode icon.
            // That click sets mode 2 and fills the dial and text for the current side.
            case R.id.lay_dianliu:
                setBlock();
                layDianliu.setBackgroundResource(R.mipmap.btnwhitebg);
                setDianLiuContent();

                imgDianliumoshi.performClick();


                break;
            case R.id.lay_zhendong:
                setBlock();
                layZhendong.setBackgroundResource(R.mipmap.btnwhitebg);
                setZhenDongContent();

                imgZhengdongmoshi.performClick();


                break;
            case R.id.lay_dengguang:
                // mode must be set here, because the arrow handlers and leftHandler switch on it.
                mode = 6;
                setBlock();
                layDengguang.setBackgroundResource(R.mipmap.btnwhitebg);
                setDengGuang();

                break;
            case R.id.lay_shijian:
                mode = 5;
                setBlock();
                layShijian.setBackgroundResource(R.mipmap.btnwhitebg);
                setDingShi();
                break;
            // Each icon sets mode before calling setDianLiuContent, which reads mode to highlight
            // the matching icon. The value setter then shows the current side's value.
            case R.id.img_dianliumoshi:
                mode = 2;
                imgDianliumoshi.setImageResource(R.mipmap.moshi1);
                setDianLiuContent();
                setDianLiuMoShi();
                tvTag.setText("电流模式");
                break;
            case R.id.img_dianliuqiangdu:
                mode = 1;
                imgDianliuqiangdu.setImageResource(R.mipmap.qiandu1);
                setDianLiuContent();
                setDianLiuQiangDu();
                tvTag.setText("电流强度");
                break;
            case R.id.img_zhengdongmoshi:
                mode = 4;
                imgZhengdongmoshi.setImageResource(R.mipmap.moshi1);
                setZhenDongContent();
                setZhenDongMoShi();

                tvTag.setText("震动模式");
                break;
            case R.id.img_zhengdongqingdu:
                mode = 3;
                imgZhengdongqingdu.setImageResource(R.mipmap.qiandu1);
                setZhenDongContent();
                setZhenDongQiangDu();

                tvTag.setText("震动强度");
                break;
            // The arrows act on whatever tag and mode are currently selected.
            case R.id.img_shang:
                setJia();
                break;
            case R.id.img_xia:
                setJian();
                break;
            case R.id.btn_left:
                // Selecting the side that is already active does nothing. Switching repaints the
                // start/stop button for the new side and goes back to the timer tab.
                if (tag == 1) {
                    return;
                }
                setBlock();
                tag = 1;
                zuoyouSettings();
                break;
            case R.id.btn_right:
                if (tag == 2) {
                    return;
                }
                setBlock();
                tag = 2;
                zuoyouSettings();
                break;
            case R.id.btn_startstop:
                // Each side toggles on its own. The selected side's isOn flag picks between its
                // start and stop commands, and the button text and colour follow the flag. When
                // the port is not marked open, only a Toast is shown.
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
     * Resets both icons to their unselected images, then highlights the one that matches mode 1 or
     * 2; any other mode leaves both unselected. It also overwrites tvTag and tvData with headings,
     * which the value setters replace afterwards.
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
        }

        tvTag.setText("强度|模式");
        tvData.setText("电流");
    }

    /**
     * Same pattern as setDianLiuContent, for the other content row with modes 3 and 4.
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
        }

        tvTag.setText("强度|模式");
        tvData.setText("震动");
    }

    private void setDengGuang() {
        // DengGuangStrs has two entries, so indices 0 and 1 show as progress 1 and 2 out of a
        // maximum of 2.
        proview.setMax(2);
        if (tag == 1) {
            tvData.setText(DengGuangStrs.get(leftData.getDengguang()));
            proview.setProgress(leftData.getDengguang() + 1);
        } else {
            tvData.setText(DengGuangStrs.get(rightData.getDengguang()));
            proview.setProgress(rightData.getDengguang() + 1);
        }

        tvTag.setText("灯光");
    }

    private void setDianLiuQiangDu() {
        // The index runs from 0 to 60, matching the 61 labels, and is used as the progress
        // directly.
        proview.setMax(60);
        if (tag == 1) {
            tvData.setText(DianLiuQiangDuStrs.get(leftData.getDianliuqiangdu()));
            proview.setProgress(leftData.getDianliuqiangdu());
        } else {
            tvData.setText(DianLiuQiangDuStrs.get(rightData.getDianliuqiangdu()));
            proview.setProgress(rightData.getDianliuqiangdu());
        }
    }

    private void setDianLiuMoShi() {
        // Three labels, indices 0 to 2, which the dial maximum of 2 matches.
        proview.setMax(2);
        if (tag == 1) {
            tvData.setText(DianLiuMoShiStrs.get(leftData.getDianliumoshi()));
            proview.setProgress(leftData.getDianliumoshi());
        } else {
            tvData.setText(DianLiuMoShiStrs.get(rightData.getDianliumoshi()));
            proview.setProgress(rightData.getDianliumoshi());
        }
    }

    private void setZhenDongQiangDu() {
        // Four labels, indices 0 to 3, which the dial maximum of 3 matches.
        proview.setMax(3);
        if (tag == 1) {
            tvData.setText(ZhenDongQiangDuStrs.get(leftData.getZhendongqiangdu()));
            proview.setProgress(leftData.getZhendongqiangdu());
        } else {
            tvData.setText(ZhenDongQiangDuStrs.get(rightData.getZhendongqiangdu()));
            proview.setProgress(rightData.getZhendongqiangdu());
        }
    }

    private void setZhenDongMoShi() {
        proview.setMax(3);
        // Both sides use the same pattern: label at the stored index, and the index as progress.
        if (tag == 1) {
            tvData.setText(ZhenDongMoShiStrs.get(leftData.getZhendongmoshi()));
            proview.setProgress(leftData.getZhendongmoshi());
        } else {
            tvData.setText(ZhenDongMoShiStrs.get(rightData.getZhendongmoshi()));
            proview.setProgress(rightData.getZhendongmoshi());
        }
    }

    /**
     * Both branches show the same shared total. leftHandler writes the live remaining time to
     * tvTag while mode is 5.
     */
    private void setDingShi() {
        if (tag == 1) {
            tvData.setText(Params.TotleTime + "min");
        } else {
            tvData.setText(Params.TotleTime + "min");
        }
    }

    private void initData() {
        // The loop bounds set the valid ranges: 0 to 60, 0 to 2, 0 to 3, 0 to 3, and 0 to 1 for
        // the list built last.
        for (int i = 0; i < 61; i++) {
            DianLiuQiangDuStrs.add("强度" + i);
        }
        for (int i = 0; i < 3; i++) {
            DianLiuMoShiStrs.add("模式" + i);
        }
        for (int i = 0; i < 4; i++) {
            ZhenDongQiangDuStrs.add("强度" + i);
        }
        for (int i = 0; i < 4; i++) {
            ZhenDongMoShiStrs.add("模式" + i);
        }
        // Starts at 1, so index 0 shows the label numbered 1.
        for (int i = 1; i < 3; i++) {
            DengGuangStrs.add("灯光" + i);
        }

    }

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
     * Hides both content rows and greys all four tabs. Callers then highlight the chosen tab and
     * show its row.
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
     * Steps the selected side's value for the current mode up by one and sends that mode's
     * command. The label lookup with the new index runs first. At the top of a list, for example
     * intensity 60 asking for get(61), it throws, the catch swallows the exception, and neither
     * the stored value nor the port changes.
     */
    private void setJia() {
        try {
            if (tag == 1) {
                switch (mode) {
                    case 1:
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
                    case 5:
                        daojishiLeft += 5 * 60;
                        break;
                    case 6:
                        tvData.setText(DengGuangStrs.get(leftData.getDengguang() + 1));
                        leftData.setDengguang(leftData.getDengguang() + 1);
                        setDengGuang();
                        sendCode("AA780005cc33c33c", 1);
                        break;
                }
            } else {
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
                        // Adds five minutes, 300 seconds, to the shared countdown.
                        daojishiLeft += 5 * 60;
                        break;
                    case 6:
                        tvData.setText(DengGuangStrs.get(rightData.getDengguang() + 1));
                        rightData.setDengguang(rightData.getDengguang() + 1);
                        setDengGuang();
                        sendCode("AA780015cc33c33c", 1);

                        break;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Mirrors setJia downward. At index 0 the lookup with -1 throws before anything changes, so
     * stored values never drop below 0 through this path.
     */
    private void setJian() {
        try {
            if (tag == 1) {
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
                    case 5:
                        if (daojishiLeft - 5 * 60 < 0) {
                            daojishiLeft = 5 * 1;
                        } else {
                            daojishiLeft -= 5 * 60;
                        }
                        break;
                    case 6:
                        tvData.setText(DengGuangStrs.get(leftData.getDengguang() - 1));
                        leftData.setDengguang(leftData.getDengguang() - 1);
                        setDengGuang();
                        sendCode("AA780006cc33c33c", 1);

                        break;
                }
            } else {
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
                        if (daojishiLeft - 5 * 60 < 0) {
                            daojishiLeft = 5 * 1;
                        } else {
                            daojishiLeft -= 5 * 60;
                        }
                        break;
                    case 6:
                        tvData.setText(DengGuangStrs.get(rightData.getDengguang() - 1));
                        rightData.setDengguang(rightData.getDengguang() - 1);
                        setDengGuang();
                        sendCode("AA780016cc33c33c", 1);

                        break;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Every branch that tests tag treats any value other than 1 as the right side.
     */
    int tag = 1; // 1左   2右
    /**
     * setJia, setJian and the content highlighters all switch on this, so it must be set before an
     * arrow press is handled. Only value 5 makes leftHandler write the remaining time.
     */
    int mode = 1; // 1电流强度   2电流模式     3震动强度     4震动模式      5定时      6灯光

    /**
     * Repaints the left and right button colours and the start/stop state for the selected side.
     * It then clicks the timer tab, which resets mode to 5.
     */
    private void zuoyouSettings() {
        if (tag == 1) {
            btnLeft.setTextColor(getResources().getColor(R.color.Blue));
            btnRight.setTextColor(getResources().getColor(R.color.Black));

            if (leftData.getIsOn() == 0) {
                btnStartstop.setText("开始");
                btnStartstop.setTextColor(getResources().getColor(R.color.Black));
            } else {
                btnStartstop.setText("停止");
                btnStartstop.setTextColor(getResources().getColor(R.color.Blue));
            }
        } else {
            btnLeft.setTextColor(getResources().getColor(R.color.Black));
            btnRight.setTextColor(getResources().getColor(R.color.Blue));

            if (rightData.getIsOn() == 0) {
                btnStartstop.setText("开始");
                btnStartstop.setTextColor(getResources().getColor(R.color.Black));
            } else {
                btnStartstop.setText("停止");
                btnStartstop.setTextColor(getResources().getColor(R.color.Blue));
            }
        }

        layShijian.performClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止倒计时，避免页面关闭后继续运行
        leftHandler.removeCallbacksAndMessages(null);

        // Sent before the port closes. If the port never opened, sendPortData drops it.
        sendCode("AA780000cc33c33c", 1);
        CloseComPort(ComA);
        DispQueue.interrupt();

        // Releases the camera and stops the analyzer. An IOException from stop is ignored, since
        // the activity is going away.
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

    private boolean isspeak = false;

    /**
     * Builds the face analyzer and attaches the object that receives its results. With detectMode
     * 1003, results come through MLMaxSizeFaceTransactor callbacks for one tracked face. Otherwise
     * each frame's whole face list is checked for a group smile.
     */
    private void createFaceAnalyzer() {
        MLFaceAnalyzerSetting setting =
                new MLFaceAnalyzerSetting.Factory()
                        // 设置特征检测类型。
                        .setFeatureType(1)
                        // 设置关键点检测类型。
                        .setKeyPointType(0)
                        // 设置面部框架的最小百分比。(当一个人的面部占预览宽度的10%时，返回检测结果。)
                        .setMinFaceProportion(0.1f)
                        // 设置追踪模式。
                        .setTracingAllowed(true).create();
        analyzer = MLAnalyzerFactory.getInstance().getFaceAnalyzer(setting);

        if (detectMode == Constant.NEAREST_PEOPLE) {
            MLMaxSizeFaceTransactor transactor = new MLMaxSizeFaceTransactor.Creator(analyzer, new MLResultTrailer<MLFace>() {
                @Override
                public void objectCreateCallback(int itemId, MLFace obj) {
                    // 创建自己的图形类以显示分析得到的图片数据。(GraphicOverlay是图形图像覆盖视图。)
                    overlay.clear();
                    // The overlay is cleared before the null check, so a stale graphic is not left
                    // on screen when no face object arrives.
                    if (obj == null) {
                        return;
                    }

                    LocalFaceGraphic faceGraphic = new LocalFaceGraphic(overlay, obj, Main3Activity.this);
                    overlay.addGraphic(faceGraphic);
                    MLFaceEmotion emotion = obj.getEmotions();
                    if (emotion.getSmilingProbability() > smilingPossibility) {
                        safeToTakePicture = false;
                    }


                    // isspeak makes message 100 go out once each time a face appears. lostCallback
                    // resets it.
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

                    LocalFaceGraphic faceGraphic = new LocalFaceGraphic(overlay, obj, Main3Activity.this);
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

                    // Resets the once-per-appearance guard and removes any pending message 100, so
                    // it is not handled after the face has gone.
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
        } else {
            analyzer.setTransactor(new MLAnalyzer.MLTransactor<MLFace>() {
                @Override
                public void destroy() {
                }

                @Override
                public void transactResult(MLAnalyzer.Result<MLFace> result) {
                    // Every face in the frame is counted, not only the largest.
                    SparseArray<MLFace> faceSparseArray = result.getAnalyseList();
                    int flag = 0;
                    for (int i = 0; i < faceSparseArray.size(); i++) {
                        MLFace face = faceSparseArray.valueAt(i);
                        MLFaceEmotion emotion = face.getEmotions();
                        if (emotion.getSmilingProbability() > smilingPossibility) {
                            flag++;
                        }
                    }
                    // With no faces, 0 is not greater than 0, so nothing fires. With 3 faces, flag
                    // must be 3, since 2 is not greater than 2.4.
                    if (flag > smilingRate * faceSparseArray.size()) {
                        if (safeToTakePicture) {
                            // Cleared before posting, so a run of smiling frames sends at most one
                            // message until startLensEngine sets the flag again.
                            safeToTakePicture = false;
                            mHandler.sendEmptyMessage(TAKE_PHOTO);
                        }
                    }
                }
            });
        }
    }

    private void createLensEngine() {
        // The application context is passed to the builder. The engine asks for 640x480 frames at
        // 25 fps with autofocus, using lensType.
        Context context = this.getApplicationContext();
        // 为实时相机创建LensEngine。
        mLensEngine = new LensEngine.Creator(context, this.analyzer).setLensType(this.lensType)
                .applyDisplayDimension(640, 480).applyFps(25.0f)
                .enableAutomaticFocus(true)
                .create();
    }

    private void startLensEngine() {
        if (mLensEngine != null) {
            try {
                if (detectMode == Constant.NEAREST_PEOPLE) {
                    // 执行这段代码，实时摄像头开始帧的输入与分析!
                    mPreview.start(mLensEngine, overlay);
                } else {
                    mPreview.start(mLensEngine);
                }
                // Set only after the preview starts without an exception.
                safeToTakePicture = true;
            } catch (IOException e) {
                // On failure the engine is released and set to null, so later onResume calls skip
                // starting it.
                mLensEngine.release();
                mLensEngine = null;
            }
        }
    }

    /**
     * Called only from mHandler's STOP_PREVIEW case. The engine is released but the field keeps
     * its reference.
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
        // Stops the frame flow on pause; onResume restarts it with the same engine through
        // startLensEngine.
        mPreview.stop();
    }


    /**
     * Sends the code fen times. Each send is followed by a 50 ms SystemClock.sleep that blocks the
     * calling thread, which is the main thread for button, dialog and handler callers. Every
     * caller in this code passes 1.
     */
    private void sendCode(String code, int fen) {
        for (int i = 0; i < fen; i++) {
            sendPortData(ComA, code);
            SystemClock.sleep(50);
        }
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it uses the
     * main thread's Looper. Face callbacks post here so that speak and startShiBie run on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STOP_PREVIEW:
                    stopPreview();

                    break;
                case 100:
                    // Message 100 calls speak only when IsNowSpeak is false.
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


    //---------------------------------------------倒计时

    private Handler leftHandler = new Handler() {
        // Ticks once a second: it lowers daojishiLeft, ends the session at zero, updates the dial
        // in mode 5, and posts the next tick.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            daojishiLeft--;

            // Below zero the last command is sent, finish is called and no next tick is posted.
            if (daojishiLeft < 0) {
                sendCode("AA780000cc33c33c", 1);
                finish();
                return;
            }
            if(mode==5){
                if (daojishiLeft < 0) {
                    tvTag.setText("剩余0s");
                } else {
                    tvTag.setText("剩余" + daojishiLeft + "s");
                }

                proview.setMax(Integer.valueOf(Params.TotleTime));
                // Shows whole minutes left, using integer division. For example, 1199 seconds with
                // a 20-minute total shows 19 of 20.
                proview.setProgress(daojishiLeft/ 60);
            }


            // Re-posting from inside the handler keeps the loop going; nothing else posts ticks
            // after init.
            leftHandler.sendEmptyMessageDelayed(1, 1000);
        }
    };
}
