package com.aldelin.mobile.library.view.widget.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的View缓存
 */
public class ViewHolder {
    private SparseArray<View> mViews = new SparseArray<View>();
    private View mConvertView;

    public ViewHolder(View convertView) {
        this.mConvertView = convertView;
    }

    public View findViewById(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }
}
