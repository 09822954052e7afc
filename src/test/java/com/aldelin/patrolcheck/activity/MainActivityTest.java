package com.aldelin.patrolcheck.activity;

import android.app.Activity;
import android.view.KeyEvent;

import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.PatrolBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A7: the main screen opens on 企业, switches to 检查 and back; back twice within 2 s exits. */
    @Test
    public void tabsSwitchAndBackTwiceExits() throws Exception {
        PatrolBackend backend = AppDriver.startBackend();
        try {
            Activity main = AppDriver.login("inspector", "12345");
            List<String> company = AppDriver.texts(main);
            assertTrue(company.containsAll(List.of("平安通", "企业", "添加时间", "检查时间", "西门超市")));
            assertFalse(company.contains("消防安全"));
            main.findViewById(R.id.main_check).performClick();
            AppDriver.until(() -> AppDriver.texts(main).contains("消防安全"));
            List<String> check = AppDriver.texts(main);
            assertTrue(check.containsAll(List.of("检查记录", "城关镇", "平安检查")));
            assertFalse(check.contains("西门超市"));
            main.findViewById(R.id.main_enterprise).performClick();
            AppDriver.idle();
            assertTrue(AppDriver.texts(main).contains("西门超市"));
            assertFalse(AppDriver.texts(main).contains("消防安全"));

            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            AppDriver.pass(2100);
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertFalse(main.isFinishing());
            AppDriver.pass(1000);
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(main.isFinishing());
        } finally {
            backend.stop();
        }
    }
}
