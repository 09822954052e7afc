package com.aldelin.mobile.library.framework.internet.component;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 请求参数构造
 */
public class HttpUtils {

    /**
     * map转参数列表，map为null时返回空列表，值为null的参数忽略
     */
    public static List<NameValuePair> constructParameter(Map<String, String> map) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    params.add(new NameValuePair(entry.getKey(), entry.getValue()));
                }
            }
        }
        return params;
    }

    /**
     * map转OkHttp参数列表，map为null时返回空列表，值为null的参数忽略
     */
    public static List<OkNameValuePair> constructParameter2(Map<String, String> map) {
        List<OkNameValuePair> params = new ArrayList<OkNameValuePair>();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    params.add(new OkNameValuePair(entry.getKey(), entry.getValue()));
                }
            }
        }
        return params;
    }

    /**
     * map转OkHttp参数数组，map为null时返回空数组，值为null的参数忽略
     */
    public static OkNameValuePair[] constructParameter3(Map<String, String> map) {
        List<OkNameValuePair> params = constructParameter2(map);
        return params.toArray(new OkNameValuePair[params.size()]);
    }

    /**
     * @return 响应内容，读取失败时为null
     */
    public static String getResponseBodyAsString(Response response) {
        try {
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
