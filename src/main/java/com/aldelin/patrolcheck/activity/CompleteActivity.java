/*
 * Shows a completion screen with two buttons: one closes it, the other opens
 * LastCheckRecordActivity for the same company and then closes it. The company details come from
 * the launching intent through loadData, and finsh forwards them, so finsh needs loadData to have
 * run first.
 */
package com.aldelin.patrolcheck.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.umeng.UmBaseFragmentActivity;

public class CompleteActivity extends UmBaseFragmentActivity {
	private Button mClose,mQuryBtn;
	private String mCompanyId,mCompanyName,mCompanyAddr;
	private int mOrgid;
	private String mCompanyOrg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compete);
		setTitle("专项检查单");

		mClose = (Button) findViewById(R.id.close);
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                finish();
			}
		});
		mQuryBtn = (Button) findViewById(R.id.qury_btn);
		mQuryBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Goes through finsh rather than finish so that the record screen is opened before
				// this screen closes.
				finsh();
			}
		});
	}
	
	@Override
	protected void loadData(boolean _refresh) {
		// The keys read here differ from those finsh writes: "companid" is read and "companyId" is
		// written, and the same holds for the address key.
		mCompanyId = getIntent().getStringExtra("companid");
		mCompanyName = getIntent().getStringExtra("companyName");
		mCompanyAddr = getIntent().getStringExtra("companaddr");
		mOrgid = getIntent().getIntExtra("companyOrgId", 0);
		mCompanyOrg = getIntent().getStringExtra("companyOrg");
	}
	
	private void finsh() {
		Intent intent = new Intent(mContext, LastCheckRecordActivity.class);
		intent.putExtra("companyName", mCompanyName);
		// Requires the "companid" extra to hold a decimal integer string. For example, "42" is
		// forwarded as the int 42, while a missing or non-numeric value makes parseInt throw.
		intent.putExtra("companyId", Integer.parseInt(mCompanyId));
		// The org id is read as an int but forwarded as its string form, so 0 becomes "0".
		intent.putExtra("companyOrgId", "" + mOrgid);
		intent.putExtra("companyOrg", "" + mCompanyOrg);
		intent.putExtra("companyAddr", mCompanyAddr);
		startActivity(intent);
		finish();
	}
}
