/*
 * Displays a stored body-composition report and decodes hex replies from a measuring device. On
 * creation it fills text and progress bars from the shared report in Params.Temp_BaoGao, then
 * highlights one BMI band through setStatus. DispRecData buffers incoming hex text in sMsg,
 * decodes terminated frames into per-metric strings with convert, and then stops the countdown.
 * handler_tizhong builds a command frame from intent extras, with a checksum from makeChecksum,
 * hexInt and format. handler_daojishi ticks once a second and closes the screen after 50 ticks;
 * onDestroy removes its pending messages.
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
import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.bean.ComBean;
import com.wh.taeranmofashaodds.share.Params;
import com.wh.taeranmofashaodds.view.MyProcess;

import java.util.HashMap;
import java.util.Map;

public class CeShiDetailActivity extends BaseActivity {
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
    @BindView(R.id.pro_tizhong)
    MyProcess proTizhong;
    @BindView(R.id.tv_zhifang)
    TextView tvZhifang;
    @BindView(R.id.pro_zhifang)
    MyProcess proZhifang;
    @BindView(R.id.tv_quzhizhong)
    TextView tvQuzhizhong;
    @BindView(R.id.pro_quzhifang)
    MyProcess proQuzhifang;
    @BindView(R.id.tv_shuifen)
    TextView tvShuifen;
    @BindView(R.id.pro_shuifen)
    MyProcess proShuifen;
    @BindView(R.id.lay_yundongyuan)
    LinearLayout layYundongyuan;
    @BindView(R.id.lay_xianshou)
    LinearLayout layXianshou;
    @BindView(R.id.lay_junyun)
    LinearLayout layJunyun;
    @BindView(R.id.lay_feipang)
    LinearLayout layFeipang;
    @BindView(R.id.lay_yanzhongfeipang)
    LinearLayout layYanzhongfeipang;
    @BindView(R.id.tv_tizhilv)
    TextView tvTizhilv;
    @BindView(R.id.tv_neizangzhifang)
    TextView tvNeizangzhifang;
    @BindView(R.id.tv_bmi)
    TextView tvBmi;
    @BindView(R.id.tv_jichudaixie)
    TextView tvJichudaixie;
    @BindView(R.id.tv_shentinianling)
    TextView tvShentinianling;
    /**
     * Metric texts written by DispRecData, one per frame code; they stay empty until the matching
     * code arrives.
     */
    String tizhilvStr = "";
    String neizangzhifangStr = "";
    String yaotunzhifangbiStr = "";
    String gugejiStr = "";
    String jianzhuangzhishuStr = "";
    String gaizhiStr = "";
    String jichudaixieStr = "";
    String zongliangxiaohaoStr = "";
    String shentinianlingStr = "";
    /**
     * The only metric also read back: initInfo seeds it from the stored report and setStatus
     * parses it.
     */
    String BMIStr = "";
    String pingfenStr = "";
    String zhifangtiaojieStr = "";
    String jiroutianjieStr = "";
    String tizhongtiaojieStr = "";
    /**
     * Receive buffer that grows across DispRecData calls until a terminated frame is seen, then is
     * emptied.
     */
    StringBuilder sMsg = new StringBuilder();
    String msgStr = "";
    String lastStr = "";
    String logStr = "";
    private boolean isOk = false;
    @BindView(R.id.lay_load)
    LinearLayout layLoad;
    @BindView(R.id.pro_load)
    MyProcess proLoad;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must finish before initInfo,
        // which dereferences the bound views.
        setContentView(R.layout.activity_ce_shidetail);
        ButterKnife.bind(this);
        changTitle("测试结果");
        initInfo();

    }


    private void initInfo() {
        tvPhone.setText("电话：" + Params.Temp_BaoGao.getBgphone());
        tvSex.setText("性别：" + Params.Temp_BaoGao.getBgsex());
        tvAge.setText("年龄：" + Params.Temp_BaoGao.getBgage());
        tvHeight.setText("身高：" + Params.Temp_BaoGao.getBgheight());
        tvTizhong.setText(Params.Temp_BaoGao.getBgzhong() + "kg");
        // Bar value is the integer part halved: "65.3" splits to "65", giving 32. A value with no
        // numeric integer part makes Integer.valueOf throw, and nothing here catches it.
        proTizhong.setProcess(Integer.valueOf(Params.Temp_BaoGao.getBgzhong().split("\\.")[0]) / 2);
        tvTizhilv.setText(Params.Temp_BaoGao.getBgtizhilv());
        tvNeizangzhifang.setText(Params.Temp_BaoGao.getBgneizhangzhifang());
        tvBmi.setText(Params.Temp_BaoGao.getBgbmi());
        tvJichudaixie.setText(Params.Temp_BaoGao.getBgjichudaixie());
        tvQuzhizhong.setText(Params.Temp_BaoGao.getBgquzhitizhong() + "kg");
        proQuzhifang.setProcess(Integer.valueOf(Params.Temp_BaoGao.getBgquzhitizhong().split("\\.")[0]) / 2);
        tvZhifang.setText(Params.Temp_BaoGao.getBgzhifang() + "kg");
        proZhifang.setProcess(Integer.valueOf(Params.Temp_BaoGao.getBgzhifang().split("\\.")[0]) / 2);
        tvShuifen.setText(Params.Temp_BaoGao.getBgshuifen() + "kg");
        proShuifen.setProcess(Integer.valueOf(Params.Temp_BaoGao.getBgshuifen().split("\\.")[0]) / 2);
        tvShentinianling.setText(Params.Temp_BaoGao.getBgshentiage());
        // Seeds BMIStr from the stored report so a band is highlighted before any device data is
        // parsed.
        BMIStr = Params.Temp_BaoGao.getBgbmi();
        setStatus();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks, so the self-rescheduling loop in handler_daojishi stops
        // with the screen.
        handler_daojishi.removeCallbacksAndMessages(null);
    }

    // Collects the received hex bytes and parses the measurement frames once the terminator arrives
    private void DispRecData(ComBean ComRecData) {
        // Keeps the buffer text as it was before this chunk was appended.
        lastStr = msgStr;
        sMsg.append((MyFunc.ByteArrToHex(ComRecData.bRec)));
        msgStr = sMsg.toString();
        // A frame counts as complete only when the accumulated text ends in "00 67". Parsing
        // expects space-separated uppercase byte pairs, because convert maps only 0-9 and A-F.
        if (msgStr.trim().endsWith("00 67")) {
            // Splits the buffer on the header bytes. In each piece models[1] is the metric code,
            // and models[2] to models[7] hold three 16-bit values, high byte first.
            String[] results = sMsg.toString().split(" A5 5A ");
            for (int i = 0; i < results.length; i++) {
                String[] models = results[i].split(" ");
                if (models.length >= 7) {
                    String code = models[1];
                    try {
                        String lvStr16 = models[2] + models[3];
                        String xiaoStr16 = models[6] + models[7];
                        String daStr16 = models[4] + models[5];
                        // convert yields tenths, and the last digit becomes the decimal: "01F4" is
                        // 500, giving "50.0". A single-digit result such as 5 gives ".5", which
                        // Float.valueOf still accepts.
                        String lvStr = ("" + convert(lvStr16)).substring(0, ("" + convert(lvStr16)).length() - 1) +
                                "." + ("" + convert(lvStr16)).substring(("" + convert(lvStr16)).length() - 1, ("" + convert(lvStr16)).length());
                        String xiaoStr = ("" + convert(xiaoStr16)).substring(0, ("" + convert(xiaoStr16)).length() - 1) +
                                "." + ("" + convert(xiaoStr16)).substring(("" + convert(xiaoStr16)).length() - 1, ("" + convert(xiaoStr16)).length());
                        String daStr = ("" + convert(daStr16)).substring(0, ("" + convert(daStr16)).length() - 1) +
                                "." + ("" + convert(daStr16)).substring(("" + convert(daStr16)).length() - 1, ("" + convert(daStr16)).length());
                        switch (code) {
                            case "00":
                                tizhilvStr = lvStr;
                                break;
                            case "02":
                                gugejiStr = lvStr;
                                break;
                            case "03":
                                neizangzhifangStr = lvStr;
                                break;
                            case "04":
                                BMIStr = lvStr;
                                break;
                            case "06":
                                gaizhiStr = lvStr;
                                break;
                            case "07":
                                pingfenStr = lvStr;
                                break;
                            case "08":
                                // Scaled by ten again, so "2.5" is stored as "25.0".
                                shentinianlingStr = "" + (Float.valueOf(lvStr) * 10);
                                break;
                            case "3E":
                                yaotunzhifangbiStr = lvStr;
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {

                    }
                }
            }
            // After a parsed frame, the loading panel hides, the BMI band refreshes and pending
            // ticks are dropped, so the failure timeout cannot fire.
            layLoad.setVisibility(View.GONE);
            setStatus();
            handler_daojishi.removeMessages(1);
            sMsg.setLength(0);   // the next frame is read on its own
        }


    }

    private void setStatus() {
        try {
            // Empty or non-numeric BMIStr throws here and the catch swallows it, leaving all
            // backgrounds unchanged.
            float bmi = Float.valueOf(BMIStr);
            // bmi is a float compared with double literals: "18.4" parses just below 18.4 and
            // lands in the first band. Each band starts where the one before it ends, so 20 is
            // in the third and 28 in the last; unparsable text highlights nothing.
            if (bmi < 18.4) {
                // No background is ever reset, so a later call with a value in another band leaves
                // both bands highlighted.
                layXianshou.setBackgroundResource(R.drawable.bg_round_tixing2_bg);
            } else if (bmi < 20) {
                layYundongyuan.setBackgroundResource(R.drawable.bg_round_tixing2_bg);
            } else if (bmi < 23.9) {
                layJunyun.setBackgroundResource(R.drawable.bg_round_tixing2_bg);
            } else if (bmi < 28) {
                layFeipang.setBackgroundResource(R.drawable.bg_round_tixing2_bg);
            } else if (bmi >= 28) {
                layYanzhongfeipang.setBackgroundResource(R.drawable.bg_round_tixing2_bg);
            }
        } catch (Exception e) {
        }

    }

    // Builds the command frame carrying sex, age, height and weight
    private Handler handler_tizhong = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String sex = "";
                String age = "";
                String height = "";
                String zhong = "";
                String frame = "";
                // A missing "sex" extra makes equals throw on null; any value other than 男 selects
                // the second code.
                if (getIntent().getStringExtra("sex").equals("男")) {
                    sex = "4d";

                } else {
                    sex = "57";
                }
                // Age fills one byte as two hex digits: ages under 16 get a leading zero.
                age = Integer.toHexString(Integer.valueOf(getIntent().getStringExtra("age")));
                if (age.length() == 1)
                    age = "0" + age;
                // Height is sent in tenths: "170" becomes 1700, hex "6a4". toHexString output is
                // lowercase.
                height = Integer.toHexString((Integer.valueOf(getIntent().getStringExtra("height")) * 10));
                try {
                    // Weight in tenths, truncated: "65.5" gives "655.0", then 655, hex "28f". If
                    // parsing fails, zhong stays empty and is zero-padded below.
                    zhong = Integer.toHexString(Integer.valueOf(("" + Float.valueOf(getIntent().getStringExtra("zhong")) * 10).split("\\.")[0]));
                } catch (Exception e) {
                    System.out.print("");
                }
                String zhong1 = "";
                // Height and weight take up to 4 hex digits (65535). A weight below 256 tenths,
                // or an empty one, gets leading zeros; a height below 256 still makes substring
                // throw.
                while (zhong.length() < 3)
                    zhong = "0" + zhong;
                if (zhong.length() == 3) {
                    // Three digits split into two bytes: "28f" becomes "02 8f".
                    zhong1 = "0" + zhong.substring(0, 1) + " " + zhong.substring(1, 3);
                } else {
                    zhong1 = zhong.substring(0, 2) + " " + zhong.substring(2, 4);
                }
                String height1 = "";
                if (height.length() == 3) {
                    height1 = "0" + height.substring(0, 1) + " " + height.substring(1, 3);
                } else {
                    height1 = height.substring(0, 2) + " " + height.substring(2, 4);
                }
                // Example: male, age 30, height 170, weight 65.5 gives "A5 5A 09 08 37 4d 1e 06 a4
                // 02 8f", and the checksum step appends "ee".
                frame = "A5 5A 09 08 37 " + sex + " " + age + " " + height1 + " " + zhong1;
                // makeChecksum returns at least four digits; characters 2 to 4 are the low byte of
                // the sum.
                frame = frame + " " + makeChecksum(frame).substring(2, 4);
            }
        }
    };
    /**
     * Tick counter for the countdown; nothing resets it, so a restarted countdown continues from
     * its last value.
     */
    int index = 0;
    private Handler handler_daojishi = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                index++;
                proLoad.setProcess(index);
                // Reschedules itself each second, so the loop ends only when what=1 messages are
                // removed, as after a parsed frame or in onDestroy.
                handler_daojishi.sendEmptyMessageDelayed(1, 1000);
                // After 50 ticks, about 50 seconds, failure is shown and the screen closes; finish
                // leads to onDestroy, which removes the tick just queued.
                if (index == 50) {
                    ShowMessage("测试失败,请重试");
                    finish();
                }
            }
        }
    };

    // Converts an uppercase hex string to an int
    public int convert(String content) {
        // Sums each digit times its power of 16: "01F4" = 1*256 + 15*16 + 4 = 500. A lowercase or
        // other character has no map entry, so unboxing the null throws NullPointerException; an
        // empty string gives 0.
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
            // Math.pow yields a double; the compound += narrows the sum back to int.
            number += map.get(str[i]) * Math.pow(16, str.length - 1 - i);
        }
        return number;
    }

    public String makeChecksum(String hexdata) {
        // A fixed "01" byte is summed along with the frame bytes.
        hexdata = hexdata + " " + "01";
        if (hexdata == null || hexdata.equals("")) {
            return "00";
        }
        // Without spaces the text is read as consecutive two-digit bytes; an odd digit count
        // returns "00".
        hexdata = hexdata.replaceAll(" ", "");
        int total = 0;
        int len = hexdata.length();
        if (len % 2 != 0) {
            return "00";
        }
        int num = 0;
        while (num < len) {
            // Example: A5 5A 09 08 37 4d 1e 06 a4 02 8f plus 01 sum to 750, which hexInt renders
            // as "02ee".
            total += Integer.parseInt(hexdata.substring(num, num + 2), 16);
            num = num + 2;
        }

        return hexInt(total);

    }

    // 返回校验码
    private String hexInt(int total) {
        // Splits the total into its low byte and the rest; a rest above 255 recurses, so each byte
        // is two digits. 750 gives high 2 and low 238, so "02ee".
        int high = total / 256;
        int low = total % 256;
        String result = null;
        if (high > 255) {
            result = hexInt(high) + format(low);

        } else {
            result = format(high) + format(low);
        }


        return result;
    }

    /*
     * 字符类型转换函数,将字符串补足两位数
     */
    private String format(int hex) {
        // Pads to two lowercase digits: 5 becomes "05". hexInt passes only values up to 255, so
        // the result never exceeds two.
        String hexa = Integer.toHexString(hex);
        if (hexa.length() < 2) {
            hexa = "0" + hexa;
        }
        return hexa;
    }

    private void ShowMessage(String sMsg) {
        // Short toast; the countdown uses it for the failure notice just before finish.
        Toast.makeText(this, sMsg, Toast.LENGTH_SHORT).show();
    }


}
