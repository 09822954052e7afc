package com.aldelin.patrolcheck.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.model.remote.RemoteCompany;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import backend.PatrolBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseLocationActivityTest {

    /**
     * A13a: nothing can be confirmed before a place is picked; the device's place is picked first, a search with no
     * match says so, and a searched place is picked and goes back to the add form, which saves its coordinates.
     */
    @Test
    public void pickedPlaceAndCoordinatesGoBackToTheAddForm() throws Exception {
        PatrolBackend backend = AppDriver.startBackend();
        Activity main = AppDriver.login("inspector", "12345");
        main.findViewById(R.id.title_add).performClick();
        Activity add = AppDriver.follow(main);
        add.findViewById(R.id.location).performClick();
        Activity pick = AppDriver.follow(add);

        pick.findViewById(R.id.right_btn).performClick();
        assertEquals("请先选择有效的地址", ShadowToast.getTextOfLatestToast());
        Location nowhere = new Location(LocationManager.NETWORK_PROVIDER);
        nowhere.setLatitude(30.2);
        nowhere.setLongitude(120.1);
        nowhere.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(nowhere);
        AppDriver.pass(100);
        Field status = BaiduMap.class.getDeclaredField("status");
        status.setAccessible(true);
        BaiduMap map = ((MapView) pick.findViewById(R.id.mapview)).getMap();
        assertEquals("a fix with no address still moves the map", 30.2, ((MapStatus) status.get(map)).target.latitude, 1e-9);
        CompanyScreens.geocoderAnswers(pick, CompanyScreens.place("示范市", "东门路1号", 30.27, 120.15));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        TextView key = pick.findViewById(R.id.search_key);
        AppDriver.until(() -> key.getText().toString().equals("东门路1号"));

        CompanyScreens.geocoderAnswers(pick);
        key.setText("无此地");
        pick.findViewById(R.id.search).performClick();
        AppDriver.until(() -> "未找到相关结果".equals(ShadowToast.getTextOfLatestToast()));
        CompanyScreens.geocoderAnswers(pick, CompanyScreens.place("示范市", "南门路8号", 30.25, 120.16));
        key.setText("南门路");
        pick.findViewById(R.id.search).performClick();
        AppDriver.until(() -> key.getText().toString().equals("南门路8号"));
        pick.findViewById(R.id.right_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        CompanyScreens.deliver(add, pick);
        assertEquals("南门路8号", ((EditText) add.findViewById(R.id.addressdetail)).getText().toString());

        ((EditText) add.findViewById(R.id.companName)).setText("南门便利店");
        add.findViewById(R.id.right_btn).performClick();
        AppDriver.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String[] stored = {null};
        Map<String, String> query = new HashMap<>();
        query.put("safetyCheckBasics.companyName", "南门便利店");
        RemoteCompany.scanCompanyByName(query, CompanyScreens.into(stored), null);
        AppDriver.until(() -> stored[0] != null);
        assertTrue(stored[0], stored[0].contains("\"latitude\":30.25") && stored[0].contains("\"longitude\":120.16"));
        backend.stop();
    }
}
