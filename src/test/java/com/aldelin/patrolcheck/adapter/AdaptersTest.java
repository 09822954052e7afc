package com.aldelin.patrolcheck.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldelin.mobile.library.devices.camera.photo.PhotoItem;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.fragment.CompanyFragment;
import com.aldelin.patrolcheck.pojo.CompanyListData;
import com.aldelin.patrolcheck.pojo.ListData;
import com.aldelin.patrolcheck.pojo.SafeCheckDetailData;
import com.aldelin.patrolcheck.pojo.SafeCheckListData;
import com.aldelin.patrolcheck.pojo.UserListData;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The adapters nothing uses yet, through their own calls. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /** Category rows show their name; one with a pinyin gets its icon background (the default when none matches). */
    @Test
    public void mainListShowsCategoriesWithIcons() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ListData.Details fire = new ListData.Details();
        fire.setDisplayName("消防安全");
        fire.setPinyin("xiaofanganquan");
        ListData.Details plain = new ListData.Details();
        plain.setDisplayName("其他");
        MainListAdapter adapter = new MainListAdapter(host);
        adapter.setList(new ArrayList<>(Arrays.asList(fire, plain)));
        FrameLayout parent = new FrameLayout(host);
        View row = adapter.getView(0, null, parent);
        assertEquals("消防安全", ((TextView) row.findViewById(R.id.titname)).getText().toString());
        assertEquals(R.drawable.icon_bg_default,
                shadowOf(row.findViewById(R.id.ima).getBackground()).getCreatedFromResId());
        row = adapter.getView(1, null, parent);
        assertEquals("其他", ((TextView) row.findViewById(R.id.titname)).getText().toString());
        assertNull(row.findViewById(R.id.ima).getBackground());
    }

    /** Photos load from their file, or from a drawable when they have only an id. */
    @Test
    public void photoGridLoadsFilesOrDrawables() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoItem file = new PhotoItem();
        file.setPhotoPath("/sdcard/tq_storage/a.jpg");
        PhotoItem drawable = new PhotoItem();
        drawable.setPhotoID(R.drawable.default_pic);
        PhotoAdapter adapter = new PhotoAdapter(host);
        adapter.setList(new ArrayList<>(Arrays.asList(file, drawable)));
        FrameLayout parent = new FrameLayout(host);
        ImageView first = (ImageView) adapter.getView(0, null, parent).findViewById(R.id.ima);
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(first).startsWith("file:///sdcard/tq_storage/a.jpg"));
        ImageView second = (ImageView) adapter.getView(1, null, parent).findViewById(R.id.ima);
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(second).startsWith("drawable://" + R.drawable.default_pic));
        assertEquals(ImageView.ScaleType.CENTER_CROP, second.getScaleType());
    }

    /** Each company page gets its fragment with the company's id and name; the tab shows the name. */
    @Test
    public void companyPagesCarryTheirCompany() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CompanyFragment.CompanyFragmentInfo info = new CompanyFragment.CompanyFragmentInfo();
        info.setFragment(new Fragment());
        info.setId(101);
        info.setCompanyName("东门五金店");
        CompanyAdapter adapter = new CompanyAdapter(host.getSupportFragmentManager(), Arrays.asList(info));
        assertEquals(1, adapter.getCount());
        assertEquals("东门五金店", adapter.getPageTitle(0));
        Fragment page = adapter.getItem(0);
        assertEquals(101, page.getArguments().getInt("id"));
        assertEquals("东门五金店", page.getArguments().getString("title"));
    }

    /** A recycled row shows only its own item: no org name or risk level left from the item it showed before. */
    @Test
    public void recycledRowsShowNothingOfThePreviousItem() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(host);
        Gson gson = new Gson();
        CheckPeopleSeachAdapter people = new CheckPeopleSeachAdapter(host);
        people.setList(new ArrayList<>(Arrays.asList(gson.fromJson("{name:'张三',organization:{orgName:'城关镇'}}",
                UserListData.SysUser.class), gson.fromJson("{name:'王五'}", UserListData.SysUser.class))));
        View row = people.getView(1, people.getView(0, null, parent), parent);
        assertEquals("", ((TextView) row.findViewById(R.id.address)).getText().toString());
        CompanySeachAdapter companies = new CompanySeachAdapter(host);
        companies.setList(new ArrayList<>(Arrays.asList(gson.fromJson("{companyName:'东门五金店',org:{orgName:'东门网格一'}}",
                CompanyListData.CompanyData.class), gson.fromJson("{companyName:'新店'}", CompanyListData.CompanyData.class))));
        row = companies.getView(1, companies.getView(0, null, parent), parent);
        assertEquals("", ((TextView) row.findViewById(R.id.address)).getText().toString());
        DataCache.PropertyMap.prepareAllPropertyMapFromJSONStr("{'平安检查专项风险等级':\"[{id:1302,displayName:'一般隐患'}]\"}");
        SafeCheckListAdapter checks = new SafeCheckListAdapter(host);
        checks.setList(new ArrayList<>(Arrays.asList(gson.fromJson("{safetyCheckBasics:{lastRiskLevel:{id:1302}}}",
                SafeCheckListData.SafeCheckData.class), gson.fromJson("{safetyCheckBasics:{}}", SafeCheckListData.SafeCheckData.class))));
        row = checks.getView(0, null, parent);
        assertEquals("一般隐患", ((TextView) row.findViewById(R.id.safetyCheckInfo3)).getText().toString());
        assertEquals("", ((TextView) checks.getView(1, row, parent).findViewById(R.id.safetyCheckInfo3)).getText().toString());
    }

    /** A check item's added photos join its attachments and each other, up to the limit of 3. */
    @Test
    public void checkDetailItemKeepsEarlierPhotosUpToTheLimit() {
        SafeCheckDetailAdapter adapter = new SafeCheckDetailAdapter(Robolectric.buildActivity(Activity.class).setup().get());
        SafeCheckDetailData.ModuleDetailInspections item = new Gson().fromJson(
                "{attachList:[{id:1,fileName:'a.png',fileUrl:'files/a.png'}]}", SafeCheckDetailData.ModuleDetailInspections.class);
        adapter.setList(new ArrayList<>(Arrays.asList(item)));
        assertTrue(adapter.addPhotoItem(0, new PhotoItem()));
        assertTrue(adapter.addPhotoItem(0, new PhotoItem()));
        assertFalse(adapter.addPhotoItem(0, new PhotoItem()));
        assertEquals(3, item.getPhotoList().size());
        assertEquals("a.png", item.getPhotoList().get(0).getFileName());
    }
}
