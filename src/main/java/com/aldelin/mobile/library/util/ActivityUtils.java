package com.aldelin.mobile.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.framework.internet.WaitDialog;
import com.aldelin.mobile.library.log.Debug;

import java.io.File;

/**
 * Activity相关的提示、等待框、安装等工具
 */
public class ActivityUtils {

    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /** 共用的等待框 */
    private static WaitDialog mProgressDialog;

    /**
     * 提示信息，可在任意线程调用
     */
    public static void showTip(final String msg, final boolean longTime) {
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            makeToast(msg, longTime);
        } else {
            showTipOnUIThread(msg, longTime);
        }
    }

    public static void showTip(int resId, boolean longTime) {
        showTip(Utils.getString(resId), longTime);
    }

    /**
     * 在主线程中提示信息
     */
    public static void showTipOnUIThread(final String msg, final boolean longTime) {
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                makeToast(msg, longTime);
            }
        });
    }

    private static void makeToast(String msg, boolean longTime) {
        Toast.makeText(GlobalApplication.getInstance(), msg,
                longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示或关闭共用的等待框，可在任意线程调用；
     * context不是Activity时使用当前Activity
     */
    public static void showProgressDialog(final Context context, final boolean show) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog(context, show);
                }
            });
            return;
        }
        if (!show) {
            dismissProgressDialog();
            return;
        }
        Activity activity = context instanceof Activity ? (Activity) context
                : GlobalApplication.currentActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing() && mProgressDialog.getOwnerActivity() == activity) {
                return;
            }
            dismissProgressDialog();
        }
        mProgressDialog = new WaitDialog(activity, R.style.waitdialog, "请稍候...",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissProgressDialog();
                    }
                });
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    private static void dismissProgressDialog() {
        if (mProgressDialog != null) {
            try {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            } catch (Exception e) {
                Debug.Log(e);
            }
            mProgressDialog = null;
        }
    }

    /**
     * 安装apk
     */
    public static void installAPK(String path) {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)),
                "application/vnd.android.package-archive");
        GlobalApplication.getInstance().startActivity(intent);
    }

    /**
     * 状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 当前应用的版本名称
     */
    public static String getLocalVersion() {
        try {
            GlobalApplication app = GlobalApplication.getInstance();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Debug.Log(e);
            return "";
        }
    }
}
