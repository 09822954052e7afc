package com.aldelin.mobile.library.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.devices.camera.photo.PhotoItem;
import com.aldelin.mobile.library.devices.camera.util.PictureManageUtil;
import com.aldelin.mobile.library.framework.internet.OkHttpClientManager;
import com.aldelin.mobile.library.framework.internet.URLManager;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.util.CameraUtil;
import com.aldelin.mobile.library.util.GlobalConstant;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 附件上传：逐个压缩图片到图片缓存目录，以multipart(part名file)上传到文件服务(R.string.action_file_upload)，
 * 服务端返回 {"errorCode":"0","data":[{"fileName","ossName","fileUrl"}]}。
 * 全部成功后在主线程回调onLoaded，否则回调onError
 */
public abstract class FileOssUploader {

    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");
    private static final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");

    public void uploadFile(String path) {
        List<String> paths = new ArrayList<String>();
        paths.add(path);
        uploadFile(paths);
    }

    public void uploadFile(List<String> paths) {
        new UploadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList<String>(paths));
    }

    /**
     * 上传成功
     */
    protected abstract void onLoaded(List<PhotoItem> photoItems);

    /**
     * 上传失败
     */
    protected abstract void onError(String errMessage);

    private class UploadTask extends AsyncTask<List<String>, Void, List<PhotoItem>> {

        private String mError;

        @SafeVarargs
        @Override
        protected final List<PhotoItem> doInBackground(List<String>... params) {
            try {
                // 不经过网关拦截器，否则multipart中的文件会被转换丢失
                OkHttpClient.Builder builder = OkHttpClientManager.getClinet().newBuilder();
                builder.interceptors().clear();
                OkHttpClient client = builder.build();
                String url = URLManager.getRealUrl(URLManager.getAction(R.string.action_file_upload));
                List<PhotoItem> items = new ArrayList<PhotoItem>();
                for (String path : params[0]) {
                    items.add(upload(client, url, path));
                }
                return items;
            } catch (Exception e) {
                Debug.Log(e);
                mError = e.getMessage() != null ? e.getMessage() : "上传失败";
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<PhotoItem> photoItems) {
            if (photoItems != null) {
                onLoaded(photoItems);
            } else {
                onError(mError);
            }
        }
    }

    private PhotoItem upload(OkHttpClient client, String url, String path) throws Exception {
        File file = compress(path);
        MediaType type = file.getName().toLowerCase().endsWith(".jpg") ? MEDIA_TYPE_JPEG : MEDIA_TYPE_STREAM;
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(type, file))
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        Response response = client.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("上传失败：" + response.code());
            }
            JSONObject json = new JSONObject(response.body().string());
            String errorCode = json.optString("errorCode", "0");
            if (!"0".equals(errorCode)) {
                throw new IOException(json.optString("message", "上传失败"));
            }
            JSONArray data = json.getJSONArray("data");
            JSONObject result = data.getJSONObject(0);
            PhotoItem item = new PhotoItem();
            item.setPhotoPath(file.getAbsolutePath());
            item.setFileName(file.getName());
            item.setOssName(result.getString("ossName"));
            return item;
        } finally {
            response.close();
        }
    }

    /**
     * 图片压缩(按拍照方向旋转)保存到图片缓存目录；不是图片时返回原文件
     */
    private File compress(String path) throws IOException {
        Bitmap bitmap = CameraUtil.getCompressBm(path);
        if (bitmap == null) {
            return new File(path);
        }
        try {
            File file = new File(GlobalConstant.IMAGE_CACHE_PATH, UUID.randomUUID() + ".jpg");
            CameraUtil.saveImages(file.getPath(), bitmap, PictureManageUtil.getCameraPhotoOrientation(path));
            return file;
        } finally {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
