package com.aldelin.mobile.library.framework.internet;

import android.os.Handler;
import android.os.Looper;

import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.framework.internet.component.OkNameValuePair;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 共享的OkHttpClient：按主机保存Cookie（登录会话），异步请求在主线程回调
 */
public class OkHttpClientManager {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static OkHttpClientManager mInstance;

    private OkHttpClient mOkHttpClient;
    private final PersistentCookieStore mPersistentCookieStore;
    private final Handler mDelivery;
    private final Gson mGson;

    private final GetDelegate mGetDelegate = new GetDelegate();
    private final PostDelegate mPostDelegate = new PostDelegate();

    private OkHttpClientManager() {
        mPersistentCookieStore = new PersistentCookieStore(GlobalApplication.getInstance());
        mOkHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        for (Cookie cookie : cookies) {
                            mPersistentCookieStore.add(url.host(), cookie);
                        }
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> result = new ArrayList<Cookie>();
                        for (Cookie cookie : mPersistentCookieStore.get(url.host())) {
                            if (cookie.matches(url)) {
                                result.add(cookie);
                            }
                        }
                        return result;
                    }
                })
                .build();
        mDelivery = new Handler(Looper.getMainLooper());
        mGson = new Gson();
    }

    public static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    public static OkHttpClient getClinet() {
        return getInstance().mOkHttpClient;
    }

    public PersistentCookieStore getmPersistentCookieStore() {
        return mPersistentCookieStore;
    }

    public GetDelegate getGetDelegate() {
        return mGetDelegate;
    }

    public PostDelegate getPostDelegate() {
        return mPostDelegate;
    }

    /**
     * 设置全局拦截器（替换之前设置的）
     */
    public void setGlobalInterceptors(List<Interceptor> interceptors) {
        OkHttpClient.Builder builder = mOkHttpClient.newBuilder();
        builder.interceptors().clear();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        mOkHttpClient = builder.build();
    }

    /**
     * @return 响应内容
     * @throws IOException 请求不成功（非2xx）时
     */
    public static String parseResponse(Response response) throws IOException {
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected code " + response.code());
        }
        return response.body().string();
    }

    /**
     * 参数转为JSON对象字符串
     */
    public static String format2JSONFromParams(OkNameValuePair[] params) {
        JSONObject jsonObject = new JSONObject();
        if (params != null) {
            for (OkNameValuePair param : params) {
                try {
                    jsonObject.put(param.getName(), param.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject.toString();
    }

    /**
     * 异步GET请求
     */
    public static void getAsyn(String url, ResultCallback<?> callback, Object tag, Map<String, String> headers) {
        Request request = buildRequest(url, null, tag, headers);
        getInstance().deliveryResult(callback, request);
    }

    /**
     * 异步POST表单请求
     */
    public static void postAsyn(String url, ResultCallback<?> callback, Object tag, Map<String, String> headers, OkNameValuePair... params) {
        Request request = buildRequest(url, buildFormBody(params), tag, headers);
        getInstance().deliveryResult(callback, request);
    }

    /**
     * 取消标签为tag的请求（排队中的和执行中的）
     */
    public static void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        OkHttpClient client = getClinet();
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private static RequestBody buildFormBody(OkNameValuePair[] params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (OkNameValuePair param : params) {
                builder.add(param.getName(), param.getValue());
            }
        }
        return builder.build();
    }

    /**
     * @param body 为null时是GET请求，否则是POST请求
     */
    private static Request buildRequest(String url, RequestBody body, Object tag, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        if (body != null) {
            builder.post(body);
        }
        return builder.build();
    }

    private void deliveryResult(final ResultCallback<?> callback, final Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailedCallback(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String string = parseResponse(response);
                    if (callback == null || callback.mType == String.class) {
                        sendSuccessResultCallback(string, callback);
                    } else {
                        Object o = mGson.fromJson(string, callback.mType);
                        sendSuccessResultCallback(o, callback);
                    }
                } catch (Exception e) {
                    sendFailedCallback(response.request(), e, callback);
                }
            }
        });
    }

    private void sendFailedCallback(final Request request, final Exception e, final ResultCallback<?> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(request, e);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccessResultCallback(final Object object, final ResultCallback<?> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    ((ResultCallback<Object>) callback).onResponse(object);
                }
            }
        });
    }

    /**
     * 异步请求回调（在主线程执行），T为String时是响应原文，否则是Gson解析的对象
     */
    public static abstract class ResultCallback<T> {
        Type mType;

        public ResultCallback() {
            mType = getSuperclassTypeParameter(getClass());
        }

        static Type getSuperclassTypeParameter(Class<?> subclass) {
            Type superclass = subclass.getGenericSuperclass();
            if (superclass instanceof ParameterizedType) {
                return ((ParameterizedType) superclass).getActualTypeArguments()[0];
            }
            return String.class;
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }

    /**
     * 同步GET请求
     */
    public class GetDelegate {

        public Response get(String url, Object tag, Map<String, String> headers) throws IOException {
            return mOkHttpClient.newCall(buildRequest(url, null, tag, headers)).execute();
        }
    }

    /**
     * POST请求
     */
    public class PostDelegate {

        /**
         * 同步POST表单请求
         */
        public Response post(String url, Object tag, Map<String, String> headers, OkNameValuePair... params) throws IOException {
            return mOkHttpClient.newCall(buildRequest(url, buildFormBody(params), tag, headers)).execute();
        }

        /**
         * 同步POST请求，content为type类型的请求体
         */
        public Response postWithMediaType(String url, String content, MediaType type, Object tag, Map<String, String> headers) throws IOException {
            RequestBody body = RequestBody.create(type, content);
            return mOkHttpClient.newCall(buildRequest(url, body, tag, headers)).execute();
        }

        /**
         * 异步POST请求，content为type类型的请求体
         */
        public void postAsynWithMediaType(String url, String content, MediaType type, ResultCallback<?> callback, Object tag, Map<String, String> headers) {
            RequestBody body = RequestBody.create(type, content);
            deliveryResult(callback, buildRequest(url, body, tag, headers));
        }
    }
}
