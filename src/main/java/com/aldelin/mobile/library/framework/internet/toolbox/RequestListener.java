/*
 * Base for Volley callbacks handling both outcomes: subclasses must implement onResponse, while
 * errors default to showing the raw message as a tip.
 */
package com.aldelin.mobile.library.framework.internet.toolbox;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldelin.mobile.library.util.ActivityUtils;

/**
 * 类似AJax中的回调函数，对请求成功与失败处理(如果不重写onErrorResponse，默认提示错误信息)<br/>
 */
public abstract class RequestListener<T> implements Response.Listener<T>, Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		ActivityUtils.showTip(volleyError.getMessage(), false);
	}

}
