/*
 * Wraps one count in data.number as a boxed Integer, which is null when the response omits it.
 */
package com.wh.taeranmofashaodds.model;

/**
 * 会员剩余次数
 */
public class UserCardNumInfoM {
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
