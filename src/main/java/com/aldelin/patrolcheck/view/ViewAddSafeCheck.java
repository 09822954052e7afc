/*
 * Drives the photo grid of an InputContentActivity screen: a GridView whose trailing cell adds a
 * picture and whose other cells open a viewer. Tapping the add cell opens a popup to take a photo
 * or pick from the album. Those screens are launched through the activity, which has to pass its
 * results on to onActivityResult here. Picked or captured files go to FileOssUploader, whose
 * onLoaded appends the returned items to photoList and posts message 1 to the handler so that the
 * adapter redraws. A viewer result removes the matching item by its path. The six-picture limit
 * lives in a static field shared by all instances.
 */
package com.aldelin.patrolcheck.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.camera.CameraActivity;
import com.aldelin.mobile.library.devices.camera.adapter.AddImageGridAdapter;
import com.aldelin.mobile.library.devices.camera.controller.SelectPicPopupWindow;
import com.aldelin.mobile.library.devices.camera.photo.PhotoAlbumActivity;
import com.aldelin.mobile.library.devices.camera.photo.PhotoItem;
import com.aldelin.mobile.library.devices.camera.photoviewer.photoviewerinterface.ImageViewerActivity;
import com.aldelin.mobile.library.devices.camera.util.PictureManageUtil;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.task.FileOssUploader;
import com.aldelin.mobile.library.util.ActivityUtils;
import com.aldelin.mobile.library.util.CameraUtil;
import com.aldelin.mobile.library.util.GlobalConstant;
import com.aldelin.mobile.library.util.ToastUtil;
import com.aldelin.mobile.library.view.widget.ChoosePictureActivity;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.activity.InputContentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * @title ViewAddSafeCheck.java
 * @Description 快速新增图片处理工具类
 */
public class ViewAddSafeCheck {

    /**
     * Cache folder for captured and converted photos; the constructor creates it when it is
     * absent.
     */
    private final File PHOTO_DIR = new File(GlobalConstant.IMAGE_CACHE_PATH);
    /**
     * Request code for the image viewer, whose result carries the item to drop from the list.
     */
    public static final int PIC_VIEW_CODE = 2016;
    public static final int VIDEO_PLAY_CODE = 2024;

    private static final String TAG =  "ViewAddSafeCheck";

    private GridView gridView;
    private AddImageGridAdapter imgAdapter;
    private ArrayList<PhotoItem> photoList = new ArrayList<PhotoItem>();
    private File mCurrentPhotoFile;
    private int maxVideo = 1;
    /**
     * Grid position of a video, or -1 for none; only getRealPosition reads it.
     */
    private int indexVideo = -1;
    // 拍照
    public static final int CAMERA_WITH_DATA = 3023;
    // 从相册中选择 照片
    public static final int PHOTO_PICKED_WITH_DATA = 3021;
    InputContentActivity mInputContentActivity;
    private static ChoosePictureActivity.CallBackByChoose mCallBackByChoose;
    private SelectPicPopupWindow menuWindow;

    /**
     * Static, so the limit is shared by every instance.
     */
    private static int mcount = 6;// 允许添加的图片数量
    private static boolean mCanAddPic = true;

    /**
     * Uploads local paths. onLoaded appends the returned items, and onError logs the message. Each
     * of them then signals the handler instead of touching the adapter directly.
     */
    private FileOssUploader uploader = new FileOssUploader(){
        @Override
        protected void onLoaded(List<PhotoItem> photoList){
            ViewAddSafeCheck.this.photoList.addAll(photoList);
            Message msg = handler.obtainMessage(1);
            msg.sendToTarget();
        }
        @Override
        protected void onError(String result){
            Message msg = handler.obtainMessage(2);
            msg.sendToTarget();
            Debug.d(TAG, result);
        }
    };

    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is closed before either action starts.
            menuWindow.dismiss();
            int id = v.getId();
            if (id == R.id.btn_take_photo) {
                // 拍照
                doTakePhoto();
            } else if (id == R.id.btn_pick_photo) {
                // 相册选择图片
                doPickPhotoFromGallery();
            }
        }

    };


    /**
     * Runs on the thread whose looper it was created with. Message 1 refreshes the grid after a
     * successful upload, and message 2 shows the upload-failure toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    imgAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    ToastUtil.toastNoRepeat(GlobalApplication.getInstance(),"\u4e0a\u4f20\u5931\u8d25");
                    break;
                default:
                    break;
            }
        }
    };


    public ViewAddSafeCheck(InputContentActivity inputContentActivity) {
        mInputContentActivity = inputContentActivity;

        // Make sure the photo cache directory exists
        if (!PHOTO_DIR.exists() || !PHOTO_DIR.isDirectory()) {
            // Created before any photo is saved into it.
            PHOTO_DIR.mkdirs();
        }
        // The activity's content view must already contain R.id.gridview when this constructor
        // runs.
        gridView = (GridView)mInputContentActivity.findViewById(R.id.gridview);
        // The grid lists the items that the activity returns from getPhotolist.
        photoList = mInputContentActivity.getPhotolist();
        initImageView();
    }
 
    /**
     * 初始化图片
     */
    public void initImageView() {
        // Builds a new adapter and listener on each call, over the current photoList.
        imgAdapter = new AddImageGridAdapter(mInputContentActivity, photoList, mCanAddPic);
        gridView.setAdapter(imgAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A position equal to the list size is the cell after the last photo, which is
                // used for adding. Example: with 6 photos and mcount 6, the test 6 > 6 fails and
                // only the limit toast shows.
                if (position == photoList.size()) {
                    if (mcount > photoList.size()) {
                        menuWindow = new SelectPicPopupWindow(mInputContentActivity, itemsOnClick, !checkMaxVideo());
                        menuWindow.showAtLocation(gridView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                                0, 0);
                    } else {
                        Toast.makeText(mInputContentActivity, "\u6700\u591a" + mcount + "\u5f20\u56fe\u7247\u4fe1\u606f", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    PhotoItem item = photoList.get(position);
                    int type = item.getType();
                    // Items of type 1 are not opened. Any other item is sent to the viewer as a
                    // Parcelable with PIC_VIEW_CODE.
                    if (type != 1) {
                        Intent intent = new Intent(mInputContentActivity, ImageViewerActivity.class);
                        // 当前选中的图片
                        intent.putExtra("key_photo_item", (Parcelable) photoList.get(position));
                        mInputContentActivity.startActivityForResult(intent, PIC_VIEW_CODE);
                    }
                }
            }
        });
    }

    /**
     * Shifts positions past the video cell back by one. With indexVideo 2, position 4 maps to 3
     * while positions up to 2 stay unchanged; with -1, nothing shifts.
     */
    private int getRealPosition(int position) {
        int beforePosition = position;
        if (indexVideo != -1 && position > indexVideo) {
            beforePosition = position - 1;
        }
        return beforePosition;
    }

    private boolean checkMaxVideo() {
        return true;
    }

    public void addAndRefresh(PhotoItem item) {
        // Null items are ignored.
        if (item != null) {
            photoList.add(item);
            if (imgAdapter != null) {
                imgAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 使用随机UUID作为图片文件名
     */
    public String getPhotoFileName() {
        UUID uuid = UUID.randomUUID();
        // A random UUID keeps cache file names from colliding.
        return uuid + ".jpg";
    }

    /**
     * 封装调用相机的intent
     */
    public Intent getTakePickIntent(File f) {
        Intent intent = new Intent(mInputContentActivity, CameraActivity.class);
        // The camera screen receives the target path under the output extra.
        intent.putExtra("output", f.getPath());
        return intent;
    }

    /**
     * 拍照获取图片
     */
    protected void doTakePhoto() {
        try {
            // Kept in a field because the camera result arrives later in onActivityResult, which
            // uploads from this path.
            mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
            Intent intent = getTakePickIntent(mCurrentPhotoFile);
            mInputContentActivity.startActivityForResult(intent, CAMERA_WITH_DATA);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(mInputContentActivity, "\u627e\u4e0d\u5230\u76f8\u673a", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 从相册中选择图片
     */
    protected void doPickPhotoFromGallery() {

        try {
            final ProgressDialog dialog = new ProgressDialog(mInputContentActivity);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("\u6570\u636e\u52a0\u8f7d\u4e2d...");
            dialog.setIndeterminate(false);
            dialog.show();

            // A local handler, separate from the field of the same name.
            Handler handler = new Handler();
            // The spinner is dismissed after a fixed 1000 ms, whenever the album screen finishes
            // loading.
            handler.postDelayed(new Runnable() {
                public void run() {
                    dialog.dismiss();
                }
            }, 1000);

            int count = imgAdapter.getCount();
            // Example: with mcount 6 and an adapter count of 3, the album allows 6 - 3 + 1 = 4
            // selections.
            int maxcount = mcount - count + 1;

            Intent intent = new Intent(mInputContentActivity, PhotoAlbumActivity.class);
            intent.putExtra("maxcount", maxcount);
            mInputContentActivity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(mInputContentActivity, "\u56fe\u5e93\u4e2d\u627e\u4e0d\u5230\u7167\u7247", Toast.LENGTH_LONG).show();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PHOTO_PICKED_WITH_DATA:// 相册
                if (data != null) {
                    ArrayList<PhotoItem> tempFiles = data.getParcelableArrayListExtra("fileNames");
                    if (tempFiles.size() != 0) {
                        List<String> paths = new ArrayList<String>();
                        for (PhotoItem item : tempFiles) {
                            paths.add(item.getPhotoPath());
                        }

                        // Only the paths are uploaded. The list grows when the uploader reports
                        // back, not from the picked items themselves.
                        uploader.uploadFile(paths);
                    }
                }

                break;
            case CAMERA_WITH_DATA:// 照相机
                // When a photo file is set, the upload starts at once. When it is null, the check
                // runs again after 500 ms, and nothing is uploaded if it is still null.
                Long time = 0L;
                if (mCurrentPhotoFile == null){
                    time = 500L;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentPhotoFile != null) {
                            uploader.uploadFile(mCurrentPhotoFile.getAbsolutePath());
                        }
                    }
                }, time);
                break;
            case PIC_VIEW_CODE:
                if (data != null) {
                    PhotoItem item = data.getParcelableExtra("key_photo_item");
                    int index = -1;
                    if (item != null) {
                        // The loop does not stop at the first match, so the last item with the
                        // same path is the one removed.
                        for (int i = 0; i < photoList.size(); i++) {
                            PhotoItem cItem = photoList.get(i);
                            if (cItem.getPhotoPath().equals(item.getPhotoPath())) {
                                index = i;
                            }
                        }
                        if (index != -1) {
                            photoList.remove(index);
                        }
                    }
                }
                // Refreshes the grid even when data was null or no item matched.
                imgAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }


    /**
     * Copies chosen images into the cache folder before adding them. While the list is under
     * mcount, each image outside IMAGE_CACHE_PATH is compressed and saved with its orientation
     * under a new UUID name, and the item's path and name are then pointed at the copy. Images
     * already under IMAGE_CACHE_PATH are added unchanged. If compression returns null or throws,
     * the item is added with its original path. Items over the limit get a tip instead.
     */
    public class TaskTranslateLocalImageToPost extends AsyncTask<ArrayList<PhotoItem>, String, String> {
        @Override
        protected void onPreExecute() {
            // The progress dialog spans the whole conversion and is hidden in onPostExecute, which
            // also refreshes the grid.
            ActivityUtils.showProgressDialog(mInputContentActivity, true);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            ActivityUtils.showProgressDialog(mInputContentActivity, false);
            imgAdapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected String doInBackground(ArrayList<PhotoItem>... params) {
            ArrayList<PhotoItem> tempFiles = params[0];
            if (tempFiles == null || tempFiles.size() == 0) {
                return null;
            }
            for (PhotoItem photoItem : tempFiles) {
                if (mcount > photoList.size()) {
                    if (!photoItem.getPhotoPath().contains(GlobalConstant.IMAGE_CACHE_PATH)) {
                        // 从相册中选择的文件写入应用图片链接
                        try {
                            Bitmap cache_photo = CameraUtil.getCompressBm(photoItem.getPhotoPath());// 获取缩略图
                            if (cache_photo != null) {
                                int cache_photo_orientation = PictureManageUtil
                                        .getCameraPhotoOrientation(photoItem.getPhotoPath());
                                File photoFile = new File(PHOTO_DIR, getPhotoFileName());
                                PictureManageUtil.saveImages(photoFile.getPath(), cache_photo,
                                        cache_photo_orientation);
                                // The compressed bitmap is only needed for the save, so it is
                                // recycled right after.
                                if (!cache_photo.isRecycled()) {
                                    cache_photo.recycle();
                                }
                                photoItem.setPhotoPath(photoFile.getPath());
                                photoItem.setFileName(photoFile.getName());
                            }
                        } catch (Exception e) {
                            Debug.Log(e);
                        }
                    }
                    photoList.add(photoItem);
                } else {
                    ActivityUtils.showTip("\u6700\u591a" + mcount + "\u5f20\u56fe\u7247\u9644\u4ef6", false);
                }
            }
            return null;
        }
    }

}
