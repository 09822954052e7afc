/*
 * Shows company entries from safety check records as a dropdown list under an anchor view. The
 * popup, its list and its adapter are built lazily by init on the first show and reused after
 * that. refreshDatas swaps in new data by dismissing the current popup and building a fresh one,
 * which stays hidden until show is called again.
 */
package com.aldelin.patrolcheck.pop;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.aldelin.mobile.library.view.widget.SelectorPopupWindow;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.adapter.CompanyNamesAdapter;
import com.aldelin.patrolcheck.pojo.SafeCheckListData;
import com.aldelin.patrolcheck.view.AutoWidthListView;

import java.util.ArrayList;

/**
 * 描述：巡检记录中所有信息单位名单控件
 */
public class CompaniesPop {
    private Context context;
    private ArrayList<SafeCheckListData.SafetyCheckBasics> datas;
    private SelectorPopupWindow popupWindow;
    private CompanyNamesAdapter adapter;
    private AutoWidthListView listview;
    public CompaniesPop(Context context,ArrayList<SafeCheckListData.SafetyCheckBasics> datas){
        this.context = context;
        this.datas = datas;
    }

    /**
     * init must run before the offset is computed, because listview is only set there. For
     * example, an anchor 300 wide and a list max width of 200 give an x offset of 300 - 200 + 10 =
     * 110.
     */
    public void show(View anchor){
        if(popupWindow == null){
            init();
        }
        // right-align the list with the anchor's right edge
        popupWindow.showAsDropDown(anchor,anchor.getWidth()-listview.getMaxWidth()+10,0);
    }

    public boolean isShowing(){
        return popupWindow != null && popupWindow.isShowing();
    }
    public void dismiss(){
        if(popupWindow != null){
            popupWindow.dismiss();
        }
    }

    public void refreshDatas(ArrayList<SafeCheckListData.SafetyCheckBasics> datas){
        this.datas = datas;
        dismiss();
        init();
    }

    private void init(){
        popupWindow = new SelectorPopupWindow(context,R.layout.pop_listview);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_item_bg));
        popupWindow.setFocusable(false);
        popupWindow.setAnimationStyle(R.style.AnimTop);
        popupWindow.setPopWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // The root of pop_listview has to be an AutoWidthListView, or this cast throws.
        listview = (AutoWidthListView)popupWindow.getRootView();
        adapter = new CompanyNamesAdapter(context,datas);
        listview.setAdapter(adapter);
    }
}
