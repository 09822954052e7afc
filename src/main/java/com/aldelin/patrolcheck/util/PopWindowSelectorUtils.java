package com.aldelin.patrolcheck.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.aldelin.mobile.library.view.widget.SelectorPopupWindow;
import com.aldelin.patrolcheck.R;

/**
 * 从屏幕底部弹出的选择窗口
 */
public class PopWindowSelectorUtils {

    public static SelectorPopupWindow popHandleTypeSelector(Context context, View content) {
        SelectorPopupWindow pop = new SelectorPopupWindow(context, content);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setAnimationStyle(R.style.AnimBottom);
        return pop;
    }
}
