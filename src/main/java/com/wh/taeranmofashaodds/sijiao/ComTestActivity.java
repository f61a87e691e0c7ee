/*
 * Hardware self-check screen: a button press first reports whether a USB-to-serial driver is
 * found, then starts a background thread that opens /dev/ttyS2 at 19200, sends each channel its
 * command and waits for the same command to come back. It shows one result per channel and ends by
 * sending stop frames. The receive callback passes the latest data to the test thread through the
 * volatile TempRecCode. All screen updates go through runOnUiThread. The test button stays
 * disabled while a run is in progress. The port is closed in onDestroy.
 */
package com.wh.taeranmofashaodds.sijiao;

import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wh.taeranmofashaodds.Base_ZhengZhouActivity;
import com.wh.taeranmofashaodds.ComAssistant.MyFunc;
import com.wh.taeranmofashaodds.ComAssistant.SerialHelper;
import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.bean.ComBean;
import com.wh.taeranmofashaodds.utils.CustomProber;

import java.io.IOException;
import java.security.InvalidParameterException;

/**
 * 硬件检测：串口2（/dev/ttyS2，19200，同 DDSActivity）能否打开、左右手柄各通道是否回传指令、USB转串口是否存在。
 */
public class ComTestActivity extends Base_ZhengZhouActivity {

    @BindView(R.id.tv_zuodian)
    TextView tvZuoDian;
    @BindView(R.id.tv_zuosheng)
    TextView tvZuoSheng;
    @BindView(R.id.tv_zuoci)
    TextView tvZuoCi;
    @BindView(R.id.tv_zuobo)
    TextView tvZuoBo;
    @BindView(R.id.tv_zuodeng)
    TextView tvZuoDeng;
    @BindView(R.id.tv_zuokaiguan)
    TextView tvZuoKaiGuan;
    @BindView(R.id.tv_zuojiare)
    TextView tvZuoJiaRe;
    @BindView(R.id.tv_youdian)
    TextView tvYouDian;
    @BindView(R.id.tv_yousheng)
    TextView tvYouSheng;
    @BindView(R.id.tv_youci)
    TextView tvYouCi;
    @BindView(R.id.tv_youbo)
    TextView tvYouBo;
    @BindView(R.id.tv_youdeng)
    TextView tvYouDeng;
    @BindView(R.id.tv_youkaiguan)
    TextView tvYouKaiGuan;
    @BindView(R.id.tv_youjiare)
    TextView tvYouJiaRe;
    @BindView(R.id.tv_chuankou2status)
    TextView tvChuankou2status;
    @BindView(R.id.tv_usbstatus)
    TextView tvUsbstatus;
    @BindView(R.id.btn_test)
    Button btnTest;
    @BindView(R.id.btn_exit)
    Button btnExit;

    /**
     * Receives data by overwriting TempRecCode. The port is only configured in onCreate; the test
     * thread opens it.
     */
    SerialControl ComA;
    /**
     * Holds fourteen labels, left handle (0–6) then right handle (7–13). The array is indexed
     * together with channelCodes and channelNames, so reordering one array means reordering all
     * three.
     */
    TextView[] tvChannels;
    /**
     * Label text captured before any test runs. Each result is written as name plus status, so
     * repeated tests replace the status instead of appending to it.
     */
    String[] channelNames;
    /**
     * 各通道的检测指令（DDSActivity 中的指令），与 tvChannels 一一对应；null 表示程序中没有该通道的指令。
     * 开关 01/11，电流强度 07/17（强度1），灯光 05/15（灯光1），加热 03/13（35度）。
     */
    String[] channelCodes = {
            "AA78000701cc33c33c", null, null, null, "AA78000501cc33c33c", "AA780001cc33c33c", "AA78000323cc33c33c",
            "AA78001701cc33c33c", null, null, null, "AA78001501cc33c33c", "AA780011cc33c33c", "AA78001323cc33c33c"};
    /**
     * 最近一次收到的数据，小写十六进制、去掉空格（同 DDSActivity 的 TempRecCode）
     */
    private volatile String TempRecCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_test);
        ButterKnife.bind(this);
        // This order must match channelCodes index for index.
        tvChannels = new TextView[]{tvZuoDian, tvZuoSheng, tvZuoCi, tvZuoBo, tvZuoDeng, tvZuoKaiGuan, tvZuoJiaRe,
                tvYouDian, tvYouSheng, tvYouCi, tvYouBo, tvYouDeng, tvYouKaiGuan, tvYouJiaRe};
        channelNames = new String[tvChannels.length];
        for (int i = 0; i < tvChannels.length; i++) {
            // Read once here, while the labels still hold only their plain names.
            channelNames[i] = tvChannels[i].getText().toString();
        }
        ComA = new SerialControl();
        ComA.setPort("/dev/ttyS2");
        ComA.setBaudRate("19200");
        btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until the worker thread posts the re-enable. This stops a second press
                // from starting a parallel run that would share TempRecCode.
                btnTest.setEnabled(false);
                // Runs on the UI thread and finishes before the serial test thread starts.
                checkUsb();
                startTest();
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void checkUsb() {
        UsbManager manager = (UsbManager) getSystemService(USB_SERVICE);
        // An empty driver list from CustomProber means no supported USB-to-serial device is
        // attached.
        if (CustomProber.getCustomProber().findAllDrivers(manager).isEmpty()) {
            tvUsbstatus.setText("USB转串口：未找到");
        } else {
            tvUsbstatus.setText("USB转串口：已找到");
        }
    }

    /**
     * 在子线程中打开串口并逐个通道发送指令检测，结果回到主线程显示
     */
    private void startTest() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                String status = "串口2打开成功";
                // Open failures are caught so the channel loop still runs; with the port closed,
                // every channel that has a code is marked "未检测" instead of being sent. If the port
                // was already open, the status stays "打开成功".
                try {
                    if (!ComA.isOpen()) {
                        ComA.open();
                    }
                } catch (SecurityException e) {
                    status = "串口2打开失败:没有串口读/写权限!";
                } catch (IOException e) {
                    status = "串口2打开失败:未知错误!";
                } catch (InvalidParameterException e) {
                    status = "串口2打开失败:参数错误!";
                }
                setText(tvChuankou2status, status);
                for (int i = 0; i < tvChannels.length; i++) {
                    String result;
                    // Null entries (indices 1–3 and 8–10) never touch the port.
                    if (channelCodes[i] == null) {
                        result = "无指令";
                    } else if (!ComA.isOpen()) {
                        result = "未检测";
                    } else {
                        // Eight channels have codes. Each can block up to 3 × 80 ms, so with no
                        // replies at all the loop takes about 1.9 s.
                        result = sendCheck(channelCodes[i]) ? "正常" : "无应答";
                    }
                    setText(tvChannels[i], channelNames[i] + " " + result);
                }
                // 检测完关闭手柄（同 DDSActivity 暂停时发送的停止指令）
                if (ComA.isOpen()) {
                    // Three stop frames with 200 ms between them. They are sent only when the port
                    // is open.
                    ComA.sendHex("AA780000cc33c33c");
                    pause(200);
                    ComA.sendHex("AA78000400cc33c33c");
                    pause(200);
                    ComA.sendHex("AA78001400cc33c33c");
                }
                // Re-enabled whatever the outcome, so a failed open can be retried.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnTest.setEnabled(true);
                    }
                });
            }
        }.start();
    }

    /**
     * DDSActivity 的校验规则：收到的数据包含所发指令即为回传成功；失败时每 80ms 重发，最多发送3次。
     */
    private boolean sendCheck(String code) {
        // Received data is kept lower-case, so the sent code is lowered before comparing:
        // "AA78000701cc33c33c" becomes "aa78000701cc33c33c".
        String TempCode = code.toLowerCase();
        for (int i = 0; i < 3; i++) {
            // Cleared before each send so data from an earlier channel or attempt is not taken as
            // this reply.
            TempRecCode = "";
            ComA.sendHex(code);
            pause(80);
            // contains rather than equals, so a reply with extra bytes around the echoed command
            // still passes. Only the most recent received chunk is checked, because onDataReceived
            // overwrites TempRecCode.
            if (TempRecCode.contains(TempCode)) {
                return true;
            }
        }
        // Reached after three misses, about 240 ms in all; the caller shows "无应答".
        return false;
    }

    /**
     * 按真实时间等待设备回传
     */
    private void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag. The caller then checks whatever has arrived so far.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Called from the worker thread. tv and text are final so the posted Runnable can capture
     * them.
     */
    private void setText(final TextView tv, final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv.setText(text);
            }
        });
    }

    private class SerialControl extends SerialHelper {
        @Override
        protected void onDataReceived(final ComBean ComRecData) {
            // Replaces the previous value with the latest bytes as hex, spaces removed and
            // lower-cased, to match the form sendCheck compares against.
            TempRecCode = MyFunc.ByteArrToHex(ComRecData.bRec).replace(" ", "").toLowerCase();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs even when no test was started and the port was never opened.
        ComA.stopSend();
        ComA.close();
    }
}
