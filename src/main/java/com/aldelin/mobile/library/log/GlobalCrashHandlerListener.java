/*
 * Handles a crash reported through UmsAgent by finishing the current activity and scheduling the
 * login activity to start one second later. It then kills the process.
 */
package com.aldelin.mobile.library.log;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.util.Utils;
import com.wbtech.ums.UmsAgent;

public class GlobalCrashHandlerListener implements UmsAgent.ICrashHandlerListener {

	Context context;
	Handler mainHandler = new Handler(Looper.getMainLooper());
	
	@Override
	public boolean onCrash(Context context, Thread thread, Throwable ex) {
		this.context = context;
		// Runs on the calling thread rather than being posted to mainHandler, so the shutdown
		// happens before onCrash returns.
		mRun.run();
		return true;
	}
    private Runnable mRun = new Runnable(){ 
    	@Override 
        public void run() { 
    		if(GlobalApplication.currentActivity != null) GlobalApplication.currentActivity.finish();
    		// The alarm has to be scheduled before the process is killed, or nothing would start
    		// the app again.
    		reLogin(context);
    		android.os.Process.killProcess(android.os.Process.myPid());    //获取PID 
    		System.exit(0);   //常规java、c#的标准退出法，返回值为0代表正常退出
			
    	}
    };
    
	public static void reLogin(Context context) {
		Debug.print("exec operation login error in GlobalCrashHandlerListener");
		Class<?> loginCls = null;
		try {
			loginCls = Class.forName(Utils.getLoginClassName());
		} catch (Exception e) {
			Debug.Log(e);
		}
		GlobalApplication.getInstance().finishProcess();
		Intent i = new Intent(context, loginCls);
		// An activity started from a non-activity context needs its own task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent restartIntent = PendingIntent.getActivity(context, 0, i,PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC fires at wall-clock time now plus 1000 ms and does not wake the device.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
	}
}
