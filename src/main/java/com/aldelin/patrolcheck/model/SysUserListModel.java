package com.aldelin.patrolcheck.model;

import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.pojo.UserListData;

import java.util.Map;

/**
 * 检查人员（系统用户）列表
 */
public class SysUserListModel extends BaseListModel<UserListData.SysUser, SysUserListWrap> {

    private static final String ROWS = "20";

    public SysUserListModel(Object page) {
        super(page);
    }

    @Override
    protected void addDefaultParams(Map<String, String> params) {
        putIfAbsent(params, "user.organization.id", getUserOrgId());
        putIfAbsent(params, "rows", ROWS);
    }

    @Override
    protected SysUserListWrap doLoad(Map<String, String> params) {
        UserListData data = request(R.string.action_safetycheck_alluser, params, UserListData.class);
        if (data == null) {
            return null;
        }
        return fillWrap(new SysUserListWrap(), data.getRows(), data.getPage(), data.getTotal(), data.getRecords());
    }

}
