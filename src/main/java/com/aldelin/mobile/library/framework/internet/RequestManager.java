/*
 * Keeps one process-wide Volley request queue and image loader, and builds String, Gson and
 * GridPage requests whose action paths become full URLs through URLManager.getRealUrl. init must
 * run first: it creates the queue over an OkHttp-backed stack and an image loader with a bitmap
 * cache sized from the heap limit. The two getters throw IllegalStateException until then, while
 * addRequest and cancelAll use the queue field directly. Each overload that takes one
 * RequestListener passes it as both success and error listener, and a built request is only sent
 * once the caller hands it to addRequest.
 */
package com.aldelin.mobile.library.framework.internet;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.aldelin.mobile.library.entity.GridPage;
import com.aldelin.mobile.library.framework.internet.toolbox.BitmapLruCache;
import com.aldelin.mobile.library.framework.internet.toolbox.GridPageRequest;
import com.aldelin.mobile.library.framework.internet.toolbox.GsonRequest;
import com.aldelin.mobile.library.framework.internet.toolbox.RequestListener;
import com.aldelin.mobile.library.framework.internet.toolbox.StringRequest;

import java.util.Map;

/**
 * Static-only helper; the private constructor prevents instances.
 */
public class RequestManager {

    public static final String HTTP_TAG = "htmlAccess_Volley";

    /**
     * Shared by every caller in the process and null until init runs.
     */
    private static RequestQueue mRequestQueue;
    private static ImageLoader mImageLoader;

    private RequestManager() {
    }

    public static void init(Context context) {
        // The queue's HTTP layer is an OkHttpStack2 over the client returned by
        // OkHttpClientManager, so all requests here go through that one client.
        mRequestQueue = Volley.newRequestQueue(context,new OkHttpStack2(OkHttpClientManager.getClinet()));
        // getMemoryClass is the per-app heap limit in megabytes, so a value of 64 gives
        // 1024*1024*64/8 = 8388608, one eighth of the heap.
        int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // 缓存的最大内存，使用默认内存的 1/8
        int cacheSize = 1024 * 1024 * memClass / 8;
        // The image loader uses the same queue, so image downloads wait alongside other requests
        // and decoded bitmaps are kept in the LRU cache sized above.
        mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache(cacheSize));
    }

    public static RequestQueue getRequestQueue() {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            // Fails fast when init has not run yet.
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    /**
     * A null tag leaves any tag already on the request unchanged, so a later cancelAll(tag) only
     * reaches requests that were given a matching tag.
     */
    public static void addRequest(Request<?> request, Object tag) {
        if (tag != null) {
            request.setTag(tag);
        }
        // Requires init to have run, since the field is used here without the check that
        // getRequestQueue makes.
        mRequestQueue.add(request);
    }

    /**
     * Cancels every queued or running request whose tag equals the given object, so their
     * listeners are not called afterward.
     */
    public static void cancelAll(Object tag) {
        mRequestQueue.cancelAll(tag);
    }

    public static ImageLoader getImageLoader() {
        if (mImageLoader != null) {
            return mImageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }

    /**
     * ------------------- StringRequest -------------------
     */
    public static StringRequest getStringRequest(String action,
                                                 final RequestListener<String> listener) {
        // RequestListener has to serve as both Response.Listener and Response.ErrorListener, so
        // this one object receives both outcomes.
        return getStringRequest(action, listener, listener);
    }

    /**
     * ------------------- StringRequest -------------------
     */
    public static StringRequest getStringRequest(String action,
                                                 Response.Listener<String> listener,
                                                 Response.ErrorListener errorListener) {
        // With no parameters the request is a GET to the resolved URL; a null or empty action
        // resolves to a null URL.
        return new StringRequest(Request.Method.GET, URLManager.getRealUrl(action), listener, errorListener);
    }

    /**
     * ------------------- StringRequest -------------------
     */
    public static StringRequest getStringRequest(String action,
                                                 final Map<String, String> map,
                                                 final RequestListener<String> listener) {

        return getStringRequest(action, map, listener, listener);
    }

    /**
     * ------------------- StringRequest -------------------
     */
    public static StringRequest getStringRequest(String action,
                                                 final Map<String, String> map,
                                                 Response.Listener<String> listener,
                                                 Response.ErrorListener errorListener) {

        // Same URL resolution but POST, with the map returned from getParams so Volley sends it as
        // the form-encoded body when the request runs.
        return new StringRequest(Request.Method.POST, URLManager.getRealUrl(action), listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
    }


    /**
     * ------------------- GsonRequest -------------------
     */
    public static <T> GsonRequest<T> getGsonRequest(String action, Class<T> clazz,
                                                    RequestListener<T> listener) {

        return getGsonRequest(action, clazz, listener, listener);
    }

    /**
     * ------------------- GsonRequest -------------------
     */
    public static <T> GsonRequest<T> getGsonRequest(String action, Class<T> clazz,
                                                    Response.Listener<T> listener,
                                                    Response.ErrorListener errorListener) {

        // The action is resolved like the string requests; GsonRequest receives the target class
        // along with both listeners.
        return new GsonRequest<>(URLManager.getRealUrl(action), clazz, listener, errorListener);
    }

    /**
     * ------------------- GsonRequest -------------------
     */
    public static <T> GsonRequest<T> getGsonRequest(String action, Class<T> clazz,
                                                    Map<String, String> map,
                                                    RequestListener<T> listener) {

        return getGsonRequest(action, clazz, map, listener, listener);
    }

    /**
     * ------------------- GsonRequest -------------------
     */
    public static <T> GsonRequest<T> getGsonRequest(String action, Class<T> clazz,
                                                    Map<String, String> map,
                                                    Response.Listener<T> listener,
                                                    Response.ErrorListener errorListener) {

        // The map goes to a separate GsonRequest constructor, which decides how it is sent.
        return new GsonRequest<>(URLManager.getRealUrl(action), clazz, map, listener, errorListener);
    }

    /**
     * ------------------- GridPageRequest -------------------
     */
    public static <T> GridPageRequest<T> getGridPageRequest(String action,
                                                            RequestListener<GridPage<T>> listener) {

        // T is fixed by the listener's GridPage<T>, so the returned request carries the same
        // element type.
        return getGridPageRequest(action, listener, listener);
    }

    /**
     * ------------------- GridPageRequest -------------------
     */
    public static <T> GridPageRequest<T> getGridPageRequest(String action,
                                                            Response.Listener<GridPage<T>> listener,
                                                            Response.ErrorListener errorListener) {

        // The URL is resolved through getRealUrl like every other factory here.
        return new GridPageRequest<>(URLManager.getRealUrl(action), listener, errorListener);
    }

    /**
     * ------------------- GridPageRequest -------------------
     */
    public static <T> GridPageRequest<T> getGridPageRequest(String action,
                                                            Map<String, String> map,
                                                            RequestListener<GridPage<T>> listener) {

        return getGridPageRequest(action, map, listener, listener);
    }

    /**
     * ------------------- GridPageRequest -------------------
     */
    public static <T> GridPageRequest<T> getGridPageRequest(String action,
                                                            Map<String, String> map,
                                                            Response.Listener<GridPage<T>> listener,
                                                            Response.ErrorListener errorListener) {

        // The map goes to a separate GridPageRequest constructor, which decides how it is sent.
        return new GridPageRequest<>(URLManager.getRealUrl(action), map, listener, errorListener);
    }


}
