package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Stand-in for zhy's tag adapter (com.zhy.view.flowlayout.TagAdapter): makes one view per item of
 * the list it was given (the same list, not a copy) for a TagFlowLayout.
 */
public abstract class TagAdapter<T> {
    private final List<T> mVals;
    private TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mVals = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** The list has changed: the TagFlowLayout showing this adapter rebuilds its children. */
    public void notifyDataChanged() {
        if (mLayout != null) {
            mLayout.rebuild();
        }
    }

    void attach(TagFlowLayout layout) {
        mLayout = layout;
    }

    int getCount() {
        return mVals == null ? 0 : mVals.size();
    }

    T getItem(int position) {
        return mVals.get(position);
    }
}
