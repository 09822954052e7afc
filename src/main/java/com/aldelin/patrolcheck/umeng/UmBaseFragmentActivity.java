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
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        EventDispatchManager.instance().register(mWaitDialogHandler);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
        EventDispatchManager.instance().unregister(mWaitDialogHandler);
        mWaitDialogHandler.dismiss();
        super.onPause();
    }

    /**
     * 接收EventWaitDialog事件，显示/隐藏等待对话框
     */
    public static class WaitDialogHandler {
        private Activity mActivity;
        private WaitDialog mWaitDialog;

        public WaitDialogHandler(Activity activity) {
            mActivity = activity;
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

        public void dismiss() {
            if (mWaitDialog != null) {
                if (mWaitDialog.isShowing()) {
                    mWaitDialog.dismiss();
                }
                mWaitDialog = null;
            }
        }
    }
}
