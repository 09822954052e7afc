package com.aldelin.mobile.library;

import android.os.Environment;

import com.aldelin.mobile.library.util.GlobalConstant;

/**
 * 应用配置：外部存储上的工作目录名
 */
public class AldelinConfig {

    private static String TMPDIRNAME = "aldelin";

    /**
     * 设置工作目录名，并重新计算依赖它的存储路径
     */
    public static void setTMPDIRNAME(String name) {
        TMPDIRNAME = name;
        GlobalConstant.ROOT_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + TMPDIRNAME + "/";
        GlobalConstant.IMAGE_CACHE_PATH = GlobalConstant.ROOT_STORAGE_PATH + "image/";
        GlobalConstant.RECORDING_CACHE_PATH = GlobalConstant.ROOT_STORAGE_PATH + "record/";
    }

    public static String getTMPDIRNAME() {
        return TMPDIRNAME;
    }
}
