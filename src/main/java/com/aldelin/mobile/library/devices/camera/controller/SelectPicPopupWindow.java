package com.aldelin.mobile.library.devices.camera.controller;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.aldelin.mobile.library.R;

/**
 * 底部弹出菜单：拍照 / 从相册中选择 / 取消
 * 点击拍照、相册(录像)时回调调用方的 OnClickListener，由调用方按 v.getId() 区分并关闭窗口
 */
public class SelectPicPopupWindow extends PopupWindow {
    private View mMenuView;

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        this(context, itemsOnClick, false);
    }

    /**
     * @param showVideo 是否显示录像选项
     */
    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, boolean showVideo) {
        super(context);
        mMenuView = LayoutInflater.from(context).inflate(R.layout.popup_select_pic, null);
        mMenuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        View takeVideo = mMenuView.findViewById(R.id.btn_take_video);
        takeVideo.setOnClickListener(itemsOnClick);
        takeVideo.setVisibility(showVideo ? View.VISIBLE : View.GONE);
        mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);// 点击窗口以外的区域关闭窗口
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    /**
     * 是否隐藏相册选择(只能拍照)
     */
    public void setPickPicHidden(boolean hidden) {
        mMenuView.findViewById(R.id.btn_pick_photo).setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
