/*
 * Wrapper whose data list holds records with remark and create_time, both kept as the received
 * text. data is null when the response has no such key.
 */
package com.wh.taeranmofashaodds.model;

import java.util.List;

/**
 * 服务记录：设备日志里该手机号的记录
 */
public class FuWuLogM {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String remark;
        private String create_time;

        public String getRemark() {
            return remark;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
