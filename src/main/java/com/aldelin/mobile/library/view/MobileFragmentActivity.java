package com.aldelin.mobile.library.view;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.framework.internet.HttpExecutor;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.util.ActivityUtils;

import java.util.ArrayList;

/**
 * 基于BaseFragmentActivity的基础类，接收服务器响应并分发给注册的监听
 */
public abstract class MobileFragmentActivity extends BaseFragmentActivity implements IBase {
    private ArrayList<HttpExecutor.OnMessageAcceptListener> mListenerList;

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
