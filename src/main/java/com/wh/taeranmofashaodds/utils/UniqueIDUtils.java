/*
 * Returns ANDROID_ID whenever the system gives a non-empty one. Otherwise it returns an id kept
 * under "id" in the private "unique_id" preferences, first creating it from a random UUID if none
 * exists. The method is synchronized, so two threads in the process cannot both generate and store
 * different ids.
 */
package com.wh.taeranmofashaodds.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备唯一标识：ANDROID_ID；取不到时生成一个并保存，之后一直使用同一个
 */
public class UniqueIDUtils {

    public static synchronized String getUniqueID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id))
            return id;
        SharedPreferences sp = context.getSharedPreferences("unique_id", Context.MODE_PRIVATE);
        id = sp.getString("id", "");
        if (TextUtils.isEmpty(id)) {
            // A UUID without hyphens has 32 hex characters; the first 16 are kept.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            // apply writes to disk in the background; the in-memory preferences already hold the
            // id for the next call.
            sp.edit().putString("id", id).apply();
        }
        return id;
    }
}
