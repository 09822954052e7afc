/*
 * Carries login credentials and device information, to be turned into request parameters by
 * BaseEntity.changeEntityToMap. Because that method reads only this class's declared fields, the
 * map keys are names such as userName, password and imsi. Null or empty strings are left out,
 * while tqmobile is always sent as "true" or "false".
 */
package com.aldelin.patrolcheck.entity;

public class LoginRequestObject extends BaseEntity {
    /**
     * This field hides BaseEntity.prefix, and getPrefix and setPrefix act on the inherited one. It
     * also shows up as a declared field in changeEntityToMap, where its empty value is skipped.
     */
    public String prefix = "";

    /**
     * 用户名
     */
    public String userName;

    /**
     * 密码
     */
    public String password;

    /**
     * 手机版本
     */
    public String mobileVersion;
    /**
     * 安装软件内部版本
     */
    public String mobileInnerVersion;

    /**
     * IMSI
     */
    public String imsi;

    /**
     * As a primitive, it defaults to false and therefore always appears in the map.
     */
    public boolean tqmobile;

    public boolean getTqmobile() {
        return tqmobile;
    }

    public void setTqmobile(boolean tqmobile) {
        this.tqmobile = tqmobile;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getMobileInnerVersion() {
        return mobileInnerVersion;
    }

    public void setMobileInnerVersion(String mobileInnerVersion) {
        this.mobileInnerVersion = mobileInnerVersion;
    }

    public String getMobileVersion() {
        return mobileVersion;
    }

    public void setMobileVersion(String mobileVersion) {
        this.mobileVersion = mobileVersion;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
