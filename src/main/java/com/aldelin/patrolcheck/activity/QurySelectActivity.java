/*
 * Collects search criteria for companies and returns them to the calling activity as intent
 * extras. The starting intent may carry an organization name and id, which prefill the
 * organization label. The user can pick a company type from a SelectPropertyDialog and an
 * organization from a SelectDepartmentPop, and can type a name, an address and organization text.
 * onClick routes taps on the two selector rows to those pickers and the right button to search,
 * which packs whatever was chosen into the result and finishes.
 */
package com.aldelin.patrolcheck.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldelin.mobile.library.entity.PropertyDict;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.StringUtils;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.dialog.SelectPropertyDialog;
import com.aldelin.patrolcheck.umeng.UmBaseFragmentActivity;
import com.aldelin.patrolcheck.view.SelectDepartmentPop;

import java.util.ArrayList;

public class QurySelectActivity extends UmBaseFragmentActivity implements View.OnClickListener {
	private TextView mCompanyType;
	private EditText mCompanyOrg, mCompanyName, mCompanyAddr;
	PropertyDict mPropertyDict;
	SelectDepartmentPop selectDepartmentPop;
	private LinearLayout mLinCompanyType;
	private LinearLayout mBelongarea;
	private TextView mCompanyOrgId;
	private String orgName;
	private String orgId;
	Organization mOrganization;
	SelectPropertyDialog selectdialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qurryselect);
		onBack();
		setRightBtn("查询", this);
		setTitle("请输入查询条件");
		// initParams must run before init, since init reads orgName to prefill the organization
		// label.
		initParams();
		init();
	}

	private void initParams() {
		Intent mIntent = getIntent();
		orgName = mIntent.getStringExtra("orgName");
		orgId = mIntent.getStringExtra("orgId");
	}

	private void init() {
		mBelongarea = (LinearLayout) findViewById(R.id.belongarea);
		mLinCompanyType = (LinearLayout) findViewById(R.id.linCompanyType);
		mBelongarea.setOnClickListener(this);
		mLinCompanyType.setOnClickListener(this);
		mCompanyOrgId = (TextView) findViewById(R.id.companyOrgId);
		mCompanyType = (TextView) findViewById(R.id.companyType);
		mCompanyOrg = (EditText) findViewById(R.id.companyOrg);
		mCompanyName = (EditText) findViewById(R.id.companyName);
		mCompanyAddr = (EditText) findViewById(R.id.companyAddr);
		if (!StringUtils.isEmpty(orgName)) {
			mCompanyOrgId.setText(orgName);
		}
	}

	public void companyTypeSelect(View v) {
		// Skips opening when a dialog from an earlier tap is still showing, so repeated taps do
		// not stack dialogs.
		if(v != null && !(selectdialog != null && selectdialog.isShowing())){
		   selectdialog = new SelectPropertyDialog(this,"平安检查企业类型","请选择单位类型",
				new SelectPropertyDialog.IPropertyDictSelectedListener() {
					@Override
					public void doSelected(int position,
							ArrayList<PropertyDict> mPropertyDictList) {
						// Position is one greater than the list index used here, so position 1
						// reads element 0.
						mPropertyDict = mPropertyDictList.get(position - 1);
						if (mPropertyDict != null) {
							mCompanyType.setText(mPropertyDict.getDisplayName());
						}
					}
		   });
        selectdialog.setVerticalScrollBarEnabled(true);
		selectdialog.show();
		}
	}

	public void orgSelect(final View v) {
		// The popup is built once and then reused, so its selectOrg override keeps the v from the
		// first call.
		if (selectDepartmentPop == null) {
			selectDepartmentPop = new SelectDepartmentPop(this, false) {
				@Override
				protected void selectOrg(Organization organization) {
					mOrganization = organization;
					mCompanyOrgId.setText(organization.getOrgName());
					if (v != null) {
						v.setEnabled(true);
					}
				}
			};
		}
		selectDepartmentPop.show(v, Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void loadData(boolean pool) {

	}

	private void search() {
		Intent intent = new Intent();
		if (mPropertyDict != null) {
			intent.putExtra("companyType", mPropertyDict.getId().intValue());
		}
		// A popup choice overrides the organization passed in. The passed-in id is used only when
		// both its name and id are non-empty, and parseInt turns "12" into 12.
		if (mOrganization != null) {
			intent.putExtra("orgId", mOrganization.getId().intValue());
			intent.putExtra("orgName", mOrganization.getOrgName());
		} else if (!StringUtils.isEmpty(orgName)
				&& !StringUtils.isEmpty(orgId)) {
			intent.putExtra("orgId", Integer.parseInt(orgId));
			intent.putExtra("orgName", orgName);
		}
		final String sName = mCompanyName.getText().toString();
		final String sAddr = mCompanyAddr.getText().toString();
		final String sOrg = mCompanyOrg.getText().toString();
		// An empty text field adds no extra, so the caller sees it as absent.
		if (sName != null && sName.length() > 0) {
			intent.putExtra("cName", sName);
		}
		if (sAddr != null && sAddr.length() > 0) {
			intent.putExtra("cAddr", sAddr);
		}
		if (sOrg != null && sOrg.length() > 0) {
			intent.putExtra("cOrg", sOrg);
		}
		// Code 1000 and the filled intent go back to the caller before the activity closes.
		this.setResult(1000, intent);
		finish();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.belongarea:
			orgSelect(view);
			break;
		case R.id.linCompanyType:
			companyTypeSelect(view);
			break;
		case R.id.right_btn:
			search();
			break;

		}
		
	}
}
