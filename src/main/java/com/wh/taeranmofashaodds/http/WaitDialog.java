/*
 * Dialog built in code that shows only a spinner and does not close on touches outside it.
 */
package com.wh.taeranmofashaodds.http;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 请求时显示的加载框
 */
public class WaitDialog extends Dialog {

    public WaitDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
        setContentView(new ProgressBar(context));
    }
}
