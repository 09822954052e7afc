/*
 * Base for string-response request helpers that hold a URL and a parameter map, and also serve as
 * Volley success and error listener. The synchronous send lets collectRequestParams fill the map,
 * then hands URL and map to OkHttpComment; Volley sending is left to subclasses.
 */
package com.aldelin.mobile.library.framework.internet;

import com.android.volley.Response;
import com.aldelin.mobile.library.framework.internet.toolbox.RequestListener;

import java.util.HashMap;

public abstract class BaseRequestHelp implements Response.Listener<String>,
		Response.ErrorListener {

	HashMap<String, String> params = null;
	RequestListener listener;
	String requestUrl;
	
	public BaseRequestHelp() {
		if (params == null)
			params = new HashMap<String, String>();
		// Runs from the superclass constructor, so subclass overrides still see their own fields
		// unset.
		init();
	}
	
	protected BaseRequestHelp(String requestUrl, HashMap<String, String> params) {
		this.requestUrl = requestUrl;
		this.params = params;
		init();
	}
	
	protected void init() {
	};

	public void collectRequestParams(HashMap<String, String> params) {
	};

	public HashMap<String, String> getParams() {
		return params;
	}

	public void setParams(HashMap<String, String> params) {
		this.params = params;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}
	
	// 同步请求接口
	public String sendRequestSyn() {
		// Fills the shared map in place right before sending.
		collectRequestParams(params);
		return OkHttpComment.Instance().access(getRequestUrl(), params);
	}

	// volley异步请求接口
	public abstract void sendRequestByVolley();
}
