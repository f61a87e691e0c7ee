/*
 * Login response with code and msg at the top level, and data nesting user (id, user_name) and
 * token. Each nested object is null when the response omits it, so data must be checked before the
 * token is read.
 */
package com.wh.taeranmofashaodds.model;

/**
 * 登录返回
 */
public class LoginM {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserBean user;
        private String token;

        public UserBean getUser() {
            return user;
        }

        public String getToken() {
            return token;
        }
    }

    public static class UserBean {
        private String id;
        private String user_name;

        public String getId() {
            return id;
        }

        public String getUser_name() {
            return user_name;
        }
    }
}
