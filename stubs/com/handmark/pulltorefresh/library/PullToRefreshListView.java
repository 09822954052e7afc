package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for Handmark PullToRefresh's list widget (com.handmark.pulltorefresh.library.PullToRefreshListView),
 * a small working replacement: a ListView that can be pulled down at its top and up at its end.
 * The ListView carries one header view of its own (so item positions are data index + 1), which
 * shows while a pull-down refresh runs. Attributes given in XML apply to the inner ListView too.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    // Set from createRefreshableView(), during the super constructor: no initialisers here.
    private TextView mHeaderIndicator;
    private View mEmptyView;

    public PullToRefreshListView(Context context) {
        super(context, null, Mode.PULL_FROM_START);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs, Mode.PULL_FROM_START);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, null, mode);
    }

    public PullToRefreshListView(Context context, Mode mode, AnimationStyle style) {
        super(context, null, mode);
    }

    @Override
    ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        mHeaderIndicator = newIndicator(context);
        FrameLayout headerFrame = new FrameLayout(context);
        headerFrame.addView(mHeaderIndicator, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(headerFrame, null, false);
        return listView;
    }

    /** The inner ListView. */
    public ListView getListView() {
        return mRefreshableView;
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    /** Shown in place of the list while its adapter is empty; null for none. */
    public void setEmptyView(View emptyView) {
        if (mEmptyView != null) {
            mRefreshableViewWrapper.removeView(mEmptyView);
        }
        if (emptyView != null) {
            ViewParent parent = emptyView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(emptyView);
            }
            mRefreshableViewWrapper.addView(emptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyView = emptyView;
        mRefreshableView.setEmptyView(emptyView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mRefreshableView.setOnScrollListener(listener);
    }

    @Override
    boolean isReadyForPullStart() {
        ListAdapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty() || mRefreshableView.getChildCount() == 0) {
            return true;
        }
        // The own header is empty (no height) while no refresh shows in it, so the list may
        // start at its first item: at the start means no more than the headers above the top.
        return mRefreshableView.getFirstVisiblePosition() <= mRefreshableView.getHeaderViewsCount()
                && mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop();
    }

    @Override
    boolean isReadyForPullEnd() {
        ListAdapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty() || mRefreshableView.getChildCount() == 0) {
            return true;
        }
        return !mRefreshableView.canScrollList(1);
    }

    /** A pull-down refresh shows in the list's own header, which scrolls with the list. */
    @Override
    void onRefreshing(Mode mode) {
        if (mode == Mode.PULL_FROM_START) {
            mHeaderIndicator.setText(indicatorText(TEXT_REFRESHING_START));
            mHeaderIndicator.setVisibility(View.VISIBLE);
        } else {
            super.onRefreshing(mode);
        }
    }

    @Override
    void onReset() {
        super.onReset();
        mHeaderIndicator.setVisibility(View.GONE);
    }
}
