/*
 * Holds a helper that turns dp values into pixels using the screen density.
 */
package com.wh.taeranmofashaodds.utils;

import android.content.Context;

public class CommonUtils {

    private static final String TAG = "CommonUtils";

    /**
     * 转换dimen中dp值为px值
     */

    public static float dp2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The 0.5 offset rounds to nearest on truncation: 10dp at density 1.5 gives 15.5, which
        // truncates to 15.
        return dipValue * scale + 0.5f;
    }
}
