package com.aldelin.mobile.library.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import de.greenrobot.event.EventBus;

public class EventDispatchManager {
	public static EventDispatchManager mInstance = new EventDispatchManager();
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
        public void handleMessage(Message msg) {
			Object event = msg.obj;
			if(null != event && event instanceof IAldelinEvent) {
				mEventBus.post(event);
			}
        }
		
	};
	private EventDispatchManager() {
		
	}
	
	public static EventDispatchManager instance() {
		return mInstance;
	}
	
	private EventBus mEventBus = new EventBus();
	
	public void register(Object eventHandler) {
		try {
			mEventBus.register(eventHandler);
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void unregister(Object eventHandler) {
		try {
			mEventBus.unregister(eventHandler);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void postEvent(IAldelinEvent event) {
		Message msg = Message.obtain(mHandler);
		msg.obj = event;
		mHandler.sendMessage(msg);
	}
}
