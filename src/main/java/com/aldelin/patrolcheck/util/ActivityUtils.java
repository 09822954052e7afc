package com.aldelin.patrolcheck.util;

/**
 * 与库中ActivityUtils相同，另加只传资源id的showTip
 */
public class ActivityUtils extends com.aldelin.mobile.library.util.ActivityUtils {

    public static void showTip(int resId) {
        showTip(resId, false);
    }
}
