/*
 * data.content is text rather than an object, so getting the profile takes a second parse, for
 * example JsonUtil.jsonToBean(content, UserInfoM.class).
 */
package com.wh.taeranmofashaodds.model;

/**
 * 按手机号取会员资料，content 是 UserInfoM 的 json 字符串
 */
public class UserInfoReturnM {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
