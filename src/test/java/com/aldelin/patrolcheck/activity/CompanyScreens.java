package com.aldelin.patrolcheck.activity;

import android.app.Activity;
import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldelin.mobile.library.framework.internet.HttpExecutor;
import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/** Steps through the company screens' dialogs, pop-ups and results, as a user's taps would. */
public class CompanyScreens {

    /** Hands the result the finished child set back to the parent that started it for a result. */
    public static void deliver(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        AppDriver.idle();
    }

    /** Taps the row at the position (1 = first after the title row) of the list dialog shown last. */
    public static void pickInDialog(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listview);
        list.performItemClick(null, position, 0);
        AppDriver.idle();
    }

    /** In the org pop-up shown last, taps the org of that name (drilling into it) and confirms it. */
    public static void pickOrg(String name) throws Exception {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = firstList(content.findViewById(R.id.sortListView1));
        int[] at = {-1};
        AppDriver.until(() -> (at[0] = indexOf(list.getAdapter(), name)) >= 0);
        list.performItemClick(null, at[0], 0);
        AppDriver.idle();
        content.findViewById(R.id.confirm).performClick();
        AppDriver.idle();
    }

    /** The rows of the list in the pop-up shown last (none when no pop-up is shown). */
    public static List<String> popupRows() {
        List<String> rows = new ArrayList<>();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = pop == null || !pop.isShowing() ? null : firstList(pop.getContentView());
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    private static int indexOf(ListAdapter adapter, String name) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (String.valueOf(adapter.getItem(i)).contains("=" + name)) {
                return i;
            }
        }
        return -1;
    }

    private static ListView firstList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = firstList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view of that id in the list row that shows the text. */
    public static View inRow(Activity screen, String text, int id) {
        View v = find(screen.getWindow().getDecorView(), text);
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    /** Taps the list row that shows the text, as a finger on the row would. */
    public static void tapRow(Activity screen, String text) {
        View row = find(screen.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        AppDriver.idle();
    }

    private static View find(View v, String text) {
        return AppDriver.find(v, text);
    }

    /** Gives every Geocoder that the screen's map, location and search objects hold these answers. */
    public static void geocoderAnswers(Object screen, Address... answers) throws Exception {
        for (Field f : screen.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            Object holder = f.get(screen);
            if (holder == null || holder.getClass().getName().startsWith("java")) {
                continue;
            }
            for (Field g : holder.getClass().getDeclaredFields()) {
                if (g.getType() == Geocoder.class) {
                    g.setAccessible(true);
                    shadowOf((Geocoder) g.get(holder)).setFromLocation(Arrays.asList(answers));
                }
            }
        }
    }

    /** A request callback that keeps the answer, or the error, in the box. */
    public static HttpExecutor.Callback into(String[] box) {
        return new HttpExecutor.Callback() {
            public void onResultAccept(String result, int... tags) {
                box[0] = result;
            }

            public void onErrorResponseAccept(String result, int... tags) {
                box[0] = result;
            }
        };
    }

    public static Address place(String city, String line, double lat, double lng) {
        Address a = new Address(Locale.CHINA);
        a.setLocality(city);
        a.setAddressLine(0, line);
        a.setLatitude(lat);
        a.setLongitude(lng);
        return a;
    }
}
