package com.aldelin.patrolcheck.fragment;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.pojo.CompanyListData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import backend.PatrolBackend;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CompanyListFragmentTest {

    private PatrolBackend backend;
    private Activity main;

    /** Posts a form to the stand-in as another client would; returns the sid cookie it sets. */
    private String post(String path, String sid, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + backend.getHost() + ":" + backend.getPort()
                + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", sid);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        c.getInputStream().close();
        return c.getHeaderField("Set-Cookie");
    }

    private void addCompany(String sid, String name) throws Exception {
        post("/api/company/add", sid, "safetyCheckBasics.org.id=7&safetyCheckBasics.companyName="
                + URLEncoder.encode(name, "UTF-8"));
    }

    private PullToRefreshListView pullList() {
        return main.findViewById(R.id.voidlist);
    }

    /** The company names of the list, in its order. */
    private List<String> names() {
        ListView list = pullList().getListView();
        List<String> out = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            out.add(((CompanyListData.CompanyData) list.getAdapter().getItem(i)).getCompanyName());
        }
        return out;
    }

    /** Drags a finger dy pixels over the list, as a pull. */
    private void pull(float dy) {
        PullToRefreshListView v = pullList();
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Clicks a sort or filter header, waits for the list to load and returns its first names. */
    private List<String> click(int id, int count, String first) throws Exception {
        main.findViewById(id).performClick();
        AppDriver.until(() -> !names().isEmpty() && names().get(0).equals(first));
        return names().subList(0, count);
    }

    /** A10: first page, next page on pull-up, both sort orders each way, refresh on pull-down, the org filter. */
    @Test
    public void companyListPagesSortsRefreshesAndFilters() throws Exception {
        backend = AppDriver.startBackend();
        try {
            String cookie = post("/api/login", "", "userName=inspector&password=12345");
            String sid = cookie.substring(0, cookie.indexOf(';'));
            for (int i = 1; i <= 16; i++) {
                addCompany(sid, String.format("单位%02d", i));
            }
            main = AppDriver.login("inspector", "12345");
            AppDriver.until(() -> names().size() == 20);
            assertEquals(List.of("单位16", "单位15"), names().subList(0, 2));
            assertEquals("东门机械厂", names().get(19));

            ListView list = pullList().getListView();
            list.setSelection(list.getAdapter().getCount() - 1);
            AppDriver.idle();
            pull(-600);
            AppDriver.until(() -> names().size() == 22);
            assertEquals(List.of("东门机械厂", "东门小吃店", "东门五金店"), names().subList(19, 22));

            assertEquals(List.of("东门五金店", "东门小吃店"), click(R.id.add_date, 2, "东门五金店"));
            assertEquals(List.of("单位16", "单位15"), click(R.id.add_date, 2, "单位16"));
            assertEquals(List.of("西门超市", "东门五金店", "东门小吃店"), click(R.id.check_date, 3, "西门超市"));
            assertEquals(List.of("东门五金店", "西门超市", "单位16"), click(R.id.check_date, 3, "东门五金店"));

            addCompany(sid, "单位17");
            list.setSelection(0);
            AppDriver.idle();
            pull(600);
            AppDriver.until(() -> names().get(0).equals("单位17"));
            assertEquals(List.of("单位17", "单位16"), names().subList(0, 2));
            assertEquals(20, names().size());

            main.findViewById(R.id.org).performClick();
            MainFragmentTest.pickOrg("西门社区");
            AppDriver.until(() -> names().size() == 2);
            assertEquals(List.of("西门超市", "西门出租屋"), names());
            assertEquals("西门社区", ((TextView) main.findViewById(R.id.org)).getText().toString());
        } finally {
            backend.stop();
        }
    }
}
