/*
 * Produces random identifier strings from Java's version-4 UUIDs.
 */
package com.aldelin.mobile.library.util;

import java.util.UUID;

/**
 * guid生成方法类
 */
public class GUIDTool {

	public static String guid() {
		UUID uuid = UUID.randomUUID();
		// Yields 36 lowercase hex characters, hyphen-grouped 8-4-4-4-12.
		return uuid.toString();
	}
}
