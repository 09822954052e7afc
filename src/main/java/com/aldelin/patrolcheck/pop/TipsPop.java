/*
 * Shows the item_text_view layout as a dropdown popup below an anchor, shifted 25 down from it.
 * The window is built once, on the first show, and reused after that, so dismiss before any show
 * does nothing.
 */
package com.aldelin.patrolcheck.pop;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.aldelin.mobile.library.view.widget.SelectorPopupWindow;
import com.aldelin.patrolcheck.R;

public class TipsPop {
    private Context context;
    private SelectorPopupWindow popupWindow;
    public TipsPop(Context context){
        this.context = context;
    }

    public void show(View anchor){
        if(popupWindow == null){
            init();
        }
        popupWindow.showAsDropDown(anchor,0,25);
    }

    public void dismiss(){
        if(popupWindow != null){
            popupWindow.dismiss();
        }
    }
    /**
     * Unlike the list pops, this one sets no background drawable.
     */
    private void init(){
        popupWindow = new SelectorPopupWindow(context, R.layout.item_text_view);
        popupWindow.setAnimationStyle(R.style.AnimTop);
        popupWindow.setPopWidth(WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
