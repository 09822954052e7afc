package com.aldelin.mobile.library.view.widget.superrecyclerview.swipe;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView 滑动删除
 */
public class SwipeDismissRecyclerViewTouchListener {

    /**
     * 滑动删除的回调
     */
    public interface DismissCallbacks {
        /** 该位置是否可以滑动删除 */
        boolean canDismiss(int position);

        /** 删除了这些位置（倒序） */
        void onDismiss(RecyclerView recyclerView, int[] reverseSortedPositions);
    }
}
