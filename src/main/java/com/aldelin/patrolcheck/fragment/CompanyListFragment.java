/*
 * Shows a pull-to-refresh list of companies loaded through CompanyListModel, whose callback fills
 * CompanyListAdapter or reports the model's error. The first time the fragment becomes visible it
 * loads tag 1 with no filters. After that CompanyFragment drives it through search(params), which
 * keeps the filters in mSearchParams for later pull-up loads. A pull from the top, or an
 * EventRefreshData, calls refresh, which drops the filters and posts EventRefreshSearch so the
 * parent resets its sort headers.
 */
package com.aldelin.patrolcheck.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
import com.aldelin.patrolcheck.adapter.CompanyListAdapter;
import com.aldelin.patrolcheck.event.EventRefreshData;
import com.aldelin.patrolcheck.event.EventRefreshSearch;
import com.aldelin.patrolcheck.model.CompanyListModel;
import com.aldelin.patrolcheck.model.CompanyListWrap;
import com.aldelin.patrolcheck.umeng.UmBaseFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 
 * 查询企业列表
 * 
 */
public class CompanyListFragment extends UmBaseFragment {
    private PullToRefreshListView mPullRefreshListView;
    private CompanyListAdapter adapter;
    CompanyListModel mModel;
    boolean bShowDialog = false;
    boolean bFirst = true;
    /**
     * Last filters sent. loadMore reuses them so that further loads match the current search, and
     * refresh empties them.
     */
    protected HashMap<String, String> mSearchParams = new HashMap<String, String>();

    BdLoadDataCallBack<CompanyListWrap> mBdLoadDataCallBack = new BdLoadDataCallBack<CompanyListWrap>() {

        @Override
        public void callback(CompanyListWrap result) {
            // The dialog is closed on success and on failure. A null result counts as a failed
            // load, and a non-null one replaces the adapter's whole list.
            dismissDialog();
            if (result != null) {
                adapter.setList((ArrayList) result.getList());
                adapter.notifyDataSetChanged();
            } else {
                handleLoadDataFailed();
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_querycheck, container, false);
        init(view);
        initModel();
        setmPageName("CompanyListFragment");
        return view;
    }

    private void init(View view) {
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.voidlist);
        final View emView = LayoutInflater.from(getActivity()).inflate(R.layout.item_empty, null);
        // BOTH allows a pull from the top, which refreshes, and a pull from the bottom, which
        // loads more.
        mPullRefreshListView.setMode(Mode.BOTH);
        mPullRefreshListView.setEmptyView(emView);
        adapter = new CompanyListAdapter(getActivity());
        mPullRefreshListView.setAdapter(adapter);
        applyScrollListener();
        mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {

                final String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                String lableRefresh = "最后更新：" + new Date().toLocaleString();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lableRefresh);

                if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
                    // Do work to refresh the list here.
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lableRefresh);
                    refresh(true);
                }
                if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
                    // 上拉加载更过数据
                    loadMore(2);
                }
                // The spinner is closed after one second whether or not the load has finished or
                // succeeded.
                mPullRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 1000);
            }

        });
    }

    private void applyScrollListener() {
        if (mPullRefreshListView != null) {
            // Image loading keeps running during normal scrolling and pauses only while the list
            // is flung.
            mPullRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        }
    }

    /**
     * Always shows the wait dialog and starts again from tag 1; a null params clears the filters.
     */
    public void search(HashMap<String, String> params) {
        mSearchParams.clear();
        if (params != null) {
            mSearchParams.putAll(params);
        }
        posEventWait();
        mModel.loadData(1, mSearchParams);
    }

    /**
     * Acts only when passed true. It shows no dialog of its own, so a wait dialog appears only
     * when an EventRefreshData asks for one.
     */
    public void refresh(boolean bShowWaiting) {
        if (bShowWaiting) {
            mSearchParams.clear();
            EventDispatchManager.instance().postEvent(new EventRefreshSearch());
            mModel.loadData(1, mSearchParams);
        }
    }

    /**
     * 上拉刷新
     */
    private void loadMore(int tag) {
        // When a load is already running, the pull is ended at once with a toast instead of
        // starting a second request.
        if (!mModel.isIdle()) {
            Toast.makeText(getActivity(), "正在加载数据", Toast.LENGTH_SHORT).show();
            mPullRefreshListView.onRefreshComplete();
            return;
        }
        mModel.loadData(tag, mSearchParams);
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so EventRefreshData reaches this fragment for
        // its whole life.
        EventDispatchManager.instance().register(this);
    }

    public void onDestroy() {
        super.onDestroy();
        EventDispatchManager.instance().unregister(this);
    }

    private void initModel() {
        mModel = new CompanyListModel(this);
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
            // A toast appears only for a non-zero code with a message other than the empty string;
            // other failures stay silent.
            if (errorCode != 0 && !"".equals(msg)) {
                ToastUtil.toast(getActivity(), msg, Toast.LENGTH_SHORT);
            }
        }
    }

    private void loadData() {
        posEventWait();
        // The first load passes null rather than mSearchParams, so no filters apply.
        mModel.loadData(1, null);
    }

    private void posEventWait() {
        String msg = "正在加载数据...";
        bShowDialog = true;
        EventWaitDialog event = new EventWaitDialog();
        event.what = EventWaitDialog.SHOW;
        event.msg = msg;
        EventDispatchManager.instance().postEvent(event);
    }

    public void onEventMainThread(EventRefreshData event) {
        if (event != null) {
            if (event.bShowWaiting) {
                // posEventWait sets bShowDialog, so the callback of the refresh below hides this
                // dialog.
                posEventWait();
            }
            refresh(true);
        }
    }

}
