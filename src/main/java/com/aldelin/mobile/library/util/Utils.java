package com.aldelin.mobile.library.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.log.Debug;

import java.util.List;
import java.util.Map;

/**
 * 通用工具
 */
public class Utils {

    /**
     * 字符串是否有效(非null且去空格后不为空)
     */
    public static boolean validateString(String str) {
        return str != null && str.trim().length() > 0;
    }

    public static String getString(int resId) {
        return GlobalApplication.getInstance().getString(resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return GlobalApplication.getInstance().getResources().getStringArray(resId);
    }

    /**
     * 检查网络是否可用，不可用时提示
     */
    public static boolean valiteNetwork(Context context) {
        if (context == null) {
            context = GlobalApplication.getInstance();
        }
        boolean available = NetworkUtil.isAvailable(context);
        if (!available) {
            ActivityUtils.showTip("网络不可用，请检查网络设置", false);
        }
        return available;
    }

    /**
     * 列表非null且不为空
     */
    public static boolean isListlegal(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * 登录界面的完整类名
     */
    public static String getLoginClassName() {
        return getString(R.string.login_class_name);
    }

    public static int convertToInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 数组中是否包含该字符串(忽略大小写)
     */
    public static boolean inArray(String str, String[] array) {
        if (str == null || array == null) {
            return false;
        }
        for (String item : array) {
            if (str.equalsIgnoreCase(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打印map内容(调试用)
     */
    public static void showMap(Map<String, String> map) {
        if (map == null) {
            Debug.print(null);
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Debug.print(entry.getKey() + "=" + entry.getValue());
        }
    }

    /**
     * 限制View的高度不超过maxHeight
     */
    public static void setViewHeight2(View view, int maxHeight) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > maxHeight) {
            params.height = maxHeight;
            view.setLayoutParams(params);
        }
    }
}
