/*
 * Passes the raw response body of a NoHttp request to doWork without building any bean. The result
 * argument is always null, and the code is "1" when bean parsing was requested with a class,
 * otherwise "0". The body is still parsed as JSON first, so invalid JSON skips doWork.
 */
package com.wh.taeranmofashaodds.http;

import android.content.Context;
import android.util.Log;

import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;

/**
 * 加载时成功回执
 */
public abstract class CustomHttpListener5<T> implements HttpListener<String> {
    private Context context;
    private JSONObject object;
    private boolean isGson;
    private Class<T> dataM;

    /**
     * @param context
     * @param isGson  是否解析成json的BEAN对象   true：解析成bean
     * @Param dataM 解析的对应的BEAN对象
     */
    public CustomHttpListener5(Context context, boolean isGson, Class<T> dataM) {
        this.context = context;
        this.isGson = isGson;
        this.dataM = dataM;
    }


    /**
     * 成功回调的方法，用户需要实现
     */
    public abstract void doWork(T result, String code, String resulte);

    /**
     * 不管成功与失败都需要解析的方法
     */
    public void onFinally(JSONObject object, String code, boolean isSucess) {
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        Log.i("Nohttp_OnSuccess", "请求成功：\n" + response.get());
        try {
            String result = response.get();
            object = new JSONObject(result);
            if (isGson && dataM != null) {
                doWork(null, "1", result);
            } else {
                doWork(null, "0", result);
            }


        } catch (Exception e) {
            e.printStackTrace();
            // onFinally runs only when parsing or doWork throws, with a null object and code "0";
            // a normal success never calls it.
            onFinally(null, "0", true);
        }

    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        // Network failures report code "-1" with an empty JSON object and success flag false.
        onFinally(new JSONObject(), "-1", false);
    }


}
