package com.aldelin.patrolcheck.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.aldelin.mobile.library.model.Organization;
import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.activity.InputContentActivity;
import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.pojo.ListData;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.PatrolBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The app's dialogs that nothing opens yet, each through its own public calls on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private PatrolBackend backend;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
        main = AppDriver.login("inspector", "12345");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The second-level types of a category (or a given list) are listed; a pick opens the check input with it. */
    @Test
    public void secondTypeDialogOpensCheckInputWithPickedType() throws Exception {
        new SelectSecondTypeDialog(main, 10, "消防安全").show();
        AppDriver.idle();
        pick("用火用气");
        Intent input = shadowOf(main).getNextStartedActivity();
        assertEquals(InputContentActivity.class.getName(), input.getComponent().getClassName());
        assertEquals("用火用气", input.getStringExtra("title"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ListData.Details given = new ListData.Details();
        given.setDisplayName("自选类别");
        ArrayList<ListData.Details> list = new ArrayList<>();
        list.add(given);
        new SelectSecondTypeDialog(main, list, "类别").show();
        AppDriver.idle();
        pick("自选类别");
        assertEquals("自选类别", shadowOf(main).getNextStartedActivity().getStringExtra("title"));
    }

    /** SpingDialog lists its beans by name under its title; a tap closes it. */
    @Test
    public void spingDialogListsBeansAndClosesOnTap() {
        ArrayList<SpingBean> beans = new ArrayList<>();
        for (String name : new String[]{"新增单位", "附近单位"}) {
            SpingBean bean = new SpingBean();
            bean.setTitName(name);
            beans.add(bean);
        }
        SpingDialog dialog = new SpingDialog(main, beans, "操作");
        dialog.show();
        AppDriver.idle();
        pick("附近单位");
        assertFalse(dialog.isShowing());
    }

    /** The org dialog shows the user's sub-orgs; confirm returns the picked one. */
    @Test
    public void departmentDialogReturnsPickedOrg() throws Exception {
        final List<Organization> picked = new ArrayList<>();
        new SelectDepartmentDialog(main) {
            @Override
            public void selectedDepartment(Organization organization) {
                picked.add(organization);
            }
        }.showDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView orgs = (ListView) ((ViewGroup) dialog.findViewById(R.id.sortListView1)).getChildAt(0);
        AppDriver.until(() -> orgs.getAdapter().getCount() > 0);
        shadowOf(orgs).clickFirstItemContainingText("西门社区");
        AppDriver.idle();
        dialog.findViewById(R.id.dialog_btn_positive).performClick();
        assertEquals("西门社区", picked.get(0).getOrgName());
        assertFalse(dialog.isShowing());
    }

    /** In function-tree mode the org dialog loads the org's children with the functional departments. */
    @Test
    public void functionTreeDepartmentDialogListsFunctionalOrgs() throws Exception {
        new SelectDepartmentDialog(main, true) {
            @Override
            public void selectedDepartment(Organization organization) {
            }
        }.showDialog();
        AppDriver.until(() -> DataCache.LoginUser.getAllOrgs().stream().anyMatch(o -> "城关镇安监办".equals(o.getOrgName())));
    }

    /** An org that comes without a level is opened like the others: its sub-orgs are loaded and listed. */
    @Test
    @SuppressWarnings("unchecked")
    public void departmentWithoutLevelListsItsSubOrgs() throws Exception {
        Field orgs = Store.class.getDeclaredField("orgs");
        orgs.setAccessible(true);
        ((Map<Integer, JsonObject>) orgs.get(backend.getStore())).get(5).addProperty("orgLevel", 0);
        main = AppDriver.login("inspector", "12345");
        new SelectDepartmentDialog(main) {
            @Override
            public void selectedDepartment(Organization organization) {
            }
        }.showDialog();
        ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.sortListView1)).getChildAt(0);
        AppDriver.until(() -> list.getAdapter().getCount() > 0);
        shadowOf(list).clickFirstItemContainingText("西门社区");
        AppDriver.until(() -> shadowOf(list).findIndexOfItemContainingText("西门网格一") >= 0);
    }

    private static void pick(String text) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        shadowOf(list).clickFirstItemContainingText(text);
        AppDriver.idle();
    }
}
