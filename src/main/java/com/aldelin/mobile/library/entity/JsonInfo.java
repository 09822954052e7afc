package com.aldelin.mobile.library.entity;

import com.aldelin.mobile.library.pojo.BaseModel;

/**
 * 带data字段的JSON结果
 */
public class JsonInfo<T> extends BaseModel {

    private static final long serialVersionUID = 1L;

    private T data;

    public T getData() {
        return data;
    }
}
