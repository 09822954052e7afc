package com.aldelin.mobile.library.view.widget.superrecyclerview;

/**
 * 列表滚动到底部需要加载更多时的回调
 */
public interface OnMoreListener {
    /**
     * @param numberOfItems        当前条目总数
     * @param numberBeforeMore     触发加载前距底部的条目数
     * @param currentItemPos       当前可见的最后一项位置
     * @param listener             加载完成后回调
     */
    void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos, OnMoreLoadFinishListener listener);

    interface OnMoreLoadFinishListener {
        void onMoreLoadFinishCallBack();
    }
}
