package com.aldelin.mobile.library.framework.internet.error;

import com.aldelin.mobile.library.pojo.BaseModel;

/**
 * 服务端错误：{"errorCode":"...","message":"..."}
 */
public class ErrorResponse extends BaseModel {

    private static final long serialVersionUID = 1L;
}
