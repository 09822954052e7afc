/*
 * Shows first-level categories as an accordion list. Each row holds the category name, an arrow
 * and a nested ListView of second-level categories, looked up from DataCache by the parent's id.
 * The expanded state lives on each Details item, so a recycled row restores the right state.
 * mCurrentPosition remembers the last row opened by a click, so opening another row collapses the
 * previous one through updatelocal. A click on a child row is forwarded, with parent, child and
 * child position, to the listener set by setmCheckMainListChildAdapterListener.
 */
package com.aldelin.patrolcheck.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.pojo.ListData;

import java.util.ArrayList;

/**
 * 主listView的adapter
 */
public class CheckMainListAdapter extends ArrayListAdapter<ListData.Details> {
	/**
	 * -1 means no row has been expanded by a click yet, so updatelocal is skipped on the first
	 * expansion.
	 */
	private int mCurrentPosition = -1;
	private checkMainListChildAdapterListener mCheckMainListChildAdapterListener;
	
	public CheckMainListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.check_main_lv_item, parent, false);
			holder.ll_first_level = (LinearLayout) convertView
					.findViewById(R.id.ll_first_level);
			holder.tv_first_level = (TextView) convertView
					.findViewById(R.id.tv_first_level);
			holder.ll_second_level = (LinearLayout) convertView
					.findViewById(R.id.ll_second_level);
			holder.lv_chlid_listView = (ListView) convertView
					.findViewById(R.id.lv_chlid_listView);
			holder.iv_rotation = (ImageView) convertView
					.findViewById(R.id.iv_rotation);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ListData.Details details = mList.get(position);
		holder.tv_first_level.setText(details.getDisplayName());
		// Both views are tagged with the data position so that updatelocal can confirm an
		// on-screen row still shows the item it wants to collapse.
		holder.ll_second_level.setTag(Integer.valueOf(position));
		holder.iv_rotation.setTag(Integer.valueOf(position));
		boolean visible = details.isVisible();
		if (visible) {
			holder.ll_second_level.setVisibility(View.VISIBLE);
			holder.iv_rotation.setSelected(true);
		} else {
			holder.ll_second_level.setVisibility(View.GONE);
			holder.iv_rotation.setSelected(false);

		}
		final ViewHolder finalHolder = holder;
		// 子菜单属于本行的一级项（行视图可能是别的项复用来的）
		CheckMainListChildAdapter checkMainListChildAdapter = new CheckMainListChildAdapter(
				mContext);
		finalHolder.lv_chlid_listView
				.setAdapter(checkMainListChildAdapter);
		// Captured by the child click listener below, so a child click indexes the same list that
		// the nested adapter displays.
		final ArrayList<ListData.Details> secondList = (ArrayList<ListData.Details>) DataCache.SafeCheckCategory.ListData
				.getSecondList(details.getId());
		checkMainListChildAdapter.setList(secondList);
		 // 给ListView的item设置监听
		finalHolder.lv_chlid_listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Here position is the child row inside the nested list; it shadows the
						// outer row position.
						ListData.Details detailchilds = secondList.get(position);
						if(mCheckMainListChildAdapterListener != null)
						{
							mCheckMainListChildAdapterListener.OnItemClickListener(details, detailchilds, position);
						}
					}
				});
		holder.ll_first_level.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 已展开则收起，否则展开子菜单
				if (details.isVisible()) {
					finalHolder.iv_rotation.setSelected(false);
					finalHolder.ll_second_level.setVisibility(View.GONE);
					details.setVisible(false);
				} else {
					finalHolder.iv_rotation.setSelected(true);
					finalHolder.ll_second_level.setVisibility(View.VISIBLE);
					details.setVisible(true);
					// Example: row 0 was opened earlier (mCurrentPosition 0). Tapping row 3
					// collapses row 0 and records 3. Tapping an open row only collapses it and
					// leaves mCurrentPosition unchanged.
					if (mCurrentPosition != position) {
						// 将上面一个展开的item收起来
						if (mCurrentPosition != -1) {
							updatelocal(mCurrentPosition);
						}
						// 将当前点击的这个listview的position作为全局变量记录下来
						mCurrentPosition = position;
					}
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private LinearLayout ll_first_level;
		private TextView tv_first_level;
		private LinearLayout ll_second_level;
		private ListView lv_chlid_listView;
		private ImageView iv_rotation;
	}
	
	/**
	 * 点击主listview的子子listview设置接口
	 * @param mCheckMainListChildAdapterListener
	 */
	public void setmCheckMainListChildAdapterListener(
			checkMainListChildAdapterListener mCheckMainListChildAdapterListener) {
		this.mCheckMainListChildAdapterListener = mCheckMainListChildAdapterListener;
	}

	/**
	 * Implemented by the screen that owns this list to react to a second-level selection together
	 * with its first-level parent.
	 */
	public interface checkMainListChildAdapterListener {
		
		public void OnItemClickListener(ListData.Details parent,ListData.Details child,int position);
	}
	

	/**
	 * 收起上一个展开的一级item，若它在屏幕可见范围内则同时更新其视图
	 * 
	 * @param position
	 *            要隐藏的子menu所在原数据的位置
	 */
	private void updatelocal(int position) {
		// Data positions are turned into list positions by adding the header count. Example:
		// position 2 with one header gives 3; if the first visible position is 1, the row view is
		// child 2 of mListView.
		int firstVisiblePosition = mListView.getFirstVisiblePosition();
		int lastVisiblePosition = mListView.getLastVisiblePosition();
		int headerViewsCount = mListView.getHeaderViewsCount();
		int newPosition = position + headerViewsCount;
		ListData.Details details = mList.get(position);
		if (newPosition >= firstVisiblePosition
				&& newPosition <= lastVisiblePosition) {
			int index = newPosition - firstVisiblePosition;
			View view = mListView.getChildAt(index);
			Object tag = view.getTag();
			if (tag instanceof ViewHolder) {
				ViewHolder viewHolder = (ViewHolder) tag;
				LinearLayout ll_second_level = viewHolder.ll_second_level;
				ImageView iv_rotation = viewHolder.iv_rotation;
				int holderPosition = (Integer) ll_second_level.getTag();
				int holderTag = (Integer) iv_rotation.getTag();
				// A recycled view may now show another item, so the visible row is collapsed only
				// when both tags still match this position.
				if (holderPosition == position && holderTag == position) {
					ll_second_level.setVisibility(View.GONE);
					iv_rotation.setSelected(false);
					details.setVisible(false);
				}
			}
		} else {
			// An off-screen row only needs its data flag cleared; getView hides its submenu when
			// it scrolls back in.
			details.setVisible(false);
		}

	}

}
