package com.aldelin.mobile.library.framework.internet.interceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 为每个请求添加公共参数：请求头、URL参数、GET参数、POST表单/Multipart参数
 */
public class BasicParamsInterceptor implements Interceptor {

    /** 添加到URL的参数 */
    protected Map<String, String> queryParamsMap = new HashMap<String, String>();
    /** 添加到GET的URL或POST请求体的参数 */
    protected Map<String, String> paramsMap = new HashMap<String, String>();
    /** 请求头 */
    protected Map<String, String> headerParamsMap = new HashMap<String, String>();
    /** 请求头行，"name: value" */
    protected List<String> headerLinesList = new ArrayList<String>();

    protected BasicParamsInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();

        // 公共请求头
        Headers.Builder headerBuilder = request.headers().newBuilder();
        addPublicHeaderParams(request.method(), requestBuilder, headerBuilder);
        requestBuilder.headers(headerBuilder.build());

        // URL参数
        if (queryParamsMap.size() > 0) {
            HttpUrl.Builder httpUrlBuilder = request.url().newBuilder();
            for (Map.Entry<String, String> entry : queryParamsMap.entrySet()) {
                httpUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            requestBuilder.url(httpUrlBuilder.build());
        }
        request = requestBuilder.build();

        // 请求参数
        if ("GET".equals(request.method())) {
            request = addGetParamsMap(request, requestBuilder);
        } else if ("POST".equals(request.method())) {
            RequestBody body = request.body();
            if (body instanceof FormBody) {
                request = addPublicFormBodyParamsMap(request, requestBuilder);
            } else if (body instanceof MultipartBody) {
                request = addPublicMultipartBodyParamsMap(request, requestBuilder);
            }
        }
        return chain.proceed(request);
    }

    /**
     * 添加公共请求头
     */
    protected void addPublicHeaderParams(String method, Request.Builder requestBuilder, Headers.Builder headerBuilder) {
        for (Map.Entry<String, String> entry : headerParamsMap.entrySet()) {
            headerBuilder.add(entry.getKey(), entry.getValue());
        }
        for (String line : headerLinesList) {
            headerBuilder.add(line);
        }
    }

    /**
     * GET请求：参数添加到URL
     */
    protected Request addGetParamsMap(Request request, Request.Builder requestBuilder) {
        if (paramsMap.size() == 0) {
            return request;
        }
        HttpUrl.Builder httpUrlBuilder = request.url().newBuilder();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            httpUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return requestBuilder.url(httpUrlBuilder.build()).build();
    }

    /**
     * POST表单：参数添加到表单
     */
    protected Request addPublicFormBodyParamsMap(Request request, Request.Builder requestBuilder) {
        if (paramsMap.size() == 0) {
            return request;
        }
        FormBody oldFormBody = (FormBody) request.body();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        for (int i = 0; i < oldFormBody.size(); i++) {
            formBodyBuilder.addEncoded(oldFormBody.encodedName(i), oldFormBody.encodedValue(i));
        }
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            formBodyBuilder.add(entry.getKey(), entry.getValue());
        }
        return requestBuilder.post(formBodyBuilder.build()).build();
    }

    /**
     * POST Multipart：参数添加为表单部分
     */
    protected Request addPublicMultipartBodyParamsMap(Request request, Request.Builder requestBuilder) {
        if (paramsMap.size() == 0) {
            return request;
        }
        MultipartBody oldBody = (MultipartBody) request.body();
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder(oldBody.boundary()).setType(oldBody.type());
        for (MultipartBody.Part part : oldBody.parts()) {
            multipartBuilder.addPart(part);
        }
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        return requestBuilder.post(multipartBuilder.build()).build();
    }
}
