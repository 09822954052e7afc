package com.aldelin.mobile.library.util;

import android.os.Environment;

import com.aldelin.mobile.library.AldelinConfig;

/**
 * 全局常量。存储路径依赖工作目录名，AldelinConfig.setTMPDIRNAME 会重新计算它们
 */
public class GlobalConstant {

    /** 应用在外部存储上的根目录(以"/"结尾) */
    public static String ROOT_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/" + AldelinConfig.getTMPDIRNAME() + "/";
    /** 图片缓存目录 */
    public static String IMAGE_CACHE_PATH = ROOT_STORAGE_PATH + "image/";
    /** 录音缓存目录 */
    public static String RECORDING_CACHE_PATH = ROOT_STORAGE_PATH + "record/";

    /** 数据库名称 */
    public static final String DB_NAME = "patrolcheck.db";

    /** 请求参数是否以json提交(false: 表单提交) */
    public static boolean use_json_params = false;
}
