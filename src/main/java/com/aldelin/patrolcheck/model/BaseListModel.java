package com.aldelin.patrolcheck.model;

import android.text.TextUtils;

import com.aldelin.mobile.library.model.AbsListWrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分页列表模型：loadType 1 加载第一页并替换数据，2 加载下一页并追加；回调的是累积的全部数据
 */
abstract class BaseListModel<T, W extends AbsListWrap<T>> extends BaseLoadModel<W> {

    protected W mData;

    BaseListModel(Object page) {
        super(page);
    }

    /**
     * @return 没有正在进行的加载时为true
     */
    public boolean isIdle() {
        return !isLoading();
    }

    /**
     * @param loadType 1 第一页，2 下一页
     * @param params   查询条件，可为null
     */
    public void loadData(int loadType, HashMap<String, String> params) {
        boolean next = loadType == 2 && mData != null;
        if (next && !mData.hasMore()) {
            callBack(mData);
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        if (params != null) {
            map.putAll(params);
        }
        map.put("page", String.valueOf(next ? mData.getPageIndex() + 1 : 1));
        addDefaultParams(map);
        load(map);
    }

    /**
     * 补充调用方没有给出的默认查询条件
     */
    protected abstract void addDefaultParams(Map<String, String> params);

    protected static void putIfAbsent(Map<String, String> params, String key, String value) {
        if (TextUtils.isEmpty(params.get(key)) && value != null) {
            params.put(key, value);
        }
    }

    /**
     * 把一页数据装入wrap
     *
     * @param total   总页数
     * @param records 总条数
     */
    protected W fillWrap(W wrap, List<T> rows, int page, int total, long records) {
        wrap.setList(rows == null ? new ArrayList<T>() : rows);
        wrap.setPageIndex(page);
        wrap.setTotalNumber(records);
        wrap.setHasMore(page < total);
        return wrap;
    }

    @Override
    protected void onLoaded(W result) {
        if (result != null) {
            if (mData == null) {
                mData = result;
            } else {
                mData.clone(result, result.getPageIndex() > 1);
            }
        }
        callBack(result == null ? null : mData);
    }

}
