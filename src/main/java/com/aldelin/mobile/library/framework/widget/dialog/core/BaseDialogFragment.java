/*
 * Empty DialogFragment subclass that adds no behaviour of its own.
 */
package com.aldelin.mobile.library.framework.widget.dialog.core;

import android.support.v4.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment{
}
