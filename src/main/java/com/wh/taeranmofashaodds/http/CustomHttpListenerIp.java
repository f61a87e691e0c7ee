/*
 * Works like the code-based listener but reads a "status" field and treats "0" as success. On
 * success, doWork receives a bean built from the JSON, or the JSONObject itself when no bean
 * parsing is asked. onFinally follows every received response with that status, and network
 * failures report "-1" with success flag false.
 */
package com.wh.taeranmofashaodds.http;

import android.content.Context;
import android.util.Log;

import com.wh.taeranmofashaodds.json.JsonUtil;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;

/**
 * 加载时成功回执
 */
public abstract class CustomHttpListenerIp<T> implements HttpListener<String> {
    private Context context;
    private JSONObject object;
    private boolean isGson;
    private Class<T> dataM;

    /**
     * @param context
     * @param isGson  是否解析成json的BEAN对象   true：解析成bean
     * @Param dataM 解析的对应的BEAN对象
     */
    public CustomHttpListenerIp(Context context, boolean isGson, Class<T> dataM) {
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
            // Without a bean class, a status other than "0" shows an empty toast and returns; the
            // finally block still calls onFinally.
            if (dataM == null && !"0".equals(object.getString("status"))) {
                LUtils.showToask(context, "");
                return;
            }
            // With a bean class, any other status matches no case, so only onFinally runs.
            switch (object.getString("status")) {
                case "0"://正常

                    if (isGson && dataM != null) {
                        T t = JsonUtil.jsonToBean(object.toString(), dataM);
                        doWork(t, object.getString("status"), result);
                    } else {
                        doWork((T) object, object.getString("status"), result);
                    }
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // When status cannot be read, for instance because object is null after a failed
                // parse, onFinally gets "-100".
                onFinally(object, object.getString("status"), true);
            } catch (Exception e1) {
                e1.printStackTrace();
                onFinally(object, "-100", true);
            }
        }

    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        onFinally(new JSONObject(), "-1", false);
    }


}
