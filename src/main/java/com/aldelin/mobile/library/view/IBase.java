package com.aldelin.mobile.library.view;

import com.aldelin.mobile.library.framework.internet.HttpExecutor;

/**
 * 薄基本接口
 */
public interface IBase
{
	/**
	 * 当前页面，初始化参数，初始化，全局常量，如：全屏宽度，高度，状态栏，高度等
	 */
	public void initialization();

	/**
	 * 所有请求要在页面注册该回调，以便接收服务器响应
	 * 
	 * @param onMessageAcceptListener
	 */
	public void setOnMessageAcceptListener(HttpExecutor.OnMessageAcceptListener onMessageAcceptListener);

	/**
	 * @return the handler for server responses
	 */
	public HttpExecutor.Callback getHandlerCallback();
}
