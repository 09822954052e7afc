package com.aldelin.mobile.library.log;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.activity.LoginActivity;
import com.wbtech.ums.UmsAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The crash hook, registered at start, closes the screens and schedules the login screen through AlarmManager. */
@RunWith(RobolectricTestRunner.class)
public class GlobalCrashHandlerListenerTest {

    @Test
    public void reLoginFinishesScreensAndSchedulesLoginScreen() throws Exception {
        Thread.UncaughtExceptionHandler hook = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(((UmsAgent.CrashHandler) hook).listener instanceof GlobalCrashHandlerListener);
        Activity screen = AppDriver.launch();
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        GlobalCrashHandlerListener.reLogin(app);
        assertTrue(screen.isFinishing());

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= now + 1000);
        alarm.operation.send();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }
}
