/*
 * Contract for list, single-object, create, update and delete operations on a remote API, each
 * driven by a string-keyed parameter map; lists come back as a GridPage of T and writes report
 * success as a boolean.
 */
package com.aldelin.mobile.library.framework.internet.remote;

import com.aldelin.mobile.library.entity.GridPage;

import java.util.Map;

public interface RemoteApiCRUD<T> {

    /**
     * 获取列表
     */
    public GridPage<T> getObjectList(Map<String, String> params);

    /**
     *  获取单个对象
     */
    public T retrieveObject(Map<String, String> params);

    /**
     * 请求创建对象
     */
    public boolean creatObject(Map<String, String> params);

    /**
     * 请求更新对象
     */
    public boolean updateObject(Map<String, String> params);

    /**
     * 删除请求
     */
    public boolean deleteObject(Map<String, String> params);
}
