package com.aldelin.mobile.library.framework.internet.error;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.framework.internet.error.impl.ReLoginErrorParser;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.util.Utils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务端错误处理：解析错误JSON，按错误码交给注册的错误解析器
 */
public class HttpErrorProcessor {

    private static final List<Class<? extends IErrorParser>> PARSERS = new ArrayList<Class<? extends IErrorParser>>();

    static {
        PARSERS.add(ReLoginErrorParser.class);
    }

    /**
     * @param msg 错误JSON或错误提示文字
     * @return 显示给用户的错误提示
     */
    public static String process4Msg(String msg) {
        if (msg == null || msg.trim().length() == 0) {
            return Utils.getString(R.string.error_msg_invalid);
        }
        ErrorResponse response = parse(msg);
        if (response == null) {
            return msg;
        }
        return process(response);
    }

    /**
     * @param response 服务端返回内容
     * @return 是错误JSON（errorCode 不为空且不为"0"）时返回错误提示，否则为null
     */
    public static String process4ErrMsg(String response) {
        ErrorResponse error = parse(response);
        if (error == null || error.getErrorCode() == null || "0".equals(error.getErrorCode())) {
            return null;
        }
        return process(error);
    }

    private static String process(ErrorResponse response) {
        for (Class<? extends IErrorParser> cls : PARSERS) {
            ErrorCode errorCode = cls.getAnnotation(ErrorCode.class);
            if (errorCode != null && errorCode.code().equals(response.getErrorCode())) {
                try {
                    return cls.newInstance().doErrorParser(response);
                } catch (Exception e) {
                    Debug.Log(e);
                }
            }
        }
        return response.getMessage();
    }

    /**
     * @return 含 errorCode 的JSON对象解析结果，否则为null
     */
    private static ErrorResponse parse(String str) {
        if (str == null) {
            return null;
        }
        String s = str.trim();
        if (!s.startsWith("{")) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(s);
            if (!obj.has("errorCode") || obj.isNull("errorCode")) {
                return null;
            }
            ErrorResponse response = new ErrorResponse();
            response.setErrorCode(obj.getString("errorCode"));
            response.setMessage(obj.isNull("message") ? null : obj.optString("message"));
            return response;
        } catch (Exception e) {
            return null;
        }
    }
}
