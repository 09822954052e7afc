package com.aldelin.patrolcheck.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.pojo.ListData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.PatrolBackend;

import static com.aldelin.patrolcheck.activity.CheckSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A18: choosing the hidden-danger items of the check's type. */
@RunWith(RobolectricTestRunner.class)
public class HiddenItemsActivityTest {

    private PatrolBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
        Media.install();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void itemsOfTheChosenTypeAreTickedOneWithAPhoto_anotherTypeClearsThem() throws Exception {
        InputContentActivity in = openCheck(AppDriver.login("inspector", "12345"), "西门超市");
        in.findViewById(R.id.linzx).performClick();
        pick(1);
        in.findViewById(R.id.linyh).performClick();
        Activity hidden = forResult(in);
        assertEquals(Arrays.asList("隐患项", "灭火器过期", "疏散通道堵塞", "其他", "确定"), AppDriver.texts(hidden));
        ((CheckBox) find(hidden, "灭火器过期")).performClick();
        ((CheckBox) find(hidden, "其他")).performClick();
        row(find(hidden, "灭火器过期")).findViewById(R.id.item_camera).performClick();
        Dialog pics = ShadowDialog.getLatestDialog();
        GridView grid = pics.findViewById(R.id.allPic);
        addPhoto(grid, R.id.btn_take_photo);
        takePicture(hidden);
        AppDriver.until(() -> grid.getAdapter().getCount() == 2);
        pics.findViewById(R.id.choosepic_ok).performClick();
        hidden.findViewById(R.id.submit).performClick();
        back(in, hidden);
        assertTrue(AppDriver.texts(in).containsAll(Arrays.asList("1、灭火器过期", "2、其他", "整改期限：")));
        ListView items = in.findViewById(R.id.listview);
        ListData.Details first = (ListData.Details) items.getAdapter().getItem(0);
        assertEquals(1, first.getPhotoList().size());
        assertNotNull(first.getPhotoList().get(0).getOssName());
        assertEquals(0, ((ListData.Details) items.getAdapter().getItem(1)).getPhotoList().size());

        in.findViewById(R.id.linyh).performClick();
        Activity again = forResult(in);
        assertTrue(((CheckBox) find(again, "灭火器过期")).isChecked());
        assertFalse(((CheckBox) find(again, "疏散通道堵塞")).isChecked());
        again.finish();

        in.findViewById(R.id.linzx2).performClick();
        pick(2);
        assertFalse(AppDriver.texts(in).contains("1、灭火器过期"));
        in.findViewById(R.id.linyh).performClick();
        assertEquals(Arrays.asList("隐患项", "燃气管道老化", "违规使用明火", "确定"), AppDriver.texts(forResult(in)));
    }
}
