package com.aldelin.patrolcheck.activity;

import android.app.Activity;

import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.PatrolBackend;

import static com.aldelin.patrolcheck.activity.CheckSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A19: the completion screen after a check. */
@RunWith(RobolectricTestRunner.class)
public class CompleteActivityTest {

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
    public void queryOpensTheCompanysCheckRecords_closeJustCloses() throws Exception {
        InputContentActivity in = openCheck(AppDriver.login("inspector", "12345"), "西门超市");
        chooseTypeLevelAndRisk(in);
        Activity complete = submit(in);
        assertTrue(in.isFinishing());
        assertTrue(AppDriver.texts(complete).contains("检查记录已提交"));

        Activity again = AppDriver.start(complete.getIntent());
        again.findViewById(R.id.close).performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).peekNextStartedActivity());

        complete.findViewById(R.id.qury_btn).performClick();
        Activity records = AppDriver.next(complete);
        assertEquals(LastCheckRecordActivity.class, records.getClass());
        assertEquals(105, records.getIntent().getIntExtra("companyId", 0));
        assertTrue(complete.isFinishing());
        AppDriver.until(() -> AppDriver.texts(records).contains("消防安全-消防设施"));
    }
}
