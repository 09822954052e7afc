package com.aldelin.patrolcheck.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的字符串设置项存取
 */
public class PreferenceUtil {

    private static final String PREFERENCE_NAME = "setting";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getSettingStr(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void setSettingStr(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }
}
