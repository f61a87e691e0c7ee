/*
 * Lazily created singleton holding one NoHttp request queue. add wraps each callback in an
 * HttpResponseListener built from the context, the request and the cancel and loading flags.
 */
package com.wh.taeranmofashaodds.http;

import android.content.Context;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * 请求队列：所有请求都排在同一个 NoHttp 队列里
 */
public class CallServer {

    private static CallServer callServer;

    private final RequestQueue requestQueue;

    private CallServer() {
        requestQueue = NoHttp.newRequestQueue();
    }

    /**
     * Synchronized so two simultaneous first calls cannot each create a queue.
     */
    public static synchronized CallServer getRequestInstance() {
        if (callServer == null)
            callServer = new CallServer();
        return callServer;
    }

    /**
     * 添加一个请求到队列
     *
     * @param what      请求标识
     * @param request   请求对象
     * @param callback  结果回调
     * @param canCancel 是否允许用户取消请求
     * @param isLoading 是否显示加载框
     */
    public <T> void add(Context context, int what, Request<T> request, HttpListener<T> callback, boolean canCancel, boolean isLoading) {
        // what travels with the request, so one callback can tell several requests apart.
        requestQueue.add(what, request, new HttpResponseListener<T>(context, request, callback, canCancel, isLoading));
    }
}
