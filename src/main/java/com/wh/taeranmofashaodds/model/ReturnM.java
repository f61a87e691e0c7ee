/*
 * Carries just code and msg from a response, both as strings.
 */
package com.wh.taeranmofashaodds.model;

/**
 * 通用返回
 */
public class ReturnM {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
