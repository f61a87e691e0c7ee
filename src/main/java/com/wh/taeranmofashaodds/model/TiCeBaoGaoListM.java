/*
 * Report list response: data holds one entry per report, each with fourteen text fields exposed
 * only through getters.
 */
package com.wh.taeranmofashaodds.model;

import java.util.List;

/**
 * 体测报告列表（按手机号分页）
 */
public class TiCeBaoGaoListM {
    /**
     * Null when the response has no data key; an empty JSON array gives an empty list instead.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * No setters or constructor, so values come only from reflection-based JSON parsing, and keys
     * the JSON lacks leave their fields null.
     */
    public static class DataBean {
        /**
         * Kept as the sent text; no date parsing happens here.
         */
        private String bgcreatetime;
        private String bgphone;
        private String bgsex;
        /**
         * Numeric-looking values such as bgage, bgheight and bgbmi are still Strings, so callers
         * must parse them before comparing or computing.
         */
        private String bgage;
        private String bgheight;
        private String bgbmi;
        private String bgzhong;
        private String bgquzhitizhong;
        private String bgshuifen;
        private String bgtizhilv;
        private String bgneizhangzhifang;
        private String bgjichudaixie;
        private String bgzhifang;
        private String bgshentiage;

        public String getBgcreatetime() {
            return bgcreatetime;
        }

        public String getBgphone() {
            return bgphone;
        }

        public String getBgsex() {
            return bgsex;
        }

        public String getBgage() {
            return bgage;
        }

        public String getBgheight() {
            return bgheight;
        }

        public String getBgbmi() {
            return bgbmi;
        }

        public String getBgzhong() {
            return bgzhong;
        }

        public String getBgquzhitizhong() {
            return bgquzhitizhong;
        }

        public String getBgshuifen() {
            return bgshuifen;
        }

        public String getBgtizhilv() {
            return bgtizhilv;
        }

        public String getBgneizhangzhifang() {
            return bgneizhangzhifang;
        }

        public String getBgjichudaixie() {
            return bgjichudaixie;
        }

        public String getBgzhifang() {
            return bgzhifang;
        }

        public String getBgshentiage() {
            return bgshentiage;
        }
    }
}
