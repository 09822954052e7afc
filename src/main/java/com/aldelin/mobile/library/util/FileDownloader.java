package com.aldelin.mobile.library.util;

import android.os.Handler;
import android.os.Looper;

import com.aldelin.mobile.library.framework.internet.OkHttpClientManager;
import com.aldelin.mobile.library.framework.internet.URLManager;
import com.aldelin.mobile.library.log.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载：先写入.temp临时文件，完成后重命名；回调都在主线程
 */
public abstract class FileDownloader {

    private static final int DOWNLOAD_TAG = 0;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String mUrl;
    private String mFileSavePath;
    private Call mCall;
    private boolean mCanceled = false;

    /**
     * 下载文件
     * @param url 下载地址(相对地址按升级服务器地址补全)
     * @param fileSavePath 本地保存路径
     */
    public void downloadFile(String url, String fileSavePath) {
        this.mUrl = url;
        this.mFileSavePath = fileSavePath;
        start();
    }

    /**
     * 重新下载上一次的文件
     */
    public void reDownLoad() {
        if (mUrl != null && mFileSavePath != null) {
            start();
        }
    }

    /**
     * 取消下载
     */
    public void cancel() {
        mCanceled = true;
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
    }

    private void start() {
        cancel();
        mCanceled = false;
        onPreDownload(DOWNLOAD_TAG);
        final String savePath = mFileSavePath;
        String realUrl = URLManager.getUpgradeRealUrl(mUrl);
        Request request = null;
        try {
            request = new Request.Builder().url(realUrl).build();
        } catch (Exception e) {
            Debug.Log(e);
        }
        if (request == null) {
            postCompletely(null, false);
            return;
        }
        final Call call = OkHttpClientManager.getClinet().newCall(request);
        mCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Debug.Log(e);
                if (!call.isCanceled()) {
                    postCompletely(null, false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean success = false;
                try {
                    success = response.isSuccessful() && saveToFile(call, response, savePath);
                } catch (IOException e) {
                    Debug.Log(e);
                } finally {
                    response.close();
                }
                if (!call.isCanceled()) {
                    postCompletely(success ? savePath : null, success);
                }
            }
        });
    }

    private boolean saveToFile(Call call, Response response, String savePath) throws IOException {
        File file = new File(savePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        File tempFile = File.createTempFile("download", ".temp", dir);
        InputStream is = null;
        FileOutputStream fos = null;
        boolean written = false;
        try {
            final long total = response.body().contentLength();
            is = response.body().byteStream();
            fos = new FileOutputStream(tempFile);
            byte[] buf = new byte[4096];
            long current = 0;
            int lastProgress = -1;
            int len;
            while ((len = is.read(buf)) != -1) {
                if (call.isCanceled()) {
                    return false;
                }
                fos.write(buf, 0, len);
                current += len;
                int progress = total > 0 ? (int) (current * 100 / total) : -1;
                if (total > 0 && progress != lastProgress) {
                    lastProgress = progress;
                    postProgress(current, total);
                }
            }
            fos.flush();
            written = true;
        } finally {
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
            if (!written) {
                tempFile.delete();
            }
        }
        if (file.exists()) {
            file.delete();
        }
        if (!tempFile.renameTo(file)) {
            tempFile.delete();
            return false;
        }
        return true;
    }

    private void postProgress(final long current, final long total) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mCanceled) {
                    onDownloadProcessUpdated(current, total, DOWNLOAD_TAG);
                }
            }
        });
    }

    private void postCompletely(final String path, final boolean success) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mCanceled) {
                    onDownloadCompletely(path, DOWNLOAD_TAG, success);
                }
            }
        });
    }

    /**
     * 开始下载前调用
     */
    public abstract void onPreDownload(int tag);

    /**
     * 下载进度更新
     */
    public abstract void onDownloadProcessUpdated(long current, long total, int tag);

    /**
     * 下载结束，失败时path为null
     */
    public abstract void onDownloadCompletely(String path, int tag, boolean success);
}
