package com.aldelin.patrolcheck.activity;

import android.app.Activity;

import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.PatrolBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class IndexActivityTest {

    /** A14: a company's composite index from its detail, and the empty view when the server has none. */
    @Test
    public void detailOpensCompositeIndex_orItsEmptyView() throws Exception {
        PatrolBackend backend = AppDriver.startBackend();
        Activity main = AppDriver.login("inspector", "12345");
        AppDriver.until(() -> AppDriver.texts(main).contains("城关中学"));

        Activity index = openIndex(main, "东门五金店");
        AppDriver.until(() -> AppDriver.texts(index).contains("86"));
        assertTrue(AppDriver.texts(index).contains("(中位数:72分)"));

        Activity none = openIndex(main, "城关中学");
        AppDriver.until(() -> none.findViewById(R.id.tv_noData).isShown());
        assertEquals(false, none.findViewById(R.id.tv_comprehensive_index_content).isShown());
        backend.stop();
    }

    private static Activity openIndex(Activity main, String company) throws Exception {
        CompanyScreens.inRow(main, company, R.id.companDetail).performClick();
        Activity detail = AppDriver.follow(main);
        detail.findViewById(R.id.tv_check_index).performClick();
        return AppDriver.follow(detail);
    }
}
