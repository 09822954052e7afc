/*
 * Renders past safety check records as rows. Each row shows the module name, a summary line of
 * date, check type and checkers, a rectification state for unqualified checks, and a risk level.
 * Check type and risk level ids are turned into display names through DataCache.PropertyMap, each
 * with its own dictionary category key. Rows are recycled through a Holer tag, so each field a row
 * may show is set or cleared on every call.
 */
package com.aldelin.patrolcheck.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldelin.mobile.library.util.StringUtils;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.pojo.CheckType;
import com.aldelin.patrolcheck.pojo.RiskLevel;
import com.aldelin.patrolcheck.pojo.SafeCheckListData;

public class LastCheckRecordAdapter extends ArrayListAdapter<SafeCheckListData.SafeCheckData>
{
	public LastCheckRecordAdapter(Activity context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holer holer;

		if (convertView == null)
		{

			convertView = mContext.getLayoutInflater().inflate(R.layout.item_checkroid, null);
			holer = new Holer();

			holer.safetyCheckModule = (TextView) convertView.findViewById(R.id.safetyCheckModule);
			holer.safetyCheckInfo1 = (TextView) convertView.findViewById(R.id.safetyCheckInfo1);
			holer.safetyCheckInfo2 = (TextView) convertView.findViewById(R.id.safetyCheckInfo2);
			holer.safetyCheckInfo3 = (TextView) convertView.findViewById(R.id.safetyCheckInfo3);
			holer.safetystate = (TextView) convertView.findViewById(R.id.safetystate);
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
			// Names longer than ten characters are cut to ten and get "..." appended, so a
			// 12-character list shows its first 10 characters and then the ellipsis.
			if (userNames != null && userNames.length() > 10)
			{
				userNames = userNames.substring(0, 10) + "...";
			}

			// 显示整改状态
			if (!mSafeCheckData.getIsQualified())
			{
				holer.safetystate.setVisibility(View.VISIBLE);
				// Rectify states 1 and 2 each map to their own text, and any other value,
				// including 0, shows the not-rectified text.
				if (mSafeCheckData.getRectifyState() == 1)
				{
					holer.safetystate.setText("部分整改");
				}
				else if (mSafeCheckData.getRectifyState() == 2)
				{
					holer.safetystate.setText("全部整改");
				}
				else
				{
					holer.safetystate.setText("未整改");
				}
			}
			else
			{
				holer.safetystate.setVisibility(View.GONE);
			}

			holer.safetyCheckModule.setText(mSafeCheckData.getCheckModuleDetailName());
			CheckType mCheckType = mSafeCheckData.getCheckType();
			SafeCheckListData.SafetyCheckBasics mSafetyCheckBasics = mSafeCheckData.getSafetyCheckBasics();
			// Both lines are cleared first because a recycled row would otherwise keep the
			// previous record's text when the basics object is missing.
			holer.safetyCheckInfo1.setText("");
			holer.safetyCheckInfo3.setText("");
			if (mSafetyCheckBasics != null)
			{
				String sCheckType = "";
				if (mCheckType != null)
				{
					// A null lookup result becomes an empty string so the summary never reads
					// "null".
					sCheckType = DataCache.PropertyMap.getDictDispalyNameById(mCheckType.getId(), "平安检查专项检查类型");
					if (sCheckType == null)
					{
						sCheckType = "";
					}
				}

				// Without a check date the summary starts with the check type. The parts are
				// joined with three spaces each.
				if (mSafeCheckData.getCheckDate() != null)
				{
					String lastTime = mSafeCheckData.getCheckDate();
					holer.safetyCheckInfo1.setText(lastTime + "   " + sCheckType + "   " + userNames);
				}
				else
				{
					holer.safetyCheckInfo1.setText(sCheckType + "   " + userNames);
				}
				RiskLevel mRiskLevel = mSafeCheckData.getRiskLevel();
				if (mRiskLevel != null)
				{
					String sRiskLevel = DataCache.PropertyMap.getDictDispalyNameById(
							mRiskLevel.getId(), "平安检查专项风险等级");
					String sTypeInfo2 = "隐患等级:" + sRiskLevel;
					if (!StringUtils.isEmpty(sRiskLevel))
					{
						// The display name goes through Html.fromHtml, so any markup in the
						// dictionary value is rendered rather than shown as text. An empty name
						// clears the field.
						holer.safetyCheckInfo3.setText(Html.fromHtml(sRiskLevel));
					}
					else
					{
						holer.safetyCheckInfo3.setText("");
					}
				}
			}

		}
		return convertView;
	}

	/**
	 * View cache that getView stores in each row's tag, so a recycled row reuses its looked-up
	 * TextViews.
	 */
	public class Holer
	{
		TextView safetyCheckModule;
		TextView safetyCheckInfo1;
		TextView safetyCheckInfo2;
		TextView safetyCheckInfo3;
		TextView safetystate;
	}

}
