package com.aldelin.patrolcheck.model;

import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.pojo.CompanyListData;

import java.util.Map;

/**
 * 单位列表
 */
public class CompanyListModel extends BaseListModel<CompanyListData.CompanyData, CompanyListWrap> {

    private static final String ROWS = "20";

    public CompanyListModel(Object page) {
        super(page);
    }

    /**
     * @return 已加载的全部数据，未加载时为null
     */
    public CompanyListWrap getData() {
        return mData;
    }

    @Override
    protected void addDefaultParams(Map<String, String> params) {
        putIfAbsent(params, "orgId", getUserOrgId());
        putIfAbsent(params, "rows", ROWS);
    }

    @Override
    protected CompanyListWrap doLoad(Map<String, String> params) {
        CompanyListData data = request(R.string.action_safetycheck_company_list, params, CompanyListData.class);
        if (data == null) {
            return null;
        }
        return fillWrap(new CompanyListWrap(), data.getRows(), data.getPage(), data.getTotal(), data.getRecords());
    }

}
