package com.aldelin.patrolcheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.pojo.SafeCheckListData;

import java.util.ArrayList;

/**
 * 已有单位名称下拉提示列表的adapter
 */
public class CompanyNamesAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SafeCheckListData.SafetyCheckBasics> datas;

    public CompanyNamesAdapter(Context context, ArrayList<SafeCheckListData.SafetyCheckBasics> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_company_name, parent, false);
        }
        ((TextView) convertView).setText(datas.get(position).getCompanyName());
        return convertView;
    }
}
