package com.aldelin.patrolcheck.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.activity.InputContentActivity;
import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.database.GreenDaoManager;
import com.aldelin.patrolcheck.database.greendao.CommonCheckType;
import com.aldelin.patrolcheck.database.greendao.CommonCheckTypeDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import backend.PatrolBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    private PatrolBackend backend;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
        main = AppDriver.login("inspector", "12345");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static View find(View root, String text) {
        return AppDriver.find(root, text);
    }

    /** In the organisation picker that is open, taps each named organisation in turn (loading its children), and confirms. */
    static void pickOrg(String... names) throws Exception {
        tapOrgs(names).getContentView().findViewById(R.id.confirm).performClick();
        AppDriver.idle();
    }

    private static PopupWindow tapOrgs(String... names) throws Exception {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) ((ViewGroup) pop.getContentView().findViewById(R.id.sortListView1)).getChildAt(0);
        for (String name : names) {
            int[] row = {-1};
            AppDriver.until(() -> {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    row[0] = name.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("titleKey")) ? i : row[0];
                }
                return row[0] >= 0;
            });
            list.performItemClick(null, row[0], row[0]);
            AppDriver.idle();
        }
        return pop;
    }

    private Intent nextStarted() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(InputContentActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A8: the check tab lists the org's categories, expands one to its second level, and shows common check types. */
    @Test
    public void checkTabShowsCategoriesSecondLevelAndCommonTypes() throws Exception {
        CommonCheckTypeDao dao = GreenDaoManager.getInstance().getDaoSession().getCommonCheckTypeDao();
        dao.insert(new CommonCheckType(null, "张三", "消防安全", 10, "消防设施", 20, 2));
        dao.insert(new CommonCheckType(null, "张三", "用电安全", 11, "线路敷设", 22, 5));
        dao.insert(new CommonCheckType(null, "张三", "旧类别", 99, "旧类型", 98, 9));
        dao.insert(new CommonCheckType(null, "李四", "危化品安全", 12, "危化品储存", 23, 7));
        main.findViewById(R.id.main_check).performClick();
        AppDriver.until(() -> AppDriver.texts(main).contains("消防安全"));
        List<String> texts = AppDriver.texts(main);
        assertEquals(List.of("常用检查类型", "线路敷设", "消防设施", "消防安全", "用电安全", "危化品安全"),
                texts.subList(texts.indexOf("常用检查类型"), texts.indexOf("危化品安全") + 1));

        View power = (View) find(main.getWindow().getDecorView(), "用电安全").getParent().getParent();
        ((View) find(main.getWindow().getDecorView(), "消防安全").getParent()).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.texts(main).contains("用火用气"));
        ListView second = main.findViewById(R.id.lv_chlid_listView);
        View fire = (View) second.getParent().getParent();
        ListView categories = (ListView) fire.getParent();
        View reused = categories.getAdapter().getView(categories.getPositionForView(fire), power, categories);
        assertEquals(2, ((ListView) reused.findViewById(R.id.lv_chlid_listView)).getAdapter().getCount());
        second.performItemClick(null, 1, 1);
        Intent check = nextStarted();
        assertEquals("消防安全", check.getStringExtra("fName"));
        assertEquals(21, check.getIntExtra("sId", 0));

        ((ViewGroup) main.findViewById(R.id.id_flowlayout)).getChildAt(0).performClick();
        assertEquals("线路敷设", nextStarted().getStringExtra("sName"));
    }

    /** A9: choosing another check organisation reloads the categories for it; a grid is picked by its tap alone. */
    @Test
    public void choosingCheckOrgReloadsCategories() throws Exception {
        main.findViewById(R.id.main_check).performClick();
        AppDriver.until(() -> AppDriver.texts(main).contains("消防安全"));
        main.findViewById(R.id.right_btn).performClick();
        pickOrg("西门社区");
        AppDriver.until(() -> AppDriver.texts(main).contains("出租房屋安全"));
        assertEquals("西门社区", ((TextView) main.findViewById(R.id.right_btn)).getText().toString());
        assertFalse(AppDriver.texts(main).contains("消防安全"));
        assertEquals(5L, (long) DataCache.SafeCheckCategory.getOrganization().getId());

        main.findViewById(R.id.right_btn).performClick();
        assertFalse(tapOrgs("西门网格一").isShowing());
        assertEquals("西门网格一", ((TextView) main.findViewById(R.id.right_btn)).getText().toString());
        assertEquals(8L, (long) DataCache.SafeCheckCategory.getOrganization().getId());
    }
}
