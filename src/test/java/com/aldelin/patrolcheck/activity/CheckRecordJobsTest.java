package com.aldelin.patrolcheck.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelin.mobile.library.devices.camera.photo.PhotoItem;
import com.aldelin.mobile.library.devices.camera.photoviewer.photoviewerinterface.ViewPagerDeleteActivity;
import com.aldelin.mobile.library.view.widget.wheelview.WheelView;
import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.adapter.LastCheckRecordAdapter;
import com.aldelin.patrolcheck.pojo.SafeCheckListData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.PatrolBackend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A20, A21, A22: the check-record lists (paging, org filter, sort toggle, search) and a record's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CheckRecordJobsTest {

    private PatrolBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Stores a record as a submitted check would: company 101 under its org 6, 2024-07-10, 乡镇（街道）检查, 较大隐患,
     * 消防安全/用火用气, checked by 张三 (21), with the given fields changed.
     */
    public static void addRecord(PatrolBackend backend, String... changes) throws Exception {
        Map<String, String> p = new HashMap<>();
        String[] base = {"safetyCheckBasics.id", "101", "org.id", "6", "checkDate", "2024-07-10", "checkType.id", "1203",
                "riskLevel.id", "1303", "oneModuleDetail.id", "10", "twoModuleDetail.id", "21", "checkUsers", "21"};
        for (String[] kv : new String[][] {base, changes}) {
            for (int i = 0; i < kv.length; i += 2) {
                p.put("safetyCheckInspection." + kv[i], kv[i + 1]);
            }
        }
        Method add = Store.class.getDeclaredMethod("addCheck", Map.class, int.class);
        add.setAccessible(true);
        assertEquals("true", add.invoke(backend.getStore(), p, 21));
    }

    /** A page of records can be serialized; a recycled row drops the texts of a record without company or risk level. */
    @Test
    public void recordPageSerializesAndRecycledRowsDropOldTexts() throws Exception {
        Activity main = AppDriver.login("inspector", "12345");
        SafeCheckListData page = new Gson().fromJson("{rows:[{checkDate:'2024-07-10',riskLevel:{id:1303},"
                + "safetyCheckBasics:{id:101}},{checkDate:'2024-07-11'},{checkDate:'2024-07-12',safetyCheckBasics:{id:101}}]}",
                SafeCheckListData.class);
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(page);
        LastCheckRecordAdapter adapter = new LastCheckRecordAdapter(main);
        adapter.setList(new ArrayList<>(page.getRows()));
        View row = adapter.getView(0, null, null);
        TextView info = row.findViewById(R.id.safetyCheckInfo1);
        TextView risk = row.findViewById(R.id.safetyCheckInfo3);
        assertEquals("较大隐患", risk.getText().toString());
        adapter.getView(2, row, null);
        assertTrue(info.getText().toString().startsWith("2024-07-12"));
        assertEquals("", risk.getText().toString());
        adapter.getView(0, row, null);
        adapter.getView(1, row, null);
        assertEquals("", info.getText().toString());
        assertEquals("", risk.getText().toString());
    }

    public static View find(View v, String text) {
        return AppDriver.find(v, text);
    }

    /** Taps the list row that shows the given text. */
    public static void tapRow(View root, String text) {
        AppDriver.idle();
        View row = find(root, text);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Clicks the button with the given text in the list row that shows the given text. */
    public static void clickInRow(View root, String rowText, String button) {
        View row = find(root, rowText);
        while (find(row, button) == null) {
            row = (View) row.getParent();
        }
        find(row, button).performClick();
    }

    /** The rows' dates as shown, in order. */
    static List<String> dates(Activity activity) {
        List<String> out = new ArrayList<>();
        for (String s : AppDriver.texts(activity)) {
            if (s.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
                out.add(s.substring(0, 10));
            }
        }
        return out;
    }

    /** Waits until the rows show these dates, in this order. */
    static void showsDates(Activity activity, String expected) throws InterruptedException {
        try {
            AppDriver.until(() -> dates(activity).toString().equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, dates(activity).toString());
        }
    }

    /** Drags the list up at its end, as a finger would. */
    static void pullUp(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] dy = {0, -40, -300, -300};
        for (int i = 0; i < 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], x, y + dy[i], 0));
        }
    }

    static Activity openAllRecords(Activity main) throws Exception {
        main.findViewById(R.id.main_check).performClick();
        main.findViewById(R.id.left_txt).performClick();
        Activity records = AppDriver.next(main);
        assertEquals(CheckRecordsActivity.class, records.getClass());
        AppDriver.until(() -> !dates(records).isEmpty());
        return records;
    }

    /** A20: 企业 tab, a company's "检查记录": its records newest first, 15 a page, the next on pull-up; a tap opens one. */
    @Test
    public void companyRecordsPageOnPullUpAndOpenDetail() throws Exception {
        for (int d = 10; d < 25; d++) {
            addRecord(backend, "checkDate", "2024-08-" + d);
        }
        Activity main = AppDriver.login("inspector", "12345");
        AppDriver.until(() -> find(main.getWindow().getDecorView(), "东门五金店") != null);
        clickInRow(main.getWindow().getDecorView(), "东门五金店", "检查记录");
        Activity records = AppDriver.next(main);
        assertEquals(LastCheckRecordActivity.class, records.getClass());
        PullToRefreshListView list = records.findViewById(R.id.voidlist);
        ListView lv = list.getListView();
        AppDriver.until(() -> lv.getAdapter().getCount() == 16);
        assertTrue(AppDriver.texts(records).contains("东门五金店"));
        assertEquals("2024-08-24", dates(records).get(0));
        assertEquals("2024-08-23", dates(records).get(1));

        lv.setSelection(15);
        AppDriver.idle();
        pullUp(list);
        AppDriver.until(() -> lv.getAdapter().getCount() == 18);
        lv.setSelection(17);
        AppDriver.idle();
        List<String> shown = dates(records);
        assertEquals("2024-05-01", shown.get(shown.size() - 1));
        assertFalse(shown.contains("2024-06-10"));
        AppDriver.pass(1000);
        pullUp(list);
        AppDriver.pass(1000);
        assertEquals(18, lv.getAdapter().getCount());

        tapRow(records.getWindow().getDecorView(), "2024-05-01   乡镇（街道）检查   张三,李四");
        Activity detail = AppDriver.next(records);
        assertEquals(SafeCheckDetailActivity.class, detail.getClass());
        AppDriver.until(() -> AppDriver.texts(detail).contains("检查时间:2024-05-01"));
    }

    /** A21: 检查 tab, "检查记录": all records of the user's org, newest first; sort by check date; pick an org. */
    @Test
    public void allRecordsSortToggleAndOrgFilter() throws Exception {
        addRecord(backend, "safetyCheckBasics.id", "105", "org.id", "8", "checkDate", "2024-01-15");
        Activity records = openAllRecords(AppDriver.login("inspector", "12345"));
        assertTrue(AppDriver.texts(records).contains("城关镇"));
        showsDates(records, "[2024-01-15, 2024-07-02, 2024-06-10, 2024-05-01]");
        records.findViewById(R.id.check_date).performClick();
        showsDates(records, "[2024-01-15, 2024-05-01, 2024-06-10, 2024-07-02]");
        records.findViewById(R.id.check_date).performClick();
        showsDates(records, "[2024-07-02, 2024-06-10, 2024-05-01, 2024-01-15]");

        records.findViewById(R.id.org).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tapRow(pop, "西门社区");
        find(pop, "确定").performClick();
        showsDates(records, "[2024-06-10, 2024-01-15]");
        assertTrue(AppDriver.texts(records).contains("西门社区"));
        assertFalse(AppDriver.texts(records).contains("东门五金店"));
    }

    /** A21: the search screen's company name, dates, risk level, types, check level and checker narrow the list. */
    @Test
    public void searchNarrowsAllRecords() throws Exception {
        String[][] others = {{"safetyCheckBasics.id", "102"}, {"checkDate", "2024-05-20"}, {"checkDate", "2024-08-05"},
                {"riskLevel.id", "1302"}, {"checkType.id", "1202"}, {"oneModuleDetail.id", "11", "twoModuleDetail.id", "22"},
                {"twoModuleDetail.id", "20"}, {"checkUsers", "22"}, {}};
        for (String[] changes : others) {
            addRecord(backend, changes);
        }
        Activity records = openAllRecords(AppDriver.login("inspector", "12345"));
        records.findViewById(R.id.query).performClick();
        Activity search = AppDriver.next(records);
        assertEquals(CheckRecordsSearchActivity.class, search.getClass());
        assertTrue(AppDriver.texts(search).contains("张三"));
        ((TextView) search.findViewById(R.id.inputpan)).setText("五金");
        pickDate(search, R.id.start_time, "2024", "06", "01");
        pickDate(search, R.id.end_time, "2024", "07", "31");
        pick(search, R.id.fxianlevel, "较大隐患");
        pick(search, R.id.showfx, "消防安全");
        pick(search, R.id.secondSort, "用火用气");
        pick(search, R.id.org_check, "乡镇（街道）检查");
        search.findViewById(R.id.right_btn).performClick();
        assertTrue(search.isFinishing());
        shadowOf(records).receiveResult(search.getIntent(),
                shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        showsDates(records, "[2024-07-10, 2024-07-02]");
    }

    /** A22: "检查记录详情" shows summary, items, checkers, attachments; an attachment opens in the viewer; "生成图片". */
    @Test
    public void recordDetailViewerAndPicture() throws Exception {
        Activity records = openAllRecords(AppDriver.login("inspector", "12345"));
        clickInRow(records.getWindow().getDecorView(), "2024-05-01", "检查记录详情");
        Activity detail = AppDriver.next(records);
        assertEquals(SafeCheckDetailActivity.class, detail.getClass());
        AppDriver.until(() -> AppDriver.texts(detail).contains("检查时间:2024-05-01"));
        List<String> texts = AppDriver.texts(detail);
        for (String s : new String[] {"东门五金店", "2024-05-01,平安检查组对你(单位)位于东门网格一的东门五金店进行检查，发现存在下述1项隐患.",
                "现责令你(单位)2024-05-15前整改完毕。逾期不整改的,依法予以处罚并强制整改", "检查人员(系统):张三,李四",
                "检查人员(非系统):王五", "专项检查类型:消防设施", "检查类型:乡镇（街道）检查", "是否合格:否", "风险等级:  一般隐患", "1、灭火器过期"}) {
            assertTrue(s, texts.contains(s));
        }
        String url = "http://" + backend.getHost() + ":" + backend.getPort() + "/files/20240501/seed1.png";
        View item = ((ListView) detail.findViewById(R.id.listview)).getChildAt(0);
        assertEquals(0x7f0200d0, R.drawable.default_pic); // AttachItemAdapter's "drawable://2130837712"
        assertEquals(url, ((PhotoItem) ((GridView) item.findViewById(R.id.gridview)).getAdapter().getItem(0)).getPhotoPath());

        View label = find(detail.getWindow().getDecorView(), "附件：");
        ViewGroup box = (ViewGroup) label.getParent();
        GridView attachments = (GridView) box.getChildAt(box.indexOfChild(label) + 1);
        assertEquals(1, attachments.getAdapter().getCount());
        attachments.performItemClick(attachments.getChildAt(0), 0, 0);
        Activity viewer = AppDriver.follow(detail);
        assertEquals(ViewPagerDeleteActivity.class, viewer.getClass());
        assertEquals("[1/1]", AppDriver.texts(viewer).toString());
        ViewPager pager = viewer.findViewById(R.id.photo_viewpager);
        AppDriver.until(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);

        detail.findViewById(R.id.right_btn).performClick();
        assertEquals("图片保存失败，请检查存储卡", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        detail.findViewById(R.id.right_btn).performClick();
        assertEquals("检查单成功保存在相册。", ShadowToast.getTextOfLatestToast());
        Bitmap shot = BitmapFactory.decodeFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                + "/sfecheck/5001.png");
        assertEquals(detail.getWindow().getDecorView().getWidth(), shot.getWidth());
    }

    /** A21, A22: a record without risk level or second-level type lists and opens; one without org or company
     *  opens its detail, or says its data is wrong. */
    @Test
    public void recordsWithMissingPartsStillListAndOpen() throws Exception {
        addRecord(backend, "checkDate", "2024-08-01");
        Field stored = Store.class.getDeclaredField("records");
        stored.setAccessible(true);
        for (JsonObject r : ((Map<Integer, JsonObject>) stored.get(backend.getStore())).values()) {
            if (r.get("checkDate").getAsString().equals("2024-08-01")) {
                r.remove("riskLevel");
                r.remove("twoModuleDetail");
            }
        }
        Activity records = openAllRecords(AppDriver.login("inspector", "12345"));
        assertTrue(AppDriver.texts(records).contains("检查结果: "));
        clickInRow(records.getWindow().getDecorView(), "2024-08-01", "检查记录详情");
        Activity detail = AppDriver.next(records);
        AppDriver.until(() -> AppDriver.texts(detail).contains("专项检查类型:消防安全(一级) "));

        View button = new View(records);
        button.setId(R.id.addcheck);
        button.setTag(new Gson().fromJson("{id:5001,safetyCheckBasics:{id:101}}", SafeCheckListData.SafeCheckData.class));
        ((View.OnClickListener) records).onClick(button);
        assertEquals(SafeCheckDetailActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
        button.setId(R.id.companDetail);
        button.setTag(new Gson().fromJson("{id:5001}", SafeCheckListData.SafeCheckData.class));
        ((View.OnClickListener) records).onClick(button);
        assertEquals("数据有误,请重试", ShadowToast.getTextOfLatestToast());
    }

    /** A22's error path: a record that is gone shows the server's message and nothing else. */
    @Test
    public void missingRecordShowsTheServersMessage() throws Exception {
        AppDriver.login("inspector", "12345");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SafeCheckDetailActivity.class);
        Activity detail = AppDriver.start(intent.putExtra("safeCheckId", "9999"));
        AppDriver.until(() -> "检查记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppDriver.texts(detail).toString().contains("检查时间"));
    }

    /** Opens the picker of the given field and taps the given entry of its list. */
    static void pick(Activity activity, int field, String entry) {
        activity.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapRow(dialog.getWindow().getDecorView(), entry);
        assertEquals(entry, ((TextView) activity.findViewById(field)).getText().toString());
    }

    /** Opens the date picker of the given field, turns its wheels to the date and confirms. */
    static void pickDate(Activity activity, int field, String... ymd) {
        activity.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] wheels = {R.id.wheel_year, R.id.wheel_month, R.id.wheel_day};
        for (int w = 0; w < 3; w++) {
            WheelView wheel = dialog.findViewById(wheels[w]);
            for (int i = 0; i < wheel.getAdapter().getItemsCount(); i++) {
                if (wheel.getAdapter().getItem(i).equals(ymd[w])) {
                    wheel.setCurrentItem(i);
                }
            }
        }
        find(dialog.getWindow().getDecorView(), "确定").performClick();
        assertEquals(String.join("-", ymd), ((TextView) activity.findViewById(field)).getText().toString());
    }
}
