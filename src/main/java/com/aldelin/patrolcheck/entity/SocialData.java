package com.aldelin.patrolcheck.entity;

/**
 * 复用数据（按统一社会信用代码查询到的单位信息）
 */
public class SocialData {

    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
