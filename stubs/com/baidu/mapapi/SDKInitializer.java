package com.baidu.mapapi;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;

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

    /** For the location and search stand-ins: the address line, or else the parts from province down to street number joined. */
    public static String addressText(Address a) {
        if (a.getMaxAddressLineIndex() >= 0 && !TextUtils.isEmpty(a.getAddressLine(0))) {
            return a.getAddressLine(0);
        }
        StringBuilder sb = new StringBuilder();
        String[] parts = {a.getAdminArea(), a.getLocality(), a.getSubLocality(),
                a.getThoroughfare(), a.getSubThoroughfare()};
        for (int i = 0; i < parts.length; i++) {
            if (!TextUtils.isEmpty(parts[i]) && (i == 0 || !parts[i].equals(parts[i - 1]))) {
                sb.append(parts[i]);
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }
}
