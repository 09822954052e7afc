/*
 * A pull-to-refresh list that drives an AutoLoadPullToRefreshAdapter. Pulling from the start
 * resets the adapter to page one, pulling from the end loads the next page, and setting an adapter
 * can start the first load. The adapter is found through the inner ListView, unwrapping a
 * HeaderViewListAdapter when the list has wrapped it. One loading view, inflated at construction,
 * is handed to the adapter to show as its single row. Item click and long-click listeners receive
 * positions with header views subtracted.
 */
package com.aldelin.mobile.library.view.widget.autoloadlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.log.AldelinLog;
import com.aldelin.mobile.library.util.StringUtils;

import java.util.Date;

public class AutoLoadPullToRefreshListView<T> extends PullToRefreshListView {
	// 加载中的view
	private View mLoadingView = null;
	/**
	 * Inner list taken from getListView in init; the methods below check it for null before using
	 * it.
	 */
	private ListView mListView;
	// 是否默认加载第一页数据
	private boolean mLoadPageWhileSetAdapter = true;
	/**
	 * Gates callLoadNextPage, so both the setAdapter load and the pull-from-end load are skipped
	 * when false. refresh is not gated.
	 */
	private boolean mEnable = true;

	public AutoLoadPullToRefreshListView(Context context) {
		super(context);

		init(context,null);
	}

	public AutoLoadPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AutoLoadPullToRefreshListView(Context context, Mode mode) {
		super(context, mode);

		init(context, null);
	}

	public AutoLoadPullToRefreshListView(Context context, Mode mode, AnimationStyle animStyle) 
	{
		super(context, mode, animStyle);
		
		init(context, null);
	}
	private void  init(Context c, AttributeSet attrs){
		// Inflated once per view; getLoadingView returns this same instance.
		mLoadingView = LayoutInflater.from(c).inflate(R.layout.expandablelistview_footer, null);
		mListView = getListView();
		initRefreshListener(c, attrs);
		
	}
	private void initRefreshListener(Context c, AttributeSet attrs) {

		this.setOnRefreshListener(new OnRefreshListener<ListView>() 
		{
					@Override
					public void onRefresh(final PullToRefreshBase<ListView> refreshView) 
					{
						// The label text is built from the current time.
						String label = "上次刷新：" + StringUtils.SimpleDateFormat(new Date());

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						// Pulling from the start reloads from page one without the loading row.
						if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) 
						{
							refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
							refresh();
						}
						if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) 
						{
							// Pulling from the end loads the next page without the loading row.
							callLoadNextPage(false);
						}
						// The empty view is detached during the refresh and put back after a fixed
						// 1000 ms, when the refresh indicator is dismissed, whether or not the
						// load has finished by then.
						final View emptyView = mListView.getEmptyView();
						setEmptyView(null);
						postDelayed(new Runnable() 
						{
							@Override
							public void run() 
							{
								// Call onRefreshComplete when the list has been refreshed.
								refreshView.onRefreshComplete();
								setEmptyView(emptyView);
							}
						}, 1000);
					}
				});
	}

	public View getLoadingView() {
		return mLoadingView;
	}

	public void removeLoadingView() {
		if (mListView != null && mLoadingView != null) {
			// Removes the loading view if it was added as a header.
			mListView.removeHeaderView(mLoadingView);

		}
	}

	public int getLoadingViewsCount() {
		return 1;
	}

	
	public void addLoadingView() {
		if (mListView != null && mLoadingView != null) {
			// Removing first keeps the same view from being added as a header twice.
			removeLoadingView();
			mListView.addHeaderView(mLoadingView, null, false);

		}
	}

	public void setSelection(int position) {
		if (mListView != null) {
			mListView.setSelection(position);
		}
	}

	public int getLastItemPosition() {

		// Returns 0 when there is no inner list.
		return mListView != null ? mListView.getLastVisiblePosition() : 0;
	}

	public int getFisrtItemPosition() {

		return mListView != null ? mListView.getFirstVisiblePosition() : 0;
	}

	public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
		// Sets the listener on this view, then replaces the inner list's listener with one that
		// shifts positions.
		super.setOnItemClickListener(listener);
		final ListView mRefreshableView = getListView();
		// Positions passed on to the listener exclude the list's header views
		if (mRefreshableView != null) {
			if (listener == null) {
				mRefreshableView.setOnItemClickListener(null);
			} else {
				mRefreshableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// With one header view, position 1 reaches the listener as 0.
						int offset = mRefreshableView.getHeaderViewsCount();
						listener.onItemClick(parent, view,
								position - offset, id);
					}
				});
			}
		}
	}

	public void setOnItemLongClickListener(final AdapterView.OnItemLongClickListener listener)
	{
		// Unlike setOnItemClickListener, this does not call the superclass; only the inner list
		// gets the listener.
		final ListView mRefreshableView = getListView();
		// Positions passed on to the listener exclude the list's header views
		if (mRefreshableView != null) {
			if (listener == null) {
				mRefreshableView.setOnItemLongClickListener(null);
			} else {
				mRefreshableView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
						int offset = mRefreshableView.getHeaderViewsCount();
						return listener.onItemLongClick(parent, view,position - offset, id);
					}
				});
			}
		}
	}
	
	
	// 不自动加载第一页数据
	public void notLoadPageWhileSetAdapter() {
		this.mLoadPageWhileSetAdapter = false;
	}

	public void setAutoLoadNextPageEnable(boolean b) {
		this.mEnable = b;
	}
	
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The first load shows the loading row and still respects mEnable.
		if (mLoadPageWhileSetAdapter) {
			callLoadNextPage(true);
		}else{
			removeLoadingView();
		}
	}
	/**
	 * Returns null and logs when the wrapped adapter is not an AutoLoadPullToRefreshAdapter; the
	 * cast to T is unchecked.
	 */
	private AutoLoadPullToRefreshAdapter<T> getAutoLoadAdapter(){
		AutoLoadPullToRefreshAdapter<T> adapter = null;
		ListAdapter mListAdapter = mListView.getAdapter();
		try {
			// ListView wraps the adapter in a HeaderViewListAdapter when headers or footers are
			// present, so the real adapter is taken from inside it.
			if (mListAdapter instanceof HeaderViewListAdapter) {
				HeaderViewListAdapter mHAdapter = (HeaderViewListAdapter) mListAdapter;
				mListAdapter = mHAdapter.getWrappedAdapter();
			}
			if (mListAdapter instanceof AutoLoadPullToRefreshAdapter<?>) {
				adapter = (AutoLoadPullToRefreshAdapter<T>) mListAdapter;
			}else{
				AldelinLog.i("adapter type is not AutoLoadPullToRefreshAdapter");
			}
		} catch (Exception e) {
			Debug.Log(e);
		}
		return adapter;
	}
	public void refresh() {
		if (mListView != null) {
			AutoLoadPullToRefreshAdapter<T> adapter = getAutoLoadAdapter();
			if (adapter != null) {
				// A pull refresh reloads without the loading row.
				adapter.resetAdapterAndRefresh(false);
			}else{
				AldelinLog.i("adapter type is null");
			}
		 
		}
	}
	public void callLoadNextPage(boolean bShowLoading) {
		if(mEnable && (mListView != null)) {
			AutoLoadPullToRefreshAdapter<T> adapter = getAutoLoadAdapter();
			if (adapter != null) {
				adapter.loadNextPage(bShowLoading);
			}else{
				AldelinLog.i("adapter type is null");
			}
		}
		
	}

}
