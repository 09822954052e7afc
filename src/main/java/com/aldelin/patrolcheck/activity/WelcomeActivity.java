package com.aldelin.patrolcheck.activity;

import android.os.Bundle;
import android.os.Handler;

import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.umeng.UmBaseFragmentActivity;
import com.aldelin.patrolcheck.util.SettingUtil;
import com.aldelin.patrolcheck.util.Uicommon;

/*
 * 首次运行的欢迎页面, 停留片刻后进入登录页面
 */
public class WelcomeActivity extends UmBaseFragmentActivity {

    private static final int mSleepTime = 2000;//欢迎界面时间
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        SettingUtil.setSetting_FirstTab(mContext, true);
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Uicommon.showActivity(mContext, LoginActivity.class, null);
                finish();
            }
        }, mSleepTime);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
