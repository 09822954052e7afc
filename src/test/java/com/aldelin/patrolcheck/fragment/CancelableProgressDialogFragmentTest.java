package com.aldelin.patrolcheck.fragment;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CancelableProgressDialogFragmentTest {

    /** A cancel listener given before the dialog exists is told when the user cancels it (Back), and only then. */
    @Test
    public void cancelListenerSetBeforeShowingIsCalledOnCancel() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CancelableProgressDialogFragment progress = new CancelableProgressDialogFragment();
        final List<DialogInterface> cancelled = new ArrayList<>();
        progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelled.add(dialog);
            }
        });
        progress.setMessage("正在上传");
        progress.show(host.getSupportFragmentManager(), "progress");
        AppDriver.idle();
        assertEquals("正在上传", ((TextView) progress.getDialog().findViewById(R.id.download_progress_text)).getText().toString());

        progress.getDialog().cancel();
        AppDriver.idle();
        assertEquals(1, cancelled.size());
        assertFalse(progress.isAdded());
    }
}
