/*
 * Holds the request code used when asking for an image.
 */
package com.aldelin.mobile.library.controller.picture;

public class IssueImageManager {
	/** 图片请求的code */
	public static final int IMAGE_REQUEST_CODE = 2;
}
