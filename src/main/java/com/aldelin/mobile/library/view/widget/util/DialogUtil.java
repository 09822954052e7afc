/*
 * Keeps one shared progress dialog in a static field, creating it on first use and replacing it
 * when a different context asks to show it. It can also be hidden on request.
 */
package com.aldelin.mobile.library.view.widget.util;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.aldelin.mobile.library.R;

import com.aldelin.mobile.library.view.widget.CustomProgressDialog;

public class DialogUtil {
	private static CustomProgressDialog progressDialog = null;
	
	public static void showProgressDialog(Context context, String title, String message) {
		if (progressDialog == null) {
			// If the stored dialog belongs to another context, it is dismissed and rebuilt so it
			// is shown in the caller's context.
			progressDialog = CustomProgressDialog.createDialog(context);
		} else if (progressDialog.getContext() != null
				&& progressDialog.getContext() != context) {
			progressDialog.dismiss();
			progressDialog = null;
			progressDialog = CustomProgressDialog.createDialog(context);
		}
		// A dialog that is already showing is dismissed first, then updated and shown again.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog.setTitle(title);
		((TextView) progressDialog.findViewById(R.id.msg)).setText(message);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	
	public static void showProgressDialog(Context context, boolean isVisible) {
		if(context != null){
			if (isVisible) {
				// A thread without a Looper gets one prepared before the dialog is built.
				if(Looper.myLooper() == null)
					 Looper.prepare();
				showProgressDialog(context, "提示", "请稍后···");
			} else {
				// Hiding does nothing if no dialog exists yet or it is not showing.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}
	}
}
