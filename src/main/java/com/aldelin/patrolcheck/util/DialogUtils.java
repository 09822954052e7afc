package com.aldelin.patrolcheck.util;

import android.content.Context;

import com.aldelin.mobile.library.view.widget.util.DialogUtil;

/**
 * 等待对话框，与库中DialogUtil相同
 */
public class DialogUtils {

    public static void showProgressDialog(Context context, boolean show) {
        DialogUtil.showProgressDialog(context, show);
    }
}
