package com.aldelin.mobile.library.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 选择弹出框：内容为指定布局或View，默认宽度充满、高度自适应，点击外部关闭
 */
public class SelectorPopupWindow extends PopupWindow {
    private View mRootView;

    public SelectorPopupWindow(Context context, int layoutRes) {
        this(context, LayoutInflater.from(context).inflate(layoutRes, null));
    }

    public SelectorPopupWindow(Context context, View content) {
        super(context);
        mRootView = content;
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /** 弹出框的内容根View */
    public View getRootView() {
        return mRootView;
    }

    public void setPopWidth(int width) {
        setWidth(width);
    }
}
