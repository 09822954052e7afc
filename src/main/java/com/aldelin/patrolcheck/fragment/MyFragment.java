/*
 * Shows the logged-in user's account page. It inflates the layout, fills two text views from the
 * cached current user and the stored username setting, and handles taps on two rows and an exit
 * button. The rows open the about and disclaimer screens. The exit button asks for confirmation
 * first, then clears the stored nickname and mobile settings, opens the login screen, empties the
 * data cache and ends the process and the host activity.
 */
package com.aldelin.patrolcheck.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldelin.patrolcheck.MyApplication;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.activity.AboutMeActivity;
import com.aldelin.patrolcheck.activity.DisclaimerActivity;
import com.aldelin.patrolcheck.activity.LoginActivity;
import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.pojo.User;
import com.aldelin.patrolcheck.umeng.UmBaseFragment;
import com.aldelin.patrolcheck.util.SettingUtil;
import com.aldelin.patrolcheck.util.Uicommon;

public class MyFragment extends UmBaseFragment implements View.OnClickListener {
	private int defautHight;
	private int defautWidth;
	private RelativeLayout rel;
	private TextView mNicheng;
	private TextView mPhone;
	private Button mExit;
	private LinearLayout lin1, lin2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_my, container, false);

		init(v);

		setmPageName("MyFragment");

		return v;
	}

	

	/**
	 * 初始化
	 * @param view
	 */
	private void init(View view) {
		rel = (RelativeLayout) view.findViewById(R.id.rel);
		mNicheng = (TextView) view.findViewById(R.id.nicheng);
		mPhone = (TextView) view.findViewById(R.id.phone);
		lin1 =(LinearLayout) view.findViewById(R.id.lin1);
		lin2=(LinearLayout) view.findViewById(R.id.lin2);
		mExit = (Button) view.findViewById(R.id.exit);
	
		lin1.setOnClickListener(this);
		lin2.setOnClickListener(this);
		mExit.setOnClickListener(this);

	
		// Must run after the lookups above, since it writes into mPhone and mNicheng.
		bindUserData();
	}
	
	private void bindUserData() {

		User mUser = DataCache.LoginUser.getCurrentUser();
		// With no cached user, both text views keep whatever text the layout gives them.
		if (mUser != null) {
			// The phone view is filled with the user's name, while the nickname view takes the
			// username saved in settings.
			mPhone.setText(mUser.getName());
			mNicheng.setText(SettingUtil.getSetting_Username(getActivity()));
		}

	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.lin1:
			Uicommon.showActivity(getActivity(), AboutMeActivity.class, null);
			break;
		case R.id.lin2:
			Uicommon.showActivity(getActivity(), DisclaimerActivity.class, null);
			break;
		case R.id.exit:
			AlertDialog.Builder Builder = new AlertDialog.Builder(getActivity());
			Builder.setTitle("提示");
			// The dialog cannot be dismissed by back or outside taps, so only a button closes it;
			// the cancel button has no listener and just closes the dialog.
			Builder.setCancelable(false);
			Builder.setMessage("确定退出当前用户吗?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									doLogout();
								}
							}).setNegativeButton("取消", null).create().show();
			break;
		default:
			break;
		}
	}

	private void doLogout() {
		// Both settings are cleared before anything else runs.
		SettingUtil.setSetting_Nichen(getActivity(),"");
		SettingUtil.setSetting_Mobile(getActivity(), "");
		// 跳转到登入界面
		Uicommon.showActivity(getActivity(), LoginActivity.class, null);
		DataCache.clearAllCache();
		MyApplication.getInstance().finishProcess();
		getActivity().finish();
	}
}
