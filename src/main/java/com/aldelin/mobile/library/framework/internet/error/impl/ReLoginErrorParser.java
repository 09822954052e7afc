/*
 * Handles the error code "302" by sending the user back to the login screen. doErrorParser always
 * calls reLogin, which shows a tip, calls the application's finishProcess and starts the login
 * activity, unless the login screen is already in front or demo offline mode is on. It returns the
 * offline text only for one specific 302 message, and an empty string otherwise.
 */
package com.aldelin.mobile.library.framework.internet.error.impl;

import android.content.Intent;

import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.framework.internet.error.ErrorCode;
import com.aldelin.mobile.library.framework.internet.error.ErrorResponse;
import com.aldelin.mobile.library.framework.internet.error.IErrorParser;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.util.ActivityUtils;
import com.aldelin.mobile.library.util.Utils;

@ErrorCode(code = "302")
public class ReLoginErrorParser extends Throwable implements IErrorParser {
	public ReLoginErrorParser() {
	}

	@Override
	public String doErrorParser(ErrorResponse errorMsg) {

		// Runs before the message is checked, so every response routed here triggers the login
		// jump, whatever its message.
		reLogin();
		if (errorMsg != null && errorMsg.getErrorCode().equals("302") && errorMsg.getMessage().equals("帐号失效")) {

			return Utils.getString(R.string.online_state_off);
		}

		return "";
	}


	/**
	 * 重新登录
	 */
	public static void reLogin(String message) {
		if (GlobalApplication.currentActivity != null) {
			String sname = GlobalApplication.currentActivity.getClass().getName();
			String lName = Utils.getLoginClassName();
			// The class names are compared without regard to case; on a match neither the tip nor
			// the navigation happens.
			if (lName.equalsIgnoreCase(sname)) {
				//当前登陆界面
				return;
			}
		}
		Debug.print("exec operation login error");
		ActivityUtils.showTipOnUIThread(message, false);
		//非DEMO模式
		if (!Debug.Demo_OffLine) {
			//跳转登陆界面
			Class<?> loginCls = null;
			try {
				loginCls = Class.forName(Utils.getLoginClassName());
			} catch (Exception e) {
				Debug.Log(e);
			}

			GlobalApplication.getInstance().finishProcess();
			Intent i = new Intent(GlobalApplication.getInstance(), loginCls);
			// CLEAR_TOP lets an existing login instance in the task come to the front, with the
			// activities above it removed.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra(GlobalApplication.FromHomeIntent, true);
			if (GlobalApplication.currentActivity != null) {
				GlobalApplication.currentActivity.startActivity(i);
			} else {
				//没有当前界面时从Application启动
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Starting from the application context needs NEW_TASK, since there is no activity
				// task to join.
				GlobalApplication.getInstance().startActivity(i);
			}

		}

	}

	public static void reLogin() {
		reLogin(GlobalApplication.getInstance().getString(R.string.online_state_off));
	}


}
