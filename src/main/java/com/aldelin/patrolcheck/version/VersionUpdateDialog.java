/*
 * Fetches the newest app version record from the upgrade server, fills the version and
 * release-note text views of a caller-supplied layout, and offers a download when the server's
 * version is newer. doCheckUpdate starts CheckUpdateTask: its background step stores the parsed
 * record in mUpdate, and its UI step reads that record back and picks a dialog through
 * getUpdateType. Both dialogs reuse the same dialog_update view and download into the APK
 * directory under a name built from the version. Only the three-argument constructor sets the URL
 * and the view that this path reads.
 */
package com.aldelin.patrolcheck.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.framework.internet.OkHttpExecutor;
import com.aldelin.mobile.library.framework.internet.URLManager;
import com.aldelin.mobile.library.util.ActivityUtils;
import com.aldelin.mobile.library.util.Utils;
import com.aldelin.mobile.library.view.dialog.BaseDialog;
import com.aldelin.mobile.library.view.widget.FileDownloaderWidget;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.pojo.AppVersionUpdate;
import com.aldelin.patrolcheck.util.DirectoryUtil;

import java.io.File;

/**
 * 
 * @title VersionUpdateDialog.java 
 * @Description: 检查升级,升级dialog 
 */
public class VersionUpdateDialog {

	/** 手机类型(1.安卓手机) */
	public static final Integer MOBILETYPE_ANDROID = 1;
	/** 应用系统类型 */
	public static final Integer APPTYPE_CLUE = 2;

	/** 无升级 */
	public static final int NOUPDATE = 0;
	/** 普通升级 */
	public static final int ORDINARYUPDATE = 1;
	/** 强制更新 */
	public static final int MANDATORYUPDATE = 2;

	private Context mContext;

	/**
	 * Full upgrade URL, resolved by URLManager in the three-argument constructor; it stays null
	 * with the one-argument constructor.
	 */
	private String action;
	private View dialog_update;
	// 保存下载包的路径
	private File saveFilePath = DirectoryUtil.getApkDir();

	/**
	 * Written by the background step and read by onPostExecute and the download buttons; it stays
	 * null when the request or the parsing fails.
	 */
	private AppVersionUpdate mUpdate = null;

	public VersionUpdateDialog(Context context) {
		this.mContext = context;
	}

	public VersionUpdateDialog(Context context, String action, View view) {
		this.mContext = context;
		this.action = URLManager.getUpgradeRealUrl(action);
		this.dialog_update = view;
	}

	/** 检查更新操作 */
	public void doCheckUpdate() {
		CheckUpdateTask task = new CheckUpdateTask();
		task.execute(action);
	}

	/** 非 阻塞方式请求升级信息 */
	class CheckUpdateTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// With the constants above, the query always ends in ?mobileType=1&appType=2.
			String mUrl = params[0] + "?mobileType=" + MOBILETYPE_ANDROID
					+ "&appType=" + APPTYPE_CLUE;
			String result = OkHttpExecutor.syncRequestByGet(mUrl, mContext);
			if (result != null) {
				try {
					Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
					// A parse failure is only logged, leaving mUpdate null so that onPostExecute
					// does nothing.
					mUpdate = gson.fromJson(result, AppVersionUpdate.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The returned version string is what getUpdateType compares; a record without a
			// version yields null, and no dialog is chosen.
			return mUpdate != null ? mUpdate.getVersion() : null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mUpdate != null) {
				if (mUpdate.getVersion() != null) {
					((TextView) dialog_update.findViewById(R.id.update_version))
							.setText(mUpdate.getVersion());
				}
				if (mUpdate.getInformation() != null) {
					((TextView) dialog_update.findViewById(R.id.update_information))
							.setText(mUpdate.getInformation());
				}
				// 包装下载路径及提示语
				if (result != null) {
					int updateType = getUpdateType(result);
					switch (updateType) {
					case NOUPDATE:
						break;
					case ORDINARYUPDATE:
						if (mUpdate.getUrl() != null) {
							showOrdinaryUpdateDialog(mUpdate.getUrl());
						} else {
							// A newer version without a download URL only shows an error tip.
							ActivityUtils.showTip("\u83b7\u53d6\u66f4\u65b0\u6570\u636e\u9519\u8bef\uff01", false);
						}
						break;
					case MANDATORYUPDATE:
						if (mUpdate.getUrl() != null) {
							showMandatoryUpdateDialog(mUpdate.getUrl());
						} else {
							ActivityUtils.showTip("\u83b7\u53d6\u66f4\u65b0\u6570\u636e\u9519\u8bef\uff01", false);
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * 根据新服务器的版本号判断，是否要检查更新！
	 * @param version 服务器端的版本号
	 * @return 升级类型
	 */
	private int getUpdateType(String version) {
		int updateType = NOUPDATE;
		PackageManager pManager = mContext.getPackageManager();
		try {
			PackageInfo pInfo = pManager.getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			// 版本号按段变成整数比较
			long lVersionName = com.aldelin.mobile.library.version.VersionUpdateDialog.versionNumber(pInfo.versionName);
			long sVersionName = com.aldelin.mobile.library.version.VersionUpdateDialog.versionNumber(version);
			// An equal or older server version means no update. Otherwise a gap of 3 or more
			// between the two numbers forces the update: local 100 against server 103 gives
			// MANDATORYUPDATE, and against 102 gives ORDINARYUPDATE.
			if (lVersionName >= sVersionName) {
				updateType = NOUPDATE;
			} else if (sVersionName - lVersionName >= 3) {
				updateType = MANDATORYUPDATE;
			} else {
				updateType = ORDINARYUPDATE;
			}
		} catch (PackageManager.NameNotFoundException | NumberFormatException e) {
			// A missing package or an unparsable version string is logged and falls through to
			// NOUPDATE.
			e.printStackTrace();
		}
		return updateType;
	}

	private void showMandatoryUpdateDialog(final String action) {
		BaseDialog.Builder dialog = new BaseDialog.Builder(
				GlobalApplication.currentActivity);
		// Unlike the ordinary dialog, it has no negative button and is built with
		// setCancelable(false).
		dialog.setDialogContentView(dialog_update)
				.addPositiveButton(Utils.getString(R.string.update_do_update),
						new BaseDialog.Builder.OnDialogButtonClickListener() {

							@Override
							public boolean onDialogButtonClick(View view) {
								// Saves the file as the version with its dots removed plus .apk,
								// so version 1.2.3 downloads to 123.apk in the APK directory.
								FileDownloaderWidget.getInstance().downloadFile(
										action,
										saveFilePath.getAbsolutePath()
												+ "/"
												+ mUpdate.getVersion().replace(".", "")
												+ ".apk");
								return true;
							}
						}).setCancelable(false).create().show();
	}

	private void showOrdinaryUpdateDialog(final String action) {
		BaseDialog.Builder dialog = new BaseDialog.Builder(
				GlobalApplication.currentActivity);
		// Same download as the mandatory dialog, plus a negative button with no listener, for
		// postponing.
		dialog.setDialogContentView(dialog_update)
				.addPositiveButton(Utils.getString(R.string.update_do_update),
						new BaseDialog.Builder.OnDialogButtonClickListener() {

							@Override
							public boolean onDialogButtonClick(View view) {
								FileDownloaderWidget.getInstance().downloadFile(
										action,
										saveFilePath.getAbsolutePath()
												+ "/"
												+ mUpdate.getVersion().replace(".", "")
												+ ".apk");
								return true;
							}
						}).addNegativeButton(
						Utils.getString(R.string.update_next_update), null).create()
				.show();
	}
}
