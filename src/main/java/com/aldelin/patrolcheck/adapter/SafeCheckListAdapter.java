/*
 * Lists safety check items with their module name, a summary of last check time, check type and
 * checkers, and the last risk level. The values come from each item's SafetyCheckBasics. Check
 * type and risk level ids are mapped to display names through DataCache.PropertyMap dictionary
 * categories. Row views are reused through a Holer stored in the row tag.
 */
package com.aldelin.patrolcheck.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.pojo.CheckType;
import com.aldelin.patrolcheck.pojo.RiskLevel;
import com.aldelin.patrolcheck.pojo.SafeCheckListData;

public class SafeCheckListAdapter extends
		ArrayListAdapter<SafeCheckListData.SafeCheckData>
{

	/**
	 * Child views of one row, cached so that recycled rows skip findViewById.
	 */
	public class Holer
	{
		TextView safetyCheckModule;
		TextView safetyCheckInfo1;
		TextView safetyCheckInfo2;
		TextView safetyCheckInfo3;
	}

	public SafeCheckListAdapter(Activity context)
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
					R.layout.item_checkroid, null);

			holer = new Holer();

			holer.safetyCheckModule = (TextView) convertView
					.findViewById(R.id.safetyCheckModule);
			holer.safetyCheckInfo1 = (TextView) convertView
					.findViewById(R.id.safetyCheckInfo1);
			holer.safetyCheckInfo2 = (TextView) convertView
					.findViewById(R.id.safetyCheckInfo2);
			holer.safetyCheckInfo3 = (TextView) convertView
					.findViewById(R.id.safetyCheckInfo3);
			convertView.setTag(holer);

		}
		else
		{
			holer = (Holer) convertView.getTag();
		}

		SafeCheckListData.SafeCheckData mSafeCheckData = mList.get(position);

		if (mSafeCheckData != null)
		{
			String userNames = mSafeCheckData.getCheckUserNames();
			if (userNames == null)
			{
				userNames = "";
			}
			// Names over ten characters keep their first ten and gain "...", so an 11-character
			// list becomes 10 characters plus the ellipsis.
			if (userNames != null && userNames.length() > 10)
			{
				userNames = userNames.substring(0, 10) + "...";
			}
			CheckType mCheckType = mSafeCheckData.getCheckType();
			SafeCheckListData.SafetyCheckBasics mSafetyCheckBasics = mSafeCheckData
					.getSafetyCheckBasics();

			if (mSafetyCheckBasics != null)
			{
				String sCheckTypes = "";
				String sLastTime = mSafetyCheckBasics.getLastCheckTime();
				if (mCheckType != null)
				{
					sCheckTypes = DataCache.PropertyMap.getDictDispalyNameById(
							mCheckType.getId(), "平安检查专项检查类型");
				}
				// A null dictionary result, or a record with no check type, leaves the type empty
				// so the summary never shows "null".
				String sCheckType = sCheckTypes;
				if (sCheckTypes == null)
				{
					sCheckType = "";
				}
				// Time, type and names are joined with three spaces each. The time comes from the
				// basics' last check time, not from the record itself.
				holer.safetyCheckInfo1.setText(sLastTime + "   " + sCheckType
						+ "   " + userNames);

				RiskLevel mRiskLevel = mSafetyCheckBasics.getLastRiskLevel();
				if (mRiskLevel != null)
				{
					String sTypeInfo3 = DataCache.PropertyMap
							.getDictDispalyNameById(mRiskLevel.getId(),
									"平安检查专项风险等级");
					// The risk display name is parsed with Html.fromHtml, so any markup in it
					// renders. With no risk level the field is cleared, so a reused row drops the
					// old value.
					holer.safetyCheckInfo3.setText(Html.fromHtml(sTypeInfo3));
				}
				else
				{
					holer.safetyCheckInfo3.setText("");
				}
			}
		}
		return convertView;
	}

}
