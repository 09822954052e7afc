/*
 * Activity base that wraps a subclass layout inside the base_list frame, with an optional top view
 * and a count label of the form "description:fetched/total". Subclasses supply the count
 * description and decide whether the page view is hidden. setContentView must run first, because
 * onPageLoaded writes to mCountView, which it creates. Paging callbacks and list actions default
 * to empty methods.
 */
package com.aldelin.mobile.library.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.entity.GridPage;
import com.aldelin.mobile.library.view.widget.autoloadlistview.AutoLoadAdapter;
import com.aldelin.mobile.library.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;

import java.util.List;

/**
 * 实现列表分页的Activity类
 */
public abstract class BaseList extends MobileActivity
		implements AutoLoadAdapter.PageLoadCallback, AutoLoadPullToRefreshAdapter.PullListPageLoadCallback, IListAction {
	protected TextView mCountView;
	FrameLayout mTopLayout;
	FrameLayout mCustomLayout;
	IListAction mImplAction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public abstract String getCountDescription();

	protected abstract boolean isHidePageView();

	protected View initTopView() {
		return null;
	}

	/**
	 * The given id is not the screen's root; base_list is, and the subclass layout is inflated
	 * into custom_view to fill it.
	 */
	@Override
	public void setContentView(int midLayoutResID) {
		super.setContentView(R.layout.base_list);
		mTopLayout = (FrameLayout) findViewById(R.id.top_view);
		mCustomLayout = (FrameLayout) findViewById(R.id.custom_view);

		// initTopView runs on every call here and returns null by default, in which case top_view
		// stays empty.
		View topview = initTopView();
		if (topview != null) {
			mTopLayout.addView(topview);
		}

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mCustomLayout.addView(LayoutInflater.from(this).inflate(midLayoutResID, mCustomLayout, false), lp);

		mCountView = (TextView) findViewById(R.id.count);
		// Shows zero of zero until the first page is reported.
		mCountView.setText(getCountDescription() + ":0/0");
		mPageView = (TextView) findViewById(R.id.tv_gopage);
		// Hidden only when the view exists in the layout and the subclass asks for it.
		if (mPageView != null && isHidePageView())
		{
			mPageView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPreLoad() {
	}

	protected TextView mPageView;

	/**
	 * With 20 fetched items and page records of 135, and a description of "Count", the label reads
	 * "Count:20/135"; a null list or page counts as 0.
	 */
	@Override
	public void onPageLoaded(GridPage page, List fetchedData) {
		int fetchedCount = 0;
		if (fetchedData != null) {
			fetchedCount = fetchedData.size();
		}
		int totalCount = (int) (page != null ? page.getRecords() : 0);
		mCountView.setText(getCountDescription() + ":" + fetchedCount + "/" + totalCount);
	}

	@Override
	public void onErr(GridPage page) {
	}

	@Override
	public void search() {

	}

	@Override
	public void delete() {

	}

	@Override
	public void add() {

	}

	@Override
	public void refresh() {

	}
}
