/*
 * Holds shared string constants so callers use one spelling for each key.
 */
package com.aldelin.mobile.library.util.compressor;

public class OSConstant {
	public static final String IS_FORM_HELP_KEY = "isFromHelpKey";
	public static final String IS_FORM_LOGIN_KEY = "isFromLoginKey";
	public static final String IS_FORM_UPDATEPWD = "isFromUpdatePwdKey";
	public static final String GUIDANCE_MOUDLE_LOCATION_KEY = "isFromLoginKey";
}
