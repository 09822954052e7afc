package com.aldelin.mobile.library.basic;

/**
 * 数据加载完成的回调
 */
public abstract class BdLoadDataCallBack<T> {

    /**
     * @param result 加载的数据，失败时为null
     */
    public abstract void callback(T result);
}
