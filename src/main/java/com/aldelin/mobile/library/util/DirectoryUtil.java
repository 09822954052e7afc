package com.aldelin.mobile.library.util;

import com.aldelin.mobile.library.GlobalApplication;

import java.io.File;

/**
 * 应用目录
 */
public class DirectoryUtil {

    /**
     * 安装包下载目录
     */
    public static File getApkDir() {
        File dir = new File(GlobalConstant.ROOT_STORAGE_PATH + "apk/");
        if (!dir.exists() && !dir.mkdirs()) {
            File externalDir = GlobalApplication.getInstance().getExternalFilesDir("apk");
            if (externalDir != null) {
                dir = externalDir;
            }
        }
        return dir;
    }
}
