package com.aldelin.patrolcheck.activity;

import android.app.Activity;

import com.aldelin.patrolcheck.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.PatrolBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private PatrolBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A2: a good user and password go through the loading screen to the main screen. */
    @Test
    public void goodLoginLoadsDataAndOpensMainScreen() throws Exception {
        Activity main = AppDriver.login("inspector", "12345");
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(AppDriver.texts(main).contains("城关镇"));
    }
}
