package com.aldelin.mobile.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.log.GlobalCrashHandlerListener;
import com.aldelin.mobile.library.view.BaseFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wbtech.ums.UmsAgent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局Application：当前Activity、Activity栈、公共线程池
 */
public class GlobalApplication extends Application {

    /** Intent参数：从主页（重新登录）进入登录界面 */
    public static final String FromHomeIntent = "FromHomeIntent";

    /** 当前显示的Activity */
    public static Activity currentActivity;

    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    /** 来源包名（包名 + "."），用于按地区查找类 */
    public static String SourcePackageName;

    private static GlobalApplication instance;

    /** 已打开的Activity，键为类名（遍历时可结束Activity，故用ConcurrentHashMap） */
    private final Map<String, Activity> activityStack = new ConcurrentHashMap<String, Activity>();

    private ExecutorService executorService;

    public static GlobalApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        SourcePackageName = getPackageName() + ".";
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        initCrashHandler();
    }

    /**
     * 崩溃处理：未捕获的异常交给 GlobalCrashHandlerListener（结束界面、定时打开登录界面、结束进程）
     */
    public void initCrashHandler() {
        UmsAgent.setCrashHandlerListener(this, new GlobalCrashHandlerListener());
    }

    public Map<String, Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * 结束所有已打开的Activity（不结束进程）
     */
    public void finishProcess() {
        for (Map.Entry<String, Activity> entry : activityStack.entrySet()) {
            Activity activity = entry.getValue();
            if (activity instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) activity).ignoreConfirmOnExit();
                ((BaseFragmentActivity) activity).notScheduleTimerTask();
            }
            activity.finish();
        }
        activityStack.clear();
    }

    /**
     * @return 手机IMSI，无法获取时为ANDROID_ID，不为null
     */
    public String getIMSI() {
        String imsi = null;
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imsi = tm.getSubscriberId();
            }
        } catch (Exception e) {
            Debug.Log(e);
        }
        if (imsi == null || imsi.length() == 0) {
            imsi = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imsi == null ? "" : imsi;
    }

    public synchronized ExecutorService getExecutorService() {
        if (executorService == null) {
            executorService = Executors.newCachedThreadPool();
        }
        return executorService;
    }
}
