package com.aldelin.mobile.library.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 选项弹出框：在anchor下方弹出选项列表，点击后回调选中的位置
 */
public class OptionalDialog {

    private Context mContext;
    private PopupWindow mPopupWindow;

    public OptionalDialog(Context context) {
        this.mContext = context;
    }

    public void showPopWindow(View anchor, List<String> items, final onOptionalItemSelect listener) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        ListView listView = new ListView(mContext);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(mContext,
                android.R.layout.simple_list_item_1, android.R.id.text1, items));
        int width = anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
        mPopupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupWindow.dismiss();
                if (listener != null) {
                    listener.getPostion(position);
                }
            }
        });
        mPopupWindow.showAsDropDown(anchor);
    }

    public interface onOptionalItemSelect {
        void getPostion(int index);
    }
}
