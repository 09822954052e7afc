package com.aldelin.mobile.library.framework.internet.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * gateway的响应拦截器。服务端直接返回业务内容（成功内容或 {"errorCode","message"}），
 * 响应原样交给调用方（包括文件下载）。
 */
public class GateWayResponseInterceptor implements Interceptor {

    public GateWayResponseInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
