package com.aldelin.mobile.library.devices.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.aldelin.mobile.library.devices.camera.photo.PhotoItem;
import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.activity.InputContentActivity;
import com.aldelin.patrolcheck.pojo.ListData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import backend.PatrolBackend;

import static com.aldelin.patrolcheck.activity.CheckSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo jobs of a check: camera, album, viewers, upload to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    private PatrolBackend backend;
    private InputContentActivity in;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
        Media.install();
        in = openCheck(AppDriver.login("inspector", "12345"), "西门超市");
        grid = in.findViewById(R.id.gridview);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void assertServed(PhotoItem photo) throws Exception {
        assertArrayEquals(Files.readAllBytes(new File(photo.getPhotoPath()).toPath()),
                fetch(backend, "/files/" + photo.getOssName()));
    }

    @Test
    public void aPictureTakenIsUploadedAndServedBack_aCancelledOrFailedOneIsNotAdded() throws Exception {
        addPhoto(grid, R.id.btn_take_photo);
        takePicture(in);
        AppDriver.until(() -> in.getPhotolist().size() == 1);
        assertEquals(2, grid.getAdapter().getCount());
        assertServed(in.getPhotolist().get(0));

        addPhoto(grid, R.id.btn_take_photo);
        Activity camera = forResult(in);
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(camera).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
        back(in, camera);

        backend.stop();
        addPhoto(grid, R.id.btn_take_photo);
        takePicture(in);
        AppDriver.until(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, in.getPhotolist().size());
    }

    @Test
    public void picturesChosenFromTheAlbumAreUploadedAndServedBack_uptoTheFormsLimit() throws Exception {
        for (int i = 1; i <= 5; i++) {
            Media.add(i + ".jpg");
        }
        pickFromAlbum(4);
        AppDriver.until(() -> in.getPhotolist().size() == 4);
        assertServed(in.getPhotolist().get(0));

        pickFromAlbum(5);
        AppDriver.until(() -> in.getPhotolist().size() == 6);
        AppDriver.pass(500);
        assertEquals(6, in.getPhotolist().size());
    }

    private void pickFromAlbum(int pictures) throws Exception {
        addPhoto(grid, R.id.btn_pick_photo);
        Activity album = forResult(in);
        assertEquals(Arrays.asList("相册", "DCIM", "(5)"), AppDriver.texts(album));
        ((ListView) album.findViewById(R.id.album_list)).performItemClick(null, 0, 0);
        Activity photos = AppDriver.next(album);
        assertTrue(AppDriver.texts(photos).contains("选中0个"));
        for (int i = 0; i < pictures; i++) {
            ((GridView) photos.findViewById(R.id.photo_gridview)).performItemClick(null, i, i);
        }
        photos.findViewById(R.id.finishBtn).performClick();
        assertTrue(album.isFinishing());
        back(in, album);
    }

    @Test
    public void aPhotoIsViewedAndDeletedInTheViewers() throws Exception {
        addPhoto(grid, R.id.btn_take_photo);
        takePicture(in);
        AppDriver.until(() -> in.getPhotolist().size() == 1);
        grid.performItemClick(null, 0, 0);
        Activity viewer = forResult(in);
        AppDriver.until(() -> ((ImageView) viewer.findViewById(R.id.viewer_image)).getDrawable() != null);
        viewer.findViewById(R.id.viewer_delete).performClick();
        back(in, viewer);
        assertEquals(0, in.getPhotolist().size());
        assertEquals(1, grid.getAdapter().getCount());

        in.findViewById(R.id.linzx).performClick();
        pick(1);
        in.findViewById(R.id.linyh).performClick();
        Activity hidden = forResult(in);
        row(find(hidden, "灭火器过期")).findViewById(R.id.item_camera).performClick();
        Dialog pics = ShadowDialog.getLatestDialog();
        GridView itemGrid = pics.findViewById(R.id.allPic);
        for (int n = 1; n <= 2; n++) {
            addPhoto(itemGrid, R.id.btn_take_photo);
            takePicture(hidden);
            int count = n + 1;
            AppDriver.until(() -> itemGrid.getAdapter().getCount() == count);
        }
        PhotoItem kept = (PhotoItem) itemGrid.getAdapter().getItem(1);
        itemGrid.performItemClick(null, 0, 0);
        Activity pager = forResult(hidden);
        assertTrue(AppDriver.texts(pager).contains("1/2"));
        pager.findViewById(R.id.photo_delete).performClick();
        assertTrue(AppDriver.texts(pager).contains("1/1"));
        pager.findViewById(R.id.left_back).performClick();
        back(hidden, pager);
        assertEquals(2, itemGrid.getAdapter().getCount());
        pics.findViewById(R.id.choosepic_ok).performClick();
        ((CheckBox) find(hidden, "灭火器过期")).performClick();
        hidden.findViewById(R.id.submit).performClick();
        back(in, hidden);
        ListData.Details item = (ListData.Details) ((ListView) in.findViewById(R.id.listview)).getAdapter().getItem(0);
        assertEquals(Arrays.asList(kept.getOssName()), Arrays.asList(item.getPhotoList().get(0).getOssName()));
        assertEquals(1, item.getPhotoList().size());
    }
}
