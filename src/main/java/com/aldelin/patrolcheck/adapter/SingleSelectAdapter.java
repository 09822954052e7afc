package com.aldelin.patrolcheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldelin.patrolcheck.R;

/**
 * 单选文字列表的adapter，点击某一项时回调OnTextClick
 */
public class SingleSelectAdapter extends BaseAdapter {
    private Context context;
    private String[] items;
    private OnTextClick listener;

    public SingleSelectAdapter(Context context, String[] items, OnTextClick listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_single_select, parent, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(items[position]);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTextClick(position, items[position]);
                }
            }
        });
        return convertView;
    }

    public interface OnTextClick {
        void onTextClick(int position, String text);
    }
}
