package com.aldelin.patrolcheck.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.PatrolBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class NearByActivityTest {

    /**
     * A23: started by its intent, the map finds the device, marks the companies within its reach (a tap on the
     * marker under the device shows that company's card) and lists them with their distances.
     */
    @Test
    public void startedByItsIntent_marksAndListsCompaniesNearTheDevice() throws Exception {
        PatrolBackend backend = AppDriver.startBackend();
        AppDriver.login("inspector", "12345");
        Activity map = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), NearByActivity.class));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.29);
        fix.setLongitude(120.18);
        fix.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);

        View mapView = map.findViewById(R.id.bmapView);
        View card = map.findViewById(R.id.ll_item);
        AppDriver.until(() -> tap(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f - 10) && card.isShown());
        assertTrue(AppDriver.texts(map).contains("东门工业区3号"));

        map.findViewById(R.id.right_btn2).performClick();
        AppDriver.until(() -> AppDriver.texts(map).containsAll(List.of("东门五金店", "东门小吃店", "东门机械厂")));
        assertFalse(AppDriver.texts(map).contains("西门超市"));
        assertEquals("the distance of each row but the one at the device", 2,
                AppDriver.texts(map).stream().filter(t -> t.matches("\\d+米")).count());
        backend.stop();
    }

    private static boolean tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        return true;
    }
}
