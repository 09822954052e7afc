/*
 * Shows safety check records in a pull-to-refresh list and opens SafeCheckDetailActivity for a
 * tapped record. The first onResume calls loadData, which posts a wait dialog and asks the model
 * for load type 1. Pulling from the top requests type 1 again without a dialog. Pulling from the
 * bottom requests type 2, but only when the model is idle. Each model result comes back through
 * mBdLoadDataCallBack, which hides any dialog and hands the result's list to the adapter;
 * mSearchParams is passed to every load.
 */
package com.aldelin.patrolcheck.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.aldelin.mobile.library.basic.BdLoadDataCallBack;
import com.aldelin.mobile.library.event.EventDispatchManager;
import com.aldelin.mobile.library.event.EventWaitDialog;
import com.aldelin.mobile.library.util.ToastUtil;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.activity.SafeCheckDetailActivity;
import com.aldelin.patrolcheck.adapter.SafeCheckListAdapter;
import com.aldelin.patrolcheck.model.SafeCheckListWrap;
import com.aldelin.patrolcheck.model.SafetyCheckListModel;
import com.aldelin.patrolcheck.pojo.SafeCheckListData;
import com.aldelin.patrolcheck.umeng.UmBaseFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class SafeCheckListFragment extends UmBaseFragment {
	private PullToRefreshListView mPullRefreshListView;
	private SafeCheckListAdapter adapter;
	/**
	 * Set to true only by posEventWait, so pull-to-refresh loads never post a HIDDEN event.
	 */
	boolean bShowDialog = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_qurry, container, false);

		init(v);

		setmPageName("SafeCheckListFragment");

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		// bFirst limits the automatic load to the first resume; later resumes keep the current
		// rows.
		if (bFirst) {
			loadData();// 加载数据
			bFirst = false;
		}
	}

	private void init(View view) {

		final FragmentActivity mFragmentActivity = getActivity();
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.voidlist);
		View emView = LayoutInflater.from(mFragmentActivity).inflate(
				R.layout.item_empty, null);
		mPullRefreshListView.setEmptyView(emView);// 空数据时显示的view
		// BOTH enables pulling at either end; onRefresh tells the two apart by the current mode.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		adapter = new SafeCheckListAdapter(mFragmentActivity);
		mPullRefreshListView.setAdapter(adapter);
		applyScrollListener();

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							final PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								mFragmentActivity, System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						label = "最后更新：" + new Date().toLocaleString();

						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							// refresh(true) loads type 1 without posting the wait dialog.
							refresh(true);
						}
						if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
							loadMore(2);
						}

						// 一秒后结束刷新状态
						mPullRefreshListView.postDelayed(new Runnable() {
							@Override
							public void run() {
								refreshView.onRefreshComplete();
							}
						}, 1000L);
					}
				});
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 此处-1是因为上拉刷新控件的顶部显示的是“下拉刷新”view,占一个索引位置
				if (arg2 >= 1) {
					Intent intent = new Intent(mFragmentActivity,
							SafeCheckDetailActivity.class);
					SafeCheckListData.SafeCheckData mSafeCheckData = adapter
							.getList().get(arg2 - 1);
					// Records without basics are ignored; the id is sent as a string while
					// companyId keeps the basics' own type.
					if (mSafeCheckData != null && mSafeCheckData.getSafetyCheckBasics() != null) {
						intent.putExtra("safeCheckId", "" + mSafeCheckData.getId());
						
						intent.putExtra("companyId", mSafeCheckData
								.getSafetyCheckBasics().getId());
						
						intent.putExtra("companyName", mSafeCheckData
								.getSafetyCheckBasics().getCompanyName());
						
						intent.putExtra("companyAddr", mSafeCheckData
								.getSafetyCheckBasics().getCompanyAddr());
						
						// Sends "" when the record has no organisation.
						intent.putExtra("companyOrg", mSafeCheckData.getOrg() != null ? mSafeCheckData.getOrg()
								.getOrgName() : "");
						startActivity(intent);
					}
				}
			}
		});
		initModel();
	}

	boolean bFirst = true;
	SafetyCheckListModel mModel;

	private void initModel() {
		mModel = new SafetyCheckListModel(this);
		mModel.setLoadDataCallBack(mBdLoadDataCallBack);
	}

	BdLoadDataCallBack<SafeCheckListWrap> mBdLoadDataCallBack = new BdLoadDataCallBack<SafeCheckListWrap>() {
		@Override
		public void callback(SafeCheckListWrap result) {
			dismissDialog();
			if (result != null) {
				// The adapter's list is replaced by the result's list for every load type; any
				// earlier rows are kept only if the model includes them.
				adapter.setList((ArrayList) result.getList());
				adapter.notifyDataSetChanged();
			} else {
				handleLoadDataFailed();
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
	 * Only shows a toast, and only for a non-zero code with a message that is not "".
	 */
	private void handleLoadDataFailed() {
		if (mModel != null) {
			int errorCode = mModel.getErrorCode();
			String msg = mModel.getErrorString();
			if (errorCode != 0 && !"".equals(msg)) {
				ToastUtil.toast(getActivity(), msg, Toast.LENGTH_SHORT);
			}
		}
	}

	private void applyScrollListener() {
		if (mPullRefreshListView != null) {
			boolean pauseOnScroll = false;
			boolean pauseOnFling = true;
			// Image loading pauses during flings but continues during ordinary scrolling.
			mPullRefreshListView.setOnScrollListener(new PauseOnScrollListener(
					ImageLoader.getInstance(), pauseOnScroll, pauseOnFling));
		}
	}

	protected HashMap<String, String> mSearchParams = new HashMap<String, String>();

	/**
	 * Only a true argument triggers a load; false does nothing.
	 */
	public void refresh(boolean bShowWaiting) {
		if (bShowWaiting) {
			mModel.loadData(1, mSearchParams);
		}
	}

	private void loadMore(int loadType) {
		// While the model is busy, the user gets a toast and the pull indicator is closed at once
		// instead of waiting for the delayed completion.
		if (!mModel.isIdle()) {
			Toast.makeText(getActivity(), "正在加载数据", Toast.LENGTH_SHORT)
					.show();
			mPullRefreshListView.onRefreshComplete();
			return;
		}
		mModel.loadData(loadType, mSearchParams);
	}

	private void loadData() {
		posEventWait();
		mModel.loadData(1, mSearchParams);
	}

	private void posEventWait() {
		String msg = "正在加载数据...";
		bShowDialog = true;
		EventWaitDialog event = new EventWaitDialog();
		event.what = EventWaitDialog.SHOW;
		event.msg = msg;
		EventDispatchManager.instance().postEvent(event);
	}
}
