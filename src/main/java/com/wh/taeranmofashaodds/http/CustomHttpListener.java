/*
 * Turns a NoHttp string response into a JSON object and checks its "code" field. When the code is
 * "200", it hands the result to the subclass's doWork, either as a bean built from the JSON or as
 * the JSONObject itself. onFinally runs after every response that arrives, and also on network
 * failure with code "-1" and success flag false, so subclasses can finish their work there.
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
public abstract class CustomHttpListener<T> implements HttpListener<String> {
    private Context context;
    private JSONObject object;
    private boolean isGson;
    private Class<T> dataM;

    /**
     * @param context
     * @param isGson  是否解析成json的BEAN对象   true：解析成bean
     * @Param dataM 解析的对应的BEAN对象
     */
    public CustomHttpListener(Context context, boolean isGson, Class<T> dataM) {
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
            // Each "&quot;" is replaced by a single quote before parsing, so a&quot;b becomes a'b.
            String result = response.get().replace("&quot;", "\'");
            object = new JSONObject(result);
            // Without a bean class, any code other than "200" shows the server's msg as a toast;
            // the return still passes through the finally block below.
            if (dataM == null && !"200".equals(object.getString("code"))) {
                LUtils.showToask(context, object.getString("msg"));
                return;
            }
            // With a bean class, a code other than "200" matches no case, so doWork is skipped and
            // only onFinally runs.
            switch (object.getString("code")) {
                case "200"://正常

                    if (isGson && dataM != null) {
                        T t = JsonUtil.jsonToBean(object.toString(), dataM);
                        doWork(t, object.getString("code"), result);
                    } else {
                        doWork((T) object, object.getString("code"), result);
                    }
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // If reading code or onFinally itself throws, for example when object is still
                // null after a failed parse, onFinally is called with "-100".
                onFinally(object, object.getString("code"), true);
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
