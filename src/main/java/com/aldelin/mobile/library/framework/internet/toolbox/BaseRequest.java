package com.aldelin.mobile.library.framework.internet.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.aldelin.mobile.library.framework.internet.error.HttpErrorProcessor;
import com.aldelin.mobile.library.log.Debug;

import java.io.UnsupportedEncodingException;

/**
 * Volley请求的基类。Cookie由OkHttpStack2所用的OkHttpClient保存和发送；
 * 这里对服务端返回的错误（如 302 帐号失效）做统一处理，子类负责解析结果。
 */
public abstract class BaseRequest<T> extends Request<T> {

	public BaseRequest(int method, String url, Response.ErrorListener listener) {
		super(method, url, listener);
	}

	/**
	 * 统一处理服务端错误，子类调用后自行解析结果
	 *
	 * @return null
	 */
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			HttpErrorProcessor.process4ErrMsg(body);
		} catch (UnsupportedEncodingException e) {
			Debug.Log(e);
		}
		return null;
	}
}
