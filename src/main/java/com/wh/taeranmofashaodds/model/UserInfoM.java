/*
 * Mutable bean of seven String fields with a getter and setter for each, so it can be filled field
 * by field as well as parsed from JSON.
 */
package com.wh.taeranmofashaodds.model;

/**
 * 会员资料（以 json 字符串保存在服务器）
 */
public class UserInfoM {
    private String phone;
    private String name;
    /**
     * tizhong, shengao, age and bmi are text, so any calculation must parse them and cope with
     * null or non-numeric values.
     */
    private String tizhong;
    private String shengao;
    private String age;
    private String bmi;
    private String sex;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTizhong() {
        return tizhong;
    }

    public void setTizhong(String tizhong) {
        this.tizhong = tizhong;
    }

    public String getShengao() {
        return shengao;
    }

    public void setShengao(String shengao) {
        this.shengao = shengao;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
