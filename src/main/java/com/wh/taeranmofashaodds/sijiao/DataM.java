/*
 * Holds one set of device settings as plain mutable fields with getters and setters and no logic
 * of its own. A new instance starts with time at 5, wendu at 35, both time strings empty and every
 * other int at 0. No setter checks ranges or nulls, so callers own any limits on the values.
 */
package com.wh.taeranmofashaodds.sijiao;

public class DataM {
    /**
     * 开关
     */
    private int isOn = 0;
    /**
     * 时间
     */
    private int time = 5;
    /**
     * 电流强度
     */
    private int dianliuqiangdu = 0;
    /**
     * 电流模式
     */
    private int dianliumoshi = 0;
    /**
     * 灯光
     */
    private int dengguang = 0;
    /**
     * 振动强度
     */
    private int zhendongqiangdu = 0;
    /**
     * 振动模式
     */
    private int zhendongmoshi = 0;
    /**
     * 开始时间
     */
    private String startTime = "";
    /**
     * 结束时间
     */
    private String endTime = "";
    /**
     * 温度
     */
    private int wendu = 35;

    /**
     * Int flag with its own default of 0, kept apart from isOn; like the other ints it keeps
     * whatever value setIsWenDuOn is given.
     */
    private int isWenDuOn = 0;

    public int getIsOn() {
        return isOn;
    }

    /**
     * Stores the value as given; nothing limits it to 0 and 1.
     */
    public void setIsOn(int isOn) {
        this.isOn = isOn;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getDianliuqiangdu() {
        return dianliuqiangdu;
    }

    public void setDianliuqiangdu(int dianliuqiangdu) {
        this.dianliuqiangdu = dianliuqiangdu;
    }

    public int getDianliumoshi() {
        return dianliumoshi;
    }

    public void setDianliumoshi(int dianliumoshi) {
        this.dianliumoshi = dianliumoshi;
    }

    public int getDengguang() {
        return dengguang;
    }

    public void setDengguang(int dengguang) {
        this.dengguang = dengguang;
    }

    public int getZhendongqiangdu() {
        return zhendongqiangdu;
    }

    public void setZhendongqiangdu(int zhendongqiangdu) {
        this.zhendongqiangdu = zhendongqiangdu;
    }

    public int getZhendongmoshi() {
        return zhendongmoshi;
    }

    public void setZhendongmoshi(int zhendongmoshi) {
        this.zhendongmoshi = zhendongmoshi;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * A null passed here is stored, so getStartTime can then return null instead of the empty
     * default; setEndTime behaves the same way.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getWendu() {
        return wendu;
    }

    /**
     * No clamping: the default of 35 is replaced by any int, negative or not.
     */
    public void setWendu(int wendu) {
        this.wendu = wendu;
    }

    public int getIsWenDuOn() {
        return isWenDuOn;
    }

    public void setIsWenDuOn(int isWenDuOn) {
        this.isWenDuOn = isWenDuOn;
    }
}
