package com.aldelin.patrolcheck.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户相关的设置
 */
public class UserPreferences {

    private static final String PREFERENCE_NAME = "user_preferences";
    private static final String KEY_UPDATE_PROPERTY_MAP_TIME = "update_property_map_time";
    private static final String KEY_UPDATE_COMPULSION_ID = "update_compulsion_id";
    private static final String KEY_UPDATE_CATEGORY_ID = "update_category_id";

    private SharedPreferences preferences;

    public UserPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 记录数据字典的更新时间
     */
    public void setUpdatePropertyMapTime() {
        preferences.edit().putLong(KEY_UPDATE_PROPERTY_MAP_TIME, System.currentTimeMillis()).commit();
    }

    /**
     * 清除数据字典的更新时间（服务器地址变更时）
     */
    public void cleanUpdatePropertyMapTime() {
        preferences.edit().remove(KEY_UPDATE_PROPERTY_MAP_TIME).commit();
    }

    /**
     * 记录"强制更新"终端类别的字典id
     */
    public void setUpdateCompulsionId(Long id) {
        if (id == null) {
            preferences.edit().remove(KEY_UPDATE_COMPULSION_ID).commit();
        } else {
            preferences.edit().putLong(KEY_UPDATE_COMPULSION_ID, id).commit();
        }
    }

    public void setUpdateCategoryId(int id) {
        preferences.edit().putInt(KEY_UPDATE_CATEGORY_ID, id).commit();
    }

}
