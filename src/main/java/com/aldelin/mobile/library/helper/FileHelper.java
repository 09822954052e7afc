package com.aldelin.mobile.library.helper;

import android.os.Environment;

import com.aldelin.mobile.library.AldelinConfig;

import java.io.File;

/**
 * 相册目录(DCIM/应用目录名)下的文件
 */
public class FileHelper {

    /**
     * 检查并创建相册目录，存储卡不可用或创建失败时返回false
     */
    public static boolean CheckTempDir() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        File dir = getTempDir();
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 文件在相册目录中的完整路径
     */
    public static String getFileDireciory(String fileName) {
        return new File(getTempDir(), fileName).getAbsolutePath();
    }

    private static File getTempDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                AldelinConfig.getTMPDIRNAME());
    }
}
