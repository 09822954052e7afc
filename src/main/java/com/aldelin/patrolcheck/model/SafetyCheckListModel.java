package com.aldelin.patrolcheck.model;

import android.text.TextUtils;

import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.pojo.SafeCheckListData;

import java.util.Map;

/**
 * 检查记录列表
 */
public class SafetyCheckListModel extends BaseListModel<SafeCheckListData.SafeCheckData, SafeCheckListWrap> {

    private static final String ROWS = "15";

    public SafetyCheckListModel(Object page) {
        super(page);
    }

    @Override
    protected void addDefaultParams(Map<String, String> params) {
        // 不限定单位时查询当前用户所属组织下的记录
        if (TextUtils.isEmpty(params.get("safetyCheckInspectionVo.safetyCheckBasics.id"))) {
            putIfAbsent(params, "safetyCheckInspectionVo.org.id", getUserOrgId());
        }
        putIfAbsent(params, "rows", ROWS);
        putIfAbsent(params, "sidx", "id desc");
    }

    @Override
    protected SafeCheckListWrap doLoad(Map<String, String> params) {
        SafeCheckListData data = request(R.string.action_safetycheck_list, params, SafeCheckListData.class);
        if (data == null) {
            return null;
        }
        return fillWrap(new SafeCheckListWrap(), data.getRows(), data.getPage(), data.getTotal(), data.getRecords());
    }

}
