package com.wbtech.ums;

import android.content.Context;

/**
 * Stand-in for com.wbtech.ums.UmsAgent (Cobub Razor analytics SDK, customised).
 * Plain stand-in: only the crash-handler callback type that the app implements.
 */
public class UmsAgent {

    public interface ICrashHandlerListener {
        boolean onCrash(Context context, Thread thread, Throwable ex);
    }
}
