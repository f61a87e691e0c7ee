/*
 * Stand-in for NoHttp's Response (com.yanzhenjie.nohttp.rest, not served here): the outcome of one
 * request: the parsed body, the HTTP status, the failure (if the connection failed) and the time taken.
 */
package com.yanzhenjie.nohttp.rest;

public class Response<T> {
    private final Request<T> request;
    private final T result;
    private final int responseCode;
    private final Exception exception;
    private final long networkMillis;

    Response(Request<T> request, T result, int responseCode, Exception exception, long networkMillis) {
        this.request = request;
        this.result = result;
        this.responseCode = responseCode;
        this.exception = exception;
        this.networkMillis = networkMillis;
    }

    public T get() {
        return result;
    }

    public Request<T> request() {
        return request;
    }

    public Object getTag() {
        return request.getTag();
    }

    public Exception getException() {
        return exception;
    }

    public int responseCode() {
        return responseCode;
    }

    public long getNetworkMillis() {
        return networkMillis;
    }
}
