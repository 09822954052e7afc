package com.aldelin.mobile.library.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.entity.GridPage;
import com.aldelin.mobile.library.view.widget.autoloadlistview.AutoLoadAdapter;
import com.aldelin.mobile.library.view.widget.autoloadlistview.AutoLoadListView;
import com.aldelin.mobile.library.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.mobile.library.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.patrolcheck.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.aldelin.mobile.library.view.widget.autoloadrecyclerview.AutoLoadRecyclerViewTest.asked;
import static com.aldelin.mobile.library.view.widget.autoloadrecyclerview.AutoLoadRecyclerViewTest.page;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A paged list activity shows the fetched/total counts as its pages load; the pull-to-refresh list pages too. */
@RunWith(RobolectricTestRunner.class)
public class BaseListTest {

    public static class Companies extends BaseList {
        AutoLoadListView<String> list;
        AutoLoadAdapter<String> adapter;
        int failed;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.item_empty);
            list = new AutoLoadListView<>(this);
            ((ViewGroup) findViewById(R.id.custom_view)).addView(list);
            adapter = new AutoLoadAdapter<String>(list, this) {
                @Override
                public View buildView(List<String> data, int position, View convertView, ViewGroup parent) {
                    TextView row = new TextView(parent.getContext());
                    row.setText(data.get(position));
                    return row;
                }

                @Override
                public GridPage<String> getNextPage(int pageIndex) {
                    return pageIndex == 2 && failed++ == 0 ? null : page(pageIndex);
                }
            };
            list.setAdapter(adapter);
        }

        @Override
        public String getCountDescription() {
            return "企业";
        }

        @Override
        protected boolean isHidePageView() {
            return true;
        }
    }

    @Test
    public void countsFollowThePagesLoaded() throws Exception {
        asked.clear();
        Companies screen = Robolectric.buildActivity(Companies.class).setup().get();
        TextView count = screen.findViewById(R.id.count);
        AppDriver.until(() -> count.getText().toString().equals("企业:10/25"));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_gopage).getVisibility());
        assertEquals("企业0", screen.adapter.getDataSet().get(0));

        screen.list.setSelection(9);
        AppDriver.pass(100);
        AbsListView.OnScrollListener scroll = shadowOf(screen.list).getOnScrollListener();
        AppDriver.until(() -> { // page 2 fails once and is asked again
            scroll.onScrollStateChanged(screen.list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            return count.getText().toString().equals("企业:20/25");
        });

        screen.adapter.resetAdapterAndRefresh(2);
        AppDriver.until(() -> asked.size() == 3);
        AppDriver.idle();
        assertEquals(Arrays.asList(1, 2, 2), asked);
        assertEquals("企业:10/25", count.getText().toString());
    }

    /** The pull-to-refresh list: a reset to a page asks for that page; an item is taken at its position less the offset, or the list's headers. */
    @Test
    public void pullToRefreshListResetsToThePageAsked_itemByIndexLessOffset() throws Exception {
        asked.clear();
        Activity screen = Robolectric.setupActivity(Activity.class);
        AutoLoadPullToRefreshListView<String> list = new AutoLoadPullToRefreshListView<>(screen);
        AutoLoadPullToRefreshAdapter<String> adapter = new AutoLoadPullToRefreshAdapter<String>(list) {
            int failed;

            @Override
            public View buildView(List<String> data, int position, View convertView, ViewGroup parent) {
                return new TextView(parent.getContext());
            }

            @Override
            public GridPage<String> getNextPage(int pageIndex) {
                return pageIndex == 3 && failed++ == 0 ? null : page(pageIndex);
            }

            @Override
            public void cancelLoading() {
            }
        };
        list.setAdapter(adapter);
        AppDriver.until(() -> adapter.getDataSet().size() == 10);
        asked.clear();
        adapter.resetAdapterAndRefresh(2);
        AppDriver.until(() -> adapter.getDataSet().size() == 10);
        assertEquals(Arrays.asList(2), asked);
        assertEquals("企业10", adapter.getDataSet().get(0));
        assertEquals("企业12", adapter.getItemByIndex(3, 1));
        ListView rows = list.getListView();
        assertEquals("企业12", rows.getItemAtPosition(rows.getHeaderViewsCount() + 2));
        AppDriver.until(() -> { // page 3 fails once and is asked again
            adapter.loadNextPage();
            return adapter.getDataSet().size() == 15;
        });
        assertEquals("企业20", adapter.getDataSet().get(10));
    }
}
