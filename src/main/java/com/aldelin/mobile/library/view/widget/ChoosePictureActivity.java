/*
 * Shows a grid of picked photos, where the user adds pictures from the camera or an album picker,
 * opens existing ones in a viewer that can delete them, and gets the final list back through a
 * static callback. The caller sets the static fields (callback, view, limit, flags) through
 * getIntentCallback, setCanEdit and setPickHidden before starting the activity, and those values
 * are shared by every instance. Camera results are compressed and saved into the cache directory
 * on the main thread. Album results are compressed by an AsyncTask that works on a copy and swaps
 * it into photoList when it is done. When the activity really finishes, onDestroy hands the list
 * to the callback and resets the edit and hide flags.
 */
package com.aldelin.mobile.library.view.widget;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.qihoo360.replugin.loader.a.PluginFragmentActivity;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.camera.CameraActivity;
import com.aldelin.mobile.library.devices.camera.adapter.AddImageGridAdapter;
import com.aldelin.mobile.library.devices.camera.controller.SelectPicPopupWindow;
import com.aldelin.mobile.library.devices.camera.photo.PhotoAlbumActivity;
import com.aldelin.mobile.library.devices.camera.photo.PhotoItem;
import com.aldelin.mobile.library.devices.camera.photoviewer.photoviewerinterface.ViewPagerDeleteActivity;
import com.aldelin.mobile.library.devices.camera.util.PictureManageUtil;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.util.ActivityUtils;
import com.aldelin.mobile.library.util.CameraUtil;
import com.aldelin.mobile.library.util.GlobalConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

/**
 * 图片选取界面
 */
public class ChoosePictureActivity extends PluginFragmentActivity {
	/**
	 * Static, so it outlives this activity; it is invoked from onDestroy through callBackForData
	 * together with mview.
	 */
	private static CallBackByChoose mCallBackByChoose;
	private static View mview;
	/**
	 * Maximum number of photos; overwritten by every getIntentCallback call and used for the add
	 * check, the album import and the trim done on finish.
	 */
	private static int mcount = 5;//最多限制5张图片
	private static boolean mCanAddPic = true;//能否添加图片
	private static boolean mCanEdit = false;//是否可以编辑
	private static boolean mHidden = false;	//设置是否能够关闭拍照

	private File mCurrentPhotoFile; // 照相机拍照得到的图片
	/**
	 * Request codes used to tell the three child-activity results apart in onActivityResult.
	 */
	private final int CAMERA_WITH_DATA = 3023;
	private final int PHOTO_PICKED_WITH_DATA = 3021;
	private final int PIC_VIEW_CODE = 2016;
	/**
	 * Camera output, compressed camera copies and compressed album copies are all written here;
	 * album items whose path already lies under this location are not compressed again.
	 */
	private final File PHOTO_DIR = new File(GlobalConstant.IMAGE_CACHE_PATH);
	private SelectPicPopupWindow menuWindow; //pop窗口

	private ArrayList<PhotoItem> photoList = new ArrayList<PhotoItem>(); // 图片list
	private AddImageGridAdapter imgAdapter;//grid适配器
	private GridView gridView;//gridView 空间
	
	/**
	 * 监听事件
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();//关闭当前界面

		}
	};
	
	public ChoosePictureActivity()
	{
		
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosepic_activity_main);
        // Created up front because the camera output file and the compressed copies are written
        // into it.
        if (!PHOTO_DIR.exists() || !PHOTO_DIR.isDirectory()) {//图片缓存目录
            PHOTO_DIR.mkdirs();
        }

        gridView = (GridView) findViewById(R.id.allPic);//网格布局
        findViewById(R.id.choosepic_ok).setOnClickListener(onClick);//ok-选择完成
        findViewById(R.id.chosepic_close).setOnClickListener(onClick);//close取消
        
        //通过传递过来的参数，得到已经有的列表
        photoList.addAll((ArrayList<PhotoItem>)getIntent().getExtras().getSerializable("pics"));
		ArrayList<PhotoItem> temps = new ArrayList<PhotoItem>();
		for (PhotoItem item:photoList)
		{
			if (item.getPhotoPath().startsWith("http"))
			{
				temps.add(item);
			}
		}
		
		// photoList is filled from the "pics" extra written by getIntentCallback before the
		// adapter is built on it.
		initImageView();//图片初始化
    }

	/**
	 * 初始化
	 */
    public void initImageView() {

    	//大管家适配器
    	imgAdapter = new AddImageGridAdapter(this, photoList,mCanAddPic);
        gridView.setAdapter(imgAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {

               /**
                * 点击的是最后的添加项
                */
                if (position == photoList.size()) {
                    //判断图片数量少于最大数量
                    if (mcount > photoList.size()) {
                    	// itemsOnClick, defined below, starts the camera or the album picker
                    	// depending on which popup button was pressed.
                    	menuWindow = new SelectPicPopupWindow(ChoosePictureActivity.this, itemsOnClick);

						//是否隐藏
						menuWindow.setPickPicHidden(mHidden);

                    	//主要location为(0,0),大家要相信位置在动画中会表现
                    	menuWindow.showAtLocation((View) ChoosePictureActivity.this.findViewById(R.id.uploadPictureLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
                    else {
                        Toast.makeText(ChoosePictureActivity.this, "最多"+mcount+"张图片信息", Toast.LENGTH_SHORT).show();
                    }
                } else {

                	//已经有图片，弹出详情
                	Intent intent = new Intent(ChoosePictureActivity.this, ViewPagerDeleteActivity.class);
					// The viewer gets the whole list and the clicked index; deleting is allowed
					// only when adding is. Deletions come back as "deleteIndexs" under
					// PIC_VIEW_CODE.
					intent.putParcelableArrayListExtra("files", photoList);
					intent.putExtra("currentIndex", position);
					intent.putExtra("CANDELETE", mCanAddPic);
					intent.putExtra("CANEDIT", mCanEdit);
					ChoosePictureActivity.this.startActivityForResult(intent, PIC_VIEW_CODE);
                }
            }
        });
    }

	/**
	 * 拍照获取图片
	 */
	protected void doTakePhoto() {
		try {
			//PHOTO_DIR +getPhotoFileName() 合在一起组成输出文件
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
			//参数是照相后输出文件路径
			Intent intent = getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, CAMERA_WITH_DATA);

		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "找不到相机", Toast.LENGTH_LONG).show();
		}
	}

	protected void callBackForData() {
		//返回数据
		try {
			ArrayList<PhotoItem> return_photoList = new ArrayList<PhotoItem>();
			//判断是否大于最大数量
			if(photoList.size()>mcount)
			{
				for(int i = 0;i<mcount;i++)
				{
					return_photoList.add(photoList.get(i));
				}
				Toast.makeText(this, "最多"+mcount+"张图片信息", Toast.LENGTH_SHORT).show();
				photoList.clear();
				photoList = return_photoList;
			}
			if (photoList.size()>=0) {
				mCallBackByChoose.getPicValue(photoList, mview);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getPhotoFileName() {
		// A random UUID name keeps files in the shared cache directory from overwriting each
		// other.
		UUID uuid = UUID.randomUUID();
		return uuid + ".jpg";
	}

	/**
	 *
	 * @param f 照相后，输出文件路径
	 * @return
	 */
	public Intent getTakePickIntent(File f) {
		Intent intent = new Intent(this, CameraActivity.class);//这里使用了自己实现的CamerActivity
		// The path is passed as a plain string under the EXTRA_OUTPUT key; the in-app
		// CameraActivity reads it from there.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, f.getPath());//CameraActivity 要接收照相后图片的路径
		return intent;
	}

	/**
	 * 从相册选择的实现
	 */
	protected void doPickPhotoFromGallery() {
		try {
			final ProgressDialog dialog = new ProgressDialog(ChoosePictureActivity.this);
			//设置宿主的显示样式
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("数据加载中...");
			dialog.setIndeterminate(false);
			dialog.show();


			// The spinner is dismissed after a fixed one second, whether or not the picker has
			// appeared yet.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();//一秒钟后关闭等待窗口
				}
			}, 1000);
			Intent intent = new Intent(this, PhotoAlbumActivity.class);//多选界面
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "图库中找不到照片", Toast.LENGTH_LONG).show();
		}
	}


	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 1:
					imgAdapter.notifyDataSetChanged();
					break;
			}
		}
	};
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {

			case PIC_VIEW_CODE:
				if (resultCode == RESULT_OK) {
					ArrayList<Integer> deleteIndex = data.getIntegerArrayListExtra("deleteIndexs");

					if (deleteIndex.size() > 0) {
						// Indices are removed from the end of the list back to the start, so with
						// ascending indices an earlier removal never shifts a later target; e.g.
						// [1,3] removes 3 and then 1. intValue() selects remove(int index) instead
						// of remove(Object).
						for (int i = deleteIndex.size() - 1; i >= 0; i--) {
							photoList.remove(deleteIndex.get(i).intValue());
						}
					}
					imgAdapter.notifyDataSetChanged();
				}
				break;
			// 相册选择图片
			case PHOTO_PICKED_WITH_DATA:
				if (resultCode == RESULT_OK) {
					if(data!=null)
					{
						ArrayList<PhotoItem> tempFiles = data.getParcelableArrayListExtra("fileNames");

						if ( tempFiles.size() != 0 )
						{

							// Compression runs off the main thread; the task merges the results
							// into photoList when it finishes.
							new TaskTranslateLocalImageToPost().execute(tempFiles);
						}
					}
				}
				break;
			// 拍照图片
			case CAMERA_WITH_DATA:
				if(resultCode==RESULT_OK){
					// With the photo file known there is no delay; if it is null, the runnable is
					// pushed back by 500 ms.
					Long delayMillis=(long) 0;
					if(mCurrentPhotoFile==null){
						delayMillis=(long) (500);
					}
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							PhotoItem item = new PhotoItem();

							Bitmap cache_photo;
							try {
								cache_photo = CameraUtil
										.getCompressBm(mCurrentPhotoFile
												.getAbsolutePath());
								File photoFile=null;
								if(null!=cache_photo){

									// The orientation is read from the original camera file and
									// handed to saveImages together with the compressed bitmap.
									int cache_photo_orientation= PictureManageUtil.getCameraPhotoOrientation(mCurrentPhotoFile
											.getAbsolutePath());

									// A new name, so the compressed copy is written beside the raw
									// camera file and does not replace it.
									photoFile = new File(PHOTO_DIR,
											getPhotoFileName());

									CameraUtil.saveImages(
											photoFile.getPath(),
											cache_photo,
											cache_photo_orientation);

									// Recycled once the copy is saved, so the bitmap memory is
									// freed right away rather than waiting for garbage collection.
									if (!cache_photo.isRecycled()) {
										cache_photo.recycle();
									}

									item.setPhotoPath(photoFile.getPath());
									item.setFileName(photoFile.getName());
								}

							} catch (Exception e1) {

								Debug.Log(e1);
							}
							photoList.add(item);
							Message msg = handler.obtainMessage(1);
							msg.sendToTarget();
						}
					}, delayMillis);
				}

				break;
		}

	}

    /**
     * 获取进入选图界面的Intent
     * @param context
     * @param pic_list 展示的图片列表
     * @param callBackByChoose
     * @param view
     * @return
     */
	public static Intent getIntentCallback(Context context,ArrayList<PhotoItem> pic_list,CallBackByChoose callBackByChoose,View view,int count,boolean canAddPic){
		// Must be used to build the launch intent, since it also sets the static state. A null
		// callback keeps the previously stored one, while view, count and canAddPic are always
		// replaced.
		Intent intent = new Intent(context, ChoosePictureActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("pics", pic_list);
		intent.putExtras(bundle);

        if(callBackByChoose!=null)
        {
            mCallBackByChoose = callBackByChoose;
        }
		mview=view;
		mcount = count;
		mCanAddPic = canAddPic;
		return intent;
	}

	/**
	 * 是否可以编辑,主要通过限制编辑按钮的点击事件
	 * @param canEdit
     */
	public static void setCanEdit(boolean canEdit)
	{
		// Reset to false in onDestroy when the activity finishes, so it must be set again before
		// each launch.
		mCanEdit = canEdit;
	}

	/**
	 * 是否隐藏拍照和相册的选择
	 * @param hidden
     */
	public static void setPickHidden(boolean hidden)
	{
		mHidden = hidden;
	}


	/**为弹出窗口实现监听类 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener(){

		
		public void onClick(View v) {
			// The popup is dismissed before the chosen action starts the next activity.
			menuWindow.dismiss();
			int id = v.getId();
			if (id == R.id.btn_take_photo)
			{
				doTakePhoto();
			}
			else if (id == R.id.btn_pick_photo)
			{
				doPickPhotoFromGallery();
			}
		}
	};
	


	

	 
    
    /**
     * 拦截返回键，返回按钮的键值是4
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// The back key is reported as not handled, and the superclass handler is skipped for it.
    	if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			return false;
    	}
    	return super.onKeyDown(keyCode, event);
    }




	@Override
	protected void onDestroy()
	{
		// isFinishing separates a real close from a destroy caused by recreation. The list is
		// delivered and the flags are reset only in the first case.
		if (isFinishing()) {
			callBackForData();
			mCanEdit = false;
			mHidden = false;
		}
		super.onDestroy();
		imgAdapter.destory();
		
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		
		super.onRestoreInstanceState(savedInstanceState);
		if( savedInstanceState == null)
			return;
		// Uses the same keys written by onSaveInstanceState. Restoring the camera file matters
		// when the activity is recreated while the camera is open.
		String path = savedInstanceState.getString("mCurrentPhotoFile");
		
		if( path != null )
		{
			mCurrentPhotoFile = new File(path);
		}
		photoList.clear();
		photoList.addAll((ArrayList<PhotoItem>)savedInstanceState.getSerializable("pics"));
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		
		super.onSaveInstanceState(outState);
		if( mCurrentPhotoFile!=null )
		{
			outState.putString("mCurrentPhotoFile",mCurrentPhotoFile.getAbsolutePath());
		}
		outState.putParcelableArrayList("pics", photoList);
		
	}


	/**
	 * 接口回调,得到操作完成后的值
	 * 
	 *
	 */
	public interface CallBackByChoose {
		/**
		 * Receives the final list and the view that was passed to getIntentCallback.
		 */
		public void getPicValue(ArrayList<PhotoItem> photoList, View view) throws ExecutionException, InterruptedException;
	}



	/**
	 * 异步压缩处理相册选择的本地图片
	 */
	class TaskTranslateLocalImageToPost extends AsyncTask<ArrayList<PhotoItem>, String, String> {
		/**
		 * The copy is taken when the task is built on the main thread. The worker only touches
		 * this copy, and onPostExecute copies it back into photoList on the main thread.
		 */
		private ArrayList<PhotoItem> picked = new ArrayList<PhotoItem>(photoList);//工作线程只改这份副本

		@Override
		protected void onPreExecute() {
			ActivityUtils.showProgressDialog(ChoosePictureActivity.this, true);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String s) {

			ActivityUtils.showProgressDialog(ChoosePictureActivity.this, false);
			photoList.clear();
			photoList.addAll(picked);
			imgAdapter.notifyDataSetChanged();
			super.onPostExecute(s);
		}

		@Override
		protected void onProgressUpdate(String... values) {

			super.onProgressUpdate(values);
		}

		@Override
		protected String doInBackground(ArrayList<PhotoItem>... params) {

			ArrayList<PhotoItem> tempFiles = params[0];
			if ( tempFiles!=null && tempFiles.size() != 0 )
			{
				for (PhotoItem photoItem:tempFiles)
				{
					//判断图片额是否大于添加数量
					if (mcount > picked.size())
					{
						// Items already under the cache path are added as they are, without
						// compressing them again.
						if (!photoItem.getPhotoPath().contains(GlobalConstant.IMAGE_CACHE_PATH))
						{

							Bitmap cache_photo;
							try {

								//重点看这个智能压缩
								cache_photo = CameraUtil
										.getCompressBm(photoItem.getPhotoPath());
								File photoFile;
								if(null!=cache_photo){

									int cache_photo_orientation=PictureManageUtil.getCameraPhotoOrientation(photoItem.getPhotoPath());;

									photoFile = new File(PHOTO_DIR,
											getPhotoFileName());

									PictureManageUtil.saveImages(
											photoFile.getPath(),
											cache_photo,
											cache_photo_orientation);

									if (!cache_photo.isRecycled()) {
										cache_photo.recycle();
									}

									// Updates the picked item in place so that it points to the
									// compressed copy.
									photoItem.setPhotoPath(photoFile.getPath());
									photoItem.setFileName(photoFile.getName());
								}
							}
							catch (Exception e1) {


								Debug.Log(e1);
							}
						}
						picked.add(photoItem);//缓存图片地址
					}
					else
					{
						ActivityUtils.showTip("最多"+mcount+"张图片附件",false);
					}
				}
			}

			// The result is ignored; onPostExecute only merges and refreshes.
			return null;
		}
	}


}
