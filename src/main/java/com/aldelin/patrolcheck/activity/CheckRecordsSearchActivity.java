/*
 * Collects search filters for check records and returns them to the calling screen as a map of
 * request parameter names to string values. onCreate builds the views and pre-fills the checker
 * field with the logged-in user. Taps on the fields open property dialogs, category dialogs, a
 * date picker or the people-selection screen, and their callbacks store the chosen entries and ids
 * in fields. The title bar's query button runs confirm, which turns only the filters that were set
 * into parameters and finishes with RESULT_OK. Choosing a first category also resets the second
 * category to the first cached child.
 */
package com.aldelin.patrolcheck.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldelin.mobile.library.entity.PropertyDict;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.util.StringUtils;
import com.aldelin.mobile.library.view.dialog.datepicker.DatePickerWidget;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.dialog.SelectPropertyDialog;
import com.aldelin.patrolcheck.dialog.SelectPropertyDialog.IPropertyDictSelectedListener;
import com.aldelin.patrolcheck.dialog.SelectSafeCheckTypeDialog;
import com.aldelin.patrolcheck.dialog.SelectSafeCheckTypeDialog.ITypeSelectedListener;
import com.aldelin.patrolcheck.pojo.ListData.Details;
import com.aldelin.patrolcheck.pojo.User;
import com.aldelin.patrolcheck.pojo.UserListData;
import com.aldelin.patrolcheck.pojo.UserListData.SysUser;
import com.aldelin.patrolcheck.umeng.UmBaseFragmentActivity;
import com.aldelin.patrolcheck.util.Uicommon;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CheckRecordsSearchActivity extends UmBaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Used both as the request code when opening the people-selection screen and as the result
	 * code that onActivityResult checks.
	 */
	public static final int RESULT_SYSUSER = 1001;

	/**
	 * Shared by the picker and getDate, so start and end dates written by the picker parse back
	 * into Dates for bounding each other.
	 */
	private static final String TAG_DATE_FORMATE = "yyyy-MM-dd";
	/**
	 * Built in a field initializer, before onCreate, with this activity as its context.
	 */
	private DatePickerWidget picker = new DatePickerWidget(this)
			.setTimeFormat(TAG_DATE_FORMATE);
	private EditText etCompanyName;
	private TextView tvRiskLevel;
	private TextView tvOrgCheck;
	private TextView tvChecker;
	private TextView tvStartTime;
	private TextView tvEndTime;
	private TextView tvFirstSort;
	private TextView tvSecondSort;
	/**
	 * Zero means no first category was chosen, and confirm then sends neither category id.
	 */
	private int firstSortId;
	private int secondSortId;
	/**
	 * Shared by levelSelect and riskLevelSelect, so neither opens a property dialog while the
	 * other one is still showing.
	 */
	private SelectPropertyDialog selectdialog;
	private PropertyDict mLevelPropertyDict;
	private PropertyDict mRiskLevelPropertyDict;
	/**
	 * Sent to the selection screen as the current choice and replaced wholesale by the list it
	 * returns.
	 */
	public List<SysUser> SysUserList = new ArrayList<UserListData.SysUser>();
	/**
	 * Comma-separated checker ids such as "5,9"; an empty buffer means confirm adds no checker
	 * filter.
	 */
	private StringBuffer checkIds = new StringBuffer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_records_search);
		initView();
		// Must follow initView, because it writes into tvChecker.
		initDefaultData();
	}

	/**
	 * With no logged-in user, the list and ids stay empty, so the search has no default checker.
	 */
	private void initDefaultData() {
		User loginUser = DataCache.LoginUser.getCurrentUser();
		if (loginUser != null) {
			int currentUserId = loginUser.getId();
			String currentUserName = loginUser.getName();
			SysUser currentUser = new SysUser();
			currentUser.setName(currentUserName);
			currentUser.setId(currentUserId);
			currentUser.setOrganization(loginUser.getOrganization());
			SysUserList.add(currentUser);
			checkIds.append(currentUserId + "");
			tvChecker.setText(currentUserName);
		}
	}

	private void initView() {
		setTitle("搜索");
		onBack();
		setRightBtn("查询", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
		// The pickers set dates only, matching the yyyy-MM-dd pattern.
		picker.hideTime();
		etCompanyName = (EditText) findViewById(R.id.inputpan);
		tvRiskLevel = (TextView) findViewById(R.id.fxianlevel);
		tvFirstSort = (TextView) findViewById(R.id.showfx);
		tvSecondSort = (TextView) findViewById(R.id.secondSort);
		tvStartTime = (TextView) findViewById(R.id.start_time);
		tvEndTime = (TextView) findViewById(R.id.end_time);
		tvOrgCheck = (TextView) findViewById(R.id.org_check);
		tvChecker = (TextView) findViewById(R.id.checker);
		tvRiskLevel.setOnClickListener(this);
		tvFirstSort.setOnClickListener(this);
		tvSecondSort.setOnClickListener(this);
		tvStartTime.setOnClickListener(this);
		tvEndTime.setOnClickListener(this);
		tvOrgCheck.setOnClickListener(this);
		tvChecker.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked; requestCode is ignored.
		if (resultCode == RESULT_SYSUSER) {
			// Replaces SysUserList from the returned extra; with null data the old list is kept.
			initData(data);
			if (SysUserList == null || SysUserList.size() == 0) {
				tvChecker.setText("");
				checkIds.setLength(0);
				return;
			}
			// Each name and id gets a trailing comma, and the last character is removed below, so
			// users 5 and 9 give "5,9," and then "5,9".
			StringBuffer name = new StringBuffer();
			checkIds.setLength(0);
			for (SysUser user : SysUserList) {
				name.append(user.getName() + ",");
				checkIds.append(user.getId() + ",");
			}
			if (StringUtils.isEmpty(checkIds.toString())) {
				return;
			}
			name.deleteCharAt(name.length() - 1);
			checkIds.deleteCharAt(checkIds.length() - 1);
			tvChecker.setText(name);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A missing or non-list extra yields an empty list, which onActivityResult treats as clearing
	 * the checker.
	 */
	private void initData(Intent data) {
		if (data != null) {
			Serializable object = data
					.getSerializableExtra("key_sys_users");
			if (object != null && object instanceof List<?>) {
				SysUserList = (List<SysUser>) object;
			} else {
				SysUserList = new ArrayList<UserListData.SysUser>();
			}
		}
	}

	/**
	 * Every filter is optional; an empty field or unset choice adds no key, so the caller gets
	 * only the filters that were set.
	 */
	private void confirm() {
		HashMap<String, String> params = new HashMap<String, String>();
		String companyNameStr = etCompanyName.getText().toString();
		String startTimeStr = tvStartTime.getText().toString();
		String endTimeStr = tvEndTime.getText().toString();

		if (!TextUtils.isEmpty(companyNameStr)) {
			params.put("safetyCheckInspectionVo.safetyCheckBasics.companyName",
					companyNameStr);
		}
		if (!TextUtils.isEmpty(startTimeStr)) {
			params.put("safetyCheckInspectionVo.startCheckDate", startTimeStr);
		}
		if (!TextUtils.isEmpty(endTimeStr)) {
			params.put("safetyCheckInspectionVo.endCheckDate", endTimeStr);
		}
		if (mRiskLevelPropertyDict != null) {
			params.put("safetyCheckInspectionVo.riskLevel.id",
					mRiskLevelPropertyDict.getId() + "");
		}
		// The second category is sent only together with a first category.
		if (firstSortId != 0) {
			params.put("safetyCheckInspectionVo.oneModuleDetail.id", firstSortId
					+ "");
			if (secondSortId != 0) {
				params.put("safetyCheckInspectionVo.twoModuleDetail.id",
						secondSortId + "");
			}
		}
		if (mLevelPropertyDict != null) {
			params.put("safetyCheckInspectionVo.checkType.id",
					mLevelPropertyDict.getId() + "");
		}

		if (!TextUtils.isEmpty(checkIds)) {
			params.put("safetyCheckInspectionVo.checkUsers",
					checkIds.toString());
		}
		Intent intent = new Intent();
		intent.putExtra("key_search", true);
		// HashMap is Serializable, so the whole parameter map travels as one extra.
		intent.putExtra("key_search_result", params);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.fxianlevel == id) {
			riskLevelSelect(v);
		} else if (R.id.showfx == id) {
			popSafeCheckType1();
		} else if (R.id.secondSort == id) {
			popSafeCheckType2();
		} else if (R.id.start_time == id) {
			// The start date may not be later than the end date shown; getDate returns null for an
			// empty field, leaving that side open.
			picker.setPickerCaller(v).setAllowDate(null, getDate(false));
			picker.showDatePicker();
		} else if (R.id.end_time == id) {
			// The end date may not be earlier than the start date shown.
			picker.setPickerCaller(v).setAllowDate(getDate(true), null);
			picker.showDatePicker();
		} else if (R.id.org_check == id) {
			levelSelect(v);
		} else if (R.id.checker == id) {
			Intent intent = new Intent(mContext,
					CheckPeopleSelectedListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("key_sys_users",
					(Serializable) SysUserList);
			intent.putExtras(bundle);
			// The chosen users come back through onActivityResult with RESULT_SYSUSER.
			Uicommon.showActivity(mContext, intent, RESULT_SYSUSER);
		}
	}

	public void levelSelect(View v) {
		// && binds tighter than ||, so this returns when v is null or a property dialog is already
		// showing.
		if (v == null || selectdialog != null && selectdialog.isShowing()) {
			return;
		}
		selectdialog = new SelectPropertyDialog(this, "平安检查专项检查类型",
				"平安检查专项检查类型",
				new IPropertyDictSelectedListener() {
					@Override
					public void doSelected(int position,
							ArrayList<PropertyDict> data) {
						// The callback position is offset by one, so position 1 selects data index
						// 0.
						mLevelPropertyDict = data.get(position - 1);
						if (mLevelPropertyDict != null) {
							tvOrgCheck.setText(mLevelPropertyDict
									.getDisplayName());
						}
					}
				});
		selectdialog.setVerticalScrollBarEnabled(true);
		selectdialog.show();
	}

	private void popSafeCheckType1() {
		// This local dialog shadows the selectdialog field, so the showing guard in levelSelect
		// and riskLevelSelect does not apply here.
		SelectSafeCheckTypeDialog selectdialog = new SelectSafeCheckTypeDialog(
				this, 0, 1, "请选择检查项", new ITypeSelectedListener() {
					@Override
					public void doSelected(int position,
							ArrayList<Details> data) {
						Details details = data != null ? data.get(position - 1)
								: null;
						if (details != null) {
							CheckRecordsSearchActivity.this.tvFirstSort
									.setText(details.getDisplayName());
							CheckRecordsSearchActivity.this.firstSortId = details
									.getId();
							// After a first category is chosen, the second is set to its first
							// cached child, or cleared with its id reset to 0 when none exist.
							ArrayList<Details> secondList = (ArrayList<Details>) DataCache.SafeCheckCategory.ListData
									.getSecondList(firstSortId);
							if (secondList != null && secondList.size() > 0) {
								Details secondDetails = secondList.get(0);
								if (secondDetails != null) {
									CheckRecordsSearchActivity.this.tvSecondSort
											.setText(secondDetails.getDisplayName());
									changeStatus(secondDetails);
								}
							} else {
								CheckRecordsSearchActivity.this.tvSecondSort.setText("");
								CheckRecordsSearchActivity.this.secondSortId = 0;
							}
						}
					}
				});
		selectdialog.setVerticalScrollBarEnabled(true);
		selectdialog.show();
	}

	/**
	 * Resets the cached status for the current first category before recording the chosen second
	 * category id.
	 */
	protected void changeStatus(Details details) {
		DataCache.SafeCheckCategory.resetStatus(firstSortId);
		secondSortId = details.getId();
	}

	private void popSafeCheckType2() {
		// The subitem list is built from firstSortId, so it depends on the first category picked
		// earlier.
		SelectSafeCheckTypeDialog selectdialog = new SelectSafeCheckTypeDialog(
				this, firstSortId, 2, "请选择检查子项",
				new ITypeSelectedListener() {
					@Override
					public void doSelected(int position,
							ArrayList<Details> data) {
						Details details = data != null ? data.get(position - 1)
								: null;
						if (details != null) {
							CheckRecordsSearchActivity.this.tvSecondSort
									.setText(details.getDisplayName());
							changeStatus(details);
						}
					}
				});
		selectdialog.setVerticalScrollBarEnabled(true);
		selectdialog.show();
	}

	public void riskLevelSelect(View v) {
		if (v == null || selectdialog != null && selectdialog.isShowing()) {
			return;
		}
		selectdialog = new SelectPropertyDialog(this, "平安检查专项风险等级",
				"平安检查专项风险等级",
				new IPropertyDictSelectedListener() {
					@Override
					public void doSelected(int position,
							ArrayList<PropertyDict> data) {

						mRiskLevelPropertyDict = data.get(position - 1);
						if (mRiskLevelPropertyDict != null) {
							tvRiskLevel.setText(mRiskLevelPropertyDict
									.getDisplayName());
						}
					}
				});
		selectdialog.setVerticalScrollBarEnabled(true);
		selectdialog.show();
	}

	/**
	 * Returns null when the field is empty or the text fails to parse (the error is logged), which
	 * leaves the picker unbounded on that side.
	 */
	private Date getDate(boolean isStartTime) {
		String timeStr = isStartTime ? tvStartTime.getText().toString()
				: tvEndTime.getText().toString();
		Date time = null;
		if (!TextUtils.isEmpty(timeStr))
			try {
				time = new SimpleDateFormat(TAG_DATE_FORMATE).parse(timeStr);
			} catch (ParseException e) {
				Debug.Log(e);
			}
		return time;
	}
}
