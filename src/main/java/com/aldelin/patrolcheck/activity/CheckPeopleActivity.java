/*
 * Activity that only runs the base onCreate, sets no layout, and leaves loadData empty, so any
 * load request does nothing.
 */
package com.aldelin.patrolcheck.activity;

import android.os.Bundle;

import com.aldelin.patrolcheck.umeng.UmBaseFragmentActivity;

public class CheckPeopleActivity extends UmBaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	protected void loadData(boolean bFromCacheFirst) {
	}
}
