package com.aldelin.patrolcheck.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.model.remote.RemoteCompany;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.PatrolBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CompanyDetailActivityTest {

    private PatrolBackend backend;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
        main = AppDriver.login("inspector", "12345");
        AppDriver.until(() -> AppDriver.texts(main).contains("东门五金店"));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * A12: the detail shows the fields the server holds (though the list row is older); a changed address is saved,
     * offered for a check, and shown again.
     */
    @Test
    public void detailShowsSavedFields_changedAddressIsSavedAndShownOnReopening() throws Exception {
        String[] answer = {null};
        RemoteCompany otherClient = new RemoteCompany();
        otherClient.setRequestCallback(CompanyScreens.into(answer));
        otherClient.updateObject(new HashMap<>(Map.of("safetyCheckBasics.id", "101", "safetyCheckBasics.companyAddr", "东门路2号")), null);
        AppDriver.until(() -> answer[0] != null);
        CompanyScreens.inRow(main, "东门五金店", R.id.companDetail).performClick();
        Activity detail = AppDriver.follow(main);
        AppDriver.until(() -> AppDriver.texts(detail).contains("东门路2号"));
        assertTrue(AppDriver.texts(detail).containsAll(List.of("单位详情", "东门五金店", "东门网格一", "商场超市", "91330100MA2XXXXXX1")));

        ((EditText) detail.findViewById(R.id.addressdetail)).setText("东门路100号");
        detail.findViewById(R.id.right_btn).performClick();
        AppDriver.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("保存成功，是否需要检查此单位?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        Intent check = shadowOf(detail).getNextStartedActivity();
        assertEquals(InputContentActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(101, check.getIntExtra("companyId", 0));

        AppDriver.until(() -> AppDriver.texts(main).contains("东门路100号"));
        CompanyScreens.inRow(main, "东门五金店", R.id.companDetail).performClick();
        Activity again = AppDriver.follow(main);
        assertTrue(AppDriver.texts(again).contains("东门路100号"));
    }

    /** A13: names typed bring the server's suggestions; a bad credit code is refused; "复用" fills the form; the company is stored and listed. */
    @Test
    public void addCompany_suggestsNames_refusesBadCode_reusesServerData_andListsIt() throws Exception {
        main.findViewById(R.id.title_add).performClick();
        Activity add = AppDriver.follow(main);
        EditText name = add.findViewById(R.id.companName);
        name.setText("东门");
        AppDriver.until(() -> CompanyScreens.popupRows().size() == 3);
        assertTrue(CompanyScreens.popupRows().containsAll(List.of("东门五金店", "东门小吃店", "东门机械厂")));

        EditText code = add.findViewById(R.id.orgNo);
        code.setText("9133010MA2REF0001");
        add.findViewById(R.id.right_btn).performClick();
        assertEquals("统一社会信用代码格式有误！", ShadowToast.getTextOfLatestToast());

        code.setText("91330100MA2REF0001");
        add.findViewById(R.id.right_btn2).performClick();
        AppDriver.until(() -> name.getText().toString().equals("南门便利店"));
        assertEquals("南门路8号", ((EditText) add.findViewById(R.id.addressdetail)).getText().toString());
        add.findViewById(R.id.lincompanyBelong).performClick();
        CompanyScreens.pickInDialog(2);
        add.findViewById(R.id.right_btn).performClick();
        AppDriver.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertEquals(1000, shadowOf(add).getResultCode());
        AppDriver.until(() -> AppDriver.texts(main).contains("南门便利店"));
        assertTrue(AppDriver.texts(main).contains("南门路8号"));
    }

    /** A13: leaving the add form keeps a draft, and the next add restores it and saves it under the draft's org. */
    @Test
    public void leavingAddFormKeepsDraftThatNextAddRestores() throws Exception {
        main.findViewById(R.id.title_add).performClick();
        Activity add = AppDriver.follow(main);
        ((EditText) add.findViewById(R.id.companName)).setText("北门茶馆");
        ((EditText) add.findViewById(R.id.addressdetail)).setText("北门路3号");
        add.findViewById(R.id.lincompanyBelong).performClick();
        CompanyScreens.pickInDialog(2);
        add.findViewById(R.id.linaddress).performClick();
        CompanyScreens.pickOrg("东门社区");
        add.findViewById(R.id.left_back).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否保存已填写的单位信息？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertTrue(add.isFinishing());

        main.findViewById(R.id.title_add).performClick();
        Activity again = AppDriver.follow(main);
        assertTrue(AppDriver.texts(again).containsAll(List.of("北门茶馆", "北门路3号", "餐饮场所", "东门社区")));
        again.findViewById(R.id.right_btn).performClick();
        AppDriver.until(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.until(() -> AppDriver.texts(main).contains("北门茶馆"));
        CompanyScreens.inRow(main, "北门茶馆", R.id.companDetail).performClick();
        assertTrue(AppDriver.texts(AppDriver.follow(main)).contains("东门社区"));
    }

    /** A12/A13 rules: no name, reuse without or with an unknown code, a name its org already has, and moving an existing company to another org are refused. */
    @Test
    public void refusalsAreShownAndNothingIsSaved() throws Exception {
        main.findViewById(R.id.title_add).performClick();
        Activity add = AppDriver.follow(main);
        EditText name = add.findViewById(R.id.companName);
        add.findViewById(R.id.right_btn).performClick();
        assertEquals("请输入单位名称!", name.getError().toString());
        add.findViewById(R.id.right_btn2).performClick();
        assertEquals("统一社会代码为空，不能复用数据", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.orgNo)).setText("91330100MA2REF0009");
        add.findViewById(R.id.right_btn2).performClick();
        AppDriver.until(() -> "获取复用数据失败。".equals(ShadowToast.getTextOfLatestToast()));

        add.findViewById(R.id.linaddress).performClick();
        CompanyScreens.pickOrg("东门社区");
        name.setText("城关中学");
        add.findViewById(R.id.right_btn).performClick();
        AppDriver.until(() -> "单位名称已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        CompanyScreens.inRow(main, "东门五金店", R.id.companDetail).performClick();
        Activity detail = AppDriver.follow(main);
        detail.findViewById(R.id.linaddress).performClick();
        assertEquals("所属区域不能修改!", ShadowToast.getTextOfLatestToast());
    }
}
