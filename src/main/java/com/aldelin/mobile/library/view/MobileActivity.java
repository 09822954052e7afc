package com.aldelin.mobile.library.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.framework.internet.HttpExecutor;
import com.aldelin.mobile.library.framework.internet.OkHttpClientManager;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.util.ActivityUtils;
import com.aldelin.mobile.library.view.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 基础Activity类（android.app.Activity），接收服务器响应并分发给注册的监听
 */
public abstract class MobileActivity extends Activity implements IBase {
    public Context mContext;
    private String thisClassName;
    private ArrayList<HttpExecutor.OnMessageAcceptListener> mListenerList;
    private static boolean mLockBackPress = false;
    private boolean mConfirmExit;
    private boolean mNotScheduleTimerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initialization();
        mContext = this;
        thisClassName = this.getClass().getName();
        GlobalApplication.currentActivity = this;
        GlobalApplication.getInstance().getActivityStack().put(thisClassName, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalApplication.currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            OkHttpClientManager.cancelTag(this);
        } catch (Throwable e) {

        }
        GlobalApplication.getInstance().getActivityStack().remove(thisClassName);
    }

    /**
     * 返回非null时，退出前提示数据未保存（空串使用默认提示）
     */
    protected String confirmOnExit() {
        return null;
    }

    public void ignoreConfirmOnExit() {
        mConfirmExit = true;
    }

    public void notScheduleTimerTask() {
        this.mNotScheduleTimerTask = true;
    }

    @Override
    public void onBackPressed() {
        if (!mLockBackPress) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        String msg = confirmOnExit();
        if (msg != null && !mConfirmExit) {
            if (msg.trim().length() == 0) {
                msg = getString(R.string.unsaved_exit_warning);
            }
            BaseDialog.Builder builder = new BaseDialog.Builder(this);
            builder.addCloseIcon();
            builder.setMessage(msg);
            builder.addPositiveButton(getString(R.string.confirm), new BaseDialog.Builder.OnDialogButtonClickListener() {
                @Override
                public boolean onDialogButtonClick(View view) {
                    mConfirmExit = true;
                    finish();
                    return false;
                }
            });
            builder.addNegativeButton(getString(R.string.negative), null);
            builder.show();
        } else {
            GlobalApplication.getInstance().getActivityStack().remove(thisClassName);
            super.finish();
            if (!mNotScheduleTimerTask) {
                mLockBackPress = true;
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mLockBackPress = false;
                        timer.cancel();
                    }
                }, 700);
            }
        }
    }

    private HttpExecutor.Callback requestCallback = new HttpExecutor.Callback() {

        @Override
        public void onResultAccept(String result, int... requestTag) {
            if (result == null) {
                ActivityUtils.showTip(R.string.server_response_illegal, false);
                Debug.Log(new NullPointerException("The HttpRequest returns null value, please do some checks"));
            } else if (mListenerList != null) {
                for (HttpExecutor.OnMessageAcceptListener l : mListenerList) {
                    l.onResponseAccept(result.trim(), requestTag);
                }
            }
        }

        @Override
        public void onErrorResponseAccept(String result, int... requestTag) {
            if (mListenerList != null) {
                for (HttpExecutor.OnMessageAcceptListener l : mListenerList) {
                    l.onErrorResponseAccept(result == null ? null : result.trim(), requestTag);
                }
            }
        }
    };

    @Override
    public void initialization() {

    }

    @Override
    public void setOnMessageAcceptListener(HttpExecutor.OnMessageAcceptListener onMessageAcceptListener) {
        if (mListenerList == null) {
            mListenerList = new ArrayList<HttpExecutor.OnMessageAcceptListener>();
        }
        mListenerList.add(onMessageAcceptListener);
    }

    @Override
    public HttpExecutor.Callback getHandlerCallback() {
        return requestCallback;
    }
}
