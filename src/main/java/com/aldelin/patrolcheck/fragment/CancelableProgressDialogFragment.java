/*
 * Progress dialog fragment that accepts a cancel listener before its dialog exists and sends
 * cancel callbacks only to that listener.
 */
package com.aldelin.patrolcheck.fragment;

import android.content.DialogInterface;

import com.aldelin.mobile.library.framework.widget.dialog.ProgressDialogFragment;

/**
 * 解决setOnCancelListener()在dialog未建立时，无法设置功能且dismiss()时会自动调用onCancel()的问题。<br>
 * 如果想在点击back或dimiss()后进行其他操作，若要重写onCancel()，
 * 请用setOnCancelListener(OnCancelListener onCancelListener)
 * 
 */
public class CancelableProgressDialogFragment extends ProgressDialogFragment {

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        // Before the dialog is built, the listener is stored in the inherited field so onCancel
        // can call it later.
        if (getDialog() != null) {
            super.setOnCancelListener(onCancelListener);
        } else {
            this.onCancelListener = onCancelListener;
        }
    }

    @Override
    @Deprecated
    public void onCancel(DialogInterface dialog) {
        // Cancelling does nothing when no listener was set.
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }
}
