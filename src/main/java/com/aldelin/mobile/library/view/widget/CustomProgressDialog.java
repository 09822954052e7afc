package com.aldelin.mobile.library.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.aldelin.mobile.library.R;

/**
 * 加载中提示对话框
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.customprogressdialog);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }
}
