package com.aldelin.patrolcheck.model;

import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.pojo.SafeCheckDetailData;

import java.util.HashMap;
import java.util.Map;

/**
 * 检查记录详情
 */
public class SafeCheckDetailModel extends BaseLoadModel<SafeCheckDetailData> {

    private static final String KEY_COMPANY_ID = "companyId";

    public SafeCheckDetailModel(Object page) {
        super(page);
    }

    /**
     * @param fetchType 1 按检查记录id取，2 取单位（id为单位id）最近一次的检查记录
     */
    public void loadData(int fetchType, String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(fetchType == 2 ? KEY_COMPANY_ID : "id", id);
        load(params);
    }

    @Override
    protected SafeCheckDetailData doLoad(Map<String, String> params) {
        int action = params.containsKey(KEY_COMPANY_ID) ? R.string.action_safetycheck_last
                : R.string.action_safetycheck_detail;
        return request(action, params, SafeCheckDetailData.class);
    }

}
