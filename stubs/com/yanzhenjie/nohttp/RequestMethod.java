/*
 * Stand-in for NoHttp's RequestMethod (com.yanzhenjie.nohttp, not served here): the HTTP methods the
 * app's requests use. GET puts the parameters in the query, POST sends them as a form.
 */
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST
}
