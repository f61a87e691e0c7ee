/*
 * Handles any broadcast it is registered for by printing one line to standard output and nothing
 * more.
 */
package com.wh.taeranmofashaodds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("自启动程序即将执行");
    }
}
