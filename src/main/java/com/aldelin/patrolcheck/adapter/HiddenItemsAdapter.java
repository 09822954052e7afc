/*
 * Lists ListData.Details rows, each as a check box labelled with its display name plus a camera
 * icon. Checking a box stores the state on the row object and redraws the list; tapping the icon
 * hands that row to the subclass through onCameraClick.
 */
package com.aldelin.patrolcheck.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.pojo.ListData;
import com.aldelin.patrolcheck.util.Uicommon;

public abstract class HiddenItemsAdapter extends ArrayListAdapter<ListData.Details>
{

	/**
	 * Called with the row whose camera icon was tapped; the subclass chooses the response.
	 */
	public abstract void onCameraClick(ListData.Details bean);

	public class Holer
	{
		private CheckBox mCheckName;
		private ImageView mItemCamera;
	}

	private static final int MAX_PHOTO = 3;

	public HiddenItemsAdapter(Activity context)
	{
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		final Holer holer;
		if (convertView == null)
		{

			convertView = mContext.getLayoutInflater().inflate(R.layout.item_hiddenitem, null);
			holer = new Holer();

			holer.mCheckName = (CheckBox) convertView.findViewById(R.id.item_check);
			holer.mItemCamera = (ImageView) convertView.findViewById(R.id.item_camera);
			Uicommon.checkBoxScale(mContext, holer.mCheckName);
			convertView.setTag(holer);
		}
		else
		{
			holer = (Holer) convertView.getTag();
		}

		final ListData.Details details = mList.get(position);

		holer.mCheckName.setText(details.getDisplayName());

		holer.mItemCamera.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onCameraClick(details);
			}
		});

		// Attached before the checked state is restored below, so when setChecked changes a
		// recycled box it fires this with the current row's own stored value, leaving the data
		// unchanged.
		holer.mCheckName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{

				ListData.Details details = mList.get(position);
				details.setChecked(isChecked);

				notifyDataSetChanged();
			}

		});

		if (details.isChecked())
		{
			holer.mCheckName.setChecked(true);
		}
		else
		{
			holer.mCheckName.setChecked(false);
		}

		return convertView;

	}

}
