/*
 * Rewrites outgoing requests into a gateway format. Every parameter except appKey is packed into
 * one JSON string sent as bizContent. The session id read from the persistent cookie store is
 * added to that JSON under "Cookie", and preset entries from paramsMap are appended as top-level
 * parameters. GET requests keep all of this in the query string, while form and multipart bodies
 * are replaced by a new url-encoded form body. URLs of the form /mobile/....action are mapped to
 * /api/zjgrid/....json, and each rewritten request is logged with the session id masked. The
 * nested Builder fills the inherited maps before the interceptor is used.
 */
package com.aldelin.mobile.library.framework.internet.interceptor;

import com.aldelin.mobile.library.framework.internet.OkHttpClientManager;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.util.GlobalHttpSetting;
import com.aldelin.mobile.library.util.Utils;

import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class GateWayRequestInterceptor extends BasicParamsInterceptor {


    @Override
    protected void addPublicHeaderParams(String method, Request.Builder requestBuilder, Headers.Builder headerBuilder) {
        // Header handling is left to the base class unchanged.
        super.addPublicHeaderParams(method, requestBuilder, headerBuilder);
    }

    @Override
    protected Request addGetParamsMap(Request request, Request.Builder requestBuilder) {
        // Used only for the log line; it starts with "?" so the URL can be inserted in front once
        // it is known.
        StringBuilder sb = new StringBuilder("?");
        HttpUrl originalHttpUrl = request.url();
        // Drops the whole original query, so only appKey, bizContent and the preset parameters are
        // sent.
        HttpUrl.Builder httpUrlBuilder = originalHttpUrl.newBuilder().query(null);
        JSONObject obj = new JSONObject();
        boolean hasAppKey = false;
        try {
            Set<String> strings = originalHttpUrl.queryParameterNames();
            if (strings != null) {
                for (String key : strings) {
                    String value = originalHttpUrl.queryParameter(key);
                    // Only appKey stays a plain query parameter, and the flag it sets stops a
                    // preset appKey from adding a second one.
                    if ("appKey".equals(key)) {
                        httpUrlBuilder.addQueryParameter(key, value);
                        sb.append(key).append("=").append(value).append("&");
                        hasAppKey = true;
                    } else {
                        // Every other query value becomes a string field of the bizContent JSON; a
                        // repeated name contributes only its first value, since queryParameter
                        // returns the first.
                        obj.put(key, value);
                    }
                }
            }
            //获取SID
            String sid = getSid();
            StringBuilder headerBuhilder = new StringBuilder();
            headerBuhilder.append("sid=");
            headerBuhilder.append(sid);
            // The session id travels inside bizContent as a "sid=..." string, not as an HTTP
            // cookie header; with no stored sid the value is just "sid=".
            obj.put("Cookie", headerBuhilder.toString());
            if (paramsMap.size() > 0) {
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    String k = entry.getKey();
                    String v = entry.getValue();
                    // A preset appKey is used only when the request had none; other preset entries
                    // are always added, even if the original query held the same name.
                    if ("appKey".equals(entry.getKey())) {
                        if (hasAppKey)
                            continue;
                    }
                    httpUrlBuilder.addQueryParameter(k, v);
                    sb.append(k).append("=").append(v).append("&");
                }
            }
        } catch (Exception e) {
            // Any failure is logged, and the request is still built from whatever was collected
            // before it.
            Debug.Log(e);
        }
        String bizContent = obj.toString();
        // The JSON, e.g. {"a":"1","Cookie":"sid=abc"}, is sent unmasked; only the log copy below
        // has everything after "sid=" up to the next quote replaced, giving "sid=***".
        httpUrlBuilder.addQueryParameter("bizContent", bizContent);
        // 日志中隐藏会话ID
        sb.append("bizContent").append("=").append(bizContent.replaceAll("sid=[^\"]*", "sid=***"));
        String url = originalHttpUrl.url().toString();
        url = replaceUrl(url);
        sb.insert(0, url);
        Debug.d("API-GATEWAY：%s", sb.toString());
        return requestBuilder.url(replaceUrl(httpUrlBuilder.build().toString())).build();
    }

    @Override
    protected Request addPublicFormBodyParamsMap(Request request, Request.Builder requestBuilder) {
        StringBuilder sb = new StringBuilder("?");
        FormBody.Builder newFormBodyBuilder = new FormBody.Builder();
        // Fields are read from the request's FormBody, but that body is not sent; a new form body
        // is built below.
        FormBody oidFormBody = (FormBody) request.body();
        JSONObject obj = new JSONObject();
        try {
            boolean hasAppKey = false;
            //获取SID
            String sid = getSid();
            int paramSize = oidFormBody.size();
            if (paramSize > 0) {
                for (int i = 0; i < paramSize; i++) {
                    String key = oidFormBody.name(i); // 获取键
                    String value = oidFormBody.value(i); // 获取值
                    if ("appKey".equals(key)) {
                        hasAppKey = true;
                        newFormBodyBuilder.add(key, value);
                        sb.append(key).append("=").append(value).append("&");
                    } else {
                        // Dotted names become nested objects, e.g. "user.name"="x" yields
                        // {"user":{"name":"x"}}.
                        if (key.contains(".")) {
                            isJudgeJsonObject(obj, key, value);
                        } else {
                            // JSONObject.put replaces any earlier field of the same name, so only
                            // the last duplicate survives.
                            obj.put(key, value);
                        }
                    }
                }
            }
            StringBuilder headerBuhilder = new StringBuilder();
            headerBuhilder.append("sid=");
            headerBuhilder.append(sid);

            obj.put("Cookie", headerBuhilder.toString());
            // 再次添加预设的参数
            if (paramsMap.size() > 0) {
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if ("appKey".equals(entry.getKey())) {
                        if (hasAppKey) {
                            continue;
                        }
                    }
                    // Preset entries go in as top-level form fields next to appKey and bizContent,
                    // not inside the JSON.
                    newFormBodyBuilder.add(entry.getKey(), entry.getValue());
                    sb.append(key).append("=").append(value).append("&");
                }
            }
        } catch (Exception e) {
            Debug.Log(e);
        }

        String bizContent = obj.toString();
        newFormBodyBuilder.add("bizContent", bizContent);
        // 日志中隐藏会话ID
        sb.append("bizContent").append("=").append(bizContent.replaceAll("sid=[^\"]*", "sid=***"));
        // Replaces the POST body, so from here the request is always sent as url-encoded form
        // data.
        requestBuilder.post(newFormBodyBuilder.build());

        String url = request.url().toString();
        url = replaceUrl(url);
        sb.insert(0, url);
        Debug.d("API-GATEWAY：%s", sb.toString());
        // Only the path is mapped here; unlike the GET path, the original query string is kept as
        // it was.
        return requestBuilder.url(url).build();
    }

    @Override
    protected Request addPublicMultipartBodyParamsMap(Request request, Request.Builder requestBuilder) {
        FormBody.Builder newFormBodyBuilder = new FormBody.Builder();
        StringBuilder sb = new StringBuilder("?");
        boolean hasAppKey = false;
        JSONObject obj = new JSONObject();
        try {
            // Multipart input is flattened: each part is read as text and the output is a plain
            // form body, so parts lose their own content types.
            MultipartBody oidFormBody = (MultipartBody) request.body();
            List<MultipartBody.Part> oldParts = oidFormBody.parts();
            if (Utils.isListlegal(oldParts)) {
                for (MultipartBody.Part part : oldParts) {
                    Headers headers = part.headers();
                    // Each header of a part is scanned; a value containing form-data; name= yields
                    // the field name with quotes stripped, e.g. form-data; name="appKey" gives
                    // appKey.
                    for (int i = 0; i < headers.names().size(); i++) {
                        String value = headers.value(i);
                        String replaceValue = "form-data; name=";
                        if (value.contains(replaceValue)) {
                            String key = value.replace(replaceValue, "").replaceAll("\"", "");
                            if ("appKey".equals(key)) {
                                hasAppKey = true;
                                String appKeyValue = bodyToString(part.body());
                                newFormBodyBuilder.add(key, appKeyValue);
                                sb.append(key).append("=").append(appKeyValue).append("&");
                            } else {
                                if (key.contains(".")) {
                                    // The part body is read through bodyToString, and a dotted
                                    // name is nested exactly as in the form path.
                                    isJudgeJsonObject(obj, key, bodyToString(part.body()));
                                } else {
                                    obj.put(key, bodyToString(part.body()));
                                }

                            }
                        }

                    }
                }
            }
            //获取SID
            String sid = getSid();
            StringBuilder headerBuhilder = new StringBuilder();
            headerBuhilder.append("sid=");
            headerBuhilder.append(sid);
            obj.put("Cookie", headerBuhilder.toString());
            // 再次添加预设的参数
            if (paramsMap.size() > 0) {
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if ("appKey".equals(entry.getKey())) {
                        if (hasAppKey) {
                            continue;
                        }
                    }
                    newFormBodyBuilder.add(entry.getKey(), entry.getValue());
                    sb.append(key).append("=").append(value).append("&");
                }
            }
        } catch (Exception e) {
            Debug.Log(e);
        }

        String bizContent = obj.toString();
        newFormBodyBuilder.add("bizContent", bizContent);
        // 日志中隐藏会话ID
        sb.append("bizContent").append("=").append(bizContent.replaceAll("sid=[^\"]*", "sid=***"));
        // The request goes out as a url-encoded form, not as multipart.
        requestBuilder.post(newFormBodyBuilder.build());
        String url = request.url().toString();
        url = replaceUrl(url);
        sb.insert(0, url);
        Debug.d("API-GATEWAY：%s", sb.toString());
        return requestBuilder.url(url).build();
    }

    /**
     * Writes the body into an in-memory okio buffer and decodes it as UTF-8; if writing fails it
     * logs and returns "", so that field is sent empty.
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            request.writeTo(buffer);
            return buffer.readUtf8();
        } catch (Exception e) {
            Debug.Log(e);
        }
        return "";
    }

    private String replaceUrl(String url) {
        if (Utils.validateString(url) && url.contains("/mobile") && url.contains(".action")) {
            return url.replace("/mobile/", "/api/zjgrid/").replace(".action", ".json");
        }
        return url;
    }

    private String getSid() {
        String sid = "";
        // Looks up the cookies stored for the configured remote host; when several are named sid
        // the last one in the list wins, and with none the result is "".
        List<Cookie> cookies = OkHttpClientManager.getInstance().getmPersistentCookieStore().get(GlobalHttpSetting.getRemoteHost());
        for (Cookie cookie : cookies) {
            if ("sid".equals(cookie.name())) {
                sid = cookie.value();
            }
        }
        return sid;
    }


    /**
     * Splits the key at its first dot and recurses on the rest, reusing any object already stored
     * under the prefix, so "a.b"="1" then "a.c"="2" give {"a":{"b":"1","c":"2"}}. If the prefix
     * already holds a value that is not an object, getJSONObject throws JSONException; the callers
     * catch it, and the remaining fields are then skipped.
     */
    private JSONObject isJudgeJsonObject(JSONObject obj, String key, String jsValue) throws JSONException {
        int indexOf = key.indexOf(".");
        String jsKeyObject = key.substring(0, indexOf);
        JSONObject tObject = null;
        if (obj.has(jsKeyObject)) {
            tObject = obj.getJSONObject(jsKeyObject);
        } else {
            tObject = new JSONObject();
        }
        String jsKey = key.substring(indexOf + 1);
        if (jsKey.contains(".")) {
            // The recursive call fills tObject in place and returns it, and it is then stored
            // under the prefix.
            JSONObject oo = isJudgeJsonObject(tObject, jsKey, jsValue);
            if (oo != null) {
                obj.put(jsKeyObject, oo);
            }
        } else {
            tObject.put(jsKey, jsValue);
            obj.put(jsKeyObject, tObject);
        }
        return obj;
    }

    /**
     * Every method writes into the one interceptor made in the constructor, and build returns that
     * same instance, so calls made after build still change it.
     */
    public static class Builder {
        GateWayRequestInterceptor interceptor;

        public Builder() {
            interceptor = new GateWayRequestInterceptor();
        }

        public GateWayRequestInterceptor.Builder addParam(String key, String value) {
            // Entries put here are sent as top-level parameters on every rewritten request.
            interceptor.paramsMap.put(key, value);
            return this;
        }


        public GateWayRequestInterceptor.Builder addParamsMap(Map<String, String> paramsMap) {
            interceptor.paramsMap.putAll(paramsMap);
            return this;
        }


        public GateWayRequestInterceptor.Builder addHeaderParam(String key, String value) {
            interceptor.headerParamsMap.put(key, value);
            return this;
        }


        public GateWayRequestInterceptor.Builder addHeaderParamsMap(Map<String, String> headerParamsMap) {
            interceptor.headerParamsMap.putAll(headerParamsMap);
            return this;
        }


        public GateWayRequestInterceptor.Builder addHeaderLine(String headerLine) {
            // A header line must contain a colon; otherwise it is rejected with
            // IllegalArgumentException.
            int index = headerLine.indexOf(":");
            if (index != -1) {
                interceptor.headerLinesList.add(headerLine);
            } else {
                throw new IllegalArgumentException("Unexpected header: " + headerLine);
            }
            return this;
        }


        public GateWayRequestInterceptor.Builder addHeaderLinesList(List<String> headerLinesList) {
            // Lines are added one by one, so an invalid line throws after the lines before it have
            // already been stored.
            for (String headerLine : headerLinesList) {
                int index = headerLine.indexOf(":");
                if (index != -1) {
                    interceptor.headerLinesList.add(headerLine);
                } else {
                    throw new IllegalArgumentException("Unexpected header: " + headerLine);
                }
            }
            return this;
        }


        public GateWayRequestInterceptor.Builder addQueryParam(String key, String value) {
            interceptor.queryParamsMap.put(key, value);
            return this;
        }


        public GateWayRequestInterceptor.Builder addQueryParamsMap(Map<String, String> queryParamsMap) {
            interceptor.queryParamsMap.putAll(queryParamsMap);
            return this;
        }

        public GateWayRequestInterceptor build() {
            return interceptor;
        }


    }


}
