/*
 * Renders each company record as a list row showing name, address and last check time, with three
 * buttons that open the company details, a new check entry or the check history. getView stores
 * the row's record as the tag of every button and registers the adapter itself as their click
 * listener. onClick reads that tag back and switches on the button's view id to fill the intent
 * extras for the chosen screen.
 */
package com.aldelin.patrolcheck.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.aldelin.mobile.library.entity.PropertyDict;
import com.aldelin.mobile.library.util.ToastUtil;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.activity.CompanyDetailActivity;
import com.aldelin.patrolcheck.activity.InputContentActivity;
import com.aldelin.patrolcheck.activity.LastCheckRecordActivity;
import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.pojo.CompanyListData;
import com.aldelin.patrolcheck.pojo.Org;

import java.util.ArrayList;

/**
 * 类描述 ：企业列表查询评审adapter
 */
public class CompanyListAdapter extends ArrayListAdapter<CompanyListData.CompanyData> implements
		View.OnClickListener {

	public CompanyListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder as a tag, so findViewById runs only when a row
		// is first inflated.
		Holer holer = null;
		if (convertView == null) {
			convertView = this.mContext.getLayoutInflater().inflate(
					R.layout.item_querycheck, null);
			holer = new Holer();
			holer.textName = (TextView) convertView.findViewById(R.id.textName);
			holer.textAddess = (TextView) convertView
					.findViewById(R.id.textAddess);
			holer.time = (TextView) convertView.findViewById(R.id.time);
			holer.mQiye = (Button) convertView.findViewById(R.id.companDetail);
			holer.mCheck = (Button) convertView
					.findViewById(R.id.checkrecord);
			holer.lineCheckLog = convertView.findViewById(R.id.line_check_log);
			holer.mAddCheck = (Button) convertView.findViewById(R.id.addcheck);
			convertView.setTag(holer);
		} else {
			holer = (Holer) convertView.getTag();
		}
		// Text is filled only for a non-null record, but the tags below are set either way, so a
		// null record reaches onClick and produces the parameter-error toast there.
		CompanyListData.CompanyData mSafeCheckData = this.mList.get(position);
		if (mSafeCheckData != null) {
			holer.time.setText(mSafeCheckData.getLastCheckTime());
			holer.textAddess.setText(mSafeCheckData.getCompanyAddr());
			holer.textName.setText(mSafeCheckData.getCompanyName());
		}
		holer.mQiye.setTag(mSafeCheckData);
		holer.mAddCheck.setTag(mSafeCheckData);
		holer.mCheck.setTag(mSafeCheckData);
		holer.mQiye.setOnClickListener(this);
		holer.mAddCheck.setOnClickListener(this);
		holer.mCheck.setOnClickListener(this);
		return convertView;
	}

	/**
	 * Caches one row's child views and is stored as that row's tag.
	 */
	public class Holer {
        private TextView textName;
        private TextView textAddess;
        private TextView time;
        private Button mQiye;
        private Button mAddCheck;
        private Button mCheck;
        private View lineCheckLog;
	}

	@Override
	public void onClick(View v) {
		// The view id picks the target screen, and the tag carries the company record set in
		// getView.
		int id = v.getId();
		CompanyListData.CompanyData mCompanyData = (CompanyListData.CompanyData) v.getTag();
		if (mCompanyData == null) {
			ToastUtil.toast(mContext, "参数错误!", Toast.LENGTH_SHORT);
			return;
		}
		// Org may be null; each branch then sends an empty org name and org id 0.
		Org mOrg = mCompanyData.getOrg();
		switch (id) {
			case R.id.companDetail:
				// Loads the cached company-type dictionary under a fixed property domain name,
				// used below to resolve the record's type into a display name.
				ArrayList<PropertyDict> companyTypeDict = (ArrayList<PropertyDict>) DataCache.PropertyMap
						.getPropertyDictsByPropertyDomainName("\u5e73\u5b89\u68c0\u67e5\u4f01\u4e1a\u7c7b\u578b");
				Intent intent = new Intent(mContext, CompanyDetailActivity.class);
				intent.putExtra("title", "单位详情");
				intent.putExtra("companyId", mCompanyData.getId());
				intent.putExtra("companyName", mCompanyData.getCompanyName());
				intent.putExtra("companyAddr", mCompanyData.getCompanyAddr());
				intent.putExtra("companyOrg",
						mOrg != null ? mOrg.getOrgName() : "");
				intent.putExtra("companyOrgId", mOrg != null ? mOrg.getId() : 0);
				// companyType first holds the record's type object. If a dictionary entry has the
				// same id, it is overwritten with that id as a string and companyTypeName is
				// added. Example: type id 3 matching entry 3 sends companyType "3" plus the
				// entry's display name. With no match, the object extra stays and no name is sent.
				if (mCompanyData.getCompanyType() != null){
					intent.putExtra("companyType",
							mCompanyData.getCompanyType());
					if (companyTypeDict != null && companyTypeDict.size() != 0) {
						for (PropertyDict propertyDict : companyTypeDict) {
							// longValue unboxes the dictionary id so the ids are compared as
							// numbers.
							if (mCompanyData.getCompanyType().getId() == propertyDict
									.getId().longValue()) {
								intent.putExtra("companyTypeName",
										propertyDict.getDisplayName());
								intent.putExtra("companyType",propertyDict.getId()+"");
								break;
							}
						}
					}
				}
				intent.putExtra("orgNo",
						mCompanyData.getOrgNo());
				mContext.startActivity(intent);
				break;
			// Reuses the intent variable declared in the first case. Besides the common company
			// extras, the check-entry screen also gets the important-place id and type string.
			case R.id.addcheck:
				intent = new Intent(mContext, InputContentActivity.class);
				intent.putExtra("title", "添加检查");
				intent.putExtra("companyId", mCompanyData.getId());
				intent.putExtra("companyName", mCompanyData.getCompanyName());
				intent.putExtra("companyAddr", mCompanyData.getCompanyAddr());
				intent.putExtra("companyOrg",
						mOrg != null ? mOrg.getOrgName() : "");
				intent.putExtra("companyOrgId", mOrg != null ? mOrg.getId() : 0);
				intent.putExtra("orgNo",
						mCompanyData.getOrgNo());
				intent.putExtra("importantPlaceId",mCompanyData.getImportantPlaceId());
				intent.putExtra("importantPlaceTypeStr",mCompanyData.getImportantPlaceTypeStr());
				mContext.startActivity(intent);
				break;
			// Sends only the common company extras, with no type or important-place data.
			case R.id.checkrecord:
				intent = new Intent(mContext, LastCheckRecordActivity.class);
				intent.putExtra("title", "检查记录");
				intent.putExtra("companyId", mCompanyData.getId());//CompanyListData.CompanyData的Id
				intent.putExtra("companyName", mCompanyData.getCompanyName());
				intent.putExtra("companyAddr", mCompanyData.getCompanyAddr());
				intent.putExtra("companyOrg",
						mOrg != null ? mOrg.getOrgName() : "");
				intent.putExtra("companyOrgId", mOrg != null ? mOrg.getId() : 0);
				intent.putExtra("orgNo",
						mCompanyData.getOrgNo());
				mContext.startActivity(intent);
				break;
		}
	}

}
