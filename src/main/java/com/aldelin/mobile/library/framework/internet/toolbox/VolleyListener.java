/*
 * Volley listener that stores a string tag and forwards each success or error, together with that
 * tag, to two-argument methods that do nothing unless overridden.
 */
package com.aldelin.mobile.library.framework.internet.toolbox;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 传递String Tag
 */
public class VolleyListener<T> implements Response.Listener<T>, Response.ErrorListener {
	String Tag;

	/**
	 * Leaves Tag null, so the two-argument callbacks receive null.
	 */
	public VolleyListener() {

	}

	public VolleyListener(String Tag) {
		this.Tag = Tag;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		onErrorResponse(error, Tag);
	}

	@Override
	public void onResponse(T response) {
		onResponse(response, Tag);
	}

	public void onErrorResponse(VolleyError error, String Tag) {

	}

	public void onResponse(T response, String Tag) {

	}

}
