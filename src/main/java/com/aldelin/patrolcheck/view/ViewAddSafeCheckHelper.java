/*
 * Lets a screen attach photos either by taking one with the camera or by picking from an album,
 * re-saving each image as a compressed, orientation-corrected copy under a random name in the
 * image cache directory. The static doTakePhoto and doPickPhotoFromGallery start the capture or
 * album activity from GlobalApplication.currentActivity with a request code, and the host activity
 * must forward its results to onActivityResult here. The camera target file is kept in a static
 * field shared between launch and result handling. Each resulting PhotoItem is handed to the
 * IPhotoSelected callback at currPosition, with album images processed on a background AsyncTask.
 */
package com.aldelin.patrolcheck.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.devices.camera.controller.SelectPicPopupWindow;
import com.aldelin.mobile.library.devices.camera.photo.PhotoAlbumActivity;
import com.aldelin.mobile.library.devices.camera.photo.PhotoItem;
import com.aldelin.mobile.library.devices.camera.util.PictureManageUtil;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.util.ActivityUtils;
import com.aldelin.mobile.library.util.CameraUtil;
import com.aldelin.mobile.library.util.GlobalConstant;
import com.aldelin.mobile.library.view.widget.ChoosePictureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 检查上报辅助类
 */
public class ViewAddSafeCheckHelper {
    /**
     * Holds both raw camera captures and the re-saved copies; the constructor creates it when it
     * is missing or is not a directory.
     */
    private static final File PHOTO_DIR = new File(GlobalConstant.IMAGE_CACHE_PATH);
    /**
     * The three request codes are what onActivityResult switches on to decide how to handle a
     * returned result.
     */
    public static final int PIC_VIEW_CODE = 2016;
    public static final int PHOTO_PICKED_WITH_DATA = 3021;
    public static final int CAMERA_WITH_DATA = 3023;

    private SelectPicPopupWindow menuWindow;
    private static boolean mCanAddPic = true;
    /**
     * Static because the static doTakePhoto sets it and the instance onActivityResult reads it
     * later; each capture replaces it with a new file.
     */
    private static File mCurrentPhotoFile;

    Activity mPerilAddActivity;

    private IPhotoSelected mIPhotoSelected;
    private int maxPhotoNum = 8;
    /**
     * Passed as the index argument to every addPhotoItem and rmPhotoItem call, so it must be set
     * before results arrive.
     */
    public int currPosition = 0;

    private static ChoosePictureActivity.CallBackByChoose mCallBackByChoose;

    /**
     * Created in the field initializer, so it posts to the looper of the thread that builds the
     * helper; the delayed camera-result runnable runs through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    /**
     * In the album task a false return from addPhotoItem stops adding the remaining items, and in
     * the camera case it skips the refresh.
     */
    public interface IPhotoSelected {
        boolean addPhotoItem(int index, PhotoItem photoItem);

        void rmPhotoItem(int index, int position);

        void notifyDataRefresh();
    }

    /**
     * mkdirs also creates any missing parent directories; its boolean result is not checked.
     */
    public ViewAddSafeCheckHelper(Activity addActivity,IPhotoSelected iPhotoSelected, int maxPhotoNum) {
        this.mPerilAddActivity = addActivity;
        if (!PHOTO_DIR.exists() || !PHOTO_DIR.isDirectory()) {
            PHOTO_DIR.mkdirs();
        }
        mIPhotoSelected = iPhotoSelected;
        this.maxPhotoNum = maxPhotoNum;
    }

    public void setMaxPhotoNum(int num) {
        maxPhotoNum = num;
    }

    public int getMaxPhotoNum() {
        return maxPhotoNum;
    }

    public void setCurrPostion(int position) {
        currPosition = position;
    }

    public static String getPhotoFileName() {
        // A random UUID keeps names from colliding with earlier captures or copies, giving names
        // of the form "<uuid>.jpg".
        UUID uuid = UUID.randomUUID();
        return uuid + ".jpg";
    }

    public static Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        // With EXTRA_OUTPUT the camera app writes the full image to this file instead of returning
        // it in the result intent, which is why the result handler reads the file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    public static void doTakePhoto() {// 拍照获取图片
        try {
            // Only this path identifies the capture, because the camera result carries no image
            // data of its own.
            mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
            Intent intent = getTakePickIntent(mCurrentPhotoFile);
            if (GlobalApplication.currentActivity != null) {
                GlobalApplication.currentActivity.startActivityForResult(intent, CAMERA_WITH_DATA);
            }
        } catch (ActivityNotFoundException e) {
            if (GlobalApplication.currentActivity != null) {
                Toast.makeText(GlobalApplication.currentActivity, "找不到相机", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    public static void doPickPhotoFromGallery() {
        if (null == GlobalApplication.currentActivity) {
            return;
        }
        try {
            // The spinner is dismissed by the posted runnable after 1000 ms, whether or not the
            // album has opened or returned.
            final ProgressDialog progdialog = new ProgressDialog(GlobalApplication.currentActivity);
            progdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progdialog.setMessage("数据加载中...");
            progdialog.setIndeterminate(false);
            progdialog.show();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progdialog.dismiss();
                }
            }, 1000);
            // The album activity returns its selection as a PhotoItem list under the "fileNames"
            // extra.
            Intent intent = new Intent(GlobalApplication.currentActivity, PhotoAlbumActivity.class);
            GlobalApplication.currentActivity.startActivityForResult(intent,
                    PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(GlobalApplication.currentActivity, "图库中找不到照片", Toast.LENGTH_LONG).show();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        final Activity activity = mPerilAddActivity;
        // Cancelled or failed results for any request code are ignored.
        if (!(resultCode == Activity.RESULT_OK)) {
            return;
        }
        switch (requestCode) {
            case CAMERA_WITH_DATA:// 处理拍照结果
                // With no capture file known the work waits 500 ms; the runnable checks again and
                // does nothing if the file is still null.
                Long time = 0l;
                if (mCurrentPhotoFile == null) {
                    time = 500l;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentPhotoFile != null) {
                            PhotoItem item = new PhotoItem();
                            try {

                                // The image is compressed, and the orientation read from the
                                // original capture is applied when saving it under a fresh name;
                                // the original capture file is left in place.
                                Bitmap bitmap = CameraUtil.getCompressBm(mCurrentPhotoFile
                                        .getAbsolutePath());
                                if (bitmap != null) {
                                    int rotation = PictureManageUtil
                                            .getCameraPhotoOrientation(mCurrentPhotoFile
                                                    .getAbsolutePath());

                                    File photoFile = new File(PHOTO_DIR, getPhotoFileName());
                                    PictureManageUtil.saveImages(photoFile.getPath(), bitmap,
                                            rotation);

                                    // Recycling frees the bitmap's pixel memory once the copy is
                                    // written.
                                    if (!bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }
                                    // If compression returns null or throws, the item is still
                                    // passed on with no path or name set.
                                    item.setPhotoPath(photoFile.getPath());
                                    item.setFileName(photoFile.getName());
                                }
                            } catch (Exception e) {
                                Debug.Log(e);
                            }
                            if (mIPhotoSelected != null) {
                                if (mIPhotoSelected.addPhotoItem(currPosition, item)) {
                                    mIPhotoSelected.notifyDataRefresh();
                                }
                            }
                        }
                    }
                }, time);

                break;
            case PHOTO_PICKED_WITH_DATA:// 处理相册图片结果
                if (data != null) {
                    ArrayList<PhotoItem> tempFiles = data
                            .getParcelableArrayListExtra("fileNames");
                    if (tempFiles.size() != 0) {
                        // The list is handed to the task so decoding and saving happen off the
                        // main thread.
                        new TaskTranslateLocalImageToPost().execute(tempFiles);
                    }
                }
                break;
            case PIC_VIEW_CODE:
                ArrayList<Integer> deleteIndex = data.getIntegerArrayListExtra("deleteIndexs");
                if (deleteIndex.size() > 0) {
                    // Removing from the end of the list first keeps the remaining indexes valid
                    // when they are ascending; for indexes [1, 3] in five items, removing 3 then 1
                    // hits the right items, while removing 1 first would shift the old item 3 to
                    // index 2.
                    for (int i = deleteIndex.size() - 1; i >= 0; --i) {
                        mIPhotoSelected.rmPhotoItem(currPosition, deleteIndex.get(i));
                    }
                }
                mIPhotoSelected.notifyDataRefresh();
                break;

            default:
                break;
        }

    }

    /**
     * Shows a progress dialog before the work, re-saves and adds each picked image in the
     * background, then hides the dialog and refreshes the callback's data on the UI thread.
     */
    public class TaskTranslateLocalImageToPost extends
            AsyncTask<ArrayList<PhotoItem>, String, String> {

        @Override
        protected void onPreExecute() {
            ActivityUtils.showProgressDialog(mPerilAddActivity, true);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            ActivityUtils.showProgressDialog(mPerilAddActivity, false);
            if (mIPhotoSelected != null) {
                mIPhotoSelected.notifyDataRefresh();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(ArrayList<PhotoItem>... params) {
            // Only the first list passed to execute is processed.
            ArrayList<PhotoItem> files = params[0];
            if (files == null || files.size() == 0) {
                return null;
            }

            for (PhotoItem photoItem : files) {
                if (files == null) {
                    ActivityUtils.showTip("最多" + maxPhotoNum + "张图片附件", false);
                    continue;
                }
                // Images already inside the cache directory are not re-saved but are still added.
                if (!photoItem.getPhotoPath().contains(GlobalConstant.IMAGE_CACHE_PATH)) {
                    try {

                        Bitmap bitmap = CameraUtil.getCompressBm(photoItem.getPhotoPath());

                        if (bitmap != null) {
                            int rotation = PictureManageUtil.getCameraPhotoOrientation(photoItem
                                    .getPhotoPath());
                            File photoFile = new File(PHOTO_DIR, getPhotoFileName());
                            // The copy gets the same compress, rotate and save steps as a camera
                            // capture, and the item is repointed to the new file.
                            PictureManageUtil.saveImages(photoFile.getPath(), bitmap, rotation);

                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            photoItem.setPhotoPath(photoFile.getPath());
                            photoItem.setFileName(photoFile.getName());
                        }
                    } catch (Exception e) {
                        Debug.Log(e);
                    }

                }
                // addPhotoItem runs on the background thread here, so the callback must not touch
                // views; a false return ends the loop, and onPostExecute still refreshes.
                if (!mIPhotoSelected.addPhotoItem(currPosition, photoItem)) {
                    return null;
                }
            }
            return null;
        }
    }
}
