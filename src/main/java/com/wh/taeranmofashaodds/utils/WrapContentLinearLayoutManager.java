/*
 * A LinearLayoutManager subclass whose only constructor passes the context to the default vertical
 * layout.
 */
package com.wh.taeranmofashaodds.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
