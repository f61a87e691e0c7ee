/*
 * Wrapper whose data holds three strings read through getters. With no setters, values arrive only
 * through reflection-based JSON parsing, and absent keys stay null.
 */
package com.wh.taeranmofashaodds.model;

/**
 * 版本返回：appnum 版本号，appisqiangzhi "1" 为强制更新，apppath 安装包路径
 */
public class BanBenM {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appnum;
        private String appisqiangzhi;
        private String apppath;

        public String getAppnum() {
            return appnum;
        }

        public String getAppisqiangzhi() {
            return appisqiangzhi;
        }

        public String getApppath() {
            return apppath;
        }
    }
}
