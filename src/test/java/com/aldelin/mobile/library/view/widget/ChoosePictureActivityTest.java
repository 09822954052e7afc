package com.aldelin.mobile.library.view.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.GridView;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.devices.camera.photo.PhotoAlbumActivity;
import com.aldelin.mobile.library.devices.camera.photo.PhotoItem;
import com.aldelin.mobile.library.devices.camera.photoviewer.photoviewerinterface.ViewPagerDeleteActivity;
import com.aldelin.mobile.library.util.GlobalConstant;
import com.aldelin.mobile.library.view.widget.dialog.ChoosePicDialog;
import com.aldelin.patrolcheck.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The picture picker: preview and delete, pick from the album, hand the list back through the callback. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePictureActivityTest {

    private static PhotoItem photo(String path) {
        PhotoItem item = new PhotoItem();
        item.setPhotoPath(path);
        return item;
    }

    @Test
    public void previewDeletePickAndHandBack() throws Exception {
        List<List<String>> handed = new ArrayList<>();
        Intent start = ChoosePictureActivity.getIntentCallback(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(photo("http://oss/a.jpg"), photo("http://oss/b.jpg"))),
                (list, view) -> {
                    List<String> paths = new ArrayList<>();
                    for (PhotoItem p : list) {
                        paths.add(p.getPhotoPath());
                    }
                    handed.add(paths);
                }, null, 3, true);
        ActivityController<ChoosePictureActivity> controller = Robolectric.buildActivity(ChoosePictureActivity.class, start).setup();
        ChoosePictureActivity picker = controller.get();
        ShadowActivity shadow = shadowOf(picker);
        GridView grid = picker.findViewById(R.id.allPic);
        assertEquals(3, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult preview = shadow.getNextStartedActivityForResult();
        assertEquals(ViewPagerDeleteActivity.class.getName(), preview.intent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        preview.intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Activity viewer = Robolectric.buildActivity(ViewPagerDeleteActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        viewer.findViewById(R.id.photo_delete).performClick();
        viewer.findViewById(R.id.left_back).performClick();
        shadow.receiveResult(preview.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(null, 1, 1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        assertEquals(PhotoAlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        ArrayList<PhotoItem> picked = new ArrayList<>(Arrays.asList(photo("/sdcard/DCIM/c.jpg"), photo("/sdcard/DCIM/d.jpg"), photo("/sdcard/DCIM/e.jpg")));
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("fileNames", picked));
        AppDriver.until(() -> grid.getAdapter().getCount() == 4);

        picker.findViewById(R.id.choosepic_ok).performClick();
        assertTrue(picker.isFinishing());
        controller.destroy();
        assertEquals(1, handed.size());
        List<String> paths = handed.get(0);
        assertEquals(3, paths.size());
        assertEquals("http://oss/b.jpg", paths.get(0));
        for (String copy : paths.subList(1, 3)) {
            assertTrue(copy.startsWith(GlobalConstant.IMAGE_CACHE_PATH) && new File(copy).exists());
        }
    }

    /** A rotated picker keeps its list once and its settings, and hands the list back only when it closes. */
    @Test
    public void rotationKeepsListAndSettings_handsBackOnClose() {
        List<Integer> handed = new ArrayList<>();
        ChoosePictureActivity.setCanEdit(true);
        Intent start = ChoosePictureActivity.getIntentCallback(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(photo("http://oss/a.jpg"))), (list, view) -> handed.add(list.size()), null, 3, true);
        ActivityController<ChoosePictureActivity> controller = Robolectric.buildActivity(ChoosePictureActivity.class, start).setup().recreate();
        GridView grid = controller.get().findViewById(R.id.allPic);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertTrue(shadowOf(controller.get()).getNextStartedActivityForResult().intent.getBooleanExtra("CANEDIT", false));
        assertTrue(handed.isEmpty());
        controller.get().finish();
        controller.destroy();
        assertEquals(Arrays.asList(1), handed);
    }

    @Test
    public void dialogDeletesFromItsCallersListAndHandsItBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> handed = new ArrayList<>();
        ChoosePicDialog dialog = new ChoosePicDialog(host, new ArrayList<>(Arrays.asList(photo("http://oss/a.jpg"),
                photo("http://oss/b.jpg"))), list -> handed.add(list.size() + list.get(0).getPhotoPath()));
        dialog.show();
        ((GridView) dialog.findViewById(R.id.allPic)).performItemClick(null, 1, 1);
        assertEquals(1, shadowOf(host).getNextStartedActivityForResult().intent.getIntExtra("currentIndex", -1));
        dialog.onActivityResult(ChoosePicDialog.PIC_VIEW_CODE, Activity.RESULT_OK,
                new Intent().putIntegerArrayListExtra("deleteIndexs", new ArrayList<>(Arrays.asList(1))));
        dialog.findViewById(R.id.choosepic_ok).performClick();
        assertEquals(Arrays.asList("1http://oss/a.jpg"), handed);
        assertFalse(dialog.isShowing());
    }
}
