package com.aldelin.mobile.library.view.widget.itembox;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.aldelin.mobile.library.R;

/**
 * 表单行：标题 + 内容文字 + 右箭头，整行可点击
 */
public class ButtonItemBox extends ItemBoxBase {
    private TextView mContentView;

    public ButtonItemBox(Context context) {
        super(context);
    }

    public ButtonItemBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonItemBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_box_button;
    }

    @Override
    protected void onInitContent() {
        mContentView = (TextView) findViewById(R.id.item_box_content);
        setClickable(true);
    }

    @Override
    protected void onApplyAttributes(TypedArray a) {
        String hint = a.getString(R.styleable.ItemBox_itemHint);
        if (hint != null) {
            mContentView.setHint(hint);
        }
        if (!a.getBoolean(R.styleable.ItemBox_itemShowArrow, true)) {
            findViewById(R.id.item_box_arrow).setVisibility(View.GONE);
        }
    }

    @Override
    public void setContent(String content) {
        mContentView.setText(content);
    }

    @Override
    public CharSequence getContent() {
        return mContentView.getText();
    }
}
