package com.aldelin.mobile.library.devices.camera;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名称登记的Activity，供后续界面结束前面的界面(如相册选择)
 */
public class ActivityManager {
    private static final Map<String, Activity> activities = new HashMap<String, Activity>();

    public static void addActivity(String key, Activity activity) {
        activities.put(key, activity);
    }

    public static Activity getActivity(String key) {
        return activities.get(key);
    }

    public static void removeActivity(String key) {
        activities.remove(key);
    }
}
