/*
 * Base for request objects. Each instance picks up the handler callback of the current activity
 * when it is built, resolves action URLs by key through URLManager, and exposes integer tags that
 * tell request kinds apart. If the current activity is neither a MobileActivity nor a
 * MobileFragmentActivity, the callback stays null unless setRequestCallback supplies one.
 */
package com.aldelin.mobile.library.framework.internet.remote;

import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.framework.internet.HttpExecutor;
import com.aldelin.mobile.library.framework.internet.URLManager;
import com.aldelin.mobile.library.view.MobileActivity;
import com.aldelin.mobile.library.view.MobileFragmentActivity;

import java.io.Serializable;

/**
 * 请求 <BR>
 * 包含服务器访问地址及参数<BR>
 */
public abstract class Remote implements Serializable {

	private static final long serialVersionUID = 1L;

	// Http请求回调
	protected HttpExecutor.Callback mRequestCallback = null;
	// 请求地址
	protected String getAction(String key) {
		return URLManager.getAction(key);
	};

	/**
	 * The callback comes from whichever activity is current at construction, so a Remote built
	 * before the activity changes keeps the earlier activity's callback.
	 */
	public Remote() {
		// 获取当前Activity的Handler
		if (GlobalApplication.currentActivity instanceof MobileActivity) {
			MobileActivity bActivity = (MobileActivity) GlobalApplication.currentActivity;
			mRequestCallback = bActivity.getHandlerCallback();
		} else if (GlobalApplication.currentActivity instanceof MobileFragmentActivity) {
			MobileFragmentActivity bActivity = (MobileFragmentActivity) GlobalApplication.currentActivity;
			mRequestCallback = bActivity.getHandlerCallback();
		}
	}


	public HttpExecutor.Callback getRequestCallback() {
		return mRequestCallback;
	}

	public void setRequestCallback(HttpExecutor.Callback requestCallback) {
		this.mRequestCallback = requestCallback;
	}

	/** 详情 action */
	public static final int TAG_DETAIL = 0x01;
	/** 提交动作的action */
	public static final int TAG_SUBMIT = 0x02;
	/** 编辑的action */
	public static final int TAG_EDIT = 0x03;
	/** 名称重复的action */
	public static final int TAG_NAMEREPEAT = 0x04;
	/** 工商执照注册码重复action */
	public static final int TAG_BUSINESSLICENSENOREPEAT = 0x05;
	/** 详情 action */
	public static final int TAG_GET_DETAIL = 0x06;
}
