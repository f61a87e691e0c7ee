/*
 * Shared constants: one preference key name and two int codes for detection modes.
 */
package com.wh.taeranmofashaodds.utils;

/**
 * 数据
 */

public class Constant {
    public static final String DETECT_MODE = "detect_mode";

    public static final int MOST_PEOPLE = 1002;//监测最多目标
    public static final int NEAREST_PEOPLE = 1003;//监测最近目标
}
