package com.aldelin.mobile.library.util;

/**
 * 全局变量
 */
public class GlobalVariable {
    /** 屏幕宽度 */
    public static int SCREEN_WIDTH;
    /** 屏幕高度 */
    public static int SCREEN_HEIGHT;
    /** 状态栏高度 */
    public static int STATUS_BAR_HEIGHT;
    /** 发布地区(小写) */
    public static String SETTING_AREA = "zhejiang";
}
