/*
 * Runs one measurement over a serial port, shows the readings and posts them to a server. onCreate
 * binds the views, creates the port helper, starts a display thread and starts a one-second
 * countdown. onResume opens /dev/ttyS7 on a background thread, and a second after it opens,
 * handler_tizhong sends one request frame built from the intent's sex, age, height and weight.
 * Received chunks go from onDataReceived into DispQueueThread's queue, which hands them one at a
 * time to DispRecData on the UI thread, where they collect in sMsg until the text ends with "00
 * 67". The finished reply fills the views and the BMI band and Save posts them; if no reply
 * finishes by the 50th countdown tick, the activity finishes.
 */
package com.wh.taeranmofashaodds.tice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wh.taeranmofashaodds.BaseActivity;
import com.wh.taeranmofashaodds.ComAssistant.MyFunc;
import com.wh.taeranmofashaodds.ComAssistant.SerialHelper;
import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.bean.ComBean;
import com.wh.taeranmofashaodds.http.CallServer;
import com.wh.taeranmofashaodds.http.CustomHttpListener;
import com.wh.taeranmofashaodds.model.ReturnM;
import com.wh.taeranmofashaodds.share.Params;
import com.wh.taeranmofashaodds.view.MyProcess;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class CeShiActivity extends BaseActivity {

    /**
     * Port helper created in initCom, opened in onResume and closed in onDestroy; its received
     * data is handed to DispQueue.
     */
    SerialControl ComA;
    /**
     * Must exist and be running before the port opens, since onDataReceived adds to it.
     */
    DispQueueThread DispQueue;

    @BindView(R.id.lay_xianshou)
    LinearLayout layXianshou;
    @BindView(R.id.lay_yundongyuan)
    LinearLayout layYundongyuan;
    @BindView(R.id.lay_junyun)
    LinearLayout layJunyun;
    @BindView(R.id.lay_feipang)
    LinearLayout layFeipang;
    @BindView(R.id.lay_yanzhongfeipang)
    LinearLayout layYanzhongfeipang;

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_height)
    TextView tvHeight;

    @BindView(R.id.tv_tizhong)
    TextView tvTizhong;
    @BindView(R.id.tv_neizangzhifang)
    TextView tvNeizangzhifang;
    @BindView(R.id.tv_jichudaixie)
    TextView tvJichudaixie;
    @BindView(R.id.tv_bmi)
    TextView tvBmi;
    @BindView(R.id.tv_quzhizhong)
    TextView tvQuzhizhong;
    @BindView(R.id.tv_shentinianling)
    TextView tvShentinianling;
    @BindView(R.id.tv_zhifang)
    TextView tvZhifang;
    @BindView(R.id.tv_shuifen)
    TextView tvShuifen;
    @BindView(R.id.tv_tizhilv)
    TextView tvTizhilv;
    /**
     * Parsed readings kept per record code by DispRecData; some are only stored here and never
     * reach a view, and Save reads the views, so those are not posted.
     */
    String tizhilvStr = "", neizangzhifangStr = "", yaotunzhifangbiStr = "",
            gugejiStr = "", jianzhuangzhishuStr = "", gaizhiStr = "", jichudaixieStr = "",
            zongliangxiaohaoStr = "", shentinianlingStr = "", BMIStr = "",
            pingfenStr = "", zhifangtiaojieStr = "", jiroutianjieStr = "", tizhongtiaojieStr = "";


    //    	串口接收数据的缓冲
    StringBuilder sMsg = new StringBuilder();
    /**
     * msgStr is the buffer text after the latest append and lastStr the text before it.
     */
    String msgStr = "", lastStr = "", logStr = "";
    private boolean isOk = false;
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there, including the one OpenComPort posts from a background thread.
     */
    private Handler handler_tizhong = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String sex, age, height, zhong;
                // The sex byte is "4d" only when the extra equals "男"; any other value sends "57".
                if (getIntent().getStringExtra("sex").equals("男")) {
                    sex = "4d";
                } else {
                    sex = "57";
                }
                // Age fills one byte as two hex digits: 30 gives "1e", 9 gives "09".
                age = Integer.toHexString(Integer.valueOf(getIntent().getStringExtra("age")));
                if (age.length() == 1)
                    age = "0" + age;
                // Height is sent in tenths as two bytes: 170 gives 1700, hex "6a4", which the
                // split below turns into "06 a4".
                height = Integer.toHexString(Integer.valueOf(getIntent().getStringExtra("height")) * 10);
                zhong = "";
                try {
                    // Weight is also in tenths: "65.5" times 10 is 655.0, the part before the dot
                    // is 655, hex "28f". If parsing fails, zhong stays empty and the padding below
                    // turns it into "00 00".
                    zhong = Integer.toHexString(Integer.valueOf(((Float.valueOf(getIntent().getStringExtra("zhong")) * 10) + "").split("\\.")[0]));
                } catch (Exception e) {
                    System.out.print("");
                }
                // The two-byte field takes up to 4 hex digits (65535 tenths). Shorter values get
                // leading zeros, so "28f" becomes "02 8f" and 20 kg ("c8") becomes "00 c8".
                while (zhong.length() < 3)
                    zhong = "0" + zhong;
                if (zhong.length() == 3) {
                    zhong = "0" + zhong.substring(0, 1) + " " + zhong.substring(1, 3);
                } else {
                    zhong = zhong.substring(0, 2) + " " + zhong.substring(2, 4);
                }
                // A three-digit hex height gets a leading zero so both bytes have two digits; four
                // digits are split in the middle.
                if (height.length() == 3) {
                    height = "0" + height.substring(0, 1) + " " + height.substring(1, 3);
                } else {
                    height = height.substring(0, 2) + " " + height.substring(2, 4);
                }
                String frame = "A5 5A 09 08 37" + " " + sex + " " + age + " " + height + " " + zhong;
                // makeChecksum sums every byte plus an extra 01 and returns at least four hex
                // digits; substring(2, 4) keeps the low byte. For "A5 5A 09 08 37 4d 1e 06 a4 02
                // 8f" the sum is 750, hexInt gives "02ee", and "ee" is appended.
                frame = frame + " " + makeChecksum(frame).substring(2, 4);
                // sendHex receives the hex digits with all spaces removed.
                sendPortData(ComA, frame.replace(" ", ""));
            }
        }
    };

    /**
     * 线程处理
     */
    private class DispQueueThread extends Thread {
        /**
         * Filled through AddQueue from onDataReceived and drained by run; the concurrent queue
         * lets both threads use it.
         */
        private Queue<ComBean> QueueList = new ConcurrentLinkedQueue<ComBean>();

        @Override
        public void run() {
            super.run();
            // Runs until onDestroy interrupts it. The inner loop takes at most one item and then
            // sleeps 100 ms, so chunks reach DispRecData in arrival order, at most one per 100 ms.
            // DispRecData is posted to the UI thread because it changes views.
            while (!isInterrupted()) {
                final ComBean ComData;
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

        public synchronized void AddQueue(ComBean ComData) {
            QueueList.add(ComData);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ce_shi);
        ButterKnife.bind(this);
        changTitle("测试结果");
        // initCom runs here, before onResume opens the port, so DispQueue exists when the first
        // data arrives.
        initCom();
        initInfo();
        // Starts the timeout countdown; DispRecData cancels it once a full reply has been parsed.
        handler_daojishi.sendEmptyMessageDelayed(1, 1000);
    }

    private void initInfo() {
        tvPhone.setText("电话：" + getIntent().getStringExtra("phone"));
        tvSex.setText("性别：" + getIntent().getStringExtra("sex"));
        tvAge.setText("年龄：" + getIntent().getStringExtra("age"));
        tvHeight.setText("身高：" + getIntent().getStringExtra("height"));
        tvTizhong.setText(getIntent().getStringExtra("zhong") + "kg");
        // The bar gets the whole kilograms halved: "65.5" gives 65 / 2 = 32.
        proTizhong.setProcess(Integer.valueOf(getIntent().getStringExtra("zhong").split("\\.")[0])/2);
    }


    private void initCom() {
        ComA = new SerialControl();
        DispQueue = new DispQueueThread();
        DispQueue.start();
        ComA.setPort("/dev/ttyS7");
        ComA.setBaudRate("115200");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The port is opened on each resume, and the open itself runs off the main thread.
        OpenComPort(ComA);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the port, interrupts DispQueue so its loop ends, and clears pending countdown
        // ticks so no tick runs after destruction.
        CloseComPort(ComA);
        DispQueue.interrupt();
        handler_daojishi.removeCallbacksAndMessages(null);
    }

    /**
     * 串口控制
     */
    private class SerialControl extends SerialHelper {
        public SerialControl() {

        }

        /**
         * 获取串口的数据
         */
        @Override
        protected void onDataReceived(final ComBean ComRecData) {
            // 交给显示线程处理
            DispQueue.AddQueue(ComRecData);
        }
    }

    /**
     * 打开串口
     */
    private void OpenComPort(SerialHelper ComPort) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Only a successful open schedules the request frame, a second later. Each
                    // failure type shows its own toast through ShowMessage, which posts to the UI
                    // thread because this code runs on a new thread.
                    ComPort.open();
                    handler_tizhong.sendEmptyMessageDelayed(1, 1000);
                } catch (SecurityException e) {
                    ShowMessage("打开串口失败:没有串口读/写权限!");
                } catch (IOException e) {
                    ShowMessage("打开串口失败:未知错误!");
                } catch (InvalidParameterException e) {
                    ShowMessage("打开串口失败:参数错误!");
                }
            }
        }.start();

    }

    /**
     * 关闭串口
     */
    private void CloseComPort(SerialHelper ComPort) {
        if (ComPort != null) {
            ComPort.stopSend();
            ComPort.close();
        }
    }

    /**
     * 发送串口数据
     */
    private void sendPortData(SerialHelper ComPort, String sOut) {
        // Data is dropped silently when the port is null or not open.
        if (ComPort != null && ComPort.isOpen()) {
            ComPort.sendHex(sOut);
        }
    }

    /**
     * 接收串口数据的方法等信息
     */
    private void DispRecData(ComBean ComRecData) {
        // Each call appends one received chunk as hex text. Parsing waits until the collected text
        // ends with "00 67", so a reply spread over several chunks is parsed only once it is
        // complete.
        lastStr = msgStr;
        sMsg.append(MyFunc.ByteArrToHex(ComRecData.bRec));
        msgStr = sMsg.toString();
        if (msgStr.trim().endsWith("00 67")) {

            // In each segment the token at index 1 is the record code, and the tokens after it
            // hold the value bytes.
            String[] textStrings = sMsg.toString().split(" A5 5A ");

            for (int j = 0; j < textStrings.length; j++) {
                String[] chars = textStrings[j].split(" ");
                // Segments with fewer than seven tokens are skipped, and any exception inside the
                // try skips only that segment.
                if (chars.length >= 7) {
                    String code = chars[1];
                    String tempStr, preTempStr, daTempStr, zhutiPreStr, preChar;
                    try {
                        // tempStr takes bytes 2 and 3, high byte first.
                        tempStr = chars[2] + chars[3];
                        preTempStr = chars[6] + chars[7];
                        daTempStr = chars[4] + chars[5];
                        zhutiPreStr = chars[3] + chars[2];
                        // A dot goes before the last decimal digit: "01F4" is 500 and gives
                        // "50.0"; a value below 10, such as 5, gives ".5".
                        tempStr = ("" + convert(tempStr)).substring(0, ("" + convert(tempStr)).length() - 1) + "." + ("" + convert(tempStr)).substring(("" + convert(tempStr)).length() - 1, ("" + convert(tempStr)).length());
                        preChar = ("" + convert(preTempStr)).substring(0, ("" + convert(preTempStr)).length() - 1) + "." + ("" + convert(preTempStr)).substring(("" + convert(preTempStr)).length() - 1, ("" + convert(preTempStr)).length());
                        zhutiPreStr = ("" + convert(daTempStr)).substring(0, ("" + convert(daTempStr)).length() - 1) + "." + ("" + convert(daTempStr)).substring(("" + convert(daTempStr)).length() - 1, ("" + convert(daTempStr)).length());

                        // 按数据代码分别记录并显示各项测量值
                        switch (code) {
                            case "00":
                                tizhilvStr = tempStr;
                                tvTizhilv.setText(tizhilvStr);
                                break;
                            case "02":
                                gugejiStr = tempStr;
                                break;
                            case "03":
                                neizangzhifangStr = tempStr;
                                tvNeizangzhifang.setText(neizangzhifangStr);
                                break;
                            case "04":
                                BMIStr = tempStr;
                                tvBmi.setText(BMIStr);
                                break;
                            case "05":
                                tvJichudaixie.setText(tempStr);
                                break;
                            case "06":
                                gaizhiStr = tempStr;
                                break;
                            case "07":
                                pingfenStr = tempStr;
                                break;
                            case "08":
                                // Code 08 is scaled back up by 10: "3.2" becomes 32.0 and is shown
                                // as "32.0".
                                shentinianlingStr = (Float.valueOf(tempStr) * 10) + "";
                                tvShentinianling.setText(shentinianlingStr);
                                break;
                            case "09":
                                tvQuzhizhong.setText(tempStr + "kg");
                                // The bar gets the whole kilograms halved, as for weight in
                                // initInfo: "52.4" gives 26.
                                proQuzhifang.setProcess(Integer.valueOf(tempStr.split("\\.")[0])/2);
                                break;
                            case "0F":
                                tvZhifang.setText(tempStr + "kg");
                                proZhifang.setProcess(Integer.valueOf(tempStr.split("\\.")[0])/2);
                                break;
                            case "10":
                                tvShuifen.setText(tempStr + "kg");
                                proShuifen.setProcess(Integer.valueOf(tempStr.split("\\.")[0])/2);
                                break;
                            case "3E":
                                yaotunzhifangbiStr = tempStr;
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {

                    }

                }


            }
            // Once a full reply is parsed, hide the loader, highlight the BMI band, cancel the
            // timeout and post the results, then empty the buffer.
            layLoad.setVisibility(View.GONE);
            setStatus();
            handler_daojishi.removeMessages(1);
            Save();
            sMsg.setLength(0);   // the next result is read on its own
        }
    }

    /**
     * Each BMI band starts where the one before it ends: below 18.4, below 20, below 23.9, below
     * 28, then 28 and above. An empty or unparsable BMIStr highlights nothing, because the
     * exception is swallowed.
     */
    private void setStatus() {
        try {
            float bmi = Float.valueOf(BMIStr);
            if (bmi < 18.4) {
//           细瘦
                layXianshou.setBackgroundResource(R.drawable.bg_round_tixing2_bg);
            } else if (bmi < 20.0f) {
//           运动员型
                layYundongyuan.setBackgroundResource(R.drawable.bg_round_tixing2_bg);
            } else if (bmi < 23.90) {
//           均匀型
                layJunyun.setBackgroundResource(R.drawable.bg_round_tixing2_bg);
            } else if (bmi < 28.0f) {
//          肥胖型
                layFeipang.setBackgroundResource(R.drawable.bg_round_tixing2_bg);
            } else if (bmi >= 28.0f) {
//          严重肥胖型
                layYanzhongfeipang.setBackgroundResource(R.drawable.bg_round_tixing2_bg);
            }
        } catch (Exception e) {

        }
    }

    //    	16进制转10进制
    public int convert(String content) {
        // Only digits and uppercase A to F are in the map; any other character makes map.get
        // return null, and unboxing it throws. Each digit is weighted by 16 to the power of its
        // place, so "01F4" is 0*4096 + 1*256 + 15*16 + 4 = 500. The double from Math.pow is
        // narrowed back to int by +=, and an empty string returns 0.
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

    public String makeChecksum(String data) {
        // The extra 01 byte is counted in every sum. After spaces are removed, an odd digit count
        // returns "00"; otherwise each pair of digits is added as one byte.
        String s = data + " 01";
        if (s == null || s.equals("")) {
            return "00";
        }
        s = s.replaceAll(" ", "");
        int total = 0;
        int len = s.length();
        int num = 0;
        if (len % 2 != 0) {
            return "00";
        }
        while (num < len) {
            total += Integer.parseInt(s.substring(num, num + 2), 16);
            num = num + 2;
        }

//			总和转为十六进制字符串
        return hexInt(total);
    }

    private String hexInt(int total) {
        // Splits total into a high and a low byte and recurses while the high part is above 255:
        // 750 gives "02ee", and 70000 gives "011170".
        int high = total / 256;
        int low = total % 256;
        if (high > 255) {
            return hexInt(high) + format(low);
        } else {
            return format(high) + format(low);
        }

    }

    private String format(int hex) {
        // Lowercase hex padded to at least two digits, so 5 gives "05".
        String hexa = Integer.toHexString(hex);
        if (hexa.length() < 2) {
            hexa = "0" + hexa;
        }
        return hexa;
    }

    private void ShowMessage(final String sMsg) {
        // 可能从串口线程调用，提示需在主线程显示
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CeShiActivity.this, sMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 计时处理
     */
    int index = 0;
    /**
     * Timeout ticker on the main thread: each second index goes up and proLoad shows it, and on
     * the 50th tick it shows a toast and finishes. It keeps rescheduling itself until DispRecData
     * or onDestroy removes its messages.
     */
    private Handler handler_daojishi = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                index++;
                proLoad.setProcess(index);
                handler_daojishi.sendEmptyMessageDelayed(1, 1000);
                if (index == 50) {
                    ShowMessage("测试失败,请重试");
                    finish();
                }
            }
        }
    };

    @BindView(R.id.pro_zhifang)
    MyProcess proZhifang;
    @BindView(R.id.pro_shuifen)
    MyProcess proShuifen;
    @BindView(R.id.pro_tizhong)
    MyProcess proTizhong;
    @BindView(R.id.pro_load)
    MyProcess proLoad;
    @BindView(R.id.pro_quzhifang)
    MyProcess proQuzhifang;
    @BindView(R.id.lay_load)
    LinearLayout layLoad;

    private void Save() {
        // The request is filled from the intent extras and from the view texts with "kg" removed,
        // so a reading that never arrived is sent as whatever text its view holds.
        mRequest = NoHttp.createStringRequest(Params.AddBaoGao, Params.POST);
        mRequest.add("bgPhone", getIntent().getStringExtra("phone"));
        mRequest.add("bgSex", getIntent().getStringExtra("sex"));
        mRequest.add("bgAge", getIntent().getStringExtra("age"));
        mRequest.add("bgHeight", getIntent().getStringExtra("height"));
        mRequest.add("bgZhong", getIntent().getStringExtra("zhong"));
        mRequest.add("bgZhiFang", tvZhifang.getText().toString().replace("kg", ""));
        mRequest.add("bgQuZhiTiZhong", tvQuzhizhong.getText().toString().replace("kg", ""));
        mRequest.add("bgShenTiShuiFen", tvShuifen.getText().toString().replace("kg", ""));
        mRequest.add("bgBMI", tvBmi.getText().toString());
        mRequest.add("bgTiZhiLv", tvTizhilv.getText().toString());
        mRequest.add("bgNeiZhangZhiFang", tvNeizangzhifang.getText().toString().replace("kg", ""));

        mRequest.add("bgJiChuDaiXie", tvJichudaixie.getText().toString().replace("kg", ""));
        mRequest.add("bgShenTiAge", tvShentinianling.getText().toString().replace("kg", ""));
        // The listener only prints the response. A code of "1" in onFinally triggers nothing more,
        // and failures go to the base listener's handling.
        CallServer.getRequestInstance()
                .add(this, 0, mRequest,
                        new CustomHttpListener<ReturnM>(this, true, ReturnM.class) {

                            @Override
                            public void doWork(ReturnM data, String code, String jsonStr) {
                                System.out.print(jsonStr);
                            }

                            @Override
                            public void onFinally(JSONObject jsonObject, String code, boolean isSucceed) {
                                super.onFinally(jsonObject, code, isSucceed);
                                try {
                                    if (code.equals("1")) {

                                    }
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onFailed(int what, String url, Object tag,
                                                 Exception exception, int responseCode, long networkMillis) {
                                super.onFailed(what, url, tag, exception, responseCode,
                                        networkMillis);
                            }

                        }, true, true);
    }


}
