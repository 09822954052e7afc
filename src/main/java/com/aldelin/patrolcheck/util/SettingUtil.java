package com.aldelin.patrolcheck.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * 应用设置（首次运行、记住密码、用户名、密码等）
 */
public class SettingUtil {

    private static final String PREFERENCE_NAME = "setting";
    private static final String KEY_FIRST_TAB = "first_tab";
    private static final String KEY_REMBER_PASSWORD = "rember_password";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_PASSWORD_KEY = "password_key";
    private static final String KEY_LOCK_KEY = "lock_key";
    private static final String KEY_HAS_LOCK_KEY = "has_lock_key";
    private static final String KEY_NICHEN = "nichen";
    private static final String KEY_MOBILE = "mobile";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * 是否已运行过（看过欢迎页）
     */
    public static boolean getSetting_FirstTab(Context context) {
        return getPreferences(context).getBoolean(KEY_FIRST_TAB, false);
    }

    public static void setSetting_FirstTab(Context context, boolean value) {
        putBoolean(context, KEY_FIRST_TAB, value);
    }

    public static boolean getSetting_RemberPassword(Context context) {
        return getPreferences(context).getBoolean(KEY_REMBER_PASSWORD, false);
    }

    public static void setSetting_RemberPassword(Context context, boolean value) {
        putBoolean(context, KEY_REMBER_PASSWORD, value);
    }

    public static String getSetting_Username(Context context) {
        return getPreferences(context).getString(KEY_USERNAME, null);
    }

    public static void setSetting_Username(Context context, String value) {
        putString(context, KEY_USERNAME, value);
    }

    /**
     * 加密后的密码
     */
    public static String getSetting_Password(Context context) {
        return getPreferences(context).getString(KEY_PASSWORD, null);
    }

    public static void setSetting_Password(Context context, String value) {
        putString(context, KEY_PASSWORD, value);
    }

    /**
     * 加密密码的密钥：本机安装时随机生成（32个字符），只存在本应用的私有设置中
     */
    public static String getSetting_PasswordKey(Context context) {
        String key = getPreferences(context).getString(KEY_PASSWORD_KEY, null);
        if (key == null) {
            key = String.format("%032x", new BigInteger(128, new SecureRandom()));
            putString(context, KEY_PASSWORD_KEY, key);
        }
        return key;
    }

    /**
     * 手势密码，传null时清除
     */
    public static void setSetting_LockKey(Context context, String value) {
        putString(context, KEY_LOCK_KEY, value);
    }

    public static void setSetting_hasLockKey(Context context, boolean value) {
        putBoolean(context, KEY_HAS_LOCK_KEY, value);
    }

    public static void setSetting_Nichen(Context context, String value) {
        putString(context, KEY_NICHEN, value);
    }

    public static void setSetting_Mobile(Context context, String value) {
        putString(context, KEY_MOBILE, value);
    }
}
