/*
 * Console and logcat helpers controlled by flags read from string resources. print and d write
 * nothing unless the debug flag is set. tag and Log always write, prefixing the calling class,
 * line and method taken from the stack.
 */
package com.aldelin.mobile.library.log;

import android.util.Log;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.util.Utils;

public class Debug {
	/**
	 * Read once when the class first loads; the comparison is case-sensitive, so "True" counts as
	 * off.
	 */
	public final static boolean 	debug = Utils.getString(R.string.debug).equals("true");
	public final static boolean 	Demo_OffLine = Utils.getString(R.string.demo_offline).equals("true");
	
	public static void print(Object string) {
		if (!Debug.debug)
			return;
		if (string == null)
			System.out.println("Input string is null");
		else
			System.out.println(string.toString());
	}
	
	public static void d(String tag, String msg) {
		if (!Debug.debug)
			return;
		if (msg == null)
			System.out.println("Input string is null");
		else
			Log.d(tag, msg);
	}
	
	public static void tag(String mInfo) {
		// Index 0 is tag itself, so index 1 is the frame that called it.
		StackTraceElement stacks = new Exception().getStackTrace()[1];
		String info = "Exception Found!:" + stacks.getClassName() + "---------->OnLine:"+stacks.getLineNumber()+" " + stacks.getMethodName() + ":" + mInfo;
		System.out.println(info);
		Log.e("ERROR", info);
	}
	
	public static void Log(Exception e){
		if(e == null){
			System.out.println("Caught expection but is null");
			return;
		}
		// Reports where Log was called, not where e was thrown; e's own trace is printed
		// separately below.
		StackTraceElement stacks = new Exception().getStackTrace()[1];
		String info = "Exception Found!:" + stacks.getClassName() + "---------->OnLine:"+stacks.getLineNumber()+" " + stacks.getMethodName() + ":" + e.getLocalizedMessage();
		e.printStackTrace();
		System.out.println(info);
		Log.e("ERROR", info);
	}
}
