package com.aldelin.mobile.library.controller;

import com.aldelin.mobile.library.util.GlobalVariable;
import com.aldelin.patrolcheck.zhejiang.AreaRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** @SourceClass fields get the implementation of the configured area (GlobalVariable.SETTING_AREA). */
@RunWith(RobolectricTestRunner.class)
public class SourceClassControllerTest {

    @SourceClass
    static class Screen {
        @SourceClass(className = "AreaRule")
        Object rule;
    }

    @Test
    public void annotatedFieldGetsTheConfiguredAreasClass_noneWhenTheAreaHasNone() {
        Screen screen = new Screen();
        SourceClassController.initAnnotationClass(screen);
        assertEquals(AreaRule.class, screen.rule.getClass());

        GlobalVariable.SETTING_AREA = "sichuan";
        try {
            Screen other = new Screen();
            SourceClassController.initAnnotationClass(other);
            assertNull(other.rule);
        } finally {
            GlobalVariable.SETTING_AREA = "zhejiang";
        }
    }
}
