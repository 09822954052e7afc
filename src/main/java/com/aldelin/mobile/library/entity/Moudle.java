package com.aldelin.mobile.library.entity;

import android.support.v4.app.Fragment;

public class Moudle {
    private Fragment mMoudle;
    private String mName;
    private int mIconRes;
    private String mPremission;

    public Fragment getMoudle() {
        return mMoudle;
    }

    public void setMoudle(Fragment moudle) {
        this.mMoudle = moudle;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public void setIconRes(int iconRes) {
        this.mIconRes = iconRes;
    }

    public String getPremission() {
        return mPremission;
    }

    public void setPremission(String premission) {
        this.mPremission = premission;
    }
}
