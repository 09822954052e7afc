package com.aldelin.mobile.library.entity;

import com.aldelin.mobile.library.pojo.BaseModel;

import java.util.List;

/**
 * 分页数据（jqGrid格式）
 */
public class GridPage<T> extends BaseModel {

    private static final long serialVersionUID = 1L;

    /** 当前页，从1开始 */
    private int page;
    /** 总页数 */
    private int total;
    /** 总记录数 */
    private long records;
    private List<T> rows;

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }

    public long getRecords() {
        return records;
    }

    public List<T> getRows() {
        return rows;
    }
}
