/*
 * Adapts NoHttp's OnResponseListener to the app's HttpListener and can show a wait dialog while
 * the request runs. onStart shows the dialog, onSucceed and onFailed forward to the callback, and
 * onFinish dismisses the dialog. Cancelling the dialog cancels the request.
 */
package com.wh.taeranmofashaodds.http;

import android.content.Context;
import android.content.DialogInterface;

import com.wh.taeranmofashaodds.R;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

public class HttpResponseListener<T> implements OnResponseListener<T> {
    /**
     * Dialog.
     */
    private WaitDialog mWaitDialog;

    /**
     * 结果回调.
     */
    private HttpListener<T> callback;

    /**
     * 是否显示dialog.
     */
    private boolean isLoading;

    /**
     * 请求对象.
     */
    private Request<?> mRequest;

    /**
     * @param context     context用来实例化dialog.
     * @param request     请求对象.
     * @param httpCallback    成功后的回调.
     * @param canCancel   是否允许用户取消请求.
     * @param isLoading   是否显示加载框
     */
    public HttpResponseListener(Context context, Request<?> request, HttpListener<T> httpCallback, boolean canCancel, boolean isLoading) {
        this.mRequest = request;
        // The dialog exists only when a context is given and loading is on; with a null context no
        // dialog appears even if isLoading is true.
        if (context != null && isLoading) {
            this.mWaitDialog = new WaitDialog(context, R.style.Translucent_NoTitle);
            mWaitDialog.setCancelable(canCancel);
            mWaitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    // Cancelling the dialog also cancels the request it was shown for.
                    mRequest.cancel();
                }
            });
        }
        this.callback = httpCallback;
        this.isLoading = isLoading;
    }

    /**
     * 开始请求, 这里显示一个dialog.
     */
    @Override
    public void onStart(int what) {
        if (isLoading) {
            if (mWaitDialog != null && !mWaitDialog.isShowing())
                try {
                    mWaitDialog.show();
                } catch (Exception e) {
                }
        }

    }

    /**
     * 结束请求, 这里关闭dialog.
     */
    @Override
    public void onFinish(int what) {
        if (isLoading) {
            if (mWaitDialog != null && mWaitDialog.isShowing())
                try {
                    // Dismiss errors are swallowed as well; the isShowing check avoids dismissing
                    // a dialog that is not visible.
                    mWaitDialog.dismiss();
                } catch (Exception e) {
                }
        }
    }

    /**
     * 成功回调.
     */
    @Override
    public void onSucceed(int what, Response<T> response) {
        // With a null callback, both result methods do nothing.
        if (callback != null) {
            callback.onSucceed(what, response);
        }
    }

    /**
     * 失败回调.
     */
    @Override
    public void onFailed(int what, Response response) {
        if (callback != null) {
            // The failure Response is unpacked into its url, tag, exception, response code and
            // network time for HttpListener.onFailed.
            callback.onFailed(what, response.request().url(), response.getTag(), response.getException(), response.responseCode(), response.getNetworkMillis());
        }
    }
}
