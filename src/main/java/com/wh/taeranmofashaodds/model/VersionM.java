/*
 * Public fields versions and updateUrl sit inside data, and all are null when absent.
 */
package com.wh.taeranmofashaodds.model;

/**
 * 版本更新返回
 */
public class VersionM {
    public DataBean data;

    public static class DataBean {
        public String versions;
        public String updateUrl;
    }
}
