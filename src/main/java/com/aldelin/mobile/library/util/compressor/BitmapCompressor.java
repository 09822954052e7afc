/*
 * Compresses image files for a FileCompressor pipeline. The constructor installs a filter that
 * admits only jpg, png, bmp and jpeg names. compressAndSave returns either the original file, when
 * it is already within the size limit, or a newly resized PNG or JPEG temp file in the image
 * cache. The three callback overrides drive an optional ProgressDialog: mDialog is created in
 * onBeforeCompressTaskStart, and the other callbacks only read it and skip it when it is null.
 */
package com.aldelin.mobile.library.util.compressor;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.util.FileUtils;
import com.aldelin.mobile.library.util.GlobalConstant;
import com.aldelin.mobile.library.util.Utils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.util.List;

public class BitmapCompressor extends FileCompressor {

	public final static String QUALITY_HIGH = "high";
	public final static String QUALITY_MEDIUM = "medium";
	/**
	 * Defaults to a string resource; QUALITY_HIGH selects PNG output, and any other value selects
	 * JPEG at quality 80.
	 */
	String mQuality = Utils.getString(R.string.image_quality);
	ProgressDialog mDialog;
	final String[] mAcceptFile = {"jpg","png","bmp","jpeg"};
	/**
	 * Limit in KB; the one-argument constructor leaves it at 0, which makes compressAndSave always
	 * re-encode.
	 */
	int mMaxSize;

	public BitmapCompressor(Context context){
		super(context);
		FileFilter filter = new FileFilter() {
			@Override
			public boolean accept(File file) {
				String filename = file.getName();
				// The extension is the text after the last dot, so a name with no dot is matched
				// as a whole.
				String ext_name = filename.substring(filename.lastIndexOf(".") + 1, filename.length());
				return Utils.inArray(ext_name, mAcceptFile);
			}
		};
		setFileFilter(filter);
	}
	public BitmapCompressor(Context context,List<String> paths,int maxSize){
		this(context);
		mMaxSize = maxSize;
	}
	public BitmapCompressor setQuality(String quailty){
		mQuality = quailty;
		return this;
	}
	@Override
	public File compressAndSave(String originalPath) {
		File compressedFile = null;
		// Sizes are whole KB, so a 1500-byte file counts as 1 KB and is returned unchanged when
		// mMaxSize is 1.
		if(mMaxSize > 0 && getFileSizeInKB(originalPath) <= mMaxSize){
			compressedFile = new File(originalPath);
		}else{
			Bitmap resizeBitmap = FileUtils.getResizeBitmap(originalPath);
			boolean success = false;
			try {
				File dirFile = FileUtils.makeDirs(GlobalConstant.IMAGE_CACHE_PATH);
				String prefix = "C_IMG",
						   suffix = mQuality.equals(QUALITY_HIGH) ? ".png" : ".jpg";
				compressedFile = File.createTempFile(prefix, suffix, dirFile);
				FileOutputStream fopt = new FileOutputStream(compressedFile);
				success = resizeBitmap.compress(mQuality.equals(QUALITY_HIGH) ? Bitmap.CompressFormat.PNG
						: Bitmap.CompressFormat.JPEG,
						80, fopt);
				fopt.close();
			} catch (Exception e) {
				Debug.Log(e);
			}
			// A failed or thrown encode deletes the partial temp file and yields null.
			if(!success && compressedFile != null){
				compressedFile.delete();
				compressedFile = null;
			}
		}

		return compressedFile;
	}

	@Override
	public void onCompressTaskFinish(List<String> compressedFilePath) {
		if(mDialog != null){
			mDialog.dismiss();
		}
	}

	@Override
	public void onStartCompressFile(File file,int fileIndex, int totalFileCount) {
		if(mDialog != null){
			mDialog.setMessage("文件："+file.getName());
		}
	}

	@Override
	public void onBeforeCompressTaskStart(Context context, List<String> originalPath) {
		if(Utils.isListlegal(originalPath)){
			mDialog = new ProgressDialog(context);
			mDialog.setMessage("准备中");
			mDialog.show();
		}
	}

	private int getFileSizeInKB(String originalPath) {
		File f = new File(originalPath);
		if(f == null || !f.exists()){
			return -1;
		}
		return (int)(f.length() / 1024);
	}
}
