package com.aldelin.patrolcheck;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.PatrolBackend;

/**
 * The start: runs the app with Robolectric as its host. Starts the backend stand-in, points the app at
 * it, starts the launcher activity as Android would, lets the splash delay pass, follows the activities
 * it starts and prints each screen. Run by the README's start command; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartRun {

    @Test
    public void start() throws Exception {
        PatrolBackend backend = AppDriver.startBackend();
        System.out.println("backend stand-in: http://" + backend.getHost() + ":" + backend.getPort());
        Activity activity = AppDriver.launch();
        while (activity != null) {
            show(activity);
            AppDriver.pass(2500);
            activity = AppDriver.follow(activity);
        }
        backend.stop();
    }

    private static void show(Activity activity) {
        System.out.println("screen: " + activity.getClass().getSimpleName());
        for (String text : AppDriver.texts(activity)) {
            System.out.println("  " + text);
        }
    }
}
