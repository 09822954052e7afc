/*
 * Shows the about screen. onCreate sets the layout and title, binds the version and phone views,
 * and wires back navigation. onResume then writes the version text each time the screen comes to
 * the foreground.
 */
package com.aldelin.patrolcheck.activity;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.aldelin.mobile.library.devices.camera.controller.SelectPicPopupWindow;
import com.aldelin.mobile.library.util.ActivityUtils;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.umeng.UmBaseFragmentActivity;

/*
 * 关于我们页面 
 */
public class AboutMeActivity extends UmBaseFragmentActivity {
	private GridView gridView;
	private SelectPicPopupWindow menuWindow;
	private TextView version;
	private TextView tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setTitle("关于我们");
		// This binding must happen in onCreate, because onResume runs afterwards and dereferences
		// version.
		version = (TextView) findViewById(R.id.version);
		tv = (TextView) findViewById(R.id.phone);
		onBack();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume rather than once, so a value of 1.2 is shown as 当前版本:V1.2.
		String versionValue=ActivityUtils.getLocalVersion();
		version.setText("当前版本:V" + versionValue);

	}

}
