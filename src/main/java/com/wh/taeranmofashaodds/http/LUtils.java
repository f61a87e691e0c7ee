/*
 * Shows the given message as a short toast in the given context.
 */
package com.wh.taeranmofashaodds.http;

import android.content.Context;
import android.widget.Toast;

public class LUtils {

    /**
     * 显示提示
     */
    public static void showToask(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
