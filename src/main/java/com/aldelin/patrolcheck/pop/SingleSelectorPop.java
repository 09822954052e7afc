/*
 * Offers the strings of the add_or_near_by array as a single-choice dropdown under an anchor view.
 * Subclasses supply the OnTextClick handling, because the class hands itself to the adapter as its
 * click listener. The popup is built on the first show and reused afterwards, so dismiss before
 * any show does nothing.
 */
package com.aldelin.patrolcheck.pop;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.aldelin.mobile.library.view.widget.SelectorPopupWindow;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.adapter.SingleSelectAdapter;

public abstract class SingleSelectorPop implements SingleSelectAdapter.OnTextClick {
    private Context context;
    private SelectorPopupWindow popupWindow;
    private ListView listview;
    public SingleSelectorPop(Context context){
        this.context = context;
    }

    public void show(View anchor){
        if(popupWindow == null){
            init();
        }
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss(){
        if(popupWindow != null){
            popupWindow.dismiss();
        }
    }
    private void init(){
        popupWindow = new SelectorPopupWindow(context, R.layout.pop_listview);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_bg));
        popupWindow.setAnimationStyle(R.style.AnimTop);
        popupWindow.setPopWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // This is the same pop_listview layout the company list uses, but here it is only cast to
        // a plain ListView.
        listview = (ListView)popupWindow.getRootView();
        listview.setAdapter(new SingleSelectAdapter(context,context.getResources().getStringArray(R.array.add_or_near_by), this));
    }
}
