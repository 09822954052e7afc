package com.aldelin.patrolcheck.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelin.mobile.library.devices.camera.photo.PhotoItem;
import com.aldelin.mobile.library.view.widget.wheelview.WheelView;
import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.http.OkFormDataPostWidget;
import com.aldelin.patrolcheck.pojo.ListData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import backend.PatrolBackend;

import static com.aldelin.patrolcheck.activity.CheckSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A15: filling in and submitting a safety check. */
@RunWith(RobolectricTestRunner.class)
public class InputContentActivityTest {

    private PatrolBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
        Media.install();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void checkWithItemsDeadlineAndPhotosIsStoredThenCompletedAndItsTypeCounted() throws Exception {
        Activity main = AppDriver.login("inspector", "12345");
        main.findViewById(R.id.main_check).performClick();
        AppDriver.until(() -> find(main, "消防安全") != null);
        assertFalse(AppDriver.texts(main).contains("常用检查类型"));
        InputContentActivity in = openCheck(main, "西门超市");
        chooseTypeLevelAndRisk(in);
        ((EditText) in.findViewById(R.id.noSysCheckUsers)).setText("外聘专家");
        in.findViewById(R.id.linyh).performClick();
        Activity hidden = forResult(in);
        ((CheckBox) find(hidden, "灭火器过期")).performClick();
        ((CheckBox) find(hidden, "疏散通道堵塞")).performClick();
        ((CheckBox) find(hidden, "其他")).performClick();
        hidden.findViewById(R.id.submit).performClick();
        back(in, hidden);
        ((EditText) row(find(in, "3、其他")).findViewById(R.id.edit)).setText("货架挡住");
        row(find(in, "2、疏散通道堵塞")).findViewById(R.id.delete).performClick();
        AppDriver.idle();
        EditText text = row(find(in, "2、其他")).findViewById(R.id.edit);
        assertEquals("货架挡住", text.getText().toString());
        text.setText("");
        assertEquals("", ((ListData.Details) ((ListView) in.findViewById(R.id.listview)).getAdapter().getItem(1)).getEditContent());
        text.setText("货架挡住");
        text.append("消防栓");
        row(find(in, "1、灭火器过期")).findViewById(R.id.look_pics).performClick();
        Dialog pics = ShadowDialog.getLatestDialog();
        GridView itemGrid = pics.findViewById(R.id.allPic);
        addPhoto(itemGrid, R.id.btn_take_photo);
        takePicture(in);
        AppDriver.until(() -> itemGrid.getAdapter().getCount() == 2);
        pics.findViewById(R.id.choosepic_ok).performClick();

        in.findViewById(R.id.linupdate).performClick();
        WheelView year = ShadowDialog.getLatestDialog().findViewById(R.id.wheel_year);
        year.setCurrentItem(year.getCurrentItem() + 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_positive).performClick();
        Calendar deadline = Calendar.getInstance();
        deadline.add(Calendar.YEAR, 1);
        String deadlineText = new SimpleDateFormat("yyyy-MM-dd").format(deadline.getTime());
        assertTrue(AppDriver.texts(in).contains(deadlineText));
        addPhoto((GridView) in.findViewById(R.id.gridview), R.id.btn_take_photo);
        takePicture(in);
        AppDriver.until(() -> in.getPhotolist().size() == 1);

        Activity complete = submit(in);
        assertEquals(CompleteActivity.class, complete.getClass());
        JsonObject check = lastCheck(105);
        assertEquals("21", check.get("checkUsers").getAsString());
        assertEquals("外聘专家", check.get("noSysCheckUsers").getAsString());
        assertEquals(1203, check.getAsJsonObject("checkType").get("id").getAsInt());
        assertEquals(1302, check.getAsJsonObject("riskLevel").get("id").getAsInt());
        assertEquals(20, check.getAsJsonObject("twoModuleDetail").get("id").getAsInt());
        assertEquals(deadlineText, check.get("rectificationDate").getAsString());
        JsonArray items = check.getAsJsonArray("moduleDetailInspections");
        assertEquals(2, items.size());
        JsonObject first = items.get(0).getAsJsonObject();
        assertEquals(100, first.getAsJsonObject("safetyCheckModuleDetail").get("id").getAsInt());
        ListData.Details item = (ListData.Details) ((ListView) in.findViewById(R.id.listview)).getAdapter().getItem(0);
        PhotoItem itemPhoto = item.getPhotoList().get(0);
        assertEquals(itemPhoto.getFileName(), first.getAsJsonArray("attachList").get(0).getAsJsonObject().get("fileName").getAsString());
        assertEquals("货架挡住消防栓", items.get(1).getAsJsonObject().get("checkName").getAsString());
        JsonArray attachments = check.getAsJsonArray("attachList");
        assertEquals(2, attachments.size());
        assertEquals(in.getPhotolist().get(0).getFileName(), attachments.get(0).getAsJsonObject().get("fileName").getAsString());

        main.findViewById(R.id.main_check).performClick();
        AppDriver.until(() -> AppDriver.texts(main).contains("常用检查类型"));
        assertTrue(AppDriver.texts(main).contains("消防设施"));
    }

    /** Ticking "未发现隐患" while items are chosen asks first; cancelling keeps them, confirming clears them. */
    @Test
    public void noHiddenDangerWithItemsAsksBeforeClearingThem() throws Exception {
        InputContentActivity in = openCheck(AppDriver.login("inspector", "12345"), "西门超市");
        in.onActivityResult(3023, Activity.RESULT_OK, null); // a camera answer with no photo file taken here
        AppDriver.pass(600);
        chooseTypeLevelAndRisk(in);
        in.findViewById(R.id.linyh).performClick();
        Activity hidden = forResult(in);
        ((CheckBox) find(hidden, "灭火器过期")).performClick();
        ((CheckBox) find(hidden, "疏散通道堵塞")).performClick();
        hidden.findViewById(R.id.submit).performClick();
        back(in, hidden);
        CheckBox none = in.findViewById(R.id.ignore);

        none.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("如果勾选此选项，已经选择的隐患和上传的照片都会被删除，确认勾选吗",
                ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
        ask.findViewById(R.id.dialog_btn_positive).performClick();
        assertFalse(none.isChecked());
        assertTrue(AppDriver.texts(in).contains("2、疏散通道堵塞"));
        assertFalse(AppDriver.texts(in).contains("无隐患"));

        none.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_negative).performClick();
        AppDriver.idle();
        assertFalse(AppDriver.texts(in).contains("1、灭火器过期"));
        assertFalse(AppDriver.texts(in).contains("整改期限："));
        assertTrue(AppDriver.texts(in).contains("无隐患"));
        submit(in);
        JsonObject check = lastCheck(105);
        assertTrue(check.get("isQualified").getAsBoolean());
        assertEquals(1301, check.getAsJsonObject("riskLevel").get("id").getAsInt());
        assertEquals(0, check.getAsJsonArray("moduleDetailInspections").size());
    }

    /** An answer cut off while it is read ends the upload as failed: the wait dialog closes and the next post may start. */
    @Test
    public void answerCutOffWhileReadEndsTheUpload() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
                int length = 0;
                for (String line; !(line = in.readLine()).isEmpty(); ) {
                    length = line.toLowerCase().startsWith("content-length:") ? Integer.parseInt(line.substring(15).trim()) : length;
                }
                for (int i = 0; i < length; i++) {
                    in.read();
                }
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\ntr".getBytes("UTF-8"));
            } catch (Exception ignored) {
            }
        }).start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> ends = new ArrayList<>();
        OkFormDataPostWidget widget = new OkFormDataPostWidget(host, host.getSupportFragmentManager()) {
            @Override
            public void onUploadCompletely(boolean isErrorMsg, String result) {
                super.onUploadCompletely(isErrorMsg, result);
                ends.add(isErrorMsg + ":" + result);
            }
        };
        widget.addMap(Collections.singletonMap("name", "西门超市"));
        widget.postData("http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort() + "/", null, true, null);
        AppDriver.until(() -> !ends.isEmpty());
        server.close();
        assertTrue(ends.get(0), ends.get(0).startsWith("true:"));
        assertNull(host.getSupportFragmentManager().findFragmentByTag("OkFormDataPostWidget"));
    }

    /** Without a company, or with the only checker removed, the client refuses with its message and sends nothing. */
    @Test
    public void submittingWithoutCompanyOrCheckerIsRefused() throws Exception {
        Activity main = AppDriver.login("inspector", "12345");
        main.findViewById(R.id.main_check).performClick();
        AppDriver.until(() -> find(main, "消防安全") != null);
        ((View) find(main, "消防安全").getParent()).performClick();
        ListView children = row(find(main, "消防安全")).findViewById(R.id.lv_chlid_listView);
        children.performItemClick(null, 0, 0);
        InputContentActivity noCompany = (InputContentActivity) AppDriver.next(main);
        assertTrue(AppDriver.texts(noCompany).contains("消防设施"));
        noCompany.findViewById(R.id.linlevel).performClick();
        pick(3);
        noCompany.findViewById(R.id.linfxlevel).performClick();
        pick(2);
        noCompany.findViewById(R.id.submit).performClick();
        assertEquals("请选择单位名称", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(noCompany).peekNextStartedActivity());

        InputContentActivity noChecker = openCheck(main, "西门超市");
        chooseTypeLevelAndRisk(noChecker);
        noChecker.findViewById(R.id.lincheckpeople).performClick();
        Activity people = forResult(noChecker);
        row(find(people, "张三")).findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        people.findViewById(R.id.left_back).performClick();
        back(noChecker, people);
        noChecker.findViewById(R.id.submit).performClick();
        assertEquals("请选择检查人", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(noChecker).peekNextStartedActivity());
        assertEquals("AJ20240610-0001", lastCheck(105).get("checkNo").getAsString());
    }
}

