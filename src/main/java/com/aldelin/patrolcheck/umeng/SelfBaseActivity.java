package com.aldelin.patrolcheck.umeng;

import android.app.Activity;
import android.os.Bundle;

import com.aldelin.mobile.library.GlobalApplication;

/**
 * 不带标题栏功能的activity基类（登录、加载页面），带友盟页面统计和等待对话框
 */
public class SelfBaseActivity extends Activity {

    private UmBaseFragmentActivity.WaitDialogHandler mWaitDialogHandler = new UmBaseFragmentActivity.WaitDialogHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalApplication.currentActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalApplication.currentActivity = this;
        mWaitDialogHandler.onResume();
    }

    @Override
    protected void onPause() {
        mWaitDialogHandler.onPause();
        super.onPause();
    }
}
