package com.aldelin.mobile.library.devices.camera.photo;

import android.content.Context;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aldelin.mobile.library.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 相册网格中的一格：正方形图片，右上角为选中标记
 */
public class PhotoGridItem extends RelativeLayout implements Checkable {
    private ImageView mImageView;
    private ImageView mSelect;
    private boolean mChecked;
    private DisplayImageOptions mOptions;

    public PhotoGridItem(Context context) {
        super(context);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSelect = new ImageView(context);
        LayoutParams selectParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        selectParams.addRule(ALIGN_PARENT_TOP);
        selectParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mSelect, selectParams);
        mSelect.setImageResource(R.drawable.image_unselect);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public ImageView getSelect() {
        return mSelect;
    }

    public void setDisplayImageOptions(DisplayImageOptions options) {
        mOptions = options;
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        mSelect.setImageResource(checked ? R.drawable.image_select : R.drawable.image_unselect);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}
