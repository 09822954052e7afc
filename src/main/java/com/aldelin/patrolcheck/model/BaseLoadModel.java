package com.aldelin.patrolcheck.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.aldelin.mobile.library.asyncTask.BdAsyncTask;
import com.aldelin.mobile.library.basic.BdLoadDataCallBack;
import com.aldelin.mobile.library.framework.internet.OkHttpExecutor;
import com.aldelin.mobile.library.framework.internet.URLManager;
import com.aldelin.mobile.library.framework.internet.component.HttpUtils;
import com.aldelin.mobile.library.framework.internet.error.HttpErrorProcessor;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.patrolcheck.cach.DataCache;

import java.util.Map;

/**
 * 数据加载模型的公共部分：在工作线程中加载，在主线程中回调结果（失败时为null）
 */
abstract class BaseLoadModel<T> {

    /**
     * 发起加载的页面，同时作为网络请求的tag，页面销毁时据此取消请求
     */
    protected Object mPage;
    private BdLoadDataCallBack<T> mLoadDataCallBack;
    private int mErrorCode = 0;
    private String mErrorString = "";
    private int mLoadingCount = 0;

    BaseLoadModel(Object page) {
        mPage = page;
    }

    public void setLoadDataCallBack(BdLoadDataCallBack<T> callBack) {
        mLoadDataCallBack = callBack;
    }

    /**
     * @return 0 为成功，非0 为上次加载失败
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorString() {
        return mErrorString;
    }

    protected boolean isLoading() {
        return mLoadingCount > 0;
    }

    /**
     * 在工作线程中执行doLoad，结果交给主线程的onLoaded
     */
    protected void load(final Map<String, String> params) {
        mErrorCode = 0;
        mErrorString = "";
        mLoadingCount++;
        BdAsyncTask<Void, Void, T> task = new BdAsyncTask<Void, Void, T>() {
            @Override
            protected T doInBackground(Void... voids) {
                return doLoad(params);
            }

            @Override
            protected void onPostExecute(T result) {
                mLoadingCount--;
                onLoaded(result);
            }
        };
        task.setSelfExecute(true);
        task.execute();
    }

    /**
     * 工作线程中加载数据，失败时调用setError并返回null
     */
    protected abstract T doLoad(Map<String, String> params);

    /**
     * 主线程中处理加载结果
     */
    protected void onLoaded(T result) {
        callBack(result);
    }

    protected void callBack(T result) {
        if (mLoadDataCallBack != null) {
            mLoadDataCallBack.callback(result);
        }
    }

    protected void setError(String msg) {
        mErrorCode = 1;
        mErrorString = msg == null ? "" : msg;
    }

    /**
     * 同步请求并解析返回的json，服务端返回错误或解析失败时记录错误并返回null
     */
    protected <R> R request(int actionId, Map<String, String> params, Class<R> cls) {
        String result = OkHttpExecutor.syncRequest(URLManager.getAction(actionId), mPage,
                HttpUtils.constructParameter3(params));
        String error = HttpErrorProcessor.process4ErrMsg(result);
        if (!TextUtils.isEmpty(error)) {
            setError(error);
            return null;
        }
        R data = null;
        try {
            data = new Gson().fromJson(result, cls);
        } catch (JsonParseException e) {
            Debug.Log(e);
        }
        if (data == null) {
            setError("");
        }
        return data;
    }

    /**
     * 当前用户所属组织的id，未知时为null
     */
    protected static String getUserOrgId() {
        Organization org = DataCache.LoginUser.getUserBelongOrg();
        return (org == null || org.getId() == null) ? null : org.getId().toString();
    }

}
