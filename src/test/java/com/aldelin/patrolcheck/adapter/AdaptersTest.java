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
import com.aldelin.patrolcheck.fragment.CompanyFragment;
import com.aldelin.patrolcheck.pojo.ListData;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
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
}
