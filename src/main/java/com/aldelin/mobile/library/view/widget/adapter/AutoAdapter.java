package com.aldelin.mobile.library.view.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用Adapter：按布局创建列表项并复用ViewHolder，子类只需实现 buildView
 */
public abstract class AutoAdapter<T> extends BaseAdapter {
    private Context mContext;
    private int mItemLayoutRes;
    private List<T> mData;

    public AutoAdapter(Context context, int itemLayoutRes, List<T> data) {
        this.mContext = context;
        this.mItemLayoutRes = itemLayoutRes;
        this.mData = data;
    }

    public abstract void buildView(ViewHolder holder, T data);

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mItemLayoutRes, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        buildView(holder, getItem(position));
        return convertView;
    }
}
