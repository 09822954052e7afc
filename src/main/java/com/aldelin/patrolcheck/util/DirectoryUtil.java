package com.aldelin.patrolcheck.util;

import java.io.File;

/**
 * 目录工具，与库中DirectoryUtil相同
 */
public class DirectoryUtil {

    public static File getApkDir() {
        return com.aldelin.mobile.library.util.DirectoryUtil.getApkDir();
    }
}
