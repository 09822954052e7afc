package com.aldelin.patrolcheck.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.pojo.ListData;

/**
 * 主listView中展开的二级检查类别列表的adapter
 */
public class CheckMainListChildAdapter extends ArrayListAdapter<ListData.Details> {
	public CheckMainListChildAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holer holer = null;
		if (convertView == null) {
			convertView = this.mContext.getLayoutInflater().inflate(R.layout.check_main_lv_child_item, parent, false);
			holer = new Holer();
			holer.tv_second_level = (TextView) convertView.findViewById(R.id.tv_second_level);
			convertView.setTag(holer);
		} else {
			holer = (Holer) convertView.getTag();
		}
		ListData.Details details = this.mList.get(position);
		holer.tv_second_level.setText(details.getDisplayName());
		return convertView;
	}

	public class Holer {
		private TextView tv_second_level;
	}

}
