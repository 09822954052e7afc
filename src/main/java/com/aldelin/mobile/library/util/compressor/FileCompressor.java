/*
 * Compresses a list of file paths one by one on a background AsyncTask, with the actual
 * compression supplied by a subclass through compressAndSave. startCompress stores the list and
 * starts the task: onPreExecute calls onBeforeCompressTaskStart, then for each path doInBackground
 * publishes a start event and later a finished event carrying an error code from validate.
 * onPostExecute passes the results, in input order, to onCompressTaskFinish and then to the
 * optional listener. Each result is the compressed file's absolute path on success, otherwise the
 * original path.
 */
package com.aldelin.mobile.library.util.compressor;

import android.content.Context;
import android.os.AsyncTask;

import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.util.Utils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public abstract class FileCompressor {
	private OnFileCompressedListener mOnFileCompressedListener;
	private Context mContext;
	private List<String> mOriginalPaths;
	private FileFilter mFilter;
	/**
	 * Error codes published for each file; 0 means success and is not declared here.
	 */
	public final int ERROR_ACCESS = 1;
	public final int ERROR_NOT_FILE = 2;
	public final int ERROR_NOT_EXIST = 3;
	public final int ERROR_COMPRESS_FAILED = 4;
	public final int ERROR_FILE_NOT_SUPPROT = 5;
	/**
	 * Minimum time per file in milliseconds; shorter work is padded by sleeping, e.g. 200 ms of
	 * compression sleeps 500 ms more.
	 */
	private final int MINIUM_PROCESS_TIME = 700;
	public FileCompressor(Context context){
		mContext = context;
	}
	public void setFileFilter(FileFilter ff){
		mFilter = ff;
	}
	public void onBeforeCompressTaskStart(Context context,List<String> originalPath){}
	/**
	 * Runs on the background thread once per accepted path; returning null is reported as
	 * ERROR_COMPRESS_FAILED.
	 */
	public abstract File compressAndSave(String originalPath);
	public abstract void onCompressTaskFinish(List<String> compressedFilePath);
	public void onStartCompressFile(File file,int fileIndex, int totalFileCount){}
	/**
	 * Runs on the UI thread after each file; the list given is the one passed to startCompress.
	 */
	public void onCompressedFile(int fileIndex, List<String> compressedFilePath,int errorCode){

	}
	public void startCompress(List<String> originalPath){
		mOriginalPaths = originalPath;
		new CompressTask().execute(mOriginalPaths);
	}
	public void setOnFileCompressedListener(OnFileCompressedListener l){
		mOnFileCompressedListener = l;
	}
	public interface OnFileCompressedListener{
		public void onCompressed(List<String> compressedFilePath);
	}
	private class CompressTask extends AsyncTask<List<String>, Integer, List<String>>{
		List<String> mFilePath;
		int mTotalCount;

		protected void onPreExecute() {
			onBeforeCompressTaskStart(mContext, mOriginalPaths);
		};
		@Override
		protected void onProgressUpdate(Integer... values) {
			// Two values mean a finished file (error code, index); one value means a file is about
			// to start.
			if(values.length == 2){
				int errorCode = values[0],fileIndex = values[1];
				onCompressedFile(fileIndex, mOriginalPaths,errorCode);
			}else if(values.length == 1){
				int fileIndex = values[0];
				// mFilePath is set in doInBackground before the first publishProgress, so it is
				// ready here.
				onStartCompressFile(new File(mFilePath.get(fileIndex)),fileIndex,mTotalCount);
			}

		};

		@Override
		protected List<String> doInBackground(List<String>... params) {
			List<String> filePath;
			// With no list, or one Utils.isListlegal rejects, the result is an empty list and no
			// per-file hooks run.
			if(params.length == 0 || !Utils.isListlegal(params[0])){
				filePath = new ArrayList<String>(0);
			}else{
				// Iterates over a copy, so later changes to the caller's list do not affect this
				// run.
				mFilePath = new ArrayList<String>();
				mFilePath.addAll(params[0]);
				//返回值
				mTotalCount = mFilePath.size();
				filePath = new ArrayList<String>(mFilePath.size());
				int i = 0;
				for(String path : mFilePath){
					long start = System.currentTimeMillis();
					publishProgress(i);
					File file = null;
					int resultTag = 0;
					if(mFilter != null){
						// A rejected path is never passed to compressAndSave and keeps its
						// original path in the result.
						if(mFilter.accept(new File(path))){
							file = compressAndSave(path);
							resultTag = validate(file);
						}else
							//经过filter会得到不支持的类型
							resultTag = ERROR_FILE_NOT_SUPPROT;
					}else{
						file = compressAndSave(path);
						resultTag = validate(file);
					}

					if(resultTag == 0){
						filePath.add(file.getAbsolutePath());
					}else{
						filePath.add(path);
					}
					//处理时间过短时补足到最短处理时间
					long end = System.currentTimeMillis();
					long procTime = end - start;
					Debug.print("#Time of compressing:"+procTime);
					if(procTime < MINIUM_PROCESS_TIME){
						try {
							Thread.sleep(MINIUM_PROCESS_TIME - procTime);
						} catch (InterruptedException e) {

							e.printStackTrace();
						}
					}

					publishProgress(resultTag,i);
					i++;
				}
			}
			return filePath;
		}
		/**
		 * @return 0成功,1不可读，2不是文件，3不存在，4操作异常
		 */
		int validate(File file){
			// Checks run in order, so a null file reports 4 before any existence, type or read
			// check.
			return (file == null ? ERROR_COMPRESS_FAILED :
				!file.exists() ? ERROR_NOT_EXIST :
				!file.isFile() ?  ERROR_NOT_FILE : 
				!file.canRead() ? ERROR_ACCESS : 0 );
		}

		@Override
		protected void onPostExecute(List<String> result) {
			onCompressTaskFinish(result);
			if(mOnFileCompressedListener != null){
				mOnFileCompressedListener.onCompressed(result);
			}
		}
	}
}
