/*
 * History response. Each entry pairs create_time with content, which is itself JSON text that
 * needs a second parse before use.
 */
package com.wh.taeranmofashaodds.model;

import java.util.List;

/**
 * 体重记录：每条是一次保存的会员资料（content 为 json 字符串）和保存时间
 */
public class TiZhongLogM {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        private String create_time;

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
