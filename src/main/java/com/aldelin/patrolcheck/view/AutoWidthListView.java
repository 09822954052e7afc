package com.aldelin.patrolcheck.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 宽度随最长一项内容自适应的ListView（不超过屏幕宽度）
 */
public class AutoWidthListView extends ListView {

    public AutoWidthListView(Context context) {
        super(context);
    }

    public AutoWidthListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoWidthListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 测量所有项，返回最宽一项的宽度加上内边距，最大为屏幕宽度
     */
    public int getMaxWidth() {
        int maxWidth = 0;
        ListAdapter adapter = getAdapter();
        if (adapter != null) {
            int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < adapter.getCount(); i++) {
                View item = adapter.getView(i, null, this);
                item.measure(spec, spec);
                maxWidth = Math.max(maxWidth, item.getMeasuredWidth());
            }
        }
        maxWidth += getPaddingLeft() + getPaddingRight();
        return Math.min(maxWidth, getResources().getDisplayMetrics().widthPixels);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getAdapter() != null) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMaxWidth(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
