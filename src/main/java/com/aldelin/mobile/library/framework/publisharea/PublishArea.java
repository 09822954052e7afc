/*
 * Enum of publishing regions, each identified by a lowercase name, with one static current region
 * shared app-wide. The static initializer sets it from GlobalVariable.SETTING_AREA.
 * refreshAreaSetting later replaces it with the value saved under projectArea in the
 * LOCATION_SHARED preferences, falling back to the global setting. isTargetArea checks the current
 * region against the given regions, counting Huzhou and Wenzhou as Zhejiang and Chongqing as
 * Sichuan.
 */
package com.aldelin.mobile.library.framework.publisharea;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.util.GlobalVariable;

/**
 * 发布平台属性 <BR>
 * 专门用于标识项目发布地区
 */
public enum PublishArea {
	Everywhere("all"), // 所有地区(全局)
	ZheJiang("zhejiang"), // 浙江
	SiChuan("sichuan"),//四川
	GuangXi("guangxi"),//广西
	ZheJiang_HuZhou("huzhou"), // 浙江湖州
	ZheJiang_WenZhou("wenzhou"), // 浙江温州
	ChongQing("chongqing");//重庆

	private String areaName;

	public String getAreaName() {
		return areaName;
	}

	PublishArea(String areaName) {
		this.areaName = areaName;
	};

	private static PublishArea publishArea;

	static {
		String areaSetting = GlobalVariable.SETTING_AREA;
		// If SETTING_AREA is null or empty, getPublishArea returns null, and getInstance then
		// returns null.
		publishArea = getPublishArea(areaSetting);
	}

	/** 获取当前应用项目标识 */
	public static PublishArea getInstance() {
		return publishArea;
	}

	/** 获取app当前选择区域 选择完区域后调用此方法进行刷新 */
	public static void refreshAreaSetting() {
		String areaSetting = null;
		SharedPreferences sp = GlobalApplication.getInstance().getSharedPreferences(
				"LOCATION_SHARED", Context.MODE_PRIVATE);
		areaSetting = sp.getString("projectArea", null);
		if (TextUtils.isEmpty(areaSetting)) {
			areaSetting = GlobalVariable.SETTING_AREA;
		}
		publishArea = getPublishArea(areaSetting);
		// A saved value of "all", or one matching no region, maps to Everywhere; in both cases the
		// global setting replaces it.
		if (publishArea == PublishArea.Everywhere) {// 若前台未选择
			publishArea = getPublishArea(GlobalVariable.SETTING_AREA);
		}
	}

	/** 根据区域标识得到对应区域 */
	private static PublishArea getPublishArea(String areaSetting) {
		if (!TextUtils.isEmpty(areaSetting)) {
			// The input is lowercased before matching, so "ZheJiang" matches ZheJiang; an unknown
			// name falls through to Everywhere, while null or empty returns null.
			areaSetting = areaSetting.toLowerCase();
			for (PublishArea pa : PublishArea.values()) {
				if (areaSetting.equals(pa.getAreaName())) {
					return pa;
				}
			}
		} else {
			return null;
		}
		return PublishArea.Everywhere;
	}

	/** 判断是否是该发布区域(可同时传入多个区域判断) */
	public static boolean isTargetArea(PublishArea... targetPublishAreas) {
		boolean bool = false;
		for (PublishArea pa : targetPublishAreas) {
			// Example: current region ZheJiang_WenZhou with targets (SiChuan, ZheJiang): SiChuan
			// fails, and ZheJiang matches through the second clause, so the result is true. The
			// mapping works one way only: current ZheJiang with target ZheJiang_HuZhou gives
			// false, and no targets give false.
			if (getInstance() == pa

					||

					// 若目标区域为浙江, 温州市、湖州市也属于符合条件
					(pa == PublishArea.ZheJiang
							&& (getInstance() == PublishArea.ZheJiang_HuZhou || getInstance() == PublishArea.ZheJiang_WenZhou))

					||

					// 若目标区域为四川, 重庆市也属于符合条件
					(pa == PublishArea.SiChuan && (getInstance() == PublishArea.ChongQing))) {
				bool = true;
				break;
			}
		}
		return bool;
	}
}
