/*
 * Parses JSON text into a given class with one shared Gson instance; null text yields null.
 */
package com.wh.taeranmofashaodds.json;

import com.google.gson.Gson;

public class JsonUtil {

    private static final Gson gson = new Gson();

    /**
     * json 字符串解析成对应的 BEAN 对象
     */
    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
