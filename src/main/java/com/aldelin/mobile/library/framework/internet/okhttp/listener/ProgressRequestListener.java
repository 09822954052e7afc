/*
 * Callback interface reporting upload progress as bytes written against total length.
 */
package com.aldelin.mobile.library.framework.internet.okhttp.listener;

/**
 * 上传进度监听器
 */
public interface ProgressRequestListener {
	void onRequestProgress(long bytesWritten, long totalLength, boolean done);
}
