/*
 * Shows each property dictionary entry as a single text row holding its display name. Recycled
 * rows are reused through a holder kept in the view's tag.
 */
package com.aldelin.patrolcheck.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldelin.mobile.library.entity.PropertyDict;
import com.aldelin.patrolcheck.R;

/**
 * propertyDict对象适配器
 */
public class DialogPropertyAdapter extends ArrayListAdapter<PropertyDict> {
	public DialogPropertyAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holer holer = null;
		if (convertView == null) {
			convertView = this.mContext.getLayoutInflater().inflate(R.layout.item_main, null);
			holer = new Holer();
			holer.titName = (TextView) convertView.findViewById(R.id.titname);
			convertView.setTag(holer);
		} else {
			holer = (Holer) convertView.getTag();
		}
		// No null check is made here, so every list entry must be non-null or setText's argument
		// lookup fails.
		PropertyDict details=this.mList.get(position);
		holer.titName.setText(details.getDisplayName());
		return convertView;
	}
	public class Holer {
		private TextView titName;
	}

}
