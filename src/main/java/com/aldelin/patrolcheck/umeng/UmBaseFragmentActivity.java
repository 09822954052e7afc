package com.aldelin.patrolcheck.umeng;

import android.app.Activity;
import android.view.View;

import com.aldelin.mobile.library.event.EventDispatchManager;
import com.aldelin.mobile.library.event.EventWaitDialog;
import com.aldelin.mobile.library.framework.internet.WaitDialog;
import com.aldelin.mobile.library.view.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 带友盟页面统计和等待对话框的activity基类
 */
public class UmBaseFragmentActivity extends BaseFragmentActivity {

    private WaitDialogHandler mWaitDialogHandler = new WaitDialogHandler(this);

    @Override
    protected void loadData(boolean refresh) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWaitDialogHandler.onResume();
    }

    @Override
    protected void onPause() {
        mWaitDialogHandler.onPause();
        super.onPause();
    }

    /**
     * 友盟页面统计，并接收EventWaitDialog事件，显示/隐藏等待对话框
     */
    public static class WaitDialogHandler {
        private Activity mActivity;
        private WaitDialog mWaitDialog;

        public WaitDialogHandler(Activity activity) {
            mActivity = activity;
        }

        /** 页面显示时调用 */
        public void onResume() {
            MobclickAgent.onPageStart(mActivity.getClass().getSimpleName());
            MobclickAgent.onResume(mActivity);
            EventDispatchManager.instance().register(this);
        }

        /** 页面隐藏时调用 */
        public void onPause() {
            MobclickAgent.onPageEnd(mActivity.getClass().getSimpleName());
            MobclickAgent.onPause(mActivity);
            EventDispatchManager.instance().unregister(this);
            dismiss();
        }

        public void onEventMainThread(EventWaitDialog event) {
            if (event.what == EventWaitDialog.SHOW) {
                show(event);
            } else if (event.what == EventWaitDialog.HIDDEN) {
                dismiss();
            }
        }

        private void show(EventWaitDialog event) {
            if (mWaitDialog != null && mWaitDialog.isShowing()) {
                return;
            }
            if (mActivity.isFinishing()) {
                return;
            }
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };
            if (event.layoutId != -1000) {
                mWaitDialog = new WaitDialog(mActivity, com.aldelin.mobile.library.R.style.waitdialog,
                        event.layoutId, event.allowClose, event.msg, listener);
            } else {
                mWaitDialog = new WaitDialog(mActivity, com.aldelin.mobile.library.R.style.waitdialog,
                        event.msg, listener);
            }
            mWaitDialog.setCanceledOnTouchOutside(false);
            mWaitDialog.show();
        }

        private void dismiss() {
            if (mWaitDialog != null) {
                if (mWaitDialog.isShowing()) {
                    mWaitDialog.dismiss();
                }
                mWaitDialog = null;
            }
        }
    }
}
