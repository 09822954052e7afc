/*
 * Shows a titled dialog whose body is an inflated progress layout with a bar, a main text and a
 * tip text. Texts set before the dialog is built are kept in fields and applied when prepareView
 * inflates the layout, while texts set later go straight to the views. Cancelling the dialog is
 * routed to the abstract onCancel, which each subclass supplies.
 */
package com.aldelin.mobile.library.framework.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.framework.widget.dialog.core.BaseDialogFragment;
import com.aldelin.mobile.library.util.GlobalVariable;
import com.aldelin.mobile.library.view.dialog.BaseDialog;
import com.aldelin.mobile.library.view.dialog.BaseDialogWindow;

public abstract class ProgressDialogFragment extends BaseDialogFragment { 
    
    private BaseDialogWindow mDialog;

	protected DialogInterface.OnCancelListener    onCancelListener;
	private ProgressBar mProgressBar;
	private TextView mProgressText;
	private TextView mProgressTip;
	private String message;
	private String subMessage;
	
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The content height is a third of the screen height, so a 1920 px screen gives a 640 px
		// dialog body.
		mDialog = new BaseDialog.Builder(getActivity())
		.setTitle(R.string.uploading_title)
		.setDialogContentView(prepareView())
		.setDialogHeight(GlobalVariable.SCREEN_HEIGHT / 3)
		.create();
		// Forwards the dialog's cancel event to the subclass's onCancel.
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				ProgressDialogFragment.this.onCancel(dialog);
			}
		});
		return mDialog;
	}
	
    /**
     * If the dialog already exists, this listener replaces the forwarding one set in
     * onCreateDialog; otherwise it is only stored in the field.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        if (mDialog != null) {
            mDialog.setOnCancelListener(onCancelListener);
        }
    }

    @Override
    public abstract void onCancel(DialogInterface dialog);
	
    private View prepareView() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.upload_progress_bar, null);
        mProgressBar = (ProgressBar) v.findViewById(R.id.download_progress);
        mProgressText = (TextView) v.findViewById(R.id.download_progress_text);
        mProgressTip = (TextView) v.findViewById(R.id.download_progress_tip);
		// A null or empty text leaves the layout's own default text in place.
		if (!TextUtils.isEmpty(message)) {
			mProgressText.setText(message);
		}
		if (!TextUtils.isEmpty(subMessage)) {
			mProgressTip.setText(subMessage);
		}
        return v;
    }

	
	/**
	 * Relies on the views found in prepareView, so call it only after onCreateDialog has run.
	 */
	public void setProgress(int value) {
		mProgressBar.setProgress(value);
	}
	
	public void setMessage(String message) {
		this.message = message;
		if (mProgressText != null) {
			mProgressText.setText(message);
		}
	}
	
	public void setSubMessage(String message) {
		this.subMessage = message;
		if (mProgressTip != null) {
			mProgressTip.setText(message);
		}
    }
}
