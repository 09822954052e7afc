package com.aldelin.patrolcheck.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.activity.AboutMeActivity;
import com.aldelin.patrolcheck.activity.DisclaimerActivity;
import com.aldelin.patrolcheck.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import backend.PatrolBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    private PatrolBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A24: the 我的 tab (hidden by MainActivity, shown here through its own tab listener) and its three rows. */
    @Test
    public void myPageShowsUserOpensAboutAndDisclaimerAndLogsOut() throws Exception {
        Activity login = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_zh)).setText("inspector");
        ((EditText) login.findViewById(R.id.login_mm)).setText("12345");
        ((CheckBox) login.findViewById(R.id.check)).setChecked(true); // remembered: the page shows the account
        login.findViewById(R.id.btn).performClick();
        Activity main = AppDriver.next(AppDriver.next(login));
        main.findViewById(R.id.main_my).performClick();
        AppDriver.idle();
        List<String> texts = AppDriver.texts(main);
        assertTrue(texts.contains("inspector"));
        assertTrue(texts.contains("张三"));

        main.findViewById(R.id.lin1).performClick();
        Activity about = AppDriver.follow(main);
        assertEquals(AboutMeActivity.class, about.getClass());
        assertTrue(AppDriver.texts(about).contains("当前版本:V1.0.2.7"));

        main.findViewById(R.id.lin2).performClick();
        Activity disclaimer = AppDriver.follow(main);
        assertEquals(DisclaimerActivity.class, disclaimer.getClass());
        assertTrue(AppDriver.texts(disclaimer).contains(main.getString(R.string.disclaimer_content)));

        main.findViewById(R.id.exit).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertFalse(main.isFinishing());

        main.findViewById(R.id.exit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertTrue(main.isFinishing());
        assertTrue(about.isFinishing());
        SharedPreferences setting = main.getSharedPreferences("setting", Context.MODE_PRIVATE);
        assertEquals("", setting.getString("nichen", null));
        assertEquals("", setting.getString("mobile", null));
        assertEquals(LoginActivity.class, AppDriver.follow(main).getClass());
    }
}
