/*
 * Lists the selected inspectors, showing each one's name and organisation name and a delete icon
 * per row. The adapter handles the icon clicks itself. The row position, stored as the icon's tag,
 * is read back in onClick, and a confirmation dialog is shown that cannot be cancelled. Confirming
 * removes that entry from the backing list and refreshes the view.
 */
package com.aldelin.patrolcheck.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldelin.mobile.library.model.Organization;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.pojo.UserListData;

import java.util.ArrayList;

public class CheckPeopleSeachAdapter extends ArrayListAdapter<UserListData.SysUser> implements View.OnClickListener{
	/**
	 * Activity used as the host for the confirmation dialog.
	 */
	private Activity context;
	public CheckPeopleSeachAdapter(Activity context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holer holer = null;
		if (convertView == null) {
			convertView = this.mContext.getLayoutInflater().inflate(R.layout.item_checkpeople, null);
			holer = new Holer();
			holer.userName = (TextView) convertView.findViewById(R.id.username);
			holer.address = (TextView) convertView.findViewById(R.id.address);
			holer.deleteBtn = (ImageView) convertView.findViewById(R.id.delete);
			convertView.setTag(holer);
		} else {
			holer = (Holer) convertView.getTag();
		}
		UserListData.SysUser mUser = this.mList.get(position);
		if (mUser != null) {
			holer.userName.setText(mUser.getName());
			Organization mOrganization =mUser.getOrganization();  
			if(mOrganization != null)
			{
				holer.address.setText(mOrganization.getOrgName());
			} else {
				// Cleared explicitly so a recycled row does not keep the previous user's
				// organisation.
				holer.address.setText("");
			}
		}
		// The position is re-tagged on every bind, so after recycling the icon always points at
		// the row it now shows.
		holer.deleteBtn.setTag(position);
		holer.deleteBtn.setOnClickListener(this);
		return convertView;
	}
	public class Holer {
        private TextView userName;
        private TextView address;
        private ImageView deleteBtn;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if(tag!=null && tag instanceof Integer)
			showFinishDialog(tag);
	}
	
	/**
	 * 删除检查人员dialog
	 */
	private void showFinishDialog(final Object tag) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
		localBuilder.setTitle("提示");
		localBuilder.setCancelable(false);
		localBuilder.setMessage("确定删除此检查人?")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface paramDialogInterface,
										int paramInt) {
						// The bounds check skips removal if the list shrank or changed since the
						// dialog opened. Removing shifts later items down by one, and
						// notifyDataSetChanged rebinds the rows so each icon tag matches again.
						int position=(Integer) tag;
						ArrayList<UserListData.SysUser> list=getList();
						if(list!=null&&list.size()>position&&position>-1){
							list.remove(position);
							notifyDataSetChanged();
						}
					}
				})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					// Choosing no just dismisses the dialog and leaves the list unchanged.
					public void onClick(DialogInterface paramDialogInterface,
										int paramInt) {// 其中paramDialogInterface是AlertDialog，可供使用getWindow（）等方法
					}
				}).create().show();
	}
}
