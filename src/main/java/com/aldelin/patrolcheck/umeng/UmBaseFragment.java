package com.aldelin.patrolcheck.umeng;

import com.aldelin.mobile.library.view.BaseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 带友盟页面统计的fragment基类
 */
public class UmBaseFragment extends BaseFragment {

    protected String mPageName = getClass().getSimpleName();

    public void setmPageName(String pageName) {
        this.mPageName = pageName;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(mPageName);
        super.onPause();
    }
}
