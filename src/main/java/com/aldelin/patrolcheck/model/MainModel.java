package com.aldelin.patrolcheck.model;

import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.pojo.ListData;

import java.util.Map;

/**
 * 当前检查组织的检查项目录
 */
public class MainModel extends BaseLoadModel<ListData> {

    public MainModel(Object page) {
        super(page);
    }

    public void loadData() {
        load(null);
    }

    @Override
    protected ListData doLoad(Map<String, String> params) {
        ListData data = DataCache.SafeCheckCategory.getListData();
        if (data != null && (data.getErrorCode() == null || "0".equals(data.getErrorCode()))) {
            return data;
        }
        setError(data == null ? "" : data.getMessage());
        return null;
    }

}
