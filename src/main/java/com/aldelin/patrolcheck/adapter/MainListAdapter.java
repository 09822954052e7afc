/*
 * Shows ListData.Details rows as a title plus an image whose background drawable is picked from
 * the row's pinyin value. Views are recycled through the Holer tag, and the drawable is resolved
 * by name at display time.
 */
package com.aldelin.patrolcheck.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.aldelin.mobile.library.util.RUtils;
import com.aldelin.mobile.library.util.StringUtils;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.pojo.ListData;

public class MainListAdapter extends ArrayListAdapter<ListData.Details>
{

	public class Holer
	{
		private TextView titName;
		private ImageView mIma;
	}

	/**
	 * Loader options with icon_big as placeholder for loading, empty URI and failure, cached in
	 * memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_big)
			.showImageForEmptyUri(R.drawable.icon_big)
			.showImageOnFail(R.drawable.icon_big)
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.ARGB_8888).build();
public MainListAdapter(Activity context)
	{
		super(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holer holer;
		if (convertView == null)
		{

			convertView = mContext.getLayoutInflater().inflate(
					R.layout.item_main, null);

			holer = new Holer();

			holer.titName = (TextView) convertView.findViewById(R.id.titname);
			holer.mIma = (ImageView) convertView.findViewById(R.id.ima);
			convertView.setTag(holer);
		}
		else
		{
			holer = (Holer) convertView.getTag();
		}
		ListData.Details details = mList.get(position);
		holer.titName.setText(details.getDisplayName());
		// A non-empty value becomes a resource name, e.g. "abc" gives icon_bg_abc, looked up in
		// this app's R class with icon_bg_default passed as the fallback id; an empty value leaves
		// the background untouched.
		String py = details.getPinyin();
		if(!StringUtils.isEmpty(py)){
			String fName ="icon_bg_"+py;
			int rsId = RUtils.getDrawableRsId(R.class.getName(), fName, R.drawable.icon_bg_default);
			holer.mIma.setBackgroundResource(rsId);
		}

		return convertView;
	}

}
