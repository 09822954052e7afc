package com.aldelin.patrolcheck.model;

import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.pojo.CompanyDetailData;

import java.util.HashMap;
import java.util.Map;

/**
 * 单位详情
 */
public class CompanyDetailModel extends BaseLoadModel<CompanyDetailData> {

    public CompanyDetailModel(Object page) {
        super(page);
    }

    public void loadData(String companyId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", companyId);
        load(params);
    }

    @Override
    protected CompanyDetailData doLoad(Map<String, String> params) {
        return request(R.string.action_safetycheck_company_detail, params, CompanyDetailData.class);
    }

}
