/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp, not served here): initialize, string requests and the
 * request queue. Requests really go over HTTP (HttpURLConnection). When the system property
 * "nohttp.baseUrl" is set (e.g. http://127.0.0.1:8123), every request goes to that base with its
 * own path and query, so runs and tests reach the vendor-server stand-in on this machine.
 */
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.net.CookieHandler;
import java.net.CookieManager;

public class NoHttp {
    /** Name of the system property that redirects all requests to one base URL. */
    public static final String BASE_URL_PROPERTY = "nohttp.baseUrl";

    private static Context sContext;

    /** Keeps the application context and, as NoHttp does, keeps cookies between requests. */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
        if (CookieHandler.getDefault() == null) CookieHandler.setDefault(new CookieManager());
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method) {
            @Override
            protected String parseResponse(String body) {
                return body;
            }
        };
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    /** The URL actually called: with nohttp.baseUrl set, that base plus the URL's own path and query. */
    public static String resolve(String url) {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base == null || base.isEmpty()) return url;
        try {
            java.net.URL u = new java.net.URL(url);
            String query = u.getQuery();
            return base.replaceAll("/+$", "") + u.getPath() + (query == null ? "" : "?" + query);
        } catch (java.net.MalformedURLException e) {
            return url;
        }
    }
}
