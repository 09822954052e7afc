package com.aldelin.mobile.library.devices.camera.photo;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.aldelin.mobile.library.R;

public class PicAdapter extends BaseAdapter {
	private Context context;
	private Album album;
	DisplayImageOptions options;

	public PicAdapter(Context context, Album album) {
		this.context = context;
		this.album = album;
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_pic)
				.showImageOnFail(R.drawable.default_ptr_flip).cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	@Override
	public int getCount() {
		return album.getBitList().size();
	}

	@Override
	public Object getItem(int position) {
		return album.getBitList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		PhotoGridItem viewHolder;
		// A convertView is reused only when it carries a Holder tag; otherwise a new grid item is
		// built to fill its cell.
		if (convertView != null && convertView.getTag() != null) {
			holder = (Holder) convertView.getTag();
			viewHolder = holder.item;
		} else {
			holder = new Holder();
			viewHolder = new PhotoGridItem(context);
			viewHolder.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT));
			holder.item = viewHolder;
			viewHolder.setTag(holder);
		}
		PhotoItem photoItem = album.getBitList().get(position);
		// Both the select view and the image view get the same position-based tag.
		viewHolder.getSelect().setTag("select_" + position);
		viewHolder.getImageView().setTag("select_" + position);
		holder.item.setDisplayImageOptions(options);
		ImageLoader.getInstance().displayImage("file://" + photoItem.getPhotoPath(),
				holder.item.getImageView(), options);
		viewHolder.setChecked(album.getBitList().get(position).isSelect());
		return viewHolder;
	}

	/**
	 * Reads only the image bounds and returns a downscale factor, leaving inJustDecodeBounds false
	 * again so the caller's next decode returns pixels.
	 */
	public static int getSampleSize(View targetView, BitmapFactory.Options bmpFactoryOptions,
			String targetImagePath) {

		int destWidth = 200;
		int destHeight = 200;
		int sampleSize = 2;
		if (null != targetView) {
			destWidth = targetView.getWidth();
			destHeight = targetView.getHeight();
		}

		try {
			// An unmeasured view or a null view falls back to a 200 x 200 target.
			destWidth = destWidth > 0 ? destWidth : 200;
			destHeight = destHeight > 0 ? destHeight : 200;
			bmpFactoryOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(targetImagePath, bmpFactoryOptions);

			int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) destHeight);
			int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) destWidth);

			// The larger ratio is used only when both exceed 1; for a 1000 x 800 image and a 200 x
			// 200 target the ratios are 5 and 4, giving 5, while a 300 x 150 image gives ratios 2
			// and 1 and keeps the default of 2.
			if (heightRatio > 1 && widthRatio > 1) {
				if (heightRatio > widthRatio) {
					sampleSize = heightRatio;
				} else {
					sampleSize = widthRatio;
				}
			}
			bmpFactoryOptions.inJustDecodeBounds = false;
			return sampleSize;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while reading the bounds yields a fixed factor of 8.
			return 8;
		}
	}
	class Holder {
		PhotoGridItem item;

	}

}
