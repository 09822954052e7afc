/*
 * Shows a dialog with a grid of chosen photos. The tile after the last photo opens a popup that
 * offers the camera or the album, and tapping a photo opens a pager viewer that can report
 * deletions. These activities are started through the host Activity with startActivityForResult,
 * so the host must forward its results to onActivityResult here. Camera and album results go to
 * the uploader, whose onLoaded appends the returned items to photoList and posts message 1 so the
 * grid refreshes. The confirm button hands photoList, trimmed to mcount items, to the
 * CallBackByChoose; both buttons then dismiss the dialog.
 */
package com.aldelin.mobile.library.view.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.camera.CameraActivity;
import com.aldelin.mobile.library.devices.camera.adapter.AddImageGridAdapter;
import com.aldelin.mobile.library.devices.camera.controller.SelectPicPopupWindow;
import com.aldelin.mobile.library.devices.camera.photo.PhotoAlbumActivity;
import com.aldelin.mobile.library.devices.camera.photo.PhotoItem;
import com.aldelin.mobile.library.devices.camera.photoviewer.photoviewerinterface.ViewPagerDeleteActivity;
import com.aldelin.mobile.library.devices.camera.util.PictureManageUtil;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.task.FileOssUploader;
import com.aldelin.mobile.library.util.ActivityUtils;
import com.aldelin.mobile.library.util.CameraUtil;
import com.aldelin.mobile.library.util.GlobalConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

/**
 * 功能：图片选择
 */
public class ChoosePicDialog extends Dialog {
    /**
     * Request codes passed to the host Activity; onActivityResult switches on the same values, so
     * the host must forward them unchanged.
     */
    public static final int DIALOG_CAMERA_WITH_DATA = 4001;
    public static final int DIALOG_PHOTO_PICKED_WITH_DATA = 4002;
    public static final int PIC_VIEW_CODE = 4003;

    private GridView gridView;
    /**
     * Holds camera shots and compressed copies of album images; onCreate creates it if it is
     * missing.
     */
    private final File PHOTO_DIR = new File(GlobalConstant.IMAGE_CACHE_PATH);
    /**
     * Shared state: the adapter shows it, uploader results are appended, viewer deletions remove
     * from it, and confirm hands it to the callback.
     */
    private ArrayList<PhotoItem> photoList = new ArrayList<>();
    private CallBackByChoose mCallBackByChoose;
    private AddImageGridAdapter imgAdapter;
    private SelectPicPopupWindow menuWindow;
    private Activity context;
    /**
     * Upper limit on photos; the photo-list constructor leaves it at 3.
     */
    private int mcount = 3;
    private boolean mCanAddPic = true;  // 是否能增加图片
    private boolean mCanEdit = false;   // 是否能编辑图片
    private File mCurrentPhotoFile;// 照相机拍照得到的图片
    private boolean mHidden = false;

    public ChoosePicDialog(@NonNull Activity context, int count, boolean canAddPic, boolean canEdit, boolean hidden, CallBackByChoose callBackByChoose) {
        super(context);
        this.context = context;
        this.mcount = count;
        this.mCanAddPic = canAddPic;
        this.mCanEdit = canEdit;
        this.mHidden = hidden;
        mCallBackByChoose = callBackByChoose;
    }

    /**
     * Keeps the field defaults: limit 3, adding allowed, editing off, album option not hidden.
     */
    public ChoosePicDialog(@NonNull Activity context, ArrayList<PhotoItem> photoItems, CallBackByChoose callBackByChoose) {
        super(context);
        this.context = context;
        this.photoList = photoItems;
        mCallBackByChoose = callBackByChoose;
    }

    /**
     * Replaces the field and notifies the adapter built in initView, which was given the list held
     * at that time.
     */
    public void setData(ArrayList<PhotoItem> data) {
        this.photoList = data;
        refresh();
    }

    /**
     * Does nothing before onCreate, because the adapter is only created in initView.
     */
    private void refresh() {
        if (imgAdapter != null) imgAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);// 点击空白处不取消Dialog
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choosepic_activity_main);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);//添加此句后,设置彻底的透明
        // The directory must exist before the camera or the compression step writes a file into
        // it.
        if(!PHOTO_DIR.exists() || !PHOTO_DIR.isDirectory()){
            PHOTO_DIR.mkdirs();
        }
        initView();
    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.allPic);

        findViewById(R.id.choosepic_ok).setOnClickListener(onClick);
        findViewById(R.id.chosepic_close).setOnClickListener(onClick);

        imgAdapter = new AddImageGridAdapter(context, photoList, mCanAddPic);
        gridView.setAdapter(imgAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A position equal to the list size is the tile after the last photo, e.g. with 2
                // photos it is position 2. The source menu opens only while fewer than mcount
                // photos are held.
                if (position == photoList.size()) {// 加号
                    if (mcount > photoList.size()) {
                        menuWindow = new SelectPicPopupWindow(context, itemsOnClick);
                        menuWindow.setPickPicHidden(mHidden);
                        menuWindow.showAtLocation((View) findViewById(R.id.uploadPictureLayout),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        Toast.makeText(context, "最多" + mcount + "张图片信息", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else { // 图片列表点击
                    Intent intent = new Intent(context, ViewPagerDeleteActivity.class);
                    // 传递图片给图片浏览器
                    intent.putParcelableArrayListExtra("files", photoList);
                    intent.putExtra("currentIndex", position);
                    // Deleting in the viewer is allowed exactly when adding is allowed.
                    intent.putExtra("CANDELETE", mCanAddPic);
                    intent.putExtra("CANEDIT", mCanEdit);
                    context.startActivityForResult(intent, PIC_VIEW_CODE);
                }
            }
        });
    }

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The callback runs before dismiss; the close button skips it and only dismisses.
            if (v.getId() == R.id.choosepic_ok) {
                callBackForData();
            }
            dismiss();
        }
    };

    /**
     * 拍照获取图片
     */
    protected void doTakePhoto() {
        try {
            // A fresh UUID name per shot keeps earlier shots from being overwritten, and the field
            // is kept so the camera result knows which file to upload.
            mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
            Intent intent = getTakePickIntent(mCurrentPhotoFile);
            context.startActivityForResult(intent, DIALOG_CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "找不到相机", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 返回图片集合
     */
    protected void callBackForData() {
        try {
            ArrayList<PhotoItem> return_photoList = new ArrayList<>();
            // E.g. mcount 3 with 5 photos: the first 3 are copied, a toast is shown, and the old
            // list object is cleared before the field points to the copy, so a list passed in by a
            // caller is emptied too.
            if (photoList.size() > mcount) {
                for (int i = 0; i < mcount; i++) {
                    return_photoList.add(photoList.get(i));
                }
                Toast.makeText(context, "最多" + mcount + "张图片信息", Toast.LENGTH_SHORT).show();
                photoList.clear();
                photoList = return_photoList;
            }
            if (photoList.size() >= 0)
                mCallBackByChoose.getPicValue(photoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择结果回调
     */
    public interface CallBackByChoose {
        /**
         * Receives the final list on confirm; the checked exceptions it may throw are caught in
         * callBackForData.
         */
        void getPicValue(ArrayList<PhotoItem> photoItems) throws ExecutionException, InterruptedException;
    }

    /**
     * Used to generate a random file name
     */
    private String getPhotoFileName() {
        UUID uuid = UUID.randomUUID();
        return uuid + ".jpg";
    }

    /**
     * Action for Take
     */
    private Intent getTakePickIntent(File f) {
        Intent intent = new Intent(context, CameraActivity.class);
        // The output location is sent as a plain path string under the MediaStore.EXTRA_OUTPUT key
        // to CameraActivity.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, f.getPath());
        return intent;
    }

    /**
     * 获取手机相册图片
     */
    protected void doPickPhotoFromGallery() {
        try {
            final ProgressDialog dialog = new ProgressDialog(context);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
            dialog.setIndeterminate(false);
            dialog.show();
            // The spinner is dismissed after a fixed second, whether or not the album has finished
            // loading.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    dialog.dismiss();
                }
            }, 1000);
            int imgAdapterCount = imgAdapter.getCount(); // 获取当前图片总数
            // The album's selection limit is derived from the adapter count: with mcount 3 and an
            // adapter count of 2, maxcount is 3 - 2 + 1 = 2.
            int count = mcount - imgAdapterCount + 1;
            Intent intent = new Intent(context, PhotoAlbumActivity.class);
            intent.putExtra("maxcount", count);
            context.startActivityForResult(intent, DIALOG_PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "图库中找不到照片", Toast.LENGTH_LONG).show();
        }
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The popup closes before either action starts, whichever button was tapped.
            menuWindow.dismiss();
            int id = v.getId();
            if (id == R.id.btn_take_photo) {// 拍照
                doTakePhoto();
            } else if (id == R.id.btn_pick_photo) {// 相册选择
                doPickPhotoFromGallery();
            }
        }

    };

    /**
     * Created on the thread that constructs the dialog; message 1 is sent by the uploader so the
     * grid refresh runs on this handler's thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    refresh();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 结果处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case DIALOG_CAMERA_WITH_DATA:
                    // The camera upload is posted with no delay normally, or with 500 ms when no
                    // photo file is remembered.
                    Long delayMillis = 0L;
                    if (mCurrentPhotoFile == null) {
                        delayMillis = 500l;
                    }
                    handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                uploader.uploadFile(mCurrentPhotoFile.getAbsolutePath());
                                            }
                                        }, delayMillis
                    );
                    break;
                case DIALOG_PHOTO_PICKED_WITH_DATA:
                    if (data == null) return;
                    // Only the paths of the picked items are uploaded; photoList grows later from
                    // the items the uploader reports in onLoaded.
                    ArrayList<PhotoItem> tempFiles = data.getParcelableArrayListExtra("fileNames");
                    if (tempFiles.size() != 0) {
                        List<String> paths = new ArrayList<>();
                        for (PhotoItem item : tempFiles) {
                            paths.add(item.getPhotoPath());
                        }
                        this.uploader.uploadFile(paths);
                    }
                    break;
                case PIC_VIEW_CODE:
                    // Indexes are removed from the last entry backwards, so with ascending [1, 3]
                    // index 3 goes before 1 and the earlier removal does not shift the later one.
                    // intValue() selects remove by index rather than remove by object.
                    ArrayList<Integer> deleteIndex = data.getIntegerArrayListExtra("deleteIndexs");
                    if(deleteIndex.size()>0) {
                        for (int i = deleteIndex.size() - 1; i >= 0; i--) {
                            photoList.remove(deleteIndex.get(i).intValue());
                        }
                    }
                    imgAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies picked images into the cache directory and appends them to photoList up to mcount,
     * with a progress dialog shown from start to finish.
     */
    private class TaskTranslateLocalImageToPost extends AsyncTask<ArrayList<PhotoItem>, String, String> {
        @Override
        protected void onPreExecute() {
            ActivityUtils.showProgressDialog(context, true);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            ActivityUtils.showProgressDialog(context, false);
            imgAdapter.notifyDataSetChanged();
            super.onPostExecute(s);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(ArrayList<PhotoItem>... params) {
            ArrayList<PhotoItem> tempFiles = params[0];
            if (tempFiles != null && tempFiles.size() != 0) {
                for (PhotoItem photoItem : tempFiles) {
                    // The limit is checked per item, so once photoList reaches mcount each
                    // remaining item is skipped with a tip instead of added.
                    if (mcount > photoList.size()) {// 总数量没有超过上限
                        // 不在缓存目录下的图片需要压缩保存到缓存目录
                        if (!photoItem.getPhotoPath().contains(GlobalConstant.IMAGE_CACHE_PATH)) {
                            try {
                                Bitmap cache_photo = CameraUtil.getCompressBm(photoItem
                                        .getPhotoPath());
                                if (cache_photo != null) {
                                    int cache_photo_orientation = PictureManageUtil
                                            .getCameraPhotoOrientation(photoItem.getPhotoPath());
                                    File photoFile = new File(PHOTO_DIR, getPhotoFileName());
                                    PictureManageUtil.saveImages(photoFile.getPath(), cache_photo,
                                            cache_photo_orientation);
                                    // The bitmap is no longer needed once saved, so its pixel
                                    // memory is released here.
                                    if (!cache_photo.isRecycled()) {
                                        cache_photo.recycle();
                                    }
                                    photoItem.setPhotoPath(photoFile.getPath());
                                    photoItem.setFileName(photoFile.getName());
                                }
                            } catch (Exception e) {
                                // If compression or saving fails, the item keeps its original path
                                // and is still added to the list.
                                Debug.Log(e);
                            }
                        }
                        photoList.add(photoItem);
                    } else {
                        ActivityUtils.showTip("最多" + mcount + "张图片附件", false);
                    }
                }
            }
            return null;
        }
    }

    /**
     * Upload results are appended to photoList and message 1 asks the handler to refresh the grid;
     * upload errors are ignored.
     */
    private FileOssUploader uploader = new FileOssUploader() {
        @Override
        protected void onLoaded(List<PhotoItem> baseDomains) {
            photoList.addAll(baseDomains);
            Message msg = handler.obtainMessage(1);
            msg.sendToTarget();
        }

        @Override
        protected void onError(String errMessage) {

        }
    };
}
