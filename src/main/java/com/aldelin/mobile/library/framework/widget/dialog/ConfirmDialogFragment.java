/*
 * Shows a confirmation dialog built from values stored on the fragment before it is shown. The
 * setters only record a title, a message, and a label plus listener for each button.
 * onCreateDialog then hands these to BaseDialog.Builder. Because the values live only in instance
 * fields, they must be set before the framework calls onCreateDialog.
 */
package com.aldelin.mobile.library.framework.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.aldelin.mobile.library.view.dialog.BaseDialog;

public class ConfirmDialogFragment extends DialogFragment {
	/**
	 * Starts with a fixed default, so a title is present even when setTitle is never called.
	 */
	private String 												title = "提示";
	private String 												message;
	
	private String 												positiveButtonName;
	private String 												negativeButtonName;
	private BaseDialog.Builder.OnDialogButtonClickListener 		positiveButtonListener;
	private BaseDialog.Builder.OnDialogButtonClickListener 		negativeButtonListener;

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The title is always passed, but the message and buttons below are added only when their
		// text is non-empty.
		BaseDialog.Builder builder = new BaseDialog.Builder(getActivity()).setTitle(title);
		if (!TextUtils.isEmpty(message)) {
			builder.setMessage(message);
		}
		// A listener whose label is null or empty is silently dropped; for example,
		// setPositiveButton("", l) produces no positive button at all.
		if (!TextUtils.isEmpty(positiveButtonName)) {
			builder.addPositiveButton(positiveButtonName, positiveButtonListener);
		}
		
		if (!TextUtils.isEmpty(negativeButtonName)) {
			builder.addNegativeButton(negativeButtonName, negativeButtonListener);
		}
		return builder.create();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * The label and listener are stored as a pair, and a later call replaces both.
	 */
	public void setPositiveButton(String positiveButtonName, BaseDialog.Builder.OnDialogButtonClickListener positiveButtonListener) {
		this.positiveButtonName = positiveButtonName;
		this.positiveButtonListener = positiveButtonListener;
	}

	public void setNegativeButton(String negativeButtonName, BaseDialog.Builder.OnDialogButtonClickListener negativeButtonListener) {
		this.negativeButtonName = negativeButtonName;
		this.negativeButtonListener = negativeButtonListener;
	}
}
