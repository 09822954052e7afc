package com.aldelin.mobile.library.devices.camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.devices.camera.photo.PhotoItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 图片网格：显示图片列表，可添加时最后一格为“+”
 */
public class AddImageGridAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PhotoItem> mList;
    private boolean mCanAddPic;
    private DisplayImageOptions options;

    public AddImageGridAdapter(Context context, ArrayList<PhotoItem> list, boolean canAddPic) {
        mContext = context;
        mList = list;
        mCanAddPic = canAddPic;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_pic)
                .showImageForEmptyUri(R.drawable.default_pic).showImageOnFail(R.drawable.default_pic)
                .cacheInMemory(true).build();
    }

    @Override
    public int getCount() {
        return mList.size() + (mCanAddPic ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_add_image_grid, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.item_grid_image);
        View videoFlag = convertView.findViewById(R.id.item_grid_video_flag);
        if (position == mList.size()) {// 加号
            ImageLoader.getInstance().cancelDisplayTask(image);
            image.setImageResource(R.drawable.icon_addpic);
            videoFlag.setVisibility(View.GONE);
        } else {
            PhotoItem item = mList.get(position);
            String path = item.getPhotoPath();
            String uri = path != null && path.startsWith("http") ? path : "file://" + path;
            ImageLoader.getInstance().displayImage(uri, image, options);
            videoFlag.setVisibility(item.getType() == 1 ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    /**
     * 释放资源：图片缓存由ImageLoader管理，这里没有自己持有的资源
     */
    public void destory() {
    }
}
