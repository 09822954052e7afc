/*
 * Turns action names and paths into request URLs. Named actions come either from a raw properties
 * resource, loaded into one shared Properties on first use, or from string resources by id. Paths
 * become http URLs by prefixing a host and port read from GlobalHttpSetting, with separate host
 * settings for the main server, the score server, app upgrades and plugin upgrades.
 */
package com.aldelin.mobile.library.framework.internet;

import android.content.Context;

import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.util.GlobalHttpSetting;
import com.aldelin.mobile.library.util.Utils;

import java.io.IOException;
import java.util.Properties;

public final class URLManager {

	/**
	 * Filled from R.raw.actions and shared by all callers; emptiness is the only sign of loading,
	 * so an empty file is re-read on every lookup.
	 */
	private static Properties properties = new Properties();

	public static final String getAction(String name) {
		
		// Uses the application context so callers without a Context can still look up names.
		return getAction(GlobalApplication.getInstance().getApplicationContext(), name);
	}

	public static final String getAction(Context context, String name) {

		try {
			if (properties.isEmpty()) {
				properties.load(context.getResources().openRawResource(
						R.raw.actions));
			}
		} catch (IOException e) {
			// A failed load is only logged, and the lookup below then runs on whatever was loaded.
			Debug.Log(e);
		}
		// A name missing from the file makes get return null, and toString then throws
		// NullPointerException.
		return properties.get(name).toString();
	}

	public static final String getAction(int resId) {
		return getAction(GlobalApplication.getInstance().getApplicationContext(), resId);
	}
	
	public static final String getAction(Context context, int resId) {
		
		return Utils.getString(context, resId);
	}
	
	private static final String URL_FORMAT = "http://%s:%s%s";
	/**
	 * 获得真实请求链接
     */
	public static String getRealUrl(String action_) {
		String action = null;
		if (Utils.validateString(action_)) {
			if (action_.startsWith("http")) {
				action = action_;
			} else {
				action_ = action_.replace("\\", "/");
				if (!action_.startsWith("/")) {
					action_ = "/" + action_;
				}
				action = String.format(URL_FORMAT,
						GlobalHttpSetting.getRemoteHost(),
						GlobalHttpSetting.getRemoteHostPort(),
						action_);
			}
		}
		return action;
	}

	/**
	 * 获得真实请求链接
	 */
	public static String getRealUrlScore(String action_) {
		String action = null;
		if (Utils.validateString(action_)) {
			// Same rules as getRealUrl, but the host and port are the score server's.
			if (action_.startsWith("http")) {
				action = action_;
			} else {
				action_ = action_.replace("\\", "/");
				if (!action_.startsWith("/")) {
					action_ = "/" + action_;
				}
				action = String.format(URL_FORMAT,
						GlobalHttpSetting.getRemoteHostScore(),
						GlobalHttpSetting.getRemoteHostPortScore(),
						action_);
			}
		}
		return action;
	}

	/**
	 * 获得升级接口的请求链接
     */
	public static String getUpgradeRealUrl(String action_) {
		String action = null;
		if (Utils.validateString(action_)) {
			// Same rules as getRealUrl, but the host and port are the app upgrade server's.
			if (action_.startsWith("http")) {
				action = action_;
			} else {
				action_ = action_.replace("\\", "/");
				if (!action_.startsWith("/")) {
					action_ = "/" + action_;
				}
				action = String.format(URL_FORMAT,
						GlobalHttpSetting.getRemoteUpgradeHost(),
						GlobalHttpSetting.getRemoteUpgradeHostPort(),
						action_);
			}
		}
		return action;
	}

	public static String getUpgradePluginRealUrl(String action_) {
		String action = null;
		if (Utils.validateString(action_)) {
			// Same rules as getRealUrl, but the host and port are the plugin upgrade server's.
			if (action_.startsWith("http")) {
				action = action_;
			} else {
				action_ = action_.replace("\\", "/");
				if (!action_.startsWith("/")) {
					action_ = "/" + action_;
				}
				action = String.format(URL_FORMAT,
						GlobalHttpSetting.getRemotePluginUpgradeHost(),
						GlobalHttpSetting.getRemotePluginUpgradeHostPort(),
						action_);
			}
		}
		return action;
	}

	/**
	 * Unlike URL_FORMAT this ends in a slash, so callers append paths without a leading one.
	 */
	private final static String httpPre =  "http://%s:%s/";
	/**
	 * 获得http协议前缀
	 */
	public static String getHttpPre() {
		return String.format(httpPre,
				GlobalHttpSetting.getRemoteHost(),
				GlobalHttpSetting.getRemoteHostPort());
	}
}
