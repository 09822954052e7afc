package com.aldelin.mobile.library.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用对话框：标题栏（可带关闭图标）、内容区（文字或自定义View）、底部按钮，由 Builder 创建
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        /** 当前正在显示的对话框 */
        private static final List<BaseDialogWindow> mDialogList = new ArrayList<BaseDialogWindow>();

        Context mContext;
        CharSequence mTitle;
        String mMessage;
        boolean mCancelable = true;
        View mContentView;
        int mDialogHeight;
        boolean mCloseIcon;
        String mPositiveText;
        OnDialogButtonClickListener mPositiveListener;
        String mNegativeText;
        OnDialogButtonClickListener mNegativeListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(int titleId) {
            this.mTitle = mContext.getText(titleId);
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.mMessage = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        /** 自定义内容，替换消息区域 */
        public Builder setDialogContentView(View view) {
            this.mContentView = view;
            return this;
        }

        /** 对话框高度（像素） */
        public Builder setDialogHeight(int height) {
            this.mDialogHeight = height;
            return this;
        }

        /** 标题栏显示关闭图标，点击即取消对话框 */
        public Builder addCloseIcon() {
            this.mCloseIcon = true;
            return this;
        }

        public Builder addPositiveButton(String text, OnDialogButtonClickListener listener) {
            this.mPositiveText = text;
            this.mPositiveListener = listener;
            return this;
        }

        public Builder addNegativeButton(String text, OnDialogButtonClickListener listener) {
            this.mNegativeText = text;
            this.mNegativeListener = listener;
            return this;
        }

        public BaseDialogWindow create() {
            return new BaseDialogWindow(this);
        }

        public BaseDialogWindow show() {
            BaseDialogWindow dialog = create();
            dialog.show();
            return dialog;
        }

        public static List<BaseDialogWindow> getDialogList() {
            return mDialogList;
        }

        public interface OnDialogButtonClickListener {
            /**
             * @return true 保持对话框显示；false 点击后关闭对话框
             */
            boolean onDialogButtonClick(View v);
        }
    }
}
