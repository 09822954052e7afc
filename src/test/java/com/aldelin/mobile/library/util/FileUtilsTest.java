package com.aldelin.mobile.library.util;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** FileUtils' size, rename, filter, copy, resize and delete calls on real files. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sizesRenamesFiltersCopiesAndDeletesRealFiles() throws Exception {
        File dir = tmp.newFolder("docs");
        File a = new File(dir, "a.txt");
        Files.write(a.toPath(), new byte[1500]);
        File pics = new File(dir, "pics");
        pics.mkdir();
        Files.write(new File(pics, "b.JPG").toPath(), new byte[600]);
        Files.write(new File(pics, "c.png").toPath(), new byte[10]);
        FileUtils utils = new FileUtils();
        assertEquals(2110, utils.getFolderSize(dir.getPath()));
        assertEquals("2.06KB", FileUtils.formatFileSize(2110));
        assertEquals("1.50MB", FileUtils.formatFileSize(3 << 19));
        assertEquals("512B", FileUtils.formatFileSize(512));
        assertEquals("b.JPG", utils.getFilteredFiles(pics.getPath(), ".jpg")[0].getName());

        assertTrue(FileUtils.renameFile(a, "d.txt"));
        File d = new File(dir, "d.txt");
        assertTrue(d.exists() && !a.exists());
        FileUtils.copyFileFromFile(dir + "/copy/e.txt", d.getPath());
        assertEquals(1500, new File(dir, "copy/e.txt").length());
        assertTrue(FileUtils.deleteFile(d.getPath()));
        assertFalse(d.exists());
    }

    @Test
    public void resizeReadsPicturesUnderTheMemoryBudgetWhole_samplesLargerOnesDown() throws Exception {
        File picture = tmp.newFile("p.png");
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", picture);
        Bitmap whole = FileUtils.getResizeBitmap(picture.getPath());
        assertEquals(200, whole.getWidth());
        Bitmap sampled = FileUtils.getResizeBitmap(picture.getPath(), 0.01f);
        assertEquals(50, sampled.getWidth());
    }
}
