/*
 * Calibration screen. The entered weight becomes a frame: header A5 5A, length 04 (command, two
 * weight bytes and checksum), command 0A, the weight in tenths as two bytes, and a checksum. A
 * background thread sends it on /dev/ttyS7 at 115200. The receive callback appends hex text to
 * sMsg, and the thread polls that buffer for up to about 3 s for "A5 5A". It then posts a toast
 * and re-enables the button. The port is opened on first use and closed in onDestroy.
 */
package com.wh.taeranmofashaodds.tice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wh.taeranmofashaodds.BaseActivity;
import com.wh.taeranmofashaodds.ComAssistant.MyFunc;
import com.wh.taeranmofashaodds.ComAssistant.SerialHelper;
import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.bean.ComBean;

import java.io.IOException;
import java.security.InvalidParameterException;

/**
 * 体脂秤校准：把输入的砝码重量发给秤（/dev/ttyS7，115200，同 CeShiActivity），秤有应答即校准成功。
 */
public class TZXiaoZhunActivity extends BaseActivity {

    /**
     * 校准指令码。帧格式同 CeShiActivity：A5 5A、长度（指令起到校验和的字节数）、指令、重量×10 两字节、校验和。
     */
    static final String CMD_XIAOZHUN = "0A";

    @BindView(R.id.et_zhong)
    EditText etZhong;
    @BindView(R.id.btn_start)
    Button btnStart;

    SerialControl ComA;
    //    	串口接收数据的缓冲
    final StringBuffer sMsg = new StringBuffer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tzxiao_zhun);
        ButterKnife.bind(this);
        changTitle("校准");
        // Only configured here; XiaoZhun opens it on the worker thread.
        ComA = new SerialControl();
        ComA.setPort("/dev/ttyS7");
        ComA.setBaudRate("115200");
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etZhong.getText().toString())) {
                    ShowMessage("请输入体重");
                    return;
                }
                int zhong;
                try {
                    // 重量以 0.1kg 为单位，小数部分舍去：65.5 -> 655
                    zhong = (int) (Float.valueOf(etZhong.getText().toString()) * 10);
                } catch (NumberFormatException e) {
                    // Non-numeric text becomes -1, so it is rejected by the same range check as a
                    // negative weight.
                    zhong = -1;
                }
                // The weight must fit the frame's two bytes, 0 to 0xFFFF, which is at most 6553.5
                // kg of input.
                if (zhong < 0 || zhong > 0xFFFF) {
                    ShowMessage("请输入正确的体重");
                    return;
                }
                // For 65.5 the value is 655 = 0x028F, giving the frame "A55A040A028F".
                String frame = "A55A04" + CMD_XIAOZHUN + String.format("%04X", zhong);
                // Continuing the example, the checksum of "A55A040A028F" is 9F, so
                // "A55A040A028F9F" is sent.
                XiaoZhun(frame + makeChecksum(frame));
            }
        });
    }

    /**
     * CeShiActivity 的校验和：所有字节（含 A5 5A）之和再加 01，取低字节。
     */
    private String makeChecksum(String hex) {
        // Starting at 1 adds the extra 01. For A5+5A+04+0A+02+8F = 414, the total is 415, and 415
        // % 256 = 159 = 9F. The input must have an even number of hex digits.
        int total = 1;
        for (int i = 0; i < hex.length(); i += 2) {
            total += Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        return String.format("%02X", total % 256);
    }

    /**
     * 子线程中打开串口、发送校准帧，3秒内收到 A5 5A 开头的应答即成功
     */
    private void XiaoZhun(final String frame) {
        // Set on the UI thread before the worker starts; the worker re-enables it when it posts
        // its result.
        btnStart.setEnabled(false);
        new Thread() {
            @Override
            public void run() {
                super.run();
                String result;
                try {
                    if (!ComA.isOpen()) {
                        ComA.open();
                    }
                    // Cleared before sending so leftover data from an earlier attempt is not taken
                    // as this reply.
                    sMsg.setLength(0);
                    ComA.sendHex(frame);
                    // Checks every 100 ms, at most 30 times, and stops early once the marker
                    // appears.
                    for (int i = 0; i < 30 && sMsg.indexOf("A5 5A") < 0; i++) {
                        Thread.sleep(100);
                    }
                    // Only the presence of "A5 5A" decides success; the rest of the reply is not
                    // examined.
                    result = sMsg.indexOf("A5 5A") >= 0 ? "校准成功" : "校准失败,秤无应答";
                } catch (SecurityException e) {
                    result = "打开串口失败:没有串口读/写权限!";
                } catch (IOException e) {
                    result = "打开串口失败:未知错误!";
                } catch (InvalidParameterException e) {
                    result = "打开串口失败:参数错误!";
                } catch (InterruptedException e) {
                    // An interrupted wait is reported as a plain failure.
                    result = "校准失败";
                }
                // Copied to a final local so the UI Runnable can capture it.
                final String msg = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnStart.setEnabled(true);
                        ShowMessage(msg);
                    }
                });
            }
        }.start();
    }

    /**
     * The parameter hides the sMsg field, so in this method sMsg is the toast text, not the
     * receive buffer.
     */
    private void ShowMessage(String sMsg) {
        Toast.makeText(this, sMsg, Toast.LENGTH_SHORT).show();
    }

    private class SerialControl extends SerialHelper {
        @Override
        protected void onDataReceived(final ComBean ComRecData) {
            // Appends rather than replaces, so a reply that arrives split over several callbacks
            // is still found.
            sMsg.append(MyFunc.ByteArrToHex(ComRecData.bRec));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs even if calibration never opened the port.
        ComA.stopSend();
        ComA.close();
    }
}
