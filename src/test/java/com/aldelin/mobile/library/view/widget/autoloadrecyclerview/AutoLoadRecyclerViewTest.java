package com.aldelin.mobile.library.view.widget.autoloadrecyclerview;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldelin.mobile.library.entity.GridPage;
import com.aldelin.patrolcheck.AppDriver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** A paged RecyclerView: pages load as the list scrolls, refresh restarts at page 1. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoadRecyclerViewTest {

    public static final List<Integer> asked = new ArrayList<>();

    /** 25 records, 10 a page, as a server's jqGrid answer. */
    public static GridPage<String> page(int n) {
        asked.add(n);
        List<String> rows = new ArrayList<>();
        for (int i = (n - 1) * 10; i < Math.min(n * 10, 25); i++) {
            rows.add("企业" + i);
        }
        return new Gson().fromJson("{\"page\":" + n + ",\"records\":25,\"rows\":" + new Gson().toJson(rows) + "}",
                new TypeToken<GridPage<String>>() { }.getType());
    }

    static class Adapter extends AutoLoadRecyclerAdapter<RecyclerView.ViewHolder, String> {
        Adapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public GridPage<String> getNextPage(int nextPage) {
            return page(nextPage);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setHeight(100);
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getDataSet().get(position));
        }
    }

    @Test
    public void pagesLoadAsTheListScrollsAndRefreshStartsAgain() throws Exception {
        asked.clear();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AutoLoadRecyclerView list = new AutoLoadRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        List<Integer> scrolled = new ArrayList<>();
        list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                scrolled.add(dy);
            }
        });
        Adapter adapter = new Adapter(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);

        adapter.onRefresh();
        AppDriver.until(() -> adapter.getItemCount() == 10);
        assertEquals("企业0", ((TextView) list.getChildAt(0)).getText().toString());

        List<String> progress = new ArrayList<>();
        adapter.setLoadProgresssController(new LoadProgresssController() {
            public void showLoadProgress() {
                progress.add("show");
            }

            public void hideLoadProgress() {
                progress.add("hide");
            }
        });
        for (int more = 20; more <= 25; more += 5) {
            list.scrollBy(0, 2000);
            AppDriver.idle();
            int n = more;
            AppDriver.until(() -> adapter.getItemCount() == n);
        }
        assertEquals(Arrays.asList(1, 2, 3), asked);
        assertEquals(Arrays.asList("show", "hide", "show", "hide"), progress);
        assertFalse(scrolled.isEmpty());
        assertFalse(adapter.hasNextPage());

        adapter.onRefresh();
        AppDriver.until(() -> adapter.getItemCount() == 10);
        assertEquals(Arrays.asList(1, 2, 3, 1), asked);
        assertTrue(adapter.hasNextPage());
    }
}
