/*
 * Application subclass that prepares shared services once per process start: onCreate stores the
 * singleton instance and then runs init. init captures the screen size into inherited fields,
 * starts the database manager's background setup, sets a temp directory name, initialises the map
 * SDK with this context and installs two global OkHttp interceptors. The static DAO getters read
 * from the same GreenDaoManager singleton that init starts, so they depend on that setup. InitTask
 * is an async task that, when executed, posts a data-initialised event after an empty background
 * step.
 */
package com.aldelin.patrolcheck;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.baidu.mapapi.SDKInitializer;
import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.AldelinConfig;
import com.aldelin.mobile.library.asyncTask.BdAsyncTask;
import com.aldelin.mobile.library.event.EventDispatchManager;
import com.aldelin.mobile.library.event.impl.EventDataInited;
import com.aldelin.mobile.library.framework.internet.OkHttpClientManager;
import com.aldelin.mobile.library.framework.internet.interceptor.GateWayRequestInterceptor;
import com.aldelin.mobile.library.framework.internet.interceptor.GateWayResponseInterceptor;
import com.aldelin.mobile.library.util.GlobalConstant;
import com.aldelin.mobile.library.util.GlobalHttpSetting;
import com.aldelin.patrolcheck.database.GreenDaoManager;
import com.aldelin.patrolcheck.database.greendao.DaoMaster;
import com.aldelin.patrolcheck.database.greendao.DaoSession;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class MyApplication extends GlobalApplication {


    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    /**
     * Assigned in onCreate before init runs, so getInstance returns null until the application
     * object has been created.
     */
    private static MyApplication instance;
    public static MyApplication getInstance()
    {
        return instance;
    }
    public static final String INFO_KEY = "info";
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before init so that code reached from init, and every later component, can call
        // getInstance.
        instance = this;
        Log.d("dddd-DB_NAME", GlobalConstant.DB_NAME + "");
        init();

    }

    private void init() {

        // Reads the default display's metrics through the window service; widthPixels and
        // heightPixels are raw pixel sizes stored into the inherited SCREEN_WIDTH and
        // SCREEN_HEIGHT fields.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowMgr = (WindowManager) this
                .getApplicationContext().getSystemService(
                        Context.WINDOW_SERVICE);
        windowMgr.getDefaultDisplay().getMetrics(dm);
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;

        // Starts database setup off the main thread; getDaoMaster and getDaoSession later read
        // from this same manager instance.
        GreenDaoManager.getInstance().initInBackground();

        // 设置相关参数
        AldelinConfig.setTMPDIRNAME("sfecheck");

        // 在使用 SDK 各组间之前初始化 context 信息
        SDKInitializer.initialize(this);
        // Registers the interceptors on the shared client manager so requests made through it pass
        // through them, request interceptor first and response interceptor second.
        OkHttpClientManager.getInstance().setGlobalInterceptors(providInterceptorList());
    }


    @Override
    public void initCrashHandler() {
        super.initCrashHandler();
    }


    public static DaoMaster getDaoMaster(Context context) {

        return GreenDaoManager.getInstance().getDaoMaster();
    }

    public static DaoSession getDaoSession(Context context) {

        return GreenDaoManager.getInstance().getDaoSession();
    }

    /**
     * Calls setSelfExecute(true) in its constructor; bRuning is true from doInBackground until
     * onPostExecute, which posts EventDataInited through the event dispatcher, so isRuning reports
     * that window.
     */
    private class InitTask extends BdAsyncTask<Void, Void, String> {
        boolean bRuning = false;

        public InitTask() {
            super();
            setSelfExecute(true);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {

            bRuning = true;

            return null;
        }

        @Override
        protected void onPostExecute(String err) {
            EventDataInited initEvent = new EventDataInited();
            EventDispatchManager.instance().postEvent(initEvent);
            bRuning = false;
        }

        public boolean isRuning() {
            return bRuning;
        }

    }

    /**
     * Builds the list in a fixed order: gateway request interceptor first, then gateway response
     * interceptor.
     */
    private List<Interceptor> providInterceptorList() {
        List<Interceptor> interceptorArrayList = new ArrayList<>();
        Interceptor gateWayRequestInterceptor = providGateWayRequestInterceptor();
        Interceptor gateWayResponseInterceptor = providGateWayResponseInterceptor();
        interceptorArrayList.add(gateWayRequestInterceptor);
        interceptorArrayList.add(gateWayResponseInterceptor);
        return interceptorArrayList;
    }

    /**
     * 添加 请求的拦截器 interceptor
     */
    private Interceptor providGateWayRequestInterceptor() {
        // Each builder call adds one header or one request parameter; the addrIp header value is
        // read from GlobalHttpSetting once here, when the interceptor is built.
        GateWayRequestInterceptor.Builder builder = new GateWayRequestInterceptor.Builder();
        builder.addHeaderParam("Range", "bytes=");//添加自定义请求头
        builder.addHeaderParam("addrIp", GlobalHttpSetting.getRemoteHost());//添加自定义请求头
        builder.addParam("appKey", "YOUR_APP_KEY");//添加自定义请求参数
        return builder.build();
    }

    /**
     * @return gateway的响应拦截器
     */
    private Interceptor providGateWayResponseInterceptor() {
        return new GateWayResponseInterceptor();
    }
}
