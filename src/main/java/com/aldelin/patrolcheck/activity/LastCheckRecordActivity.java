/*
 * Shows one company's check records in a pull-to-refresh list and opens a record's detail screen
 * when it is tapped. The company identity arrives as intent extras; its id becomes the single
 * search parameter sent with every query. A SafetyCheckListModel does the loading and reports back
 * through mBdLoadDataCallBack, which replaces the adapter's list. The first page loads once, on
 * the first onResume, behind a wait dialog. Pulling from the top reloads page 1, and pulling from
 * the bottom asks the model for direction 2.
 */
package com.aldelin.patrolcheck.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.aldelin.mobile.library.basic.BdLoadDataCallBack;
import com.aldelin.mobile.library.event.EventDispatchManager;
import com.aldelin.mobile.library.event.EventWaitDialog;
import com.aldelin.mobile.library.util.ToastUtil;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.adapter.LastCheckRecordAdapter;
import com.aldelin.patrolcheck.model.SafeCheckListWrap;
import com.aldelin.patrolcheck.model.SafetyCheckListModel;
import com.aldelin.patrolcheck.pojo.SafeCheckListData.SafeCheckData;
import com.aldelin.patrolcheck.umeng.UmBaseFragmentActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 最近检查记录
 */
public class LastCheckRecordActivity extends UmBaseFragmentActivity {

	/**
	 * Set only when posEventWait posts a show event, so dismissDialog posts a hide event only for
	 * a dialog that was actually shown; pull refreshes never show one.
	 */
	boolean bShowDialog = false;
	/**
	 * Makes onResume run the initial load just once, not on every return to this screen.
	 */
	boolean bFirst = true;
	SafetyCheckListModel mModel;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Holds one entry, the company id, and is passed unchanged to every mModel.loadData call.
	 */
	protected HashMap<String, String> mSearchParams = new HashMap<String, String>();
	private String mCompanyName;
	private int mCompanyId;
	private String mCompanyAddr;
	private String mCompanyOrg;
	private LinearLayout lin;
	private TextView txt;

	private LastCheckRecordAdapter adapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set first, because initParams and init look up their views by id in
		// it.
		setContentView(R.layout.activity_qurry);

		String titStr = getIntent().getStringExtra("title");
		initParams();
		titStr = "检查记录";
		initModel();
		init(titStr);

	}

	private void initParams() {
		Intent mIntent = getIntent();
		// If the extra is missing, the id is 0 and the search parameter becomes "0".
		mCompanyId = mIntent.getIntExtra("companyId", 0);
		mCompanyName = mIntent.getStringExtra("companyName");
		mCompanyAddr = mIntent.getStringExtra("companyAddr");
		mCompanyOrg = mIntent.getStringExtra("companyOrg");
		lin = (LinearLayout) findViewById(R.id.headlin);
		txt = (TextView) findViewById(R.id.headName);

		lin.setVisibility(View.VISIBLE);
		mSearchParams.clear();
		txt.setText(mCompanyName);
		mSearchParams.put("safetyCheckInspectionVo.safetyCheckBasics.id",
				mCompanyId + "");
	}

	@Override
	protected void loadData(boolean isManual) {

	}

	private void init(String titStr) {
		setTitle(titStr);
		onBack();
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.voidlist);
		View emView = LayoutInflater.from(mContext).inflate(R.layout.item_empty,
				null);
		mPullRefreshListView.setEmptyView(emView);
		// BOTH enables both gestures: pulling from the top reloads, and pulling from the bottom
		// loads more.
		mPullRefreshListView.setMode(Mode.BOTH);
		adapter = new LastCheckRecordAdapter(this);
		mPullRefreshListView.setAdapter(adapter);
		applyScrollListener();
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							final PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								LastCheckRecordActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						label = "最后更新：" + new Date().toLocaleString();
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);

						// A top pull passes showWaiting = true, so it reloads page 1 without
						// posting the wait dialog.
						if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							refresh(true);
						}

						// A bottom pull goes through loadMore, which refuses to start while the
						// model is busy.
						if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
							loadMore(2);
						}
						// Ends the refresh indicator after a fixed 1000 ms, whatever state the
						// load is in; the callback never ends it.
						mPullRefreshListView.postDelayed(new Runnable() {
							@Override
							public void run() {
								refreshView.onRefreshComplete();
							}
						}, 1000);
					}
				});
		mPullRefreshListView
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 0 is not a data row, so position n maps to adapter element n -
						// 1; for example, position 3 opens element 2.
						if (position >= 1) {
							Intent intent = new Intent(mContext,
									SafeCheckDetailActivity.class);
							SafeCheckData mSafeCheckData = adapter
									.getList().get(position - 1);
							if (mSafeCheckData != null) {
								// The detail screen receives the record id as a string, plus the
								// same company extras this screen was given.
								intent.putExtra("safeCheckId", ""
										+ mSafeCheckData.getId());
								intent.putExtra("companyId", mCompanyId);
								intent.putExtra("companyName", mCompanyName);
								intent.putExtra("companyAddr", mCompanyAddr);
								intent.putExtra("companyOrg", mCompanyOrg);
								startActivity(intent);
							}
						}

					}
				});
	}

	private void applyScrollListener() {
		if (mPullRefreshListView != null) {
			mPullRefreshListView.setOnScrollListener(new PauseOnScrollListener(
					ImageLoader.getInstance(), false, true));
		}
	}

	/**
	 * Passing false does nothing. Passing true loads page 1 without the busy check that loadMore
	 * makes.
	 */
	public void refresh(boolean showWaiting) {
		if (showWaiting) {

			mModel.loadData(1, mSearchParams);

		}
	}

	private void loadMore(int direction) {

		// If the model is still loading, the user gets a toast and the pull indicator is closed at
		// once, so no second request is sent.
		if (!mModel.isIdle()) {
			Toast.makeText(LastCheckRecordActivity.this, "正在加载数据", Toast.LENGTH_SHORT).show();
			mPullRefreshListView.onRefreshComplete();
		} else {

			mModel.loadData(direction, mSearchParams);

		}
	}

	public void onResume() {
		super.onResume();
		// The first resume comes after onCreate, so mModel and mSearchParams are already set up.
		if (bFirst) {
			loadData();
			bFirst = false;
		}
	}

	BdLoadDataCallBack<SafeCheckListWrap> mBdLoadDataCallBack = new BdLoadDataCallBack<SafeCheckListWrap>() {
		@Override
		public void callback(SafeCheckListWrap items) {
			// Runs on success and on failure alike, so a wait dialog shown by loadData is always
			// hidden once the result arrives.
			dismissDialog();
			if (items != null) {
				// The result replaces the whole adapter list rather than being appended, and this
				// holds for direction 2 as well.
				adapter.setList((ArrayList<SafeCheckData>) items.getList());
				adapter.notifyDataSetChanged();
			} else {
				handleLoadDataFailed();
			}
		}

	};

	private void initModel() {

		mModel = new SafetyCheckListModel(this);
		mModel.setLoadDataCallBack(mBdLoadDataCallBack);
	}

	private void dismissDialog() {
		if (bShowDialog) {
			bShowDialog = false;
			EventWaitDialog event = new EventWaitDialog();
			event.what = EventWaitDialog.HIDDEN;
			EventDispatchManager.instance().postEvent(event);
		}
	}

	private void handleLoadDataFailed() {
		if (mModel != null) {
			int errorCode = mModel.getErrorCode();
			String msg = mModel.getErrorString();
			// A toast appears only when the model reports a nonzero error code together with a
			// message that is not empty.
			if (errorCode != 0 && !"".equals(msg)) {
				ToastUtil.toast(this, msg, Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Unlike a pull refresh, this initial load posts the wait dialog before asking the model for
	 * page 1.
	 */
	private void loadData() {
		posEventWait();
		mModel.loadData(1, mSearchParams);
	}

	/**
	 * 等待提示
	 */
	private void posEventWait() {
		String msg = "正在加载数据...";
		bShowDialog = true;
		EventWaitDialog event = new EventWaitDialog();
		event.what = EventWaitDialog.SHOW;
		event.msg = msg;
		EventDispatchManager.instance().postEvent(event);
	}
}
