/*
 * Shows company search results, one row per company, with its name and organisation name, reusing
 * recycled rows through a tag holder.
 */
package com.aldelin.patrolcheck.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.pojo.CompanyListData;

public class CompanySeachAdapter extends ArrayListAdapter<CompanyListData.CompanyData> {
	public CompanySeachAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holer holer = null;
		if (convertView == null) {
			convertView = this.mContext.getLayoutInflater().inflate(
					R.layout.item_companseach, null);
			holer = new Holer();
			holer.titName = (TextView) convertView.findViewById(R.id.titname);
			holer.maddress = (TextView) convertView.findViewById(R.id.address);
			convertView.setTag(holer);
		} else {
			holer = (Holer) convertView.getTag();
		}
		CompanyListData.CompanyData ce = this.mList.get(position);
		holer.titName.setText(ce.getCompanyName());
		// Left blank when the organisation or its name is missing, so a recycled row does not show
		// the previous company's organisation.
		if (ce.getOrg() != null && !TextUtils.isEmpty(ce.getOrg().getOrgName())){
			holer.maddress.setText(ce.getOrg().getOrgName());
		} else {
			holer.maddress.setText("");
		}
		return convertView;
	}

	public class Holer {
		private TextView titName;
		private TextView maddress;
	}
}
