/*
 * Holds string constants, a name string followed by key strings, so every caller spells each one
 * the same way.
 */
package com.aldelin.mobile.library.util.compressor;

public class SPlConstant {
	public final static String LOGIN_SP_NAME="LoginActivity";
    public final static String HAVE_LOCK_KEY="haveLock";
    public final static String LOCK_KEY="lockKey";
    public final static String ACCOUNTS_KEY="accounts";
    public final static String HOST_KEY="host";
    public final static String PORT_KEY="port";
    public final static String AREA_KEY="area_login";
    public final static String IS_FIRST_LOAD_KEY="isFirstLoad";
    public static final String CHECKBOXSTATE_KEY="checkBoxState";
    public static final String ACCOUNTS_WITH_LOCK_KEY = "accounts_with_lock_key";
    public static final String ACCOUNTS_KEY_ALWAYS = "accountsAlways";
    public static final String ACCOUNTS_PASSWORD_KEY_ALWAYS = "passwordAlways";
    public static final String preferences_key_notification = "preferences_key_notification";
}
