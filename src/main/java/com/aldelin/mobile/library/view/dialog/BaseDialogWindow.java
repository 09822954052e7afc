package com.aldelin.mobile.library.view.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldelin.mobile.library.R;

/**
 * 由 BaseDialog.Builder 创建的对话框窗口
 */
public class BaseDialogWindow extends BaseDialog {
    private TextView mTitleView;

    protected BaseDialogWindow(Builder builder) {
        super(builder.mContext, R.style.BaseDialog);
        setContentView(R.layout.base_dialog);
        setCancelable(builder.mCancelable);

        mTitleView = (TextView) findViewById(R.id.dialog_title);
        if (builder.mTitle != null) {
            mTitleView.setText(builder.mTitle);
        }
        ImageView close = (ImageView) findViewById(R.id.dialog_close);
        if (builder.mCloseIcon) {
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
        }

        TextView message = (TextView) findViewById(R.id.dialog_message);
        if (builder.mContentView != null) {
            FrameLayout content = (FrameLayout) findViewById(R.id.dialog_content);
            content.removeAllViews();
            if (builder.mContentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) builder.mContentView.getParent()).removeView(builder.mContentView);
            }
            content.addView(builder.mContentView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (builder.mMessage != null) {
            message.setText(builder.mMessage);
        }

        setButton((Button) findViewById(R.id.dialog_btn_negative), builder.mNegativeText, builder.mNegativeListener);
        setButton((Button) findViewById(R.id.dialog_btn_positive), builder.mPositiveText, builder.mPositiveListener);
        if (builder.mNegativeText == null && builder.mPositiveText == null) {
            findViewById(R.id.dialog_buttons).setVisibility(View.GONE);
        }

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        Window window = getWindow();
        window.setLayout((int) (dm.widthPixels * 0.85f),
                builder.mDialogHeight > 0 ? builder.mDialogHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void setButton(Button button, String text, final Builder.OnDialogButtonClickListener listener) {
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || !listener.onDialogButtonClick(v)) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    @Override
    public void show() {
        super.show();
        if (!Builder.getDialogList().contains(this)) {
            Builder.getDialogList().add(this);
        }
    }

    @Override
    public void dismiss() {
        Builder.getDialogList().remove(this);
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        Builder.getDialogList().remove(this);
        super.onDetachedFromWindow();
    }
}
