/*
 * Sends the app's HTTP requests through OkHttpClientManager in two ways: blocking calls that
 * return a body string or a raw Response, and asynchronous calls that report to an
 * HttpExecutor.Callback. Every path first turns an action name into a full URL through URLManager,
 * using getRealUrlScore in executeScore and getRealUrl everywhere else. The blocking string calls
 * catch exceptions and return error JSON from ErrorConstants instead of throwing. The asynchronous
 * calls check the network first, may show a wait dialog through EventDispatchManager, and hide it
 * again in whichever of onResponse or onError runs. When Debug.debug is set, requests and results
 * are written to the network log.
 */
package com.aldelin.mobile.library.framework.internet;

import android.util.Log;

import com.aldelin.mobile.library.ErrorConstants;
import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.event.EventDispatchManager;
import com.aldelin.mobile.library.event.EventWaitDialog;
import com.aldelin.mobile.library.framework.internet.component.HttpUtils;
import com.aldelin.mobile.library.framework.internet.component.OkNameValuePair;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.log.AldelinLog;
import com.aldelin.mobile.library.util.GlobalConstant;
import com.aldelin.mobile.library.util.StringUtils;
import com.aldelin.mobile.library.util.Utils;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class OkHttpExecutor {


    /**
     * A listener that takes a JSON payload or an error string, each with the varargs tags; the
     * asynchronous paths below report through HttpExecutor.Callback instead.
     */
    public interface OnMessageAcceptListener {
        void onResponseAccept(String json, int...actions);
        void onErrorResponseAccept(String error, int...actions);
    }

    private final String TAG = "OkHttpExecutor";
    private static OkHttpExecutor executor = new OkHttpExecutor();

    /**
     * Returns the shared instance, which is created when the class loads; the null check recreates
     * it if the field is ever cleared, and synchronized stops two threads from both creating it.
     */
    public synchronized static OkHttpExecutor getInstance() {
        if (executor == null) executor = new OkHttpExecutor();
        return executor;
    }

    public static final int INVALID_TAG = -100;

    public static String syncRequest(String action, OkNameValuePair... params) {
        return syncRequest(action, null, params);
    }

    /**
     * Blocking POST of form pairs that holds the calling thread until parseResponse has turned the
     * response into a string; tag is handed to the post delegate unchanged.
     */
    public static String syncRequest(String action, Object tag, OkNameValuePair... params) {
        String url = URLManager.getRealUrl(action);
        String result;
        try {
            result = OkHttpClientManager.parseResponse(OkHttpClientManager.getInstance().getPostDelegate().post(url, tag, null, params));
        } catch (ConnectException e1) {
            e1.printStackTrace();
            result = ErrorConstants.getErrJson(100000);
        } catch (IOException e1) {
            e1.printStackTrace();
            result = ErrorConstants.getErrJson(100001);
            String msg = e1.getMessage();
            if (msg != null && msg.contains("Canceled")) {
                result = ErrorConstants.getErrJson(100003);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            result = ErrorConstants.getErrJson(1000000);
        }
        // Logs the URL with its post parameters and the result, error JSON included, only when
        // Debug.debug is set.
        if (Debug.debug) {
            String _action = AldelinLog.getPostParam(url, params, "post");
            String msg = _action + "\n" + result;
            AldelinLog.net(msg);
        }
        return result;
    }

    public static String syncRequestByGet(String action) {
        return syncRequestByGet(action, null, null);
    }

    public static String syncRequestByGet(String action, Object tag) {
        return syncRequestByGet(action, tag, null);
    }

    /**
     * Blocking GET with the same exception-to-code mapping as the POST above; headers may be null,
     * as both shorter overloads pass, and the log line holds only the URL because there are no
     * body pairs.
     */
    public static String syncRequestByGet(String action, Object tag, Map<String, String> headers) {
        String url = URLManager.getRealUrl(action);
        String result;
        try {
            result = OkHttpClientManager.parseResponse(OkHttpClientManager.getInstance().getGetDelegate().get(url, tag, headers));
        } catch (ConnectException e1) {
            e1.printStackTrace();
            result = ErrorConstants.getErrJson(100000);
        } catch (IOException e1) {
            e1.printStackTrace();
            result = ErrorConstants.getErrJson(100001);
            String msg = e1.getMessage();
            if (msg != null && msg.contains("Canceled")) {
                result = ErrorConstants.getErrJson(100003);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            result = ErrorConstants.getErrJson(1000000);
        }
        if (Debug.debug) {
            String msg = url + "\n" + result;
            AldelinLog.net(msg);
        }
        return result;
    }

    public static String syncRequestWithMediaType(String action, String json) {
        return syncRequestWithMediaType(action, null, json);
    }

    /**
     * Posts json as the body with the OkHttpClientManager.JSON media type; here every failure,
     * connection and cancel included, maps to code 1000000, and nothing is logged.
     */
    public static String syncRequestWithMediaType(String action, Object tag, String json) {
        String url = URLManager.getRealUrl(action);
        String result = null;
        try {
            result = OkHttpClientManager.parseResponse(OkHttpClientManager.getInstance().getPostDelegate().postWithMediaType(url, json, OkHttpClientManager.JSON, tag, null));
        } catch (Exception e1) {
            e1.printStackTrace();
            result = ErrorConstants.getErrJson(1000000);
        }
        return result;
    }

    public static Response syncRequestWithMediaType2(String action, String json) {
        return syncRequestWithMediaType2(action, null, json);
    }

    /**
     * Returns the unparsed Response, so the caller must read and close its body; any exception is
     * printed and leaves the result null.
     */
    public static Response syncRequestWithMediaType2(String action, Object tag, String json) {
        String url = URLManager.getRealUrl(action);
        Response result = null;
        try {
            result = OkHttpClientManager.getInstance().getPostDelegate().postWithMediaType(url, json, OkHttpClientManager.JSON, tag, null);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * Map parameters are turned into name/value pairs by HttpUtils.constructParameter2 before the
     * shared execute path runs.
     */
    public void execRequest(String action, Map<String, String> params
            , String msg, HttpExecutor.Callback callBack, boolean mUseGet, Object okTag, int... tags) {
        execute(action, HttpUtils.constructParameter2(params), msg, callBack, mUseGet, okTag, tags);
    }

    public void execRequestScore(String action, Map<String, String> params
            , String msg, HttpExecutor.Callback callBack, boolean mUseGet, Object okTag, int... tags) {
        executeScore(action, HttpUtils.constructParameter2(params), msg, callBack, mUseGet, okTag, tags);
    }

    /**
     * Sends no parameters, but as an empty list rather than null, because the POST branch of
     * execute calls params.size().
     */
    public void execRequest(int actionResId , String msg
            , HttpExecutor.Callback callBack, boolean mUseGet, Object okTag, int... tags) {
        execute(URLManager.getAction(actionResId), new ArrayList<OkNameValuePair>(), msg, callBack, mUseGet, okTag, tags);
    }

    public void execRequest(int actionResId, Map<String, String> params
            , String msg, HttpExecutor.Callback callBack, boolean mUseGet, Object okTag, int... tags) {
        execute(URLManager.getAction(actionResId), HttpUtils.constructParameter2(params), msg, callBack, mUseGet, okTag, tags);
    }

    /**
     * Sends a request without blocking: a non-empty msg shows a wait dialog, mUseGet picks GET or
     * POST, okTag is passed to OkHttpClientManager with the request, and tags go back to the
     * callback unchanged, so one callback can tell its requests apart.
     */
    public void execute(String action_, List<OkNameValuePair> params, String msg
            , final HttpExecutor.Callback callBack, final boolean mUseGet , final Object okTag, final int... tags) {

        // When valiteNetwork fails, the method returns without showing a dialog or calling the
        // callback, so callers get no result of any kind.
        if (!Utils.valiteNetwork(GlobalApplication.currentActivity)) {
            return;
        }
        // The URL is resolved once here, and both callbacks capture it for their log lines.
        final String action = URLManager.getRealUrl(action_);

        // The dialog is shown only for a non-empty msg, and the flag is copied into a final local
        // so the anonymous callback hides only a dialog that this call showed.
        boolean bShowDialog = false;
        if (!StringUtils.isEmpty(msg)) {
            bShowDialog = true;
            EventWaitDialog event = new EventWaitDialog();
            event.what = EventWaitDialog.SHOW;
            event.msg = msg;
            EventDispatchManager.instance().postEvent(event);
        }
        final boolean bbShowDialog = bShowDialog;
        OkHttpClientManager.ResultCallback<String> mResultCallback
                = new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Starts from the raw exception message, which is what the callback receives for
                // exceptions that are not I/O failures.
                String msg = e.getMessage();
                if (callBack != null) {
                    // ConnectException is tested before IOException because it is a subclass; as
                    // an example, a refused connection yields the code 100000 text, and a plain
                    // socket timeout yields the code 100001 text.
                    if (e instanceof ConnectException) {
                        msg = ErrorConstants.getErrMsg(100000);
                    } else if (e instanceof IOException) {
                        msg = ErrorConstants.getErrMsg(100001);
                        String msg_ = e.getMessage();
                        // A message containing "Canceled" overrides the general I/O text with the
                        // code 100003 entry.
                        if (msg_ != null && msg_.contains("Canceled")) {
                            msg = ErrorConstants.getErrJson(100003);
                        }
                    }
                    // The callback runs before the dialog is hidden, and it runs only when
                    // callBack is non-null; the dialog is still hidden either way.
                    callBack.onErrorResponseAccept(msg, tags);
                }
                if (bbShowDialog) {
                    dismissDialog();
                }
                if (Debug.debug) {
                    String __action = action;
                    if (!mUseGet) {
                        // The list is turned into an array only so the post parameters can be
                        // formatted for the log; GET requests log the bare URL.
                        OkNameValuePair[] nameValuePairs = new OkNameValuePair[params.size()];
                        OkNameValuePair[] nameValuePairs2 = params.toArray(nameValuePairs);
                        __action = AldelinLog.getPostParam(__action, nameValuePairs2, "post");
                    }
                    String _msg = __action + "\n" + msg;
                    AldelinLog.net(_msg);
                }
            }

            @Override
            public void onResponse(String response) {
                // The response string is passed on as received, with no check for error content.
                if (callBack != null) {
                    callBack.onResultAccept(response, tags);
                }
                if (bbShowDialog) {
                    dismissDialog();
                }
                if (Debug.debug) {
                    String __action = action;
                    if (!mUseGet) {
                        OkNameValuePair[] nameValuePairs = new OkNameValuePair[params.size()];
                        OkNameValuePair[] nameValuePairs2 = params.toArray(nameValuePairs);
                        __action = AldelinLog.getPostParam(__action, nameValuePairs2, "post::");
                    } else {
                        // Adds a GET marker so the log line shows which method was used.
                        __action += "::get::";
                    }
                    String msg = __action + "\n" + response;
                    AldelinLog.net(msg);
                }
            }
        };

        // POST sends either one JSON body built from the pairs, when
        // GlobalConstant.use_json_params is set, or the pairs as form fields; the GET branch
        // passes only the URL.
        if (!mUseGet) {
            OkNameValuePair[] nameValuePairs = new OkNameValuePair[params.size()];
            OkNameValuePair[] nameValuePairs2 = params.toArray(nameValuePairs);
            if (GlobalConstant.use_json_params) {
                String json = OkHttpClientManager.format2JSONFromParams(nameValuePairs2);
                if (Debug.debug) Log.e("OkHttpExecutor", action+"\n"+json);
                OkHttpClientManager.getInstance().getPostDelegate()
                        .postAsynWithMediaType(action, json, OkHttpClientManager.JSON, mResultCallback, okTag, null);
            } else {
                OkHttpClientManager.postAsyn(action, mResultCallback, okTag, null, nameValuePairs2);
            }
        } else {
            OkHttpClientManager.getAsyn(action, mResultCallback, okTag, null);
        }
    }

    /**
     * Follows the same flow as execute, including the dialog, the error mapping and the logging,
     * so any change to one of the two bodies has to be made in both to keep them alike.
     */
    public void executeScore(String action_, List<OkNameValuePair> params, String msg
            , final HttpExecutor.Callback callBack, final boolean mUseGet , final Object okTag, final int... tags) {

        if (!Utils.valiteNetwork(GlobalApplication.currentActivity)) {
            return;
        }
        // The URL comes from getRealUrlScore, which is the only place this method differs from
        // execute.
        final String action = URLManager.getRealUrlScore(action_);

        boolean bShowDialog = false;
        if (!StringUtils.isEmpty(msg)) {
            bShowDialog = true;
            EventWaitDialog event = new EventWaitDialog();
            event.what = EventWaitDialog.SHOW;
            event.msg = msg;
            EventDispatchManager.instance().postEvent(event);
        }
        final boolean bbShowDialog = bShowDialog;
        OkHttpClientManager.ResultCallback<String> mResultCallback
                = new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Error mapping is the same as in execute: a connection failure gives code 100000,
                // other I/O gives 100001, and a "Canceled" message gives 100003.
                String msg = e.getMessage();
                if (callBack != null) {
                    if (e instanceof ConnectException) {
                        msg = ErrorConstants.getErrMsg(100000);
                    } else if (e instanceof IOException) {
                        msg = ErrorConstants.getErrMsg(100001);
                        String msg_ = e.getMessage();
                        if (msg_ != null && msg_.contains("Canceled")) {
                            msg = ErrorConstants.getErrJson(100003);
                        }
                    }
                    callBack.onErrorResponseAccept(msg, tags);
                }
                if (bbShowDialog) {
                    dismissDialog();
                }
                if (Debug.debug) {
                    String __action = action;
                    if (!mUseGet) {
                        OkNameValuePair[] nameValuePairs = new OkNameValuePair[params.size()];
                        OkNameValuePair[] nameValuePairs2 = params.toArray(nameValuePairs);
                        __action = AldelinLog.getPostParam(__action, nameValuePairs2, "post");
                    }
                    String _msg = __action + "\n" + msg;
                    AldelinLog.net(_msg);
                }
            }

            @Override
            public void onResponse(String response) {
                if (callBack != null) {
                    callBack.onResultAccept(response, tags);
                }
                if (bbShowDialog) {
                    dismissDialog();
                }
                if (Debug.debug) {
                    String __action = action;
                    if (!mUseGet) {
                        OkNameValuePair[] nameValuePairs = new OkNameValuePair[params.size()];
                        OkNameValuePair[] nameValuePairs2 = params.toArray(nameValuePairs);
                        __action = AldelinLog.getPostParam(__action, nameValuePairs2, "post::");
                    } else {
                        __action += "::get::";
                    }
                    String msg = __action + "\n" + response;
                    AldelinLog.net(msg);
                }
            }
        };

        // The POST branch picks JSON or form pairs through the same global flag as execute, and
        // GET sends only the URL.
        if (!mUseGet) {
            OkNameValuePair[] nameValuePairs = new OkNameValuePair[params.size()];
            OkNameValuePair[] nameValuePairs2 = params.toArray(nameValuePairs);
            if (GlobalConstant.use_json_params) {
                String json = OkHttpClientManager.format2JSONFromParams(nameValuePairs2);
                if (Debug.debug) Log.e("OkHttpExecutor", action+"\n"+json);
                OkHttpClientManager.getInstance().getPostDelegate()
                        .postAsynWithMediaType(action, json, OkHttpClientManager.JSON, mResultCallback, okTag, null);
            } else {
                OkHttpClientManager.postAsyn(action, mResultCallback, okTag, null, nameValuePairs2);
            }
        } else {
            OkHttpClientManager.getAsyn(action, mResultCallback, okTag, null);
        }

    }

    /**
     * Posts a HIDDEN wait-dialog event with no message; it is called only from callbacks whose
     * request showed the dialog.
     */
    private void dismissDialog() {
        EventWaitDialog event = new EventWaitDialog();
        event.what = EventWaitDialog.HIDDEN;
        EventDispatchManager.instance().postEvent(event);
    }
}
