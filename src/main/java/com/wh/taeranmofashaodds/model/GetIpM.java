/*
 * Holds status and address as raw strings; this class does no splitting of address.
 */
package com.wh.taeranmofashaodds.model;

/**
 * IP 定位返回，address 形如 "a|b|c"
 */
public class GetIpM {
    private String status;
    private String address;

    public String getStatus() {
        return status;
    }

    public String getAddress() {
        return address;
    }
}
