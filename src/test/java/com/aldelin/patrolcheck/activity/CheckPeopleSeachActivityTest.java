package com.aldelin.patrolcheck.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.pojo.UserListData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import backend.PatrolBackend;

import static com.aldelin.patrolcheck.activity.CheckSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A17: choosing the check's people. */
@RunWith(RobolectricTestRunner.class)
public class CheckPeopleSeachActivityTest {

    private PatrolBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void usersFoundByNameAndTickedJoinTheCheck_oneIsDeletedAfterConfirming() throws Exception {
        InputContentActivity in = openCheck(AppDriver.login("inspector", "12345"), "西门超市");
        in.findViewById(R.id.lincheckpeople).performClick();
        Activity people = forResult(in);
        for (String name : Arrays.asList("李四", "赵六")) {
            people.findViewById(R.id.right_btn).performClick();
            Activity search = forResult(people);
            AppDriver.until(() -> find(search, "张三") != null);
            ((EditText) search.findViewById(R.id.sysusername)).setText(name.substring(0, 1));
            search.findViewById(R.id.search).performClick();
            AppDriver.until(() -> find(search, "张三") == null);
            assertEquals(name, AppDriver.texts(search).get(4));
            ((CheckBox) find(search, name)).performClick();
            search.findViewById(R.id.left_back).performClick();
            back(people, search);
        }
        assertTrue(AppDriver.texts(people).containsAll(Arrays.asList("张三", "李四", "赵六")));

        row(find(people, "李四")).findViewById(R.id.delete).performClick();
        assertEquals("确定删除此检查人?", ((TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(android.R.id.message)).getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.texts(people).contains("李四"));
        row(find(people, "李四")).findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertNull(find(people, "李四"));
        people.findViewById(R.id.left_back).performClick();
        back(in, people);
        assertTrue(AppDriver.texts(in).contains("张三,赵六"));

        chooseTypeLevelAndRisk(in);
        submit(in);
        JsonObject check = lastCheck(105);
        assertEquals("21,24", check.get("checkUsers").getAsString());
        assertEquals("张三,赵六", check.get("checkUserNames").getAsString());
    }

    /** A17: the users handed between the screens in a Bundle serialize with their roles and zones. */
    @Test
    public void usersWithRolesSerialize() throws Exception {
        UserListData.SysUser user = new Gson().fromJson("{id:25,name:'钱七',roles:[{id:1}],multiZone:[{}]}",
                UserListData.SysUser.class);
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(new ArrayList<>(Arrays.asList(user)));
    }
}
