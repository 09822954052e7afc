/*
 * Shows a non-cancelable progress dialog in the current activity while a file downloads, and
 * passes the saved path to a subclass through onDownloadFinished. onPreDownload must run first,
 * because it builds the dialog and its views; the progress and completion callbacks use them
 * without null checks. Progress callbacks update the text, the bar and mCurrentProgress together.
 * The cancel button dismisses the dialog and calls the inherited cancel().
 */
package com.aldelin.mobile.library.view.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.util.ActivityUtils;
import com.aldelin.mobile.library.util.FileDownloader;
import com.aldelin.mobile.library.view.dialog.BaseDialog;
import com.aldelin.mobile.library.view.dialog.BaseDialogWindow;

public abstract class AttachmentDownloader extends FileDownloader {
	
	//附件下载的最大大小
	public static final long ATTACHMENT_DOWNLOAD_MAXSIZE = 5 * 1024 * 1024;
	
    /**  下载进度条 */
    private ProgressBar mProgressBar = null;
    /** 下载进度文本 */
    private TextView mProgressText = null;
    /** 操作按钮 */
    private Button mActionButton = null;
    /** 下载弹出dilaog */
    private BaseDialogWindow mDialog = null;
  
    /** 当前下载进度 */
    private int mCurrentProgress = 0;
    /** 文件保存路径 */
    private String mFileSavePath = null;
    
	/**
	 * Shared by every dialog that initDialog builds, so each new dialog's button dismisses it and
	 * cancels the download.
	 */
	private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mDialog.dismiss();
            cancel();
        }
    };
    
    /**
     * 初始化dialog
     */
    private void initDialog() {
        // Inflates against GlobalApplication.currentActivity, so the dialog shows in whichever
        // activity is current when the download starts.
        LayoutInflater inflater = LayoutInflater.from(GlobalApplication.currentActivity);
        View downloadProgressBar = inflater.inflate(
                R.layout.download_progress_bar, null);
        mProgressBar = (ProgressBar) downloadProgressBar
                .findViewById(R.id.download_progress);
        mProgressText = (TextView) downloadProgressBar
                .findViewById(R.id.download_progress_text);
        mActionButton = (Button) downloadProgressBar
                .findViewById(R.id.download_action_button);
        mActionButton.setOnClickListener(onclick);
        mActionButton.setText(R.string.cancel);
        // The dialog is built non-cancelable, so the action button is the only way for the user to
        // close it early.
        mDialog = new BaseDialog.Builder(GlobalApplication.currentActivity)
                .setTitle(R.string.update_on_running)
                .setDialogContentView(downloadProgressBar).setCancelable(false)
                .create();
    }
    
    /**
     * 获取当前下载进度
     * @return
     */
    public int getProgress() {
        return mCurrentProgress;
    }

    @Override
    public void downloadFile(String url, String fileSavePath) {
        super.downloadFile(url, fileSavePath);
    }

    @Override
    public void onDownloadProcessUpdated(long current, long total, int tag) {
        String tip = GlobalApplication.getInstance().getString(
        		R.string.attachment_update_downloaded) + current + "/" + total;
        mProgressText.setText(tip);
        
        // The float cast avoids integer division, which would give 0 whenever current is below
        // total; e.g. 512 of 2048 gives 0.25 * 100 = 25.
        int progress = (int) ((float) current / total * 100);
        mProgressBar.setProgress(progress);
        mCurrentProgress = progress;
    }

    @Override
    public void onPreDownload(int tag) {
        // A dialog left showing by an earlier download is closed first, so restarting does not
        // stack two dialogs; initDialog then replaces mDialog either way.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        initDialog();
        mCurrentProgress = 0;
        mDialog.show();
    }

    @Override
    public void onDownloadCompletely(String path, int tag, boolean result) {
    	// A null path alone marks failure; the result flag is not read.
    	mDialog.dismiss();
        if (path == null) {
            ActivityUtils.showTip(R.string.attachment_download_failed, false);
            mFileSavePath = null;
        } else {
            mFileSavePath = path;
            // The subclass is called only when a path was returned.
            onDownloadFinished(mFileSavePath);
        }
    }


	/**
	 * 下载完成的回调
	 * @param result
	 */
    public abstract void onDownloadFinished(String result);
    
    
}
