package com.aldelin.mobile.library.util;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.GregorianCalendar;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** FileUtils' size, rename, filter, copy, resize, delete and time-stamped name calls on real files. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sizesRenamesFiltersCopiesAndDeletesRealFiles() throws Exception {
        File dir = tmp.newFolder("report_dir");
        File a = new File(dir, "report");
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

        assertTrue(FileUtils.renameFile(a, "summary"));
        File d = new File(dir, "summary");
        assertTrue(d.exists() && !a.exists() && dir.isDirectory());
        FileUtils.copyFileFromFile(dir + "/copy/e.txt", d.getPath());
        assertEquals(1500, new File(dir, "copy/e.txt").length());
        assertThrows(IOException.class, () -> FileUtils.copyFileFromFile(d + "/e.txt", d.getPath()));
        assertThrows(IOException.class, () -> FileUtils.copyFileFromAsset(dir + "/f.txt", "missing.txt",
                RuntimeEnvironment.getApplication().getAssets()));
        assertTrue(FileUtils.deleteFile(d.getPath()));
        assertFalse(d.exists());
        assertEquals("2024-05-01_14-25-09", FileUtils.makeFileNameByTime(new GregorianCalendar(2024, 4, 1, 14, 25, 9).getTime()));
    }

    @Test
    public void downloadForCacheKeepsNoErrorAnswer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(404, 9);
            ex.getResponseBody().write("not found".getBytes());
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.pdf";
        File target = new File(tmp.getRoot(), "a.pdf");
        assertFalse(FileUtils.downloadForCache(url, target.getPath()));
        assertFalse(target.exists());
        assertThrows(IOException.class, () -> FileUtils.downloadForCache(url, target.getPath(), progress -> { }));
        assertFalse(target.exists());
        server.stop(0);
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
