package com.wbtech.ums;

import android.content.Context;

/**
 * Stand-in for com.wbtech.ums.UmsAgent (Cobub Razor analytics SDK, customised).
 * Plain stand-in: the crash-handler callback type that the app implements, and the call that
 * registers it, which hands each uncaught exception to the listener.
 */
public class UmsAgent {

    public interface ICrashHandlerListener {
        boolean onCrash(Context context, Thread thread, Throwable ex);
    }

    /** From now on every uncaught exception, on any thread, goes to the listener. */
    public static void setCrashHandlerListener(Context context, ICrashHandlerListener listener) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context, listener));
    }

    public static class CrashHandler implements Thread.UncaughtExceptionHandler {
        private final Context context;
        public final ICrashHandlerListener listener;

        CrashHandler(Context context, ICrashHandlerListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            listener.onCrash(context, thread, ex);
        }
    }
}
