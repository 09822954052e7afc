package com.aldelin.patrolcheck.activity;

import android.os.Bundle;

import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.umeng.UmBaseFragmentActivity;

/*
 * 免责声明页面
 */
public class DisclaimerActivity extends UmBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        setTitle("免责声明");
        onBack();
    }
}
