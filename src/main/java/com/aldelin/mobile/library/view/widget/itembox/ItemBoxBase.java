package com.aldelin.mobile.library.view.widget.itembox;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldelin.mobile.library.R;

/**
 * 表单行基类：[*] 标题 | 内容。子类提供内容部分的布局
 */
public abstract class ItemBoxBase extends LinearLayout {
    protected TextView mRequiredView;
    protected TextView mTitleView;

    public ItemBoxBase(Context context) {
        this(context, null);
    }

    public ItemBoxBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemBoxBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        mRequiredView = (TextView) findViewById(R.id.item_box_required);
        mTitleView = (TextView) findViewById(R.id.item_box_title);
        onInitContent();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemBox);
        String title = a.getString(R.styleable.ItemBox_itemTitle);
        if (title != null) {
            setTitle(title);
        }
        setRequire(a.getBoolean(R.styleable.ItemBox_itemRequired, false));
        onApplyAttributes(a);
        String content = a.getString(R.styleable.ItemBox_itemContent);
        if (content != null) {
            setContent(content);
        }
        a.recycle();
    }

    /** 行布局（merge），包含 item_box_required、item_box_title 及内容控件 */
    protected abstract int getLayoutId();

    /** 查找内容控件 */
    protected abstract void onInitContent();

    /** 读取子类关心的属性 */
    protected void onApplyAttributes(TypedArray a) {
    }

    public abstract void setContent(String content);

    public abstract CharSequence getContent();

    public String getTitle() {
        return mTitleView.getText().toString();
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /** 是否必填：显示标题前的红色 * */
    public void setRequire(boolean required) {
        mRequiredView.setVisibility(required ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setEnabled(enabled);
            child.setAlpha(enabled ? 1f : 0.5f);
        }
    }
}
