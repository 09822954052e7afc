/*
 * Builds a Volley request whose JSON body Gson parses into a GridPage, which is then passed to the
 * listener. The parse type comes from the listener's generic superclass when that names GridPage
 * with a type argument. Otherwise it falls back to GridPage<T>, whose T is erased at runtime. An
 * unsupported charset or bad JSON becomes a ParseError, and form params are sent only through the
 * POST constructor.
 */
package com.aldelin.mobile.library.framework.internet.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.aldelin.mobile.library.entity.GridPage;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

@Deprecated
public class GridPageRequest<T> extends BaseRequest<GridPage<T>> {

	private final Gson mGson;
	/**
	 * Also supplies the parse type, so anonymous listener subclasses get typed elements.
	 */
	private final Response.Listener<GridPage<T>> mListener;
	/**
	 * Stays null unless the POST constructor set it, and getParams returns it unchanged.
	 */
	private Map<String, String> params;

	/**
	 * Make a GET request and return a parsed object from JSON.
	 * 
	 * @param url URL of the request to make
	 * @param listener Listener to receive the JSON response
	 * @param errorListener Error listener, or null to ignore errors
	 */
	public GridPageRequest(String url, Response.Listener<GridPage<T>> listener,
			Response.ErrorListener errorListener) {
		super(Request.Method.GET, url, errorListener);
		this.mListener = listener;
		this.mGson = new Gson();
	}

	public GridPageRequest(int method, String url,
			Response.Listener<GridPage<T>> listener, Response.ErrorListener errorListener,
			Gson gson) {
		super(method, url, errorListener);
		this.mListener = listener;
		this.mGson = gson;
	}

	public GridPageRequest(String url, Map<String, String> params,
			Response.Listener<GridPage<T>> listener, Response.ErrorListener errorListener) {
		super(Request.Method.POST, url, errorListener);
		this.mListener = listener;
		this.params = params;
		this.mGson = new Gson();
	}

	@Override
	protected void deliverResponse(GridPage<T> response) {
		mListener.onResponse(response);
	}

	@Override
	protected Response<GridPage<T>> parseNetworkResponse(NetworkResponse response) {
		Response<GridPage<T>> result;
		try {
			super.parseNetworkResponse(response);
			// T在运行时已擦除：回调为写明类型的匿名类时（new RequestListener<GridPage<Company>>(){}）按其类型解析
			Type listenerType = mListener.getClass().getGenericSuperclass();
			// For an anonymous listener declared with GridPage<Company>, argument 0 is
			// GridPage<Company>. A lambda or plain class has no ParameterizedType superclass, so
			// pageType is null.
			Type pageType = listenerType instanceof ParameterizedType ? ((ParameterizedType) listenerType).getActualTypeArguments()[0] : null;
			// Only a parameterized GridPage is used, and null or any other type takes the
			// TypeToken fallback.
			Type attrType = pageType instanceof ParameterizedType && ((ParameterizedType) pageType).getRawType() == GridPage.class
					? pageType : new TypeToken<GridPage<T>>() {}.getType();

			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			GridPage<T> gridPage = mGson.fromJson(json, attrType);
			result = Response.success(gridPage, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Either failure yields an error response, so deliverResponse never reaches mListener.
			result = Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			result = Response.error(new ParseError(e));
		}
		return result;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}
}
