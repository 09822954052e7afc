package com.aldelin.mobile.library.framework.publisharea;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The area follows the user's stored projectArea; a city counts for its province; "all" means the setting. */
@RunWith(RobolectricTestRunner.class)
public class PublishAreaTest {

    @Test
    public void areaFollowsStoredProjectArea_cityCountsForItsProvince() {
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("LOCATION_SHARED", Context.MODE_PRIVATE);
        sp.edit().putString("projectArea", "WenZhou").commit();
        PublishArea.refreshAreaSetting();
        assertTrue(PublishArea.isTargetArea(PublishArea.SiChuan, PublishArea.ZheJiang));
        assertFalse(PublishArea.isTargetArea(PublishArea.ZheJiang_HuZhou));

        sp.edit().putString("projectArea", "all").commit();
        PublishArea.refreshAreaSetting();
        assertEquals(PublishArea.ZheJiang, PublishArea.getInstance());
    }
}
