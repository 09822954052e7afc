package com.aldelin.patrolcheck;

import android.app.Activity;
import android.widget.EditText;

import com.aldelin.patrolcheck.activity.AppStart;
import com.aldelin.patrolcheck.activity.LoginActivity;
import com.aldelin.patrolcheck.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A1: the launcher shows the welcome screen on the first run and the login screen after it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsWelcomeThenLogin_laterRunsGoStraightToLogin() throws Exception {
        Activity start = AppDriver.launch();
        assertEquals(AppStart.class, start.getClass());
        AppDriver.pass(1000);
        Activity welcome = AppDriver.follow(start);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        AppDriver.pass(2000);
        Activity login = AppDriver.follow(welcome);
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(login.findViewById(R.id.login_zh) instanceof EditText);
        assertTrue(login.findViewById(R.id.login_mm) instanceof EditText);
        assertTrue(AppDriver.texts(login).contains("登录"));

        Activity again = AppDriver.launch();
        AppDriver.pass(1000);
        assertEquals(LoginActivity.class, AppDriver.follow(again).getClass());
    }
}
