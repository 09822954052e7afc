package com.aldelin.mobile.library.framework.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.framework.internet.WaitDialog;
import com.aldelin.mobile.library.util.ViewUtil;
import com.aldelin.mobile.library.view.dialog.BaseDialog;
import com.aldelin.mobile.library.view.dialog.datepicker.DatePickerWidget;
import com.aldelin.mobile.library.view.widget.LineView;
import com.aldelin.mobile.library.view.widget.util.DialogUtil;
import com.aldelin.mobile.library.view.widget.util.DimensionUtil;
import com.aldelin.mobile.library.view.widget.wheelview.OnWheelChangedListener;
import com.aldelin.mobile.library.view.widget.wheelview.WheelAdapter;
import com.aldelin.mobile.library.view.widget.wheelview.WheelView;
import com.aldelin.patrolcheck.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.IntFunction;

import static org.junit.Assert.*;

/** The library's dialogs and small widgets show and report what their caller asks for. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<String> said = new ArrayList<>();

    private List<String> shown() {
        AppDriver.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? AppDriver.texts(d.getWindow().getDecorView()) : new ArrayList<String>();
    }

    @Test
    public void dialogFragmentsShowTheCallersTextsAndReportItsChoices() {
        ConfirmDialogFragment confirm = new ConfirmDialogFragment();
        confirm.setTitle("删除");
        confirm.setMessage("确定删除这条记录?");
        confirm.setPositiveButton("确定", v -> !said.add("yes"));
        confirm.setNegativeButton("取消", null);
        confirm.show(activity.getSupportFragmentManager(), "c");
        assertEquals(Arrays.asList("删除", "确定删除这条记录?", "取消", "确定"), shown());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_positive).performClick();
        assertEquals(Arrays.asList("yes"), said);
        assertTrue(shown().isEmpty());

        new WaitDialogFragment().show(activity.getSupportFragmentManager(), "w");
        assertTrue(shown().contains("加载中,请稍候......"));

        Progress progress = new Progress();
        progress.setOnCancelListener(d -> said.add("cancelled"));
        progress.setMessage("正在上传");
        progress.show(activity.getSupportFragmentManager(), "p");
        AppDriver.idle();
        progress.setSubMessage("第1个文件");
        progress.setProgress(40);
        assertTrue(shown().containsAll(Arrays.asList("正在上传", "第1个文件")));
        assertEquals(40, ((android.widget.ProgressBar) ShadowDialog.getLatestDialog().findViewById(R.id.download_progress)).getProgress());
        ShadowDialog.getLatestDialog().cancel();
        AppDriver.idle();
        assertEquals(Arrays.asList("yes", "cancelled"), said);
    }

    public static class Progress extends ProgressDialogFragment {
        @Override
        public void onCancel(DialogInterface dialog) {
            onCancelListener.onCancel(dialog);
        }
    }

    @Test
    public void waitDialogsShowTheCallersMessage() throws Exception {
        WaitDialog wait = new WaitDialog(activity, R.style.waitdialog, "正在登录", v -> said.add("close"));
        wait.show();
        assertEquals(Arrays.asList("正在登录"), shown());
        wait.findViewById(R.id.cancel).performClick();
        assertEquals(Arrays.asList("close"), said);

        DialogUtil.showProgressDialog(activity, "提示", "正在加载企业");
        assertTrue(shown().contains("正在加载企业"));
        DialogUtil.showProgressDialog(activity, false);
        assertTrue(shown().isEmpty());

        Throwable[] failed = {null};
        Thread worker = new Thread(() -> {
            try {
                DialogUtil.showProgressDialog(activity, true);
                DialogUtil.showProgressDialog(activity, true);
                DialogUtil.showProgressDialog(activity, false);
            } catch (Throwable e) {
                failed[0] = e;
            }
        });
        worker.start();
        worker.join();
        assertNull("a worker thread shows the wait dialog again", failed[0]);
    }

    @Test
    public void lineViewMarksTheCurrentPageAndWheelReportsChanges() {
        LineView line = new LineView(activity);
        line.layout(0, 0, 400, 10);
        line.setPagerCount(4);
        line.onScrollChange(1, 0.5f);
        RectF drawn = new RectF();
        line.draw(new Canvas() {
            @Override
            public void drawRect(RectF r, Paint p) {
                drawn.set(r);
            }
        });
        int w = activity.getResources().getDisplayMetrics().widthPixels / 4;
        assertEquals(new RectF(1.5f * w, 0, 2.5f * w, 10), drawn);
        RuntimeEnvironment.setQualifiers("hdpi");
        assertEquals(20f, DimensionUtil.px2dp(30), 0.01f);

        WheelView wheel = new WheelView(activity);
        wheel.addChangingListener((OnWheelChangedListener) (v, from, to) -> said.add(from + ">" + to));
        IntFunction<WheelAdapter> items = n -> new WheelAdapter() {
            public int getItemsCount() { return n; }
            public String getItem(int i) { return "项" + i; }
            public int getMaximumLength() { return 2; }
        };
        wheel.setAdapter(items.apply(3));
        wheel.setCurrentItem(2);
        wheel.setCurrentItem(9);
        wheel.setAdapter(items.apply(2));
        assertEquals(1, wheel.getCurrentItem());
        assertEquals(Arrays.asList("0>2", "2>1"), said);
    }

    @Test
    public void emptyListIsSizedToNothing() {
        ListView list = new ListView(activity);
        list.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
        list.setAdapter(new ArrayAdapter<String>(activity, 0));
        ViewUtil.setListViewHeightBasedOnChildren(list);
        assertEquals(0, list.getLayoutParams().height);
    }

    @Test
    public void datePickerWritesThePickedDateBackToTheCaller() {
        TextView field = new TextView(activity);
        field.setText("2020-01-31");
        new DatePickerWidget(activity).hideTime().setPickerCaller(field).showDatePicker();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, d.findViewById(R.id.wheel_hour).getVisibility());
        ((WheelView) d.findViewById(R.id.wheel_month)).setCurrentItem(1);
        assertEquals(28, ((WheelView) d.findViewById(R.id.wheel_day)).getCurrentItem());
        d.findViewById(R.id.dialog_btn_positive).performClick();
        assertEquals("2020-02-29", field.getText().toString());
        assertFalse(d.isShowing());

        new DatePickerWidget(activity).hideTime().setAllowDate(null, new Date(120, 1, 1))
                .setPickerCaller(field).showDatePicker();
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.dialog_btn_positive).performClick();
        assertTrue(d.isShowing());
        assertEquals("2020-02-29", field.getText().toString());
    }
}
