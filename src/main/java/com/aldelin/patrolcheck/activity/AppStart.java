/*
 * Splash screen that shows the start layout without a title bar and sets analytics options. After
 * a one-second delay it opens either the welcome screen or the login screen and finishes itself.
 * onDestroy removes the pending delayed call so next cannot run after the activity is gone.
 */
package com.aldelin.patrolcheck.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.umeng.UmBaseFragmentActivity;
import com.aldelin.patrolcheck.util.SettingUtil;
import com.aldelin.patrolcheck.util.Uicommon;
import com.umeng.analytics.MobclickAgent;

public class AppStart extends UmBaseFragmentActivity{

    /**
     * Delay in milliseconds before next runs: 1000 ms is one second.
     */
    private static final int mSleepTime = 1000;//启动界面时间
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_appstart);
        // Analytics settings: debug mode on, automatic activity duration tracking off, and a
        // session continuation interval of 1000 ms.
        MobclickAgent.setDebugMode(true);
                MobclickAgent.openActivityDurationTrack(false);
                MobclickAgent.setSessionContinueMillis(1000);



        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                next();
            }
        }, mSleepTime);
    }
    /**
     * 跳转页面, 根据是否为第一次运行的Tag决定跳转的页面
     */
    private void next(){
        // When the first-run setting is false, the welcome screen opens; otherwise login opens.
        // Both branches finish the splash so back does not return to it.
        if (!SettingUtil.getSetting_FirstTab(this)) {
            Uicommon.showActivity(mContext, WelcomeActivity.class, null);
            this.finish();
            return;
        }
        Uicommon.showActivity(mContext, LoginActivity.class, null);
        this.finish();
    }

    @Override
    protected void loadData(boolean bFromCacheFirst) {
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler, including the
        // delayed next call.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
