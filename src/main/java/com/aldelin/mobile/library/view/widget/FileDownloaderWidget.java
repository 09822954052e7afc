/*
 * Runs a FileDownloader download while showing its progress in a non-cancelable dialog over the
 * current activity. When the download succeeds it launches the APK install, and when it fails it
 * offers a retry button. The progress view and the dialog are built lazily in onPreDownload, then
 * updated by onDownloadProcessUpdated and finalized by onDownloadCompletely. Each call to
 * getInstance returns a new, independent object.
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

public class FileDownloaderWidget extends FileDownloader {
    /**
     * 下载进度条
     */
    private ProgressBar progressBar = null;
    /**
     * 下载进度文本
     */
    private TextView progressText = null;
    /**
     * 操作按钮
     */
    private Button actionButton = null;
    /**
     * 重新加载操作按钮
     */
    private Button mGoOnActionButton = null;
    /**
     * 下载弹出dilaog
     */
    private BaseDialogWindow dialog = null;

    /**
     * 当前下载进度
     */
    private int currentProgress = 0;
    /**
     * 文件保存路径
     */
    private String fileSavePath = null;
    /**
     * 是否下载完成, 完成
     */
    private boolean downloadFinish = false;

    /**
     * The action button installs the file if the download finished, then closes the dialog and
     * calls cancel(). The go-on button restarts the download through the superclass and hides
     * itself.
     */
    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.download_action_button) {
                if (dialog != null && dialog.isShowing()) {
                    if (downloadFinish) {
                        //安装下载文件
                        ActivityUtils.installAPK(fileSavePath);
                    }
                    dialog.dismiss();
                    cancel();
                }
            } else if (v.getId() == R.id.download_action_button_go_on) {
                FileDownloaderWidget.super.reDownLoad();
                v.setVisibility(View.GONE);
            }
        }
    };

    private FileDownloaderWidget() {}

    /**
     * Not a singleton: each call builds a fresh widget with no view yet.
     */
    public static FileDownloaderWidget getInstance() {
        return new FileDownloaderWidget();
    }

    // 加载需要下载视图
    private void loadView() {
        // The dialog is tied to the activity that is current when the view is loaded.
        LayoutInflater inflater = LayoutInflater.from(GlobalApplication.currentActivity);
        View downloadProgressBar = inflater.inflate(R.layout.download_progress_bar, null);
        progressBar = (ProgressBar) downloadProgressBar.findViewById(R.id.download_progress);
        progressText = (TextView) downloadProgressBar.findViewById(R.id.download_progress_text);
        actionButton = (Button) downloadProgressBar.findViewById(R.id.download_action_button);
        mGoOnActionButton = (Button) downloadProgressBar.findViewById(R.id.download_action_button_go_on);
        actionButton.setOnClickListener(onclick);
        mGoOnActionButton.setOnClickListener(onclick);
        initDialog(downloadProgressBar);
    }

    /**
     * 获取当前下载进度
     *
     * @return
     */
    public int getProgress() {
        return currentProgress;
    }

    @Override
    public void downloadFile(String url, String fileSavePath) {
        super.downloadFile(url, fileSavePath);
    }

    private void initDialog(View downloadProgressBar) {
        dialog = new BaseDialog.Builder(GlobalApplication.currentActivity)
                .setTitle(R.string.update_on_running)
                .setDialogContentView(downloadProgressBar).setCancelable(false).create();
    }

    @Override
    public void onDownloadProcessUpdated(long current, long total, int tag) {
        // Float division avoids integer truncation; e.g. current 512 and total 2048 gives 0.25 ×
        // 100 = 25.
        int progress = (int) ((float) current / total * 100);
        String tip = GlobalApplication.getInstance().getString(
                R.string.update_downloaded) + progress + "%/100%";
        progressText.setText(tip);
        progressBar.setProgress(progress);
        currentProgress = progress;
    }

    @Override
    public void onPreDownload(int tag) {
        if (dialog == null) {
            loadView();
        }
        // If a dialog for an unfinished download is already showing, it is left as it is. If the
        // dialog shows a finished download, it is closed and the view is rebuilt fresh.
        if (!downloadFinish && dialog != null && dialog.isShowing()) {
            return;
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                loadView();
            }
        }
        downloadFinish = false;
        currentProgress = 0;
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onDownloadCompletely(String path, int tag, boolean result) {
        // On success the download is marked finished, the dialog's title and button switch to
        // their completed state, and the install starts at once. On failure a tip is shown, the
        // button is relabelled, the retry button appears and the dialog is made visible again.
        downloadFinish = result;
        if (path != null && result) {
            actionButton.setVisibility(View.VISIBLE);
            fileSavePath = path;
            dialog.setTitle(R.string.update_complete);
            actionButton.setText(R.string.download_setup);
            ActivityUtils.installAPK(path);
        } else {
            ActivityUtils.showTip(R.string.download_failed, false);
            fileSavePath = null;
            actionButton.setText(R.string.cancel);
            mGoOnActionButton.setVisibility(View.VISIBLE);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

}
