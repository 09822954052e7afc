package com.aldelin.mobile.library.view.widget.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.aldelin.mobile.library.devices.camera.util.PictureManageUtil;

/**
 * 图片工具：按尺寸压缩解码、读取拍照方向、旋转
 */
public class BitmapUtil {

    /**
     * 按目标宽高计算采样率解码图片，失败返回null
     */
    public static Bitmap compressBitmap(String path, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int inSampleSize = 1;
            if (reqWidth > 0 && reqHeight > 0) {
                while (options.outWidth / (inSampleSize * 2) >= reqWidth
                        && options.outHeight / (inSampleSize * 2) >= reqHeight) {
                    inSampleSize *= 2;
                }
            }
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 读取图片EXIF方向，返回0/90/180/270
     */
    public static int getCameraPhotoOrientation(String path) {
        return PictureManageUtil.getCameraPhotoOrientation(path);
    }

    /**
     * 旋转图片，bitmap为null或角度为0时原样返回
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
