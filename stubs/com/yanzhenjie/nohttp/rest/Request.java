/*
 * Stand-in for NoHttp's Request (com.yanzhenjie.nohttp.rest, not served here): URL, method, form
 * parameters and headers of one request, and its real execution with HttpURLConnection. GET appends
 * the parameters to the query; POST sends them as application/x-www-form-urlencoded. Any HTTP status
 * gives a response with the body (the error stream too); a connection failure gives the exception.
 * The URL is redirected by the "nohttp.baseUrl" system property (see NoHttp.resolve).
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * execute runs the request on the calling thread, reads the whole body into memory before
 * parseResponse sees it, and never throws: any exception, including a timeout or a malformed URL,
 * ends as a response with status -1 and that exception.
 */
public abstract class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final List<String[]> params = new ArrayList<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Object tag;
    private volatile boolean canceled;

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    protected abstract T parseResponse(String body);

    public String url() {
        return url;
    }

    public Request<T> add(String key, String value) {
        params.add(new String[]{key, value == null ? "" : value});
        return this;
    }

    public Request<T> add(String key, int value) {
        return add(key, String.valueOf(value));
    }

    public void setHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    private String encodedParams() throws java.io.UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (String[] p : params) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
        }
        return sb.toString();
    }

    Response<T> execute() {
        long start = System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            String target = NoHttp.resolve(url);
            String form = encodedParams();
            if (method == RequestMethod.GET && !form.isEmpty()) {
                target += (target.contains("?") ? "&" : "?") + form;
            }
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(method.name());
            for (Map.Entry<String, String> h : headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
            if (method == RequestMethod.POST) {
                byte[] body = form.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream s = in) {
                    byte[] b = new byte[8192];
                    for (int n; (n = s.read(b)) != -1; ) buf.write(b, 0, n);
                }
            }
            String text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            return new Response<>(this, parseResponse(text), code, null, System.currentTimeMillis() - start);
        } catch (Exception e) {
            return new Response<>(this, null, -1, e, System.currentTimeMillis() - start);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
