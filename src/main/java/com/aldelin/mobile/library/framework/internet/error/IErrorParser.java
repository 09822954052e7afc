package com.aldelin.mobile.library.framework.internet.error;

/**
 * 服务端错误解析器，用 {@link ErrorCode} 注明所处理的错误码
 */
public interface IErrorParser {

    /**
     * @return 显示给用户的错误提示
     */
    String doErrorParser(ErrorResponse errorMsg);
}
