package com.aldelin.mobile.library;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端网络错误码及其提示
 */
public class ErrorConstants {

    /**
     * @return 错误提示
     */
    public static String getErrMsg(int code) {
        switch (code) {
            case 100000:// ConnectException
                return "无法连接服务器";
            case 100001:// IOException
                return "网络连接异常";
            case 100003:// 请求被取消
                return "请求已取消";
            default:
                return "未知错误";
        }
    }

    /**
     * @return 与服务器错误相同格式的JSON：{"errorCode":"code","message":"提示"}
     */
    public static String getErrJson(int code) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("errorCode", String.valueOf(code));
            obj.put("message", getErrMsg(code));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
