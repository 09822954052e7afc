package com.aldelin.mobile.library.event.component;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.model.place.GridFilterFragment;
import com.aldelin.patrolcheck.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.aldelin.mobile.library.entity.GridSerialNumber.*;
import static org.junit.Assert.*;

/** The org selector and filter fragments list a caller's organisations by pinyin and hand the pick to its listeners. */
@RunWith(RobolectricTestRunner.class)
public class GridSelectorFragmentTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<String> said = new ArrayList<>();

    public static class Picker extends GridSelectorFragment {
        Organization confirmed;

        @Override
        protected void onConfirmOrganization(Organization organization) {
            confirmed = organization;
        }
    }

    private ListView shown(Fragment fragment, GridSelectorFragment maker) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        List<Organization> orgs = Arrays.asList(maker.makeOrganization(1, "新城镇", TOWN, 9),
                maker.makeOrganization(2, "安平镇", TOWN, 9), maker.makeOrganization(3, "白沙镇", TOWN, 9),
                maker.makeOrganization(4, "东村", VILLAGE, 1));
        if (fragment instanceof Picker) {
            ((Picker) fragment).setOrganizations(orgs);
        } else {
            ((GridFilterFragment) fragment).setOrganizations(orgs);
        }
        AppDriver.pass(100);
        ListView rows = (ListView) ((ViewGroup) fragment.getView().findViewById(R.id.sortListView1)).getChildAt(0);
        assertEquals(Arrays.asList("安平镇", "白沙镇", "新城镇"), AppDriver.texts(rows));
        return rows;
    }

    /** A town's tap lists its villages, again from the breadcrumb; a village tapped and confirmed reaches the caller; a type's tap reaches it once. */
    @Test
    public void selectorPicksAnOrganizationForItsCaller() {
        Picker picker = new Picker();
        picker.setMaxGridSerialNumber(TOWN);
        picker.setOnEventSearchListener(new OnEventSearchListener() {
            public void onGridSearchLinstener(Organization organization) {
                said.add(organization.getOrgName());
            }

            public void onIssueTypeChangeLinstener(String issueType, boolean once) {
                said.add(issueType + once);
            }
        });
        ListView rows = shown(picker, picker);
        rows.performItemClick(null, 2, 2);
        AppDriver.idle();
        assertEquals(Arrays.asList("东村"), AppDriver.texts(rows));
        rows.performItemClick(null, 0, 0);
        AppDriver.idle();
        picker.getView().findViewById(R.id.confirm).performClick();
        assertEquals(Arrays.asList("新城镇", "东村"), said);
        assertEquals(Long.valueOf(4), picker.confirmed.getId());
        assertEquals("村", picker.confirmed.getOrgLevel().getDisplayName());
        ListView breadcrumb = picker.getView().findViewById(R.id.listView2);
        assertEquals(Arrays.asList("新城镇", "东村"), AppDriver.texts(breadcrumb));
        breadcrumb.performItemClick(null, 0, 0);
        AppDriver.idle();
        assertEquals(Arrays.asList("东村"), AppDriver.texts(rows));

        picker.setIssueTypes(new String[] {"消防", "治安"});
        picker.showTypeSelectWithOnce();
        ListView types = picker.getView().findViewById(R.id.listView1);
        AppDriver.idle();
        assertEquals(Arrays.asList("消防", "治安"), AppDriver.texts(types));
        types.getChildAt(1).performClick();
        assertEquals(Arrays.asList("新城镇", "东村", "新城镇", "治安true"), said);
    }

    /** Confirm with no grid picked yet tells nobody; a picked grid reaches both listeners. */
    @Test
    public void filterHandsThePickedGridToItsListeners() {
        GridFilterFragment filter = new GridFilterFragment();
        filter.setMaxGridSerialNumber(TOWN);
        filter.setIssue(false);
        filter.setOnChangeGridListener(said::add);
        filter.setOnPlaceSearchListener(new OnPlaceSearchListener() {
            public void onGridSearchLinstener(String gridName) {
                said.add(gridName);
            }

            public void onGridSelectLinstener(Organization organization) {
                said.add(organization.getOrgName());
            }
        });
        ListView rows = shown(filter, new Picker());
        assertEquals(View.GONE, filter.getView().findViewById(R.id.radioBtn_type).getVisibility());
        ListView breadcrumb = filter.getView().findViewById(R.id.listView2);
        filter.getView().findViewById(R.id.confirm).performClick();
        rows.performItemClick(null, 2, 2);
        AppDriver.idle();
        assertEquals(Arrays.asList("东村"), AppDriver.texts(rows));
        assertEquals(Arrays.asList("新城镇"), AppDriver.texts(breadcrumb));
        rows.performItemClick(null, 0, 0);
        AppDriver.idle();
        assertEquals(Arrays.asList("新城镇", "东村"), AppDriver.texts(breadcrumb));
        filter.getView().findViewById(R.id.confirm).performClick();
        assertEquals(Arrays.asList("新城镇", "东村", "4", "东村"), said);
        breadcrumb.performItemClick(null, 0, 0);
        AppDriver.idle();
        assertEquals(Arrays.asList("新城镇", "东村", "4", "东村", "新城镇"), said);
        assertEquals(Arrays.asList("东村"), AppDriver.texts(rows));
    }
}
