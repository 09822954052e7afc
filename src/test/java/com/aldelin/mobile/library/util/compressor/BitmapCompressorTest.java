package com.aldelin.mobile.library.util.compressor;

import android.app.Activity;
import android.app.Dialog;

import com.aldelin.mobile.library.util.GlobalConstant;
import com.aldelin.patrolcheck.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A list of pictures is compressed in the background, with a progress dialog, and reported file by file. */
@RunWith(RobolectricTestRunner.class)
public class BitmapCompressorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void compressesPicturesInBackgroundAndReportsEachFile() throws Exception {
        File photo = tmp.newFile("photo.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        File note = tmp.newFile("note.txt");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> reports = new ArrayList<>();
        final List<List<String>> done = new ArrayList<>();
        BitmapCompressor compressor = new BitmapCompressor(activity) {
            @Override
            public void onCompressedFile(int fileIndex, List<String> compressedFilePath, int errorCode) {
                reports.add(fileIndex + ":" + errorCode);
            }
        };
        compressor.setQuality(BitmapCompressor.QUALITY_MEDIUM);
        compressor.setOnFileCompressedListener(done::add);
        compressor.startCompress(Arrays.asList(photo.getPath(), note.getPath()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        AppDriver.until(() -> !done.isEmpty());
        assertEquals(Arrays.asList("0:0", "1:" + compressor.ERROR_FILE_NOT_SUPPROT), reports);
        String compressed = done.get(0).get(0);
        assertTrue(compressed, compressed.startsWith(GlobalConstant.IMAGE_CACHE_PATH) && compressed.endsWith(".jpg"));
        assertTrue(new File(compressed).length() > 0);
        assertEquals(note.getPath(), done.get(0).get(1));
        assertFalse(dialog.isShowing());
    }
}
