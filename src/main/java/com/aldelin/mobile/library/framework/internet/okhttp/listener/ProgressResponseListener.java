/*
 * Callback interface reporting download progress as bytes read against total length.
 */
package com.aldelin.mobile.library.framework.internet.okhttp.listener;

/**
 * 下载进度监听器
 */
public interface ProgressResponseListener {
	void onResponseProgress(long bytesRead, long totalLength, boolean done);
}
