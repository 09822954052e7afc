/*
 * Shows a list of check categories loaded by the model, with a header row of "common check type"
 * tags built from local database records for the logged-in user; tapping a list child or a tag
 * opens InputContentActivity with the parent and child ids and names. onCreateView registers on
 * the event bus and builds the views and the model. First visibility starts loadData, which posts
 * a wait-dialog SHOW event. The model answers through mBdLoadDataCallBack, which hides the dialog,
 * fills the adapter, and then either shows the organisation-select button or rebuilds the tags.
 * The tags are rebuilt again whenever an EventRefreshCommonCheckData arrives.
 */
package com.aldelin.patrolcheck.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.basic.BdLoadDataCallBack;
import com.aldelin.mobile.library.event.EventDispatchManager;
import com.aldelin.mobile.library.event.EventWaitDialog;
import com.aldelin.mobile.library.util.ToastUtil;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.activity.InputContentActivity;
import com.aldelin.patrolcheck.adapter.CheckMainListAdapter;
import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.database.GreenDaoManager;
import com.aldelin.patrolcheck.database.greendao.CommonCheckType;
import com.aldelin.patrolcheck.database.greendao.CommonCheckTypeDao;
import com.aldelin.patrolcheck.event.EventMainOrgSelect;
import com.aldelin.patrolcheck.event.EventRefreshCommonCheckData;
import com.aldelin.patrolcheck.model.MainModel;
import com.aldelin.patrolcheck.pojo.ListData;
import com.aldelin.patrolcheck.umeng.UmBaseFragment;
import com.aldelin.patrolcheck.util.Uicommon;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainFragment extends UmBaseFragment implements View.OnClickListener {

	/**
	 * Set to true only when posEventWait posts SHOW, so dismissDialog posts HIDDEN at most once
	 * for each dialog shown.
	 */
	boolean bShowDialog = false;

	View selectOrgBtn;

	private ListView lv_listView;

	private ArrayList<ListData.Details> list;

	private CheckMainListAdapter checkMainListAdapter;

	private TagFlowLayout mFlowLayout;

	private LinearLayout ll_commom_checktype;

	private TagAdapter<CommonCheckType> tagAdapter;

	/**
	 * Backing list handed to tagAdapter at construction; it is cleared and refilled in place, so
	 * the field must keep the same list object for notifyDataChanged to show new tags.
	 */
	private List<CommonCheckType> mVals = new ArrayList<CommonCheckType>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_main, container, false);
		// Paired with the unregister in onDestroy; while registered, onEventMainThread receives
		// refresh events.
		EventDispatchManager.instance().register(this);
		init(view, inflater);
		setmPageName("MainFragment");
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onFragmentFirstVisible() {
		super.onFragmentFirstVisible();
		// loadData uses mModel, which init creates from onCreateView, so the view must exist
		// before this runs.
		loadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventDispatchManager.instance().unregister(this);
	}

	private void init(View view, LayoutInflater inflater) {
		selectOrgBtn = view.findViewById(R.id.btnSelectOrg);
		if (selectOrgBtn != null) {
			selectOrgBtn.setOnClickListener(this);
		}

		lv_listView = (ListView) view.findViewById(R.id.lv_listView);

		View headerView = inflater.inflate(R.layout.header_main_fragment, null);
		ll_commom_checktype = (LinearLayout) headerView
				.findViewById(R.id.ll_commom_checktype);
		mFlowLayout = (TagFlowLayout) headerView
				.findViewById(R.id.id_flowlayout);
		// The header is added before setAdapter; on older Android versions, ListView throws if
		// addHeaderView is called after an adapter is set.
		lv_listView.addHeaderView(headerView);
		checkMainListAdapter = new CheckMainListAdapter(getActivity());
		checkMainListAdapter.setListView(lv_listView);
		lv_listView.setAdapter(checkMainListAdapter);

		checkMainListAdapter
				.setmCheckMainListChildAdapterListener(new CheckMainListAdapter.checkMainListChildAdapterListener() {

					@Override
					public void OnItemClickListener(ListData.Details details,
							ListData.Details detailchilds, int position) {
						// Only the parent entry is null-checked; detailchilds is read directly.
						if (details != null) {
							String fName = details.getDisplayName();
							int fId = details.getId();
							String sName = detailchilds.getDisplayName();
							int sId = detailchilds.getId();
							Bundle bundle = new Bundle();
							bundle.putString("fName", fName);
							bundle.putInt("fId", fId);
							bundle.putString("sName", sName);
							bundle.putInt("sId", sId);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("bigType", fName);
							map.put("sName", sName);
							// Analytics event carrying the parent name as bigType and the child
							// name.
							MobclickAgent.onEvent(view.getContext(), "ZXJCLX",
									map);
							Uicommon.showActivity(view.getContext(),
									InputContentActivity.class, bundle);
						}
					}
				});

		tagAdapter = new TagAdapter<CommonCheckType>(mVals) {
			@Override
			public View getView(FlowLayout parent, int position,
					CommonCheckType commonCheckType) {
				TextView tv = (TextView) inflater.inflate(
						R.layout.flowlayout_tv, mFlowLayout, false);
				String check_name = commonCheckType.getCheck_name();
				tv.setText(check_name);
				return tv;
			}
		};
		mFlowLayout.setAdapter(tagAdapter);
		mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position,
					FlowLayout parent) {
				// Tags navigate only once the category data has been cached; otherwise a toast
				// appears and the click is still consumed by returning true.
				if (DataCache.SafeCheckCategory.ListData == null) {
					ToastUtil.toastNoRepeat(GlobalApplication.getInstance(),
							"服务器数据不可用，请稍后再试");
				} else if (mVals.size() > 0) {
					CommonCheckType commonCheckType = mVals.get(position);
					String fName = commonCheckType.getCheck_parent_name();
					Integer fId = commonCheckType.getCheck_parent_id();
					String sName = commonCheckType.getCheck_name();
					Integer sId = commonCheckType.getCheck_id();

					Bundle bundle = new Bundle();
					bundle.putString("fName", fName);
					bundle.putInt("fId", fId);
					bundle.putString("sName", sName);
					bundle.putInt("sId", sId);
					Uicommon.showActivity(view.getContext(),
							InputContentActivity.class, bundle);
				}
				return true;
			}
		});

		initModel();
	}

	boolean bFirst = true;

	MainModel mModel;

	private void initModel() {
		mModel = new MainModel(this);
		mModel.setLoadDataCallBack(mBdLoadDataCallBack);
	}

	/**
	 * Dismisses first, so the wait dialog closes on success and on failure. A null first list
	 * keeps the adapter's previous rows; a null or empty list shows the select button through
	 * orgSelect. A non-empty list hides the button and rebuilds the tags.
	 */
	BdLoadDataCallBack<ListData> mBdLoadDataCallBack = new BdLoadDataCallBack<ListData>() {
		@Override
		public void callback(ListData result) {
			dismissDialog();
			if (result != null) {
				list = (ArrayList<ListData.Details>) result.getFirstList();
				if (list != null) {
					checkMainListAdapter.setList(list);
					checkMainListAdapter.notifyDataSetChanged();
				}
				if (list == null || list.size() == 0) {
					orgSelect();
				} else {
					showOrgSelectBtn(false);
					checkCommonCheckType();
				}
			} else {
				handleLoadDataFailed();
			}

			// Once the first result has arrived, orgSelect no longer posts its automatic event,
			// whatever that result was.
			if (bFirstPopOrgSelect) {
				bFirstPopOrgSelect = false;
			}
		}
	};

	private void dismissDialog() {
		if (bShowDialog) {
			bShowDialog = false;
			EventWaitDialog event = new EventWaitDialog();
			event.what = EventWaitDialog.HIDDEN;
			EventDispatchManager.instance().postEvent(event);
		}
	}

	/**
	 * Toasts only when the model reports a non-zero code and a message that is not ""; the select
	 * button is shown in every failure case.
	 */
	private void handleLoadDataFailed() {
		if (mModel != null) {
			int errorCode = mModel.getErrorCode();
			String msg = mModel.getErrorString();
			if (errorCode != 0 && !"".equals(msg)) {
				ToastUtil.toast(getActivity(), msg, Toast.LENGTH_SHORT);
			}
		}
		showOrgSelectBtn(true);
	}

	private void loadData() {
		posEventWait();
		mModel.loadData();
	}

	public void search() {
		loadData();
	}

	/**
	 * Sets bShowDialog before posting, so the matching dismissDialog call knows a HIDDEN event is
	 * owed.
	 */
	private void posEventWait() {
		String msg = "正在加载数据...";
		bShowDialog = true;
		EventWaitDialog event = new EventWaitDialog();
		event.what = EventWaitDialog.SHOW;
		event.msg = msg;
		EventDispatchManager.instance().postEvent(event);
	}

	boolean bFirstPopOrgSelect = true;

	/**
	 * Only the first call posts EventMainOrgSelect; every call makes the select button visible.
	 */
	public void orgSelect() {
		if (bFirstPopOrgSelect) {
			bFirstPopOrgSelect = false;
			EventMainOrgSelect event = new EventMainOrgSelect();
			EventDispatchManager.instance().postEvent(event);
		}
		showOrgSelectBtn(true);
	}

	/**
	 * true shows the button and hides the common-type row; false hides the button and leaves the
	 * row's visibility to checkCommonCheckType.
	 */
	private void showOrgSelectBtn(boolean bShow) {
		if (selectOrgBtn != null) {
			selectOrgBtn.setVisibility(bShow ? View.VISIBLE : View.GONE);
		}
		if (bShow) {// 显示组织按钮时，隐藏常用检查类型
			int visibility;
			if (bShow) {
				visibility = View.GONE;
			} else {
				visibility = View.VISIBLE;
			}
			ll_commom_checktype.setVisibility(visibility);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnSelectOrg:
			// A manual click always posts the event, unlike the one-time post in orgSelect.
			EventMainOrgSelect event = new EventMainOrgSelect();
			EventDispatchManager.instance().postEvent(event);
			break;
		}
	}

	/**
	 * Needs the cached category data and a non-empty user name. It clears mVals, queries this
	 * user's records in descending Check_count order, looks only at the first six, and keeps those
	 * judgeSecondLabel still finds in the category data.
	 */
	private void checkCommonCheckType() {
		if (DataCache.SafeCheckCategory.ListData != null) {// 一级列表数据不为空
			this.mVals.clear();
			String userName = DataCache.LoginUser.getCurrentUser().getName();
			if (!TextUtils.isEmpty(userName)) {// userName不为空
				CommonCheckTypeDao commonCheckTypeDao = GreenDaoManager
						.getInstance().getDaoSession().getCommonCheckTypeDao();
				QueryBuilder<CommonCheckType> qb = commonCheckTypeDao
						.queryBuilder();
				qb.where(CommonCheckTypeDao.Properties.User_name.eq(userName));
				qb.orderDesc(CommonCheckTypeDao.Properties.Check_count);
				// 此时list已经按照降序排列
				List<CommonCheckType> list = qb.list();
				// Example: with 8 records where 2 of the top six no longer match, four tags are
				// shown, and records 7 and 8 are never checked.
				if (list.size() >= 6) {
					for (int i = 0; i < 6; i++) {
						CommonCheckType commonCheckType = list.get(i);

						if (judgeSecondLabel(commonCheckType)) {// 表示该二级标签还具有实际意义
							mVals.add(commonCheckType);
						}
					}
				} else if (list.size() > 0 && list.size() < 6) {
					for (int i = 0; i < list.size(); i++) {
						CommonCheckType commonCheckType = list.get(i);
						if (judgeSecondLabel(commonCheckType)) {
							mVals.add(commonCheckType);
						}
					}
				}

				// The header row is shown only when at least one tag survived the filter.
				if (mVals.size() > 0) {
					ll_commom_checktype.setVisibility(View.VISIBLE);
				} else {
					ll_commom_checktype.setVisibility(View.GONE);
				}
				tagAdapter.notifyDataChanged();
			}
		}
	}

	/**
	 * Looks up the second-level list for the record's parent id and returns true only if some
	 * entry's id equals the record's check id. An empty or missing list returns false.
	 */
	private boolean judgeSecondLabel(CommonCheckType commonCheckType) {
		Integer fId = commonCheckType.getCheck_parent_id();
		Integer sId = commonCheckType.getCheck_id();

		List<ListData.Details> secondList = DataCache.SafeCheckCategory.ListData
				.getSecondList(fId);
		if (secondList != null && secondList.size() > 0) {
			for (int i = 0; i < secondList.size(); i++) {
				ListData.Details details = secondList.get(i);
				if (details.getId() == sId.intValue()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Delivered through the event bus registered in onCreateView; rebuilds the tags from the
	 * database without reloading the list.
	 */
	public void onEventMainThread(EventRefreshCommonCheckData event) {
		if (event != null) {
			checkCommonCheckType();
		}
	}
}
