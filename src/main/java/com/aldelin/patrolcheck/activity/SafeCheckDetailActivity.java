/*
 * Shows one safety-check record: intent extras pick which record to fetch, init builds the views
 * and adapters, and initModel attaches mBdLoadDataCallBack to a SafeCheckDetailModel. When
 * loadData runs, the model fetches by check id or company id and hands the result to the callback,
 * which fills the text views, the inspection list, the attachment grid and photoList. The grid's
 * click handler and the "生成图片" button then use photoList and safeId as the callback left them.
 * Views must exist before the callback fires, so onCreate builds them before creating the model.
 */
package com.aldelin.patrolcheck.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aldelin.mobile.library.basic.BdLoadDataCallBack;
import com.aldelin.mobile.library.devices.camera.photo.PhotoItem;
import com.aldelin.mobile.library.devices.camera.photoviewer.photoviewerinterface.ViewPagerDeleteActivity;
import com.aldelin.mobile.library.event.EventDispatchManager;
import com.aldelin.mobile.library.event.EventWaitDialog;
import com.aldelin.mobile.library.framework.internet.URLManager;
import com.aldelin.mobile.library.helper.FileHelper;
import com.aldelin.mobile.library.util.StringUtils;
import com.aldelin.mobile.library.util.ToastUtil;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.adapter.AttachItemAdapter;
import com.aldelin.patrolcheck.adapter.SafeCheckDetailAdapter;
import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.model.SafeCheckDetailModel;
import com.aldelin.patrolcheck.pojo.CheckType;
import com.aldelin.patrolcheck.pojo.RiskLevel;
import com.aldelin.patrolcheck.pojo.SafeCheckDetailData;
import com.aldelin.patrolcheck.pojo.SafeCheckDetailData.AttachList;
import com.aldelin.patrolcheck.pojo.SafeCheckDetailData.ModuleDetailInspections;
import com.aldelin.patrolcheck.pojo.SafeCheckDetailData.SafetyCheckBasics;
import com.aldelin.patrolcheck.umeng.UmBaseFragmentActivity;
import com.aldelin.patrolcheck.util.ScreenShot;

import java.util.ArrayList;
import java.util.List;

public class SafeCheckDetailActivity extends UmBaseFragmentActivity implements
		View.OnClickListener {
	TextView mCompanName;
	TextView mText;
	TextView mTextup;
	TextView mCheckName;
	TextView mCheckDate;
	TextView mZxCheckType;
	TextView mChecktype;
	TextView mFxlevel;
	TextView isquilty;
	TextView checkNameOther;
	GridView mGridview;
	AttachItemAdapter mAttachItemAdapter;
	private SafeCheckDetailAdapter adapter;
	private ListView listView;
	SafeCheckDetailModel mModel;
	Button saveViewToPhoto;
	private String safeCheckId;
	private String mCompanyName;
	private String mCompanyAddr;
	private String mCompanyOrg;
	private int mCompanyId;
	private ArrayList<PhotoItem> photoList = new ArrayList<PhotoItem>();
	private int fetchType = 1;
	boolean bShowDialog = false;
	boolean bLoaded = false;

	String safeId = null;
	/**
	 * Runs once per load with the model's result; a null result means the load failed, so it shows
	 * the model's error and falls back to the intent's safeCheckId so the screenshot file still
	 * gets a name. bLoaded is set on both paths.
	 */
	BdLoadDataCallBack<SafeCheckDetailData> mBdLoadDataCallBack = new BdLoadDataCallBack<SafeCheckDetailData>() {

		@Override
		public void callback(SafeCheckDetailData result) {
			dismissDialog();
			if (result != null) {
				// The id is turned into a string so it can serve as the screenshot file name.
				safeId = result.getId() + "";
				String lastCheckTime = result.getCheckDate();
				String rectificationDate = result.getRectificationDate();
				// Keeps only the part before the first "T", so a value "xTy" becomes "x"; values
				// without "T" are shown unchanged.
				if (rectificationDate != null
						&& rectificationDate.contains("T")) {
					rectificationDate = rectificationDate.substring(0,
							rectificationDate.indexOf("T"));
				}
				String checkUserNames = result.getCheckUserNames();
				String otherCheckUserNames = result.getNoSysCheckUsers() == null ? ""
						: result.getNoSysCheckUsers();
				List<ModuleDetailInspections> lModuleDetailInspections = result
						.getModuleDetailInspections();
				String sModuleDetail = "";
				if (lModuleDetailInspections != null && lModuleDetailInspections.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					// The count feeds the hazard sentence, e.g. 3 inspections give "3项".
					sModuleDetail = lModuleDetailInspections
							.size()
							+ "项";
					adapter.setList((ArrayList<ModuleDetailInspections>) lModuleDetailInspections);
				} else {
					listView.setVisibility(View.GONE);
				}
				List<AttachList> lAttachList = result.getAttachList();
				if (lAttachList != null && lAttachList.size() > 0) {
					mAttachItemAdapter
							.setList((ArrayList<AttachList>) lAttachList);
					// Entries are added in the same order as the grid adapter's list, so a grid
					// position indexes the matching PhotoItem.
					for (AttachList attach : lAttachList) {
						String sUrl = URLManager.getRealUrl(attach
								.getFileUrl());
						PhotoItem mPhotoItem = new PhotoItem();
						mPhotoItem.setFileName(attach.getFileName());
						mPhotoItem.setPhotoPath(sUrl);
						mPhotoItem.setPhotoID(attach.getId());
						// Type 1 marks a video, detected only by ".mp4" appearing in the resolved
						// URL; the grid click handler checks this type.
						if (!TextUtils.isEmpty(sUrl) && sUrl.contains(".mp4")) {
							mPhotoItem.setType(1);
						}
						photoList.add(mPhotoItem);
					}
				} else {
					mGridview.setVisibility(View.GONE);
				}
				StringBuffer desc1 = new StringBuffer();
				StringBuffer desc2 = new StringBuffer();
				// hasHidden is true exactly when the inspection list is non-empty, so the deadline
				// notice appears only when hazards were recorded.
				if (hasHidden(result.getModuleDetailInspections())) {
					desc2
							.append("现责令你(单位)<font color='red'>"
									+ rectificationDate
									+ "</font>"
									+ "前整改完毕。逾期不整改的,依法予以处罚并强制整改");
				}
				SafetyCheckBasics mSafetyCheckBasics = result
						.getSafetyCheckBasics();

				// Without basics, desc1 stays empty, the company name and the pass/fail line are
				// not set, and lastCheckTime keeps the check date read earlier.
				if (mSafetyCheckBasics != null) {
					mCompanName.setText(mSafetyCheckBasics.getCompanyName());
					lastCheckTime = "";
					if (result.getCheckDate() != null) {
						lastCheckTime = result.getCheckDate();
					}
					// Builds an HTML sentence with the check date, the organisation from the
					// intent and the company name in red bold italic, which Html.fromHtml renders
					// below.
					desc1
							.append(lastCheckTime + ",")
							.append("平安检查组对你(单位)位于")
							.append(mCompanyOrg)
							.append("的")
							.append(
									"<font color='red'><B><I>"
											+ mSafetyCheckBasics
													.getCompanyName()
											+ "</I></B></font>");
					if (hasHidden(result.getModuleDetailInspections())) {
						desc1
								.append("进行检查，发现存在下述" + sModuleDetail
										+ "隐患.");
						isquilty.setText("是否合格:"+ "否");
					} else {
						desc1.append("进行检查，暂未发现隐患.");
						isquilty.setText("是否合格:"+ "是");
					}
				}
				mText.setText(Html.fromHtml(desc1.toString()));
				mTextup.setText(Html.fromHtml(desc2.toString()));
				mCheckName.setText("检查人员(系统):" + checkUserNames);
				checkNameOther.setText("检查人员(非系统):" + otherCheckUserNames);
				mCheckDate.setText("检查时间:" + lastCheckTime);
				// Uses the first inspection's parent name when inspections exist; otherwise it
				// joins the level-one and level-two module names through getStr, e.g. one "A" and
				// no second module gives "A(一级) ".
				if(result.getModuleDetailInspections() != null && result.getModuleDetailInspections().size() != 0){
					mZxCheckType.setText("专项检查类型:" + result.getModuleDetailInspections().get(0).getParentDisplayName());					
				}else if(result.getOneModuleDetail() != null){

                  mZxCheckType.setText("专项检查类型:" + getStr(result.getOneModuleDetail().getDisplayName(), 0)
							+ getStr(result.getTwoModuleDetail() != null ? result.getTwoModuleDetail().getDisplayName() : null, 1));
				}
				
				CheckType mCheckType = result.getCheckType();
				String s = "";
				
				// Translates the check type id into a display name through the cached dictionary
				// for the given category; a missing name shows as empty.
				if(mCheckType != null){
					s = mCheckType != null ? DataCache.PropertyMap
							.getDictDispalyNameById(mCheckType.getId(),
									"平安检查专项检查类型") : "";
					mChecktype.setText("检查类型:" + getValueWithOutNull(s));
				}
				
				RiskLevel mRiskLevel = result
						.getRiskLevel();
				// Looks up the risk level name in the same cache under the risk-level category.
				if(mRiskLevel != null){
					String sRiskLevel = DataCache.PropertyMap
					.getDictDispalyNameById(
							mRiskLevel.getId(),
							"平安检查专项风险等级");
					mFxlevel.setText("风险等级:  "
							+ getValueWithOutNull(sRiskLevel));					
				}
			} else {
				handleLoadDataFailed();
				safeId = safeCheckId;
			}
			bLoaded = true;
		}
	};
	
	
	/**
	 * initParams, init and initModel run in this order so that views and adapters exist before the
	 * model's callback can touch them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lastcheck);
		initParams();
		init();
		initModel();
	}
	
	/**
	 * Passes activity results on to the list adapter's helper when it has one, since that helper
	 * starts activities from inside list rows.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(adapter.mViewAddSafeCheckHelper != null){
	       adapter.mViewAddSafeCheckHelper.onActivityResult(requestCode, resultCode, data);			
		}
	}
	
	/**
	 * Without extras, fetchType defaults to 1 and companyId to 0, and 0 stops loadData from using
	 * the company id.
	 */
	private void initParams() {
		Intent mIntent = getIntent();
		fetchType = mIntent.getIntExtra("fetchType", 1);
		safeCheckId = mIntent.getStringExtra("safeCheckId");
		mCompanyId = mIntent.getIntExtra("companyId", 0);
		mCompanyName = mIntent.getStringExtra("companyName");
		mCompanyAddr = mIntent.getStringExtra("companyAddr");
		mCompanyOrg = mIntent.getStringExtra("companyOrg");

	}

	private void init() {
		onBack();
		setTitle("专项检查单");
		saveViewToPhoto = (Button) findViewById(R.id.right_btn);
		saveViewToPhoto.setVisibility(View.VISIBLE);
		saveViewToPhoto.setText("生成图片");
		saveViewToPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// safeId is assigned by the load callback, so the PNG file name follows the loaded
				// record's id.
				String filename = safeId + ".png";
				// When the temp directory check fails, nothing is captured and an error toast is
				// shown instead.
				if (FileHelper.CheckTempDir()) {
					String f = FileHelper.getFileDireciory(filename);
					ScreenShot.shoot(SafeCheckDetailActivity.this, f);
					ToastUtil.toastNoRepeat(SafeCheckDetailActivity.this,
							"检查单成功保存在相册。");
				} else {
					ToastUtil.toastNoRepeat(SafeCheckDetailActivity.this,
							getResources().getString(R.string.photo_save_error));
				}
			}
		});
		mCompanName = (TextView) findViewById(R.id.companName);
		mText = (TextView) findViewById(R.id.text);
		mTextup = (TextView) findViewById(R.id.textup);
		mCheckName = (TextView) findViewById(R.id.checkName);
		mCheckDate = (TextView) findViewById(R.id.checkDate);
		mZxCheckType = (TextView) findViewById(R.id.zxchecktype);
		mChecktype = (TextView) findViewById(R.id.checkType);
		isquilty = (TextView) findViewById(R.id.isquilty);
		mFxlevel = (TextView) findViewById(R.id.checkfx);
		checkNameOther = (TextView) findViewById(R.id.checkNameOther);
		mGridview = (GridView) findViewById(R.id.gridview);
		mAttachItemAdapter = new AttachItemAdapter(this);
		mGridview.setAdapter(mAttachItemAdapter);
		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// position maps straight into photoList because both lists were filled in the same
				// order by the callback.
				PhotoItem item = photoList.get(position);
				// videos are not opened in the photo viewer
				if(item != null && item.getType() == 1){
				}else{
                  Intent intent = new Intent(v.getContext(),
						ViewPagerDeleteActivity.class);
				// The viewer gets the whole list and the tapped index, so it can page through
				// every attachment starting at the one tapped.
				intent.putParcelableArrayListExtra("files", photoList);
				intent.putExtra("currentIndex", position);
				intent.putExtra("CANDELETE", false);
				startActivity(intent);
				}
			}
		});
		adapter = new SafeCheckDetailAdapter(this);
		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
	}

	/**
	 * Posts the hide event only while the flag is set and clears it first, so repeated calls post
	 * at most one event.
	 */
	private void dismissDialog() {
		if (bShowDialog) {
			bShowDialog = false;
			EventWaitDialog event = new EventWaitDialog();
			event.what = EventWaitDialog.HIDDEN;
			EventDispatchManager.instance().postEvent(event);
		}
	}

	private void initModel() {
		mModel = new SafeCheckDetailModel(this);
		mModel.setLoadDataCallBack(mBdLoadDataCallBack);
	}

	/**
	 * Appends a level suffix by tag: ("B", 1) gives "B(二级) "; null or empty gives "", and other
	 * tags leave the value unchanged.
	 */
	private String getStr(String value, int tag) {
		if (TextUtils.isEmpty(value)) {
			value = "";
		} else {
			if (tag == 0)
				value = value + "(一级) ";
			if (tag == 1)
				value = value + "(二级) ";
		}
		return value;
	}

	private String getValueWithOutNull(String value) {

		return TextUtils.isEmpty(value) ? "" : value;
	}

	/**
	 * Any non-empty inspection list counts as having hazards; null and empty both count as none.
	 */
	private boolean hasHidden(List<ModuleDetailInspections> list) {
		if (list != null && list.size() != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Prefers the check id; if it is empty and the company id is positive, it loads by the company
	 * id as text. With neither, no request is made and the callback never runs.
	 */
	@Override
	protected void loadData(boolean pool) {
		if (!StringUtils.isEmpty(safeCheckId)) {
			mModel.loadData(fetchType, safeCheckId);
		} else if (mCompanyId > 0) {
			mModel.loadData(fetchType, mCompanyId + "");
		}
	}

	/**
	 * Toasts only when the model reports a non-zero code and a message that is not the empty
	 * string.
	 */
	private void handleLoadDataFailed() {
		if (mModel != null) {
			int errorCode = mModel.getErrorCode();
			String msg = mModel.getErrorString();
			if (errorCode != 0 && !"".equals(msg))
				ToastUtil.toast(this, msg, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {

		}

	}
}
