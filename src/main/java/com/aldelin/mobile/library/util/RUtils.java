package com.aldelin.mobile.library.util;

/**
 * 通过资源名称反射获取R中的资源id
 */
public class RUtils {

    public static int getArrayRsId(String rClassName, String name, int defaultId) {
        return getRsId(rClassName, "array", name, defaultId);
    }

    public static int getDrawableRsId(String rClassName, String name, int defaultId) {
        return getRsId(rClassName, "drawable", name, defaultId);
    }

    private static int getRsId(String rClassName, String type, String name, int defaultId) {
        try {
            return Class.forName(rClassName + "$" + type).getField(name).getInt(null);
        } catch (Exception e) {
            return defaultId;
        }
    }
}
