package com.aldelin.patrolcheck.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import com.aldelin.mobile.library.log.Debug;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 截取当前页面（不含状态栏）保存为png图片，并通知相册
 */
public class ScreenShot {

    public static void shoot(Activity activity, String filePath) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap cache = view.getDrawingCache();
        if (cache == null) {
            view.destroyDrawingCache();
            view.setDrawingCacheEnabled(false);
            return;
        }
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        Bitmap bitmap = Bitmap.createBitmap(cache, 0, statusBarHeight,
                cache.getWidth(), cache.getHeight() - statusBarHeight);

        FileOutputStream fos = null;
        try {
            File file = new File(filePath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            Debug.Log(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    Debug.Log(e);
                }
            }
            if (bitmap != cache) {
                bitmap.recycle();
            }
            view.destroyDrawingCache();
            view.setDrawingCacheEnabled(false);
        }
    }
}
