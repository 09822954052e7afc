package com.aldelin.patrolcheck.pop;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SingleSelectorPopTest {

    /** The pop lists the add_or_near_by lines under its anchor and reports the tapped one. */
    @Test
    public void popListsItsLinesAndReportsTheTappedOne() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> chosen = new ArrayList<>();
        SingleSelectorPop pop = new SingleSelectorPop(host) {
            @Override
            public void onTextClick(int position, String text) {
                chosen.add(position + ":" + text);
                dismiss();
            }
        };
        pop.show(host.getWindow().getDecorView());
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("新增单位", list.getAdapter().getItem(0));
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals(Arrays.asList("1:附近单位"), chosen);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
