package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK initializer (com.baidu.mapapi.SDKInitializer).
 * As the caller's comment says ("在使用 SDK 各组间之前初始化 context 信息"), it keeps the
 * application context; the search stand-ins use it to reach Android's own Geocoder.
 */
public class SDKInitializer {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The context given to initialize(); fails like the SDK when it was never given. */
    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("SDKInitializer.initialize(Context) has not been called");
        }
        return sContext;
    }
}
