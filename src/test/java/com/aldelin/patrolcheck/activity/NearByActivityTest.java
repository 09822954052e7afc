package com.aldelin.patrolcheck.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.PatrolBackend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class NearByActivityTest {

    /** A23: started by its intent, the map finds the device and lists the companies within its reach. */
    @Test
    public void startedByItsIntent_listsCompaniesNearTheDevice() throws Exception {
        PatrolBackend backend = AppDriver.startBackend();
        AppDriver.login("inspector", "12345");
        Activity map = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), NearByActivity.class));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.30);
        fix.setLongitude(120.20);
        fix.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);

        map.findViewById(R.id.right_btn2).performClick();
        AppDriver.until(() -> AppDriver.texts(map).contains("东门机械厂"));
        List<String> shown = AppDriver.texts(map);
        assertTrue(shown.contains("显示地图"));
        assertFalse(shown.contains("东门五金店") || shown.contains("西门超市") || shown.contains("东门小吃店"));
        backend.stop();
    }
}
