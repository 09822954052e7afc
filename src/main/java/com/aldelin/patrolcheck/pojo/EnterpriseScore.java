/*
 * Holds credit and scoring figures for one enterprise, all as strings, so callers must parse every
 * score before doing any arithmetic with it.
 */
package com.aldelin.patrolcheck.pojo;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so Java derives one from the class
 * shape, and adding or removing members changes it.
 */
public class EnterpriseScore implements Serializable {
    private String entName;//单位名称
    private String socval;//社保分
    private String regval;//经侦分
    private String operateVal;//经营分
    private String pripId;
    private String uniscid;//统一社会信用号
    /**
     * Paired with aallPercent; both are plain strings, and no link is kept between them.
     */
    private String aall;
    private String aallPercent;//信用指数
    /**
     * Null until set; nothing here compares it with operateVal.
     */
    private String median;//经营分值参考中位数

    public String getRegstateCn() {
        return regstateCn;
    }

    public void setRegstateCn(String regstateCn) {
        this.regstateCn = regstateCn;
    }

    /**
     * Declared between its accessors rather than with the other fields, but it is otherwise stored
     * and read like the rest.
     */
    private String regstateCn;

    public String getSocialinsuranceVal() {
        return socialinsuranceVal;
    }

    public void setSocialinsuranceVal(String socialinsuranceVal) {
        this.socialinsuranceVal = socialinsuranceVal;
    }

    /**
     * Like every value here, it stays null until set, since no constructor fills in defaults.
     */
    private String socialinsuranceVal;//社保分值参考中位数

    public String getAall() {
        return aall;
    }

    public void setAall(String aall) {
        this.aall = aall;
    }

    public String getAallPercent() {
        return aallPercent;
    }

    public void setAallPercent(String aallPercent) {
        this.aallPercent = aallPercent;
    }

    public String getUniscid() {
        return uniscid;
    }

    public void setUniscid(String uniscid) {
        this.uniscid = uniscid;
    }

    public String getMedian() {
        return median;
    }

    public void setMedian(String median) {
        this.median = median;
    }

    public String getOperateVal() {
        return operateVal;
    }

    public void setOperateVal(String operateVal) {
        this.operateVal = operateVal;
    }

    public String getPripId() {
        return pripId;
    }

    public void setPripId(String pripId) {
        this.pripId = pripId;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getSocval() {
        return socval;
    }

    public void setSocval(String socval) {
        this.socval = socval;
    }

    public String getRegval() {
        return regval;
    }

    public void setRegval(String regval) {
        this.regval = regval;
    }



}
