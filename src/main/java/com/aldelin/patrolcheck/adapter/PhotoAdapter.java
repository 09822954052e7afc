/*
 * Fills a grid of PhotoItem entries, loading each image through Universal Image Loader either from
 * a file path or from a drawable resource id. Row views are recycled through the Holer tag and
 * every image is center-cropped.
 */
package com.aldelin.patrolcheck.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.aldelin.mobile.library.devices.camera.photo.PhotoItem;
import com.aldelin.mobile.library.util.StringUtils;
import com.aldelin.patrolcheck.R;

public class PhotoAdapter extends ArrayListAdapter<PhotoItem>
{

	public class Holer
	{
		private ImageView mIma;
	}
	

	/**
	 * An empty URI shows default_pic, a failed load shows default_ptr_flip; results are cached in
	 * memory and on disk and stretched to the target size.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_pic)
			.showImageOnFail(R.drawable.default_ptr_flip).cacheInMemory(true)
			.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.build();

	public PhotoAdapter(Activity context)
	{
		super(context);

	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holer holer;
		if (convertView == null)
		{

			convertView = mContext.getLayoutInflater().inflate(
					R.layout.item_gridview, null);

			holer = new Holer();

			holer.mIma = (ImageView) convertView.findViewById(R.id.ima);

			convertView.setTag(holer);
		}
		else
		{
			holer = (Holer) convertView.getTag();
		}
		PhotoItem photoItem = mList.get(position);
		if (!StringUtils.isEmpty(photoItem.getPhotoPath()))
		{
			ImageLoader.getInstance().displayImage(
					"file://" + photoItem.getPhotoPath(), holer.mIma, options);
		}
		else if (photoItem.getPhotoID() > 0)
		{
			ImageLoader.getInstance().displayImage(
					"drawable://" + photoItem.getPhotoID(), holer.mIma, options);
		}
		holer.mIma.setScaleType(ImageView.ScaleType.CENTER_CROP);

		return convertView;
	}
}
