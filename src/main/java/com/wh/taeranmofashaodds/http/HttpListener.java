/*
 * Callback contract that receives either a request's success response or the details of its
 * failure.
 */
package com.wh.taeranmofashaodds.http;

import com.yanzhenjie.nohttp.rest.Response;

public interface HttpListener<T> {

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis);

}
