/*
 * Wraps one count in data.number, a boxed Integer that is null when the key is absent.
 */
package com.wh.taeranmofashaodds.model;

/**
 * 门店次数返回
 */
public class Return2M {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private Integer number;

        public Integer getNumber() {
            return number;
        }
    }
}
