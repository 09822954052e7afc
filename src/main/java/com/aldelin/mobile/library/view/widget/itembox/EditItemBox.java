package com.aldelin.mobile.library.view.widget.itembox;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.aldelin.mobile.library.R;

/**
 * 表单行：标题 + 输入框
 */
public class EditItemBox extends ItemBoxBase {
    private EditText mEditText;

    public EditItemBox(Context context) {
        super(context);
    }

    public EditItemBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditItemBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_box_edit;
    }

    @Override
    protected void onInitContent() {
        mEditText = (EditText) findViewById(R.id.item_box_edit);
    }

    @Override
    protected void onApplyAttributes(TypedArray a) {
        String hint = a.getString(R.styleable.ItemBox_itemHint);
        if (hint != null) {
            mEditText.setHint(hint);
        }
        if (a.getInt(R.styleable.ItemBox_itemInputType, 0) == 1) {
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        int maxLength = a.getInt(R.styleable.ItemBox_itemMaxLength, -1);
        if (maxLength > 0) {
            mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setText(CharSequence text) {
        mEditText.setText(text);
    }

    public Editable getText() {
        return mEditText.getText();
    }

    @Override
    public void setContent(String content) {
        mEditText.setText(content);
    }

    @Override
    public CharSequence getContent() {
        return mEditText.getText();
    }
}
