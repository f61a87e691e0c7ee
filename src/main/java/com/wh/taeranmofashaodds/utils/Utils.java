/*
 * Static helpers that show a short toast, round a decimal string half-up to two places, and format
 * a count of seconds as hours, minutes and seconds.
 */
package com.wh.taeranmofashaodds.utils;

import android.content.Context;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class Utils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 保留两位小数（四舍五入）
     */
    public static String getFloat2(String num) {
        // Throws NumberFormatException on a non-numeric or empty string; "22.365" gives "22.37"
        // and "68" gives "68.00".
        return new BigDecimal(num).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 秒数转 "HH:MM:SS"
     */
    public static String convertSecondsToHMS(int seconds) {
        // Hours are not capped at 24: 90061 gives "25:01:01".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
