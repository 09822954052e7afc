package com.aldelin.mobile.library.pojo;

import java.io.Serializable;

/**
 * 服务端返回结果的基类：errorCode 为null或"0"表示成功，否则 message 为错误提示
 */
public class BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String errorCode;
    private String message;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
