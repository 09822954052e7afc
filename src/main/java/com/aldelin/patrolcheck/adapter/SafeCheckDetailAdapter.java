/*
 * Shows the inspection items of one safety check, each row with a numbered title and a grid of
 * attached photos. The grid is built by ViewAddSafeCheckView.initGridView from the shared helper
 * and the row position. The helper then calls back into this adapter through the IPhotoSelected
 * methods to add or remove photos of the item at that position and to redraw the list. Photo lists
 * live on the ModuleDetailInspections items themselves, not on the row views.
 */
package com.aldelin.patrolcheck.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.aldelin.mobile.library.devices.camera.photo.PhotoItem;
import com.aldelin.mobile.library.util.ActivityUtils;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.pojo.SafeCheckDetailData;
import com.aldelin.patrolcheck.view.ViewAddSafeCheckHelper;
import com.aldelin.patrolcheck.view.ViewAddSafeCheckView;

import java.util.ArrayList;

public class SafeCheckDetailAdapter extends
		ArrayListAdapter<SafeCheckDetailData.ModuleDetailInspections> implements ViewAddSafeCheckHelper.IPhotoSelected
{
	public class Holer
	{
		private TextView titName;

		private GridView gridview;
		private TextView look_pics;
	}

	public SafeCheckDetailAdapter(Activity context)
	{
		super(context);
		// One helper serves every row and is given this adapter as its photo callback.
		// addPhotoItem reads the helper's limit back through getMaxPhotoNum.
		mViewAddSafeCheckHelper = new ViewAddSafeCheckHelper(context, this,
				3);
	}

	public ViewAddSafeCheckHelper mViewAddSafeCheckHelper;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		Holer holer;
		if (convertView == null)
		{
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.item_lastcheck, null);
			holer = new Holer();
			holer.titName = (TextView) convertView.findViewById(R.id.text);
			holer.look_pics = (TextView) convertView
					.findViewById(R.id.look_pics);
			holer.gridview = (GridView) convertView
					.findViewById(R.id.gridview);
			convertView.setTag(holer);
		}
		else
		{
			holer = (Holer) convertView.getTag();
		}
		SafeCheckDetailData.ModuleDetailInspections mModuleDetailInspections = mList.get(position);
		SafeCheckDetailData.SafetyCheckModuleDetail mSafetyCheckModuleDetail = mModuleDetailInspections
				.getSafetyCheckModuleDetail();
		// Falls back to "unknow" when the item has no module detail. For input-type modules, a
		// non-empty check name is appended directly after the display name with no separator.
		String sName = "unknow";
		if (mSafetyCheckModuleDetail != null)
		{
			sName = mSafetyCheckModuleDetail.getDisplayName();
			if (mSafetyCheckModuleDetail.getIsInput())
			{
				if (!TextUtils.isEmpty(mModuleDetailInspections.getCheckName()))
				{
					sName += mModuleDetailInspections.getCheckName();
				}
			}
		}
		holer.titName.setText((position + 1) + "、" + sName);

		// 添加图片
		ViewAddSafeCheckView.initGridView(mContext, mViewAddSafeCheckHelper,
				holer.gridview, mModuleDetailInspections.getPhotoList(),
				position);

		return convertView;
	}

	@Override
	public boolean addPhotoItem(int position, PhotoItem item)
	{
		SafeCheckDetailData.ModuleDetailInspections mCheckItem = mList.get(position);
		if (mCheckItem != null)
		{
			ArrayList<PhotoItem> mlist = mCheckItem.getPhotoList();
			// A missing list is created and stored on the item so that later adds and removals
			// find it.
			if (mlist == null)
			{
				mlist = new ArrayList<PhotoItem>();
				mCheckItem.setPhotoList(mlist);
			}
			// Once the list holds as many photos as the helper's maximum, a tip naming that
			// maximum is shown and false is returned without adding the item.
			if (mViewAddSafeCheckHelper.getMaxPhotoNum() <= mlist.size())
			{
				ActivityUtils.showTip("最多"
						+ mViewAddSafeCheckHelper.getMaxPhotoNum() + "张图片附件",
						false);
				return false;
			}
			mlist.add(item);
			mCheckItem.setPhotoList(mlist);
		}
		return true;
	}

	@Override
	public void rmPhotoItem(int position, int index)
	{
		SafeCheckDetailData.ModuleDetailInspections mCheckItem = mList.get(position);
		if (mCheckItem != null)
		{
			ArrayList<PhotoItem> mlist = mCheckItem.getPhotoList();
			if (mlist != null)
			{
				// Removes by index, so the index must lie within the item's current photo list.
				mlist.remove(index);
			}
		}
	}

	@Override
	public void notifyDataRefresh()
	{
		// Lets the helper redraw all rows after it changes a photo list.
		notifyDataSetChanged();
	}
}
