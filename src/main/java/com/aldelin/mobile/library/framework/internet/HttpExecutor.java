/*
 * Runs asynchronous HTTP requests through one shared instance, optionally behind a modal wait
 * dialog, and passes each result to a callback unless the request was closed. Callers first call
 * one of the init methods, which set the callback and tags and reset GET mode. They may then call
 * setUseGet and builderProgressDialog, and finally execRequest. Each request gets its own
 * cancellation flag, stored as the current request tag; close sets it, and the wrapping callback
 * checks it before delivering. The executor, the dialog and the GET flag are static, so every
 * caller shares them.
 */
package com.aldelin.mobile.library.framework.internet;

import android.content.DialogInterface;
import android.view.View;

import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.framework.internet.component.HttpUtils;
import com.aldelin.mobile.library.framework.internet.component.NameValuePair;
import com.aldelin.mobile.library.framework.internet.component.OkNameValuePair;
import com.aldelin.mobile.library.util.ActivityUtils;
import com.aldelin.mobile.library.view.MobileActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class HttpExecutor{
	/**
	 * Sole instance. init and setUseGet change it and return it, so callers issuing requests in
	 * turn overwrite each other's callback and tags.
	 */
	private static HttpExecutor executor = new HttpExecutor();

	/**
	 * Shared across requests. dismissDialog clears it, so a dialog appears for one request only
	 * unless builderProgressDialog is called again before the next.
	 */
	private static WaitDialog waitDialog = null;

	/**
	 * Default tag used by init(int...) when no tags are given.
	 */
	public static final int INVALID_TAG = -100;

	/**
	 * Both init methods reset this to false, so setUseGet must come after init. For example,
	 * setUseGet(true) followed by init(cb) still sends a non-GET request.
	 */
	private static boolean mUseGet = false;

	private String actionURL = null;

	private List<NameValuePair> params = new ArrayList<NameValuePair>();

	private Callback callBack = null;

	private int[] tags = null;

	/**
	 * Cancellation flag of the most recent execute. close acts only on this flag, not on earlier
	 * requests still in flight.
	 */
	private AtomicBoolean requestTag = null;

	/**
	 * 初始化网络连接信息
	 * 
	 * @param callback
	 *            　设置回调方法
	 * @param tags
	 *            标示[<b>通常而言</b>推荐设置成REQUEST_CODE]
	 */
	public static HttpExecutor init(Callback callback, int... tags) {
		executor.setCallback(callback);
		executor.setTags(tags);
		mUseGet = false;
		return executor;
	}

	/**
	 * Uses the current MobileActivity's handler callback and throws RuntimeException for any other
	 * activity. Null or empty tags become {INVALID_TAG}, whereas init(Callback, int...) stores
	 * tags as given.
	 */
	public static HttpExecutor init(int... tags) {
		if (!(GlobalApplication.currentActivity instanceof MobileActivity)) {
			throw new RuntimeException("The activity call HttpExector is not "
					+ "extends BaseActivity");
		}
		int[] _tags = tags == null || tags.length == 0 ? new int[] { INVALID_TAG } : tags;
		executor.setCallback(((MobileActivity) GlobalApplication.currentActivity)
				.getHandlerCallback());
		executor.setTags(_tags);
		mUseGet = false;
		return executor;
	}

	public static HttpExecutor getCurrentInstance() {
		return executor;
	}

	public void execRequest(String actionUrl) {
		execute(actionUrl, null, false);
	}

	public static HttpExecutor setUseGet(boolean useGet) {
		mUseGet = useGet;
		return executor;
	}

	/**
	 * @param actionUrl
	 * @param params
	 *            执行方法的参数
	 */
	@Deprecated
	public void execRequest(String actionUrl, Map<String, String> params) {
		execute(actionUrl, HttpUtils.constructParameter(params), false);
	}

	@Deprecated
	public void execRequest(String actionUrl, Map<String, String> params,
			boolean ignoreLock) {
		execute(actionUrl, HttpUtils.constructParameter(params), ignoreLock);
	}

	@Deprecated
	public void execRequest(String actionUrl, List<NameValuePair> params) {
		execute(actionUrl, params, false);
	}

	@Deprecated
	public void execRequest(int actionResId) {
		execute(URLManager.getAction(actionResId), null, false);
	}

	@Deprecated
	public void execRequest(int actionResId, Map<String, String> params) {
		execute(URLManager.getAction(actionResId),
				HttpUtils.constructParameter(params), false);
	}

	@Deprecated
	public void execRequest(int actionResId, Map<String, String> params,
			boolean ignoreLock) {
		execute(URLManager.getAction(actionResId),
				HttpUtils.constructParameter(params), ignoreLock);
	}

	@Deprecated
	public void execRequest(int actionResId, List<NameValuePair> params) {
		execute(URLManager.getAction(actionResId), params, false);
	}

	@Deprecated
	private void execute(String mActionUrl, List<NameValuePair> mParams,
			boolean ignoreLock) {
		this.actionURL = mActionUrl;
		this.params = mParams;
		// Copies the pairs into the OkHttp pair type. Null params give an empty list instead of an
		// error.
		List<OkNameValuePair> okParams = new ArrayList<OkNameValuePair>();
		if (mParams != null) {
			for (NameValuePair pair : mParams) {
				okParams.add(new OkNameValuePair(pair.getName(), pair.getValue()));
			}
		}
		// Shows a dialog only if builderProgressDialog built one that is not already showing.
		showDialog();
		// Captured now, so a later init for another request does not redirect this response.
		final Callback mCallBack = callBack;
		// A new flag for each request. It is handed to the OkHttp layer and also checked below, so
		// after close a late response is dropped.
		final AtomicBoolean closed = requestTag = new AtomicBoolean();
		OkHttpExecutor.getInstance().execute(mActionUrl, okParams, null, new Callback() {
			@Override
			public void onResultAccept(String message, int... tags) {
				// Dismisses before the closed check, so the dialog also closes for a closed
				// request.
				dismissDialog();
				if (mCallBack != null && !closed.get())
					mCallBack.onResultAccept(message, tags);
			}

			@Override
			public void onErrorResponseAccept(String message, int... tags) {
				dismissDialog();
				if (mCallBack != null && !closed.get())
					mCallBack.onErrorResponseAccept(message, tags);
			}
		}, mUseGet, closed, tags);
	}

	public void setCallback(Callback callBack) {
		this.callBack = callBack;
	}

	public void setTags(int... tags) {
		this.tags = tags;
	}

	public HttpExecutor builderProgressDialog(String msg) {
		buildDialog(msg);
		return this;
	}

	public HttpExecutor builderProgressDialog(int resId) {
		buildDialog(GlobalApplication.currentActivity.getString(resId));
		return this;
	}

	/**
	 * Builds a new dialog only when none exists or the existing one is not showing. A dialog
	 * already on screen keeps its old message. Returns true when a new dialog was built.
	 */
	private boolean buildDialog(String msg) {
		boolean isInit = false;
		boolean isChangeState = false;

		// 两种情况 消失之前不仿弹出新的
		if (this == null) {
			ActivityUtils
					.showTip("You must call init() before build progress dialog",
							true);

		} else if (waitDialog != null) {
			if (!waitDialog.isShowing()) {
				isChangeState = true;
			}
		} else {
			isChangeState = true;
		}
		if (isChangeState) {
			// The listener given to WaitDialog closes the current request first and then dismisses
			// the dialog.
			waitDialog = new WaitDialog(GlobalApplication.currentActivity,
					R.style.waitdialog, msg, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							close();
							dismissDialog();
						}
					});
			// Outside touches do not cancel the dialog.
			waitDialog.setCanceledOnTouchOutside(false);
			// Dismissal only prints a line; it does not close the request.
			waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					System.out
							.println(" !!!!!!!!!!!! request is cance l!!!!!!!!!!!!!!!!!");
				}
			});
			isInit = true;
		}
		return isInit;
	}

	private void showDialog() {
		if (waitDialog != null) {
			if (!waitDialog.isShowing()) {
				waitDialog.show();
			}
		}
	}

	private void dismissDialog() {
		if (waitDialog != null) {
			if (waitDialog.isShowing()) {
				waitDialog.dismiss();
				waitDialog = null;
			}
		}
	}

	/**
	 * Sets the flag before cancelling by tag, so a response racing the cancel is still suppressed
	 * by the callback's check. Does nothing before the first execute.
	 */
	public void close() {
		if (requestTag != null) {
			requestTag.set(true);
			OkHttpClientManager.cancelTag(requestTag);
		}
	}

	public static interface Callback {
		/**
		 * @param message
		 *            消息体
		 * @param tags
		 *            标示 请核对唯一
		 */
		public void onResultAccept(String message, int... tags);

		public void onErrorResponseAccept(String message, int... tags);
	}

	public static interface OnMessageAcceptListener {

		/**
		 * @param response
		 *            消息体
		 * @param tags
		 *            标示 请核对唯一
		 */
		public void onResponseAccept(String response, int... tags);

		public void onErrorResponseAccept(String errorMessage, int... tags);
	}
}
