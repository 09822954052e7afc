package com.aldelin.patrolcheck.pojo;

/**
 * 单位详情
 */
public class CompanyDetailData extends com.aldelin.mobile.library.pojo.BaseModel {

    private static final long serialVersionUID = 1L;
    private int id;
    private String companyName;
    private String companyAddr;
    private CompanyType companyType;
    private Org org;

    public int getId() {
        return id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyAddr() {
        return companyAddr;
    }

    public CompanyType getCompanyType() {
        return companyType;
    }

    public Org getOrg() {
        return org;
    }

}
