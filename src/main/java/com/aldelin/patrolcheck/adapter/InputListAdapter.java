/*
 * Binds a list of ListData.Details into rows that each show a numbered title, a delete button, a
 * photo button and an optional text field. Each row's EditText carries its current bean as a tag,
 * so typed text is written into that bean rather than kept only in the view. A delete tap removes
 * the bean from mList and redraws the list. A photo tap is handed to the subclass through
 * onCameraClick.
 */
package com.aldelin.patrolcheck.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.pojo.ListData;

public abstract class InputListAdapter extends ArrayListAdapter<ListData.Details>
		implements View.OnClickListener
{

	/**
	 * Caches the row's child views in the row's tag so that recycled rows skip findViewById.
	 */
	public class Holer
	{
		private TextView titName;
		private View mDelBtn;
		private EditText mEdittextview;
		private View lookPic;
	}

	public abstract void onCameraClick(ListData.Details bean);

	public InputListAdapter(Activity context)
	{
		super(context);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final Holer holer;
		if (convertView == null)
		{

			convertView = mContext.getLayoutInflater().inflate(
					R.layout.hidden_found_item, null);

			holer = new Holer();

			holer.titName = (TextView) convertView.findViewById(R.id.titname);
			holer.mEdittextview = (EditText) convertView.findViewById(R.id.edit);
			holer.mDelBtn = convertView.findViewById(R.id.delete);
			holer.lookPic = convertView.findViewById(R.id.look_pics);
			convertView.setTag(holer);
		}
		else
		{
			holer = (Holer) convertView.getTag();
		}
		final ListData.Details bean = mList.get(position);

		// Titles are numbered from one, so position 0 shows as "1、" followed by the display name.
		holer.titName.setText((position + 1) + "、" + bean.getDisplayName());

		holer.mDelBtn.setOnClickListener(this);
		// The delete button is tagged with its row position, which onClick reads back to know
		// which item to remove.
		holer.mDelBtn.setTag(position);

		holer.lookPic.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				onCameraClick(bean);
			}
		});

		if (bean.getIsInput())
		{
			holer.mEdittextview.setVisibility(View.VISIBLE);
		}
		else
		{
			holer.mEdittextview.setVisibility(View.GONE);
		}
		// The tag is set before setText so that any watcher already on a recycled field, which
		// writes to whatever bean the tag holds, stores the new bean's own content back into that
		// bean instead of into the previous row's bean.
		holer.mEdittextview.setTag(bean);
		holer.mEdittextview.setText(bean.getEditContent());

		holer.mEdittextview.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				((ListData.Details) holer.mEdittextview.getTag()).setEditContent(s.toString());
			}
		});

		return convertView;

	}

	@Override
	public void onClick(View v)
	{
		int position = (Integer) v.getTag();
		// The size check skips a position left on a row that no longer fits the shrunken list. The
		// removed item is unchecked before the list is redrawn.
		if (mList != null && mList.size() > position)
		{
			mList.remove(position).setChecked(false);
			notifyDataSetChanged();
		}
	}

}
