package com.aldelin.mobile.library.entity;

import java.io.Serializable;

/**
 * 录音文件
 */
public class SoundFile implements Serializable {

    private static final long serialVersionUID = 1L;

    private String filePath;

    public String getFilePath() {
        return filePath;
    }
}
