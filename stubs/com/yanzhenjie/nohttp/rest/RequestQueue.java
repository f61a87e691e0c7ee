/*
 * Stand-in for NoHttp's RequestQueue (com.yanzhenjie.nohttp.rest, not served here): runs each request
 * on a worker thread and calls onStart, onSucceed/onFailed and onFinish on the main thread. A
 * cancelled request gets no result callback, only onFinish.
 */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "NoHttp-worker");
        t.setDaemon(true);
        return t;
    });

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onStart(what));
        executor.execute(() -> {
            final Response<T> response = request.isCanceled() ? null : request.execute();
            main.post(() -> {
                if (response != null && !request.isCanceled()) {
                    if (response.getException() == null) listener.onSucceed(what, response);
                    else listener.onFailed(what, response);
                }
                listener.onFinish(what);
            });
        });
    }
}
