/*
 * Shows a progress dialog with a message and an optional close icon, built from a given layout or
 * the default progress layout. Constructor arguments are only stored and are applied in onCreate,
 * where allowClose both shows or hides the icon and decides whether the dialog can be cancelled.
 */
package com.aldelin.mobile.library.framework.internet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldelin.mobile.library.R;

public class WaitDialog extends Dialog {
    private TextView tv_msg;
    private ImageView imv_cancel;
    private String msg;
    private View view;
    private boolean allowClose = true;
    private int layoutId = R.layout.progress_dialog_layout;
    private View.OnClickListener onClickListener;

    public WaitDialog(Context context, int theme, int layoutId,
                      boolean allowClose, String msg, View.OnClickListener onClickListener) {
        super(context, theme);
        this.layoutId = layoutId;
        this.allowClose = allowClose;
        this.onClickListener = onClickListener;
        this.msg = msg;
    }

    /**
     * Keeps the default layout and allowClose true, so the close icon is shown and the dialog
     * stays cancellable.
     */
    public WaitDialog(Context context, int theme, String msg, View.OnClickListener onClickListener) {
        super(context, theme);
        this.onClickListener = onClickListener;
        this.msg = msg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        tv_msg = (TextView) findViewById(R.id.msg);
        imv_cancel = (ImageView) findViewById(R.id.cancel);
        // Views are found by id and null-checked, so a custom layout may leave out the message or
        // the close icon.
        if (tv_msg != null)
            tv_msg.setText(msg);
        if (imv_cancel != null)
            imv_cancel.setOnClickListener(onClickListener);
        if (imv_cancel != null)
            imv_cancel.setVisibility(allowClose ? View.VISIBLE : View.GONE);
        // With allowClose false the back key no longer cancels the dialog, leaving closing to code
        // such as the supplied click listener.
        this.setCancelable(allowClose);
    }
}
