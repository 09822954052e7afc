/*
 * Loads the next page automatically when the list is scrolled down near its end. Each constructor
 * inflates a footer view and installs an internal scroll listener. On every downward scroll, that
 * listener compares the last visible position with the item count. When loading is enabled and the
 * adapter implements AutoLoadAdapterInf, it asks the adapter to load more.
 */
package com.aldelin.mobile.library.view.widget.autoloadrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.log.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类用于RecyclerView滚动到底部附近时自动加载下一页
 * 
 */
public class AutoLoadRecyclerView extends RecyclerView {

    private View mFootView = null;

    private boolean mEnable = true;

    private boolean mLoadPageWhileSetAdapter = true;

    public AutoLoadRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, null);
    }


    public AutoLoadRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        mFootView = LayoutInflater.from(context).inflate(R.layout.expandablelistview_footer, null);
        // Going through the base method keeps the internal listener out of scrollListeners and out
        // of the override below.
        super.setOnScrollListener(onScroll);
        setFocusableInTouchMode(false);
        setBackgroundColor(Color.TRANSPARENT);
    }

    private List<OnScrollListener> scrollListeners;

    /**
     * Each call adds another listener beside the internal one instead of replacing it, so a
     * listener passed twice is kept twice.
     */
    public void setOnScrollListener(OnScrollListener l) {
        if (scrollListeners == null) {
            scrollListeners = new ArrayList<OnScrollListener>();
        }
        scrollListeners.add(l);
        addOnScrollListener(l);
    }

    private OnScrollListener onScroll = new OnScrollListener() {
        private boolean isLoadingMore = false;

        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The layout manager must be a LinearLayoutManager, or this cast throws while
            // scrolling.
            int lastVisibleItem = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
            int totalItemCount = getLayoutManager().getItemCount();
            // With 20 items, this fires once position 18 or later is visible and dy is positive,
            // so upward or zero scrolls never load.
            if (lastVisibleItem >= totalItemCount - 2 && dy > 0) {
                if (isLoadingMore) {
                    Log.d("", "ignore manually update!");
                } else {
                    callLoadNextPage();
                    isLoadingMore = false;
                }
            }
        }

    };

    /**
     * When false, scroll checks still run but callLoadNextPage does nothing.
     */
    public void setAutoLoadNextPageEnable(boolean enable) {
        mEnable = enable;
    }

    public void setAdapter(ListAdapter adapter) {
    }

    /**
     * The footer is inflated once in init and only handed out here for callers to attach.
     */
    public View getFootView() {
        return mFootView;
    }

    /**
     * Exceptions thrown by loadNextPage are logged so they do not escape the scroll callback.
     */
    private void callLoadNextPage() {
        if (mEnable) {
            try {
                if (getAdapter() instanceof AutoLoadAdapterInf) {
                    ((AutoLoadAdapterInf) getAdapter()).loadNextPage();
                }
            } catch (Exception e) {
                Debug.Log(e);
            }
        }
    }

}
