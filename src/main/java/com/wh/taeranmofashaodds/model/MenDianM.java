/*
 * Response whose data nests an account holding number and qrcode, and a facility holding name.
 */
package com.wh.taeranmofashaodds.model;

/**
 * 门店信息：次数、二维码、设备名称
 */
public class MenDianM {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private AccountBean account;
        /**
         * Either object is null when its key is missing from the response.
         */
        private FacilityBean facility;

        public AccountBean getAccount() {
            return account;
        }

        public FacilityBean getFacility() {
            return facility;
        }
    }

    public static class AccountBean {
        /**
         * Boxed, so an absent number reads as null, and unboxing it to int throws
         * NullPointerException.
         */
        private Integer number;
        private String qrcode;

        public Integer getNumber() {
            return number;
        }

        public String getQrcode() {
            return qrcode;
        }
    }

    public static class FacilityBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
