package com.aldelin.mobile.library.log;

import android.util.Log;

import com.aldelin.mobile.library.framework.internet.component.OkNameValuePair;

/**
 * 日志
 */
public class AldelinLog {

    private static final String TAG = "Aldelin";
    private static final String TAG_NET = "Aldelin-net";

    /**
     * 网络请求日志
     */
    public static void net(String msg) {
        Log.i(TAG_NET, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * 拼接请求地址与参数，用于日志输出：methodTag:url?k=v&k=v
     */
    public static String getPostParam(String url, OkNameValuePair[] params, String methodTag) {
        StringBuilder sb = new StringBuilder();
        sb.append(methodTag).append(":").append(url);
        if (params != null && params.length > 0) {
            sb.append("?");
            for (int i = 0; i < params.length; i++) {
                if (i > 0) {
                    sb.append("&");
                }
                sb.append(params[i].getName()).append("=").append(params[i].getValue());
            }
        }
        return sb.toString();
    }
}
