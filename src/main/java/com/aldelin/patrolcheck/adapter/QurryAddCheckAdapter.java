/*
 * Lists UserListData.SysUser entries as a check box with the user's name and a text with their
 * organization name. The adapter itself listens to every box; the box tag holds the row position
 * so the shared callback can write the checked state into that user's lock flag.
 */
package com.aldelin.patrolcheck.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldelin.mobile.library.model.Organization;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.pojo.UserListData;
import com.aldelin.patrolcheck.util.Uicommon;

public class QurryAddCheckAdapter extends ArrayListAdapter<UserListData.SysUser>
		implements CompoundButton.OnCheckedChangeListener
{
	public class Holer
	{
		private CheckBox userName;
		private ImageView imageView;
		private TextView address;
	}

	public QurryAddCheckAdapter(Activity context)
	{
		super(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holer holer;
		if (convertView == null)
		{

			convertView = mContext.getLayoutInflater().inflate(
					R.layout.item_checkpeople_add, null);

			holer = new Holer();

			holer.userName = (CheckBox) convertView
					.findViewById(R.id.username);
			holer.address = (TextView) convertView
					.findViewById(R.id.address);

			Uicommon.checkBoxScale(mContext, holer.userName);
			convertView.setTag(holer);
		}
		else
		{
			holer = (Holer) convertView.getTag();
		}

		UserListData.SysUser mUser = mList.get(position);
		if (mUser != null)
		{
			// The position tag is set before the listener and the checked state, so if setChecked
			// changes a recycled box the callback writes this row's own lock value back to it.
			holer.userName.setTag(position);
			holer.userName.setText(mUser.getName());
			holer.userName.setOnCheckedChangeListener(this);
			Organization mOrganization = mUser.getOrganization();
			if (mOrganization != null)
			{
				holer.address.setText(mOrganization.getOrgName());
			}

			if (mUser.getLock())
			{
				holer.userName.setChecked(true);
			}
			else
			{
				holer.userName.setChecked(false);
			}
		}
		return convertView;
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isSelect)
	{
		Object obj = view.getTag();
		// Ignores boxes without an Integer position tag, so only boxes bound in getView update
		// data.
		if(obj == null || !(obj instanceof Integer)){
			return;
		}
		int position = (Integer) obj;
		UserListData.SysUser mUser = mList.get(position);
		if (mUser != null)
		{
			mUser.setLock(isSelect);
		}
	}

}
