package com.aldelin.patrolcheck.fragment;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.activity.SafeCheckDetailActivity;
import com.aldelin.patrolcheck.adapter.SafeCheckListAdapter;
import com.aldelin.patrolcheck.pojo.SafeCheckListData;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.PatrolBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** SafeCheckListFragment (nothing in the app adds it): the records of the user's org, a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class SafeCheckListFragmentTest {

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
    public void showsTheOrgsRecordsAndOpensOne() throws Exception {
        AppDriver.login("gridman", "12345");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SafeCheckListFragment()).commitNow();
        ListView list = ((PullToRefreshListView) host.findViewById(R.id.voidlist)).getListView();
        AppDriver.until(() -> list.getAdapter().getCount() == 3);
        List<String> texts = AppDriver.texts(host);
        assertTrue(texts.get(0).endsWith("乡镇（街道）检查   张三"));
        assertTrue(texts.get(2).endsWith("乡镇（街道）检查   张三,李四"));

        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        Activity detail = AppDriver.follow(host);
        assertEquals(SafeCheckDetailActivity.class, detail.getClass());
        AppDriver.until(() -> AppDriver.texts(detail).contains("检查时间:2024-05-01"));
        assertTrue(AppDriver.texts(detail).contains("东门五金店"));

        SafeCheckListAdapter rows = (SafeCheckListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        rows.getList().set(1, new Gson().fromJson("{id:5001,safetyCheckBasics:{id:101}}", SafeCheckListData.SafeCheckData.class));
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertEquals("a record without org opens too", SafeCheckDetailActivity.class, AppDriver.follow(host).getClass());
    }
}
