/*
 * Performs HTTP POST requests through OkHttpClientManager and returns the response body as a
 * string, or an error JSON string from ErrorConstants when the call fails. Each access variant
 * first checks network availability and returns null if there is none. It then converts map
 * parameters into pairs, resolves the action to a full URL, and logs request and result when
 * debugging is on. One shared instance is reached through Instance, and badmashInstance replaces
 * it. Static helpers turn parameter lists into JSON and exceptions into user-facing messages.
 */
package com.aldelin.mobile.library.framework.internet;

import android.util.Log;

import com.aldelin.mobile.library.ErrorConstants;
import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.framework.internet.component.HttpUtils;
import com.aldelin.mobile.library.framework.internet.component.NameValuePair;
import com.aldelin.mobile.library.framework.internet.component.OkNameValuePair;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.log.AldelinLog;
import com.aldelin.mobile.library.util.GlobalHttpSetting;
import com.aldelin.mobile.library.util.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:完成HTML数据的HTTP访问
 */
public class OkHttpComment {

	public static final String TAG = "htmlAccess";

	private static final long IDLE_TIME = 5;

	public static final String SCHEME = "http";

	/**
	 * Parsed when the class loads. A non-numeric port setting makes Integer.valueOf throw, and
	 * class initialization fails.
	 */
	public static int PORT = Integer.valueOf(GlobalHttpSetting
			.getRemoteHostPort());

	public static String COOKIE = null;

	/**
	 * HTTP错误类型
	 */
	public static class StatusCode {
		public static final int OK = 200;
		public static final int MOVE_TEMPORARILY = 302;
		public static final int BAD_REQUEST = 400;
		public static final int NOT_FOUND = 404;
		public static final int SERVIER_EXCEPTION = 500;
		public static final int NOT_IMPLEMENTED = 502;
		public static final int UNAVAILIABLE = 505;
	}

	public static class HttpCharset {
		public static final String UTF_8 = "utf-8";
	}

	/**
	 * 网络请求是否出现错误
	 */
	private static boolean mIsErrorCaught;

	/**
	 * Shared instance returned by Instance and replaced by badmashInstance.
	 */
	private static OkHttpComment mRequest = new OkHttpComment();

	/**
	 * Holds 1 after lock and 0 after unlock.
	 */
	private AtomicInteger mLock = new AtomicInteger(0);

	private OkHttpComment() {
	}

	public static OkHttpComment Instance() {
		return mRequest;
	}

	/**
	 * The new instance's lock starts at 0. References taken earlier from Instance keep the old
	 * object.
	 */
	public static OkHttpComment badmashInstance() {
		mRequest = new OkHttpComment();
		return mRequest;
	}

	/**
	 * Synchronized getter; the client comes from OkHttpClientManager.
	 */
	public synchronized OkHttpClient getHttpClient() {

		return OkHttpClientManager.getClinet();
	}

	public void lock() {
		mLock.set(1);
	}

	public void unlock() {
		mLock.set(0);
	}

	/**
	 * 无参数的同步请求
	 * 
	 * @param action
	 */
	public String access(String action) {
		// Passes Boolean false as the request tag, whereas the map overload below passes null.
		return access(action, new ArrayList<OkNameValuePair>(), false);
	}

	public String access(String action, Map<String, String> parameters) {
		List<OkNameValuePair> params = HttpUtils
				.constructParameter2(parameters);
		return access(action, params, null);
	}

	public String access(String action, Map<String, String> parameters,
			Object tag) {
		List<OkNameValuePair> params = HttpUtils
				.constructParameter2(parameters);
		return access(action, params, tag);
	}

	/**
	 * 网络访问方法
	 * 
	 * @param action
	 * @param query
	 * @param tag
	 */
	public String access(String action, List<OkNameValuePair> query, Object tag) {
		String result = null;
		// Returns null, not an error JSON, when the network check fails, so callers must handle
		// both cases.
		if (!Utils.valiteNetwork(GlobalApplication.currentActivity)) {
			return null;
		}

		// The post delegate takes an array; an empty list gives an empty array. A null query
		// throws here.
		OkNameValuePair[] mNameValuePairs = new OkNameValuePair[query.size()];
		mNameValuePairs = query.toArray(mNameValuePairs);
		String url = URLManager.getRealUrl(action);
		try {
			result = OkHttpClientManager.parseResponse(OkHttpClientManager
					.getInstance().getPostDelegate()
					.post(url, tag, null, mNameValuePairs));
		} catch (ConnectException e) {
			e.printStackTrace();
			result = ErrorConstants.getErrJson(100000);
		} catch (IOException e) {
			e.printStackTrace();
			result = ErrorConstants.getErrJson(100001);
			String msg = e.getMessage();
			// A request cancelled by its tag surfaces as an IOException whose message contains
			// "Canceled". It returns getErrJson(100003) instead of the 100001 used for other I/O
			// failures.
			if (msg != null && msg.contains("Canceled")) {
				result = ErrorConstants.getErrJson(100003);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = ErrorConstants.getErrJson(1000000);
		}
		// Logs the URL, pairs and result together, only when debugging is on.
		if (Debug.debug) {
			String _action = AldelinLog.getPostParam(url,
					mNameValuePairs, "post");
			String msg = _action + "\n" + result;
			AldelinLog.net(msg);
		}
		return result;
	}

	/**
	 * 评分、评议
	 * 
	 * @param action
	 * @param parameters
	 * @param tag
	 */
	public String accessScore(String action, Map<String, String> parameters,
			Object tag) {

		List<OkNameValuePair> params = HttpUtils
				.constructParameter2(parameters);
		return accessScore(action, params, tag);
	}

	/**
	 * 评分、评议
	 * 
	 * @param action
	 * @param query
	 * @param tag
	 */
	public String accessScore(String action, List<OkNameValuePair> query,
			Object tag) {
		String result = null;
		if (!Utils.valiteNetwork(GlobalApplication.currentActivity)) {
			return null;
		}

		OkNameValuePair[] mNameValuePairs = new OkNameValuePair[query.size()];
		mNameValuePairs = query.toArray(mNameValuePairs);
		// Same flow as access, but the URL comes from URLManager.getRealUrlScore.
		String url = URLManager.getRealUrlScore(action);
		try {
			result = OkHttpClientManager.parseResponse(OkHttpClientManager
					.getInstance().getPostDelegate()
					.post(url, tag, null, mNameValuePairs));
		} catch (ConnectException e) {
			e.printStackTrace();
			result = ErrorConstants.getErrJson(100000);
		} catch (IOException e) {
			e.printStackTrace();
			result = ErrorConstants.getErrJson(100001);
			String msg = e.getMessage();
			if (msg != null && msg.contains("Canceled")) {
				result = ErrorConstants.getErrJson(100003);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = ErrorConstants.getErrJson(1000000);
		}
		if (Debug.debug) {
			String _action = AldelinLog.getPostParam(url,
					mNameValuePairs, "post");
			String msg = _action + "\n" + result;
			AldelinLog.net(msg);
		}
		return result;
	}

	
	/**
	 * A later pair with a repeated name overwrites the earlier one, because JSONObject.put
	 * replaces values. A failing put is printed and skipped, and an empty list gives "{}".
	 */
	public static String format2JSONFromParams(List<NameValuePair> params) {

		JSONObject jsonObject = new JSONObject();
		for (NameValuePair nvp : params) {
			try {
				jsonObject.put(nvp.getName(), nvp.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObject.toString();
	}

	/**
	 * 同步GET请求
	 * 
	 * @param action
	 * @param tag
	 */
	@Deprecated
	public String accessByGet(String action, Object tag) {
		// Returns null when there is no network; otherwise delegates to OkHttpExecutor's
		// synchronous GET.
		if (!Utils.valiteNetwork(GlobalApplication.currentActivity)) {
			return null;
		}
		return OkHttpExecutor.syncRequestByGet(action);
	}

	/**
	 * process http error<br>
	 * 
	 * @param ex
	 */
	public static String processException(Exception ex) {
		// Order matters: SocketTimeoutException and UnsupportedEncodingException are IOExceptions,
		// so they are tested before the general IOException branch. That branch returns only the
		// exception's own message, which may be null.
		if (ex instanceof SocketTimeoutException) {
			return Utils.getString(R.string.http_conn_timeout);
		} else if (ex instanceof UnsupportedEncodingException) {
			return Utils.getString(R.string.http_encode_unsupport) + ":"
					+ ex.getLocalizedMessage();
		} else if (ex instanceof IOException) {
			return ex.getLocalizedMessage();
		}
		// Anything else gets the generic prefix followed by its message; a null message yields the
		// prefix plus "null".
		return Utils.getString(R.string.error_request_exception) + ex.getLocalizedMessage();
	}

	public void closeUselessConnection() {
	}

	/**
	 * @return 获得请求是否出现过错误
	 */
	public static boolean isErrorCaught() {
		return mIsErrorCaught;
	}

	/**
	 * Reads the body through HttpUtils, logs it at error level under TAG, and returns it.
	 */
	public String processResponse(Response response) {
		String responseStr = HttpUtils.getResponseBodyAsString(response);
		Log.e(TAG, "\n" + responseStr);
		return responseStr;
	}

	public void shutdown() {
	}

}
