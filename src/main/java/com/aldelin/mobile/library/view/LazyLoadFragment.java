package com.aldelin.mobile.library.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 懒加载Fragment：页面第一次对用户可见（且视图已创建）时回调 onFragmentFirstVisible()，
 * 适用于ViewPager（setUserVisibleHint）和 add/show/hide（onHiddenChanged）两种切换方式
 */
public class LazyLoadFragment extends Fragment {
    private boolean mViewCreated = false;
    private boolean mFirstVisibleDone = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewCreated = true;
        checkFirstVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkFirstVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkFirstVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewCreated = false;
    }

    private void checkFirstVisible() {
        if (!mFirstVisibleDone && mViewCreated && getUserVisibleHint() && !isHidden()) {
            mFirstVisibleDone = true;
            onFragmentFirstVisible();
        }
    }

    /**
     * 第一次可见时回调（每个实例只回调一次），子类在此加载数据
     */
    protected void onFragmentFirstVisible() {
    }
}
