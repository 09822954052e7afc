/*
 * Checks a server for a newer app version and offers to download its APK. doCheckUpdate starts
 * CheckUpdateTask, which requests the resolved upgrade URL in the background and parses the JSON
 * into mUpdate. onPostExecute then writes the version and notes into the shared dialog_update
 * view, ranks the version gap with getUpdateType, and shows either the ordinary or the
 * non-cancelable dialog. The update button of either dialog downloads the APK into the APK
 * directory. mUpdate is written on the worker thread and read afterwards on the UI thread.
 */
package com.aldelin.mobile.library.version;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.framework.internet.OkHttpExecutor;
import com.aldelin.mobile.library.framework.internet.URLManager;
import com.aldelin.mobile.library.pojo.AppVersionUpdate;
import com.aldelin.mobile.library.util.ActivityUtils;
import com.aldelin.mobile.library.util.DirectoryUtil;
import com.aldelin.mobile.library.util.Utils;
import com.aldelin.mobile.library.view.dialog.BaseDialog;
import com.aldelin.mobile.library.view.widget.FileDownloaderWidget;

import java.io.File;

// App version update management Dialog
public class VersionUpdateDialog {

	/**
	 * Android mobile type
	 */
	public static final Integer MOBILETYPE_ANDROID = 1;

	private String action;
	private Context mContext;
	private AppVersionUpdate mUpdate;
	private int appType = 1;

	private View dialog_update;

	/**
	 * No update
	 */
	public static final int NOUPDATE = 0;
	/**
	 * Normal Upgrade pop-up
	 */
	public static final int ORDINARYUPDATE = 1;
	/**
	 * Mandatory upgrade pop-up
	 */
	public static final int MANDATORYUPDATE = 2;

	/**
	 * Layout inflation and URL resolution happen only for a non-null activity; otherwise mContext,
	 * dialog_update and action stay null.
	 */
	public VersionUpdateDialog(Activity mContext, String _action, int appType) {
		mUpdate = null;
		if (mContext != null) {
			this.mContext = mContext;
			dialog_update = mContext.getLayoutInflater().inflate(
					R.layout.dialog_update, null);
			_action = URLManager.getUpgradeRealUrl(_action);
			action = _action;

		}
		this.appType = appType;
	}

	public void doCheckUpdate() {

		CheckUpdateTask task = new CheckUpdateTask();
		task.execute(action);
	}

	public int getUpdateType(String newVsersion) {

		int updateType = NOUPDATE;
		PackageManager manager = mContext.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			long oversionName=versionNumber(info.versionName);
			long nversionName=versionNumber(newVsersion);
			if(oversionName >= nversionName){
				updateType = NOUPDATE;
			}else if(nversionName-oversionName>=3){
			   updateType = MANDATORYUPDATE;
			}else{
				updateType = ORDINARYUPDATE;
			}
		} catch (PackageManager.NameNotFoundException | NumberFormatException e) {
			e.printStackTrace();
		}
		return updateType;
	}

	/** 版本号每段占三位(最多四段)：1.0.3 > 1.0.2.10 */
	public static long versionNumber(String version) {
		String[] parts = version.split("\\.");
		long number = 0;
		for (int i = 0; i < 4; i++) {
			number = number * 1000 + (i < parts.length ? Integer.parseInt(parts[i].trim()) : 0);
		}
		return number;
	}

	/**
	 * Resolved once per instance at construction; the APK is saved here under the version with its
	 * dots removed, so 1.2.3 becomes 123.apk.
	 */
	private File saveFilePath = DirectoryUtil.getApkDir();



	/**
	 * Offers only the update button and is built with setCancelable(false); the ordinary variant
	 * below adds a next-update button instead.
	 */
	private void showMandatoryUpdateDialog(String action) {
		// Built on GlobalApplication.currentActivity, not on mContext.
		BaseDialog.Builder builder = new BaseDialog.Builder(GlobalApplication.currentActivity);
		BaseDialog mAlertDialog=	builder.setDialogContentView(dialog_update).addPositiveButton(Utils.getString(R.string.update_do_update),
				new BaseDialog.Builder.OnDialogButtonClickListener(){
					@Override
					public boolean onDialogButtonClick(View v) {
						FileDownloaderWidget.getInstance().downloadFile(action,saveFilePath.getAbsolutePath()+"/"
								+mUpdate.getVersion().replace(".","")+".apk");
						return true;
					}
				}).setCancelable(false).create();

		mAlertDialog.show();
	}

	private void showOrdinaryUpdateDialog(String action) {
		BaseDialog.Builder builder = new BaseDialog.Builder(GlobalApplication.currentActivity);
		BaseDialog mAlertDialog=builder.setDialogContentView(dialog_update).addPositiveButton(Utils.getString(R.string.update_do_update),
				new BaseDialog.Builder.OnDialogButtonClickListener(){
					@Override
					public boolean onDialogButtonClick(View v) {
						FileDownloaderWidget.getInstance().downloadFile(action,saveFilePath.getAbsolutePath()+"/"
								+mUpdate.getVersion().replace(".","")+".apk");
						return true;
					}
				}).addNegativeButton(Utils.getString(R.string.update_next_update),null).create();

		mAlertDialog.show();
	}

	class CheckUpdateTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// The query always sends mobileType=1 plus the appType given to the constructor.
			String mUrl = params[0] + "?mobileType=" + MOBILETYPE_ANDROID
					+ "&appType=" + appType;
			String json = OkHttpExecutor.syncRequestByGet(mUrl,mContext);
			String version = null;
			if (json != null) {
				try {
					Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd")
							.create();
					// A null response or a parse failure leaves mUpdate unchanged, and the version
					// returned comes from whatever mUpdate then holds.
					mUpdate = mGson.fromJson(json, AppVersionUpdate.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (mUpdate != null) {
				version = mUpdate.getVersion();
			}
			return version;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Without parsed update data nothing is shown; the text fields are filled before the
			// dialog type is chosen, so either dialog displays them.
			if (mUpdate == null) {
				return;
			}
			if (mUpdate.getVersion() != null) {
				((TextView) dialog_update.findViewById(R.id.update_version))
						.setText(mUpdate.getVersion());
			}
			if (mUpdate.getInformation() != null) {
				((TextView) dialog_update.findViewById(R.id.update_information))
						.setText(mUpdate.getInformation());
			}
			if (result != null) {
				int type = getUpdateType(result);
				switch (type) {
				case NOUPDATE:

					break;
				case ORDINARYUPDATE:
					// A missing download URL shows an error tip instead of a dialog.
					if (mUpdate.getUrl() != null) {
						showOrdinaryUpdateDialog(mUpdate.getUrl());
					} else {
						ActivityUtils.showTip("获取更新数据错误！",false);
					}
					break;
				case MANDATORYUPDATE:
					if (mUpdate.getUrl() != null) {
						showMandatoryUpdateDialog(mUpdate.getUrl());
					} else {
						ActivityUtils.showTip("获取更新数据错误！",false);
					}
					break;
				default:
					break;
				}
			}
		}
	}


}
