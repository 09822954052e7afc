package com.aldelin.mobile.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.aldelin.mobile.library.devices.camera.util.PictureManageUtil;

import java.io.IOException;

/**
 * 拍照图片处理
 */
public class CameraUtil {

    /** 压缩后图片长边的最大像素 */
    private static final int MAX_SIZE = 1280;

    /**
     * 按比例缩小解码图片，长边约不超过1280像素，失败返回null
     */
    public static Bitmap getCompressBm(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (longSide / (sampleSize * 2) >= MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 按角度旋转图片后以JPEG保存到path
     */
    public static void saveImages(String path, Bitmap bitmap, int orientation) throws IOException {
        PictureManageUtil.saveImages(path, bitmap, orientation);
    }
}
