/*
 * Builds a titled dialog that shows a fixed loading message and is marked non-cancelable, so
 * whoever shows it must also dismiss it.
 */
package com.aldelin.mobile.library.framework.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.framework.widget.dialog.core.BaseDialogFragment;
import com.aldelin.mobile.library.view.dialog.BaseDialog;
import com.aldelin.mobile.library.view.dialog.BaseDialogWindow;

public class WaitDialogFragment extends BaseDialogFragment {
	private BaseDialogWindow mDialog;
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mDialog = new BaseDialog.Builder(getActivity())
		.setTitle(R.string.dialog_title)
		.setMessage("加载中,请稍候......")
		.setCancelable(false)
		.create();
		return mDialog;
	}
}
