package com.aldelin.patrolcheck.pojo;

/**
 * 新增单位的返回结果，data为新增的单位
 */
public class AddCompanyResultData extends com.aldelin.mobile.library.pojo.BaseModel {

    private static final long serialVersionUID = 1L;
    private CompanyDetailData data;

    public CompanyDetailData getData() {
        return data;
    }

}
