package com.aldelin.mobile.library.view.widget.itembox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.aldelin.mobile.library.R;

/**
 * 表单行：标题 + 开关
 */
public class SwitchItemBox extends ItemBoxBase {
    private CheckSwitchButton mSwitch;

    public SwitchItemBox(Context context) {
        super(context);
    }

    public SwitchItemBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchItemBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_box_switch;
    }

    @Override
    protected void onInitContent() {
        mSwitch = (CheckSwitchButton) findViewById(R.id.item_box_switch);
    }

    public void setSwitchState(boolean checked) {
        mSwitch.setChecked(checked);
    }

    public boolean getSwitchState() {
        return mSwitch.isChecked();
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        if (listener == null) {
            mSwitch.setOnCheckedChangeListener(null);
            return;
        }
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(mSwitch, isChecked);
            }
        });
    }

    @Override
    public void setContent(String content) {
        mSwitch.setChecked(Boolean.parseBoolean(content));
    }

    @Override
    public CharSequence getContent() {
        return String.valueOf(mSwitch.isChecked());
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckSwitchButton buttonView, boolean isChecked);
    }
}
