/*
 * Renders each attachment of a check-detail record as a thumbnail in a grid cell. A recycled cell
 * keeps its ImageView in a tag holder. A non-empty file URL is resolved to a full address: video
 * links get a fixed play icon and all other links load through Universal Image Loader. Empty URLs
 * load the default picture.
 */
package com.aldelin.patrolcheck.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.aldelin.mobile.library.framework.internet.URLManager;
import com.aldelin.mobile.library.util.StringUtils;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.pojo.SafeCheckDetailData;

public class AttachItemAdapter extends ArrayListAdapter<SafeCheckDetailData.AttachList> {
	/**
	 * 默认加载图片的配置
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_pic)
			.showImageOnFail(R.drawable.default_ptr_flip).cacheInMemory(true)
			.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.build();
	public AttachItemAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holer holer = null;
		if (convertView == null) {
			convertView = this.mContext.getLayoutInflater().inflate(R.layout.item_gridview, null);
			holer = new Holer();
			holer.mIma = (ImageView) convertView.findViewById(R.id.ima);
			convertView.setTag(holer);
		} else {
			holer = (Holer) convertView.getTag();
		}
		SafeCheckDetailData.AttachList mAttachList = this.mList.get(position);
		if (!StringUtils.isEmpty(mAttachList.getFileUrl())) {
			String sUrl = URLManager.getRealUrl(mAttachList.getFileUrl());
			// This is a plain substring test, so any address containing ".mp4" anywhere (for
			// example in a query string) gets the play icon and no image is loaded.
			if(sUrl.contains(".mp4"))
			{
				holer.mIma.setImageResource(R.drawable.notification_play);
			}
			else
			{
				ImageLoader.getInstance().displayImage(sUrl, holer.mIma, options);
			}
		} else {
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_pic, holer.mIma, options);
		}
		// Applied on every bind, so every cell crops to fill whatever the loader or
		// setImageResource put in.
		holer.mIma.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return convertView;
	}
	
	public class Holer {
		private ImageView mIma;
	}
}
