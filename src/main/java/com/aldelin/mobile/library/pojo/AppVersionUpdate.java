package com.aldelin.mobile.library.pojo;

import com.aldelin.mobile.library.entity.BaseDomain;

public class AppVersionUpdate extends BaseDomain{

    private static final long serialVersionUID = 1L;
    private String version = "1.0.0.0";
    private String level;
    private String build;
    private String url;
    private String information;
    private String userName;
    private int mobileType;
    private int appType;

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public String getBuild() {
        return build;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public String getInformation() {
        return information;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setMobileType(int mobileType) {
        this.mobileType = mobileType;
    }

    public int getMobileType() {
        return mobileType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getAppType() {
        return appType;
    }

}
