package com.aldelin.mobile.library.view.widget;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ProgressBar;

import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.R;
import com.aldelin.patrolcheck.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A file served on a loopback port is downloaded with progress and handed to the caller. */
@RunWith(RobolectricTestRunner.class)
public class DownloadersTest {

    private final byte[] data = new byte[50000];
    private final AtomicInteger asked = new AtomicInteger();
    private final HttpServer server;
    private final String url;
    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();
    private final List<String> finished = new ArrayList<>();

    /** Serves the data under any name; "missing" names answer 404, "late" names 404 only at first. */
    public DownloadersTest() throws Exception {
        new Random(7).nextBytes(data);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            boolean ok = !path.contains("missing") && !(path.contains("late") && asked.getAndIncrement() == 0);
            ex.sendResponseHeaders(ok ? 200 : 404, ok ? data.length : -1);
            ex.getResponseBody().write(ok ? data : new byte[0]);
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
        GlobalApplication.currentActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private AttachmentDownloader attachments() {
        return new AttachmentDownloader() {
            @Override
            public void onDownloadFinished(String result) {
                finished.add(result);
            }
        };
    }

    @Test
    public void attachmentIsDownloadedWithProgressOrCancelled() throws Exception {
        AttachmentDownloader downloader = attachments();
        File target = new File(dir, "att/a.pdf");
        downloader.downloadFile(url + "a.pdf", target.getPath());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("正在下载"));
        AppDriver.until(() -> !finished.isEmpty());
        assertEquals(100, downloader.getProgress());
        assertFalse(dialog.isShowing());
        assertEquals(target.getPath(), finished.get(0));
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));

        attachments().downloadFile(url + "b.pdf", new File(dir, "att/b.pdf").getPath());
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.download_action_button).performClick();
        assertFalse(dialog.isShowing());
        AppDriver.pass(2000);
        AppDriver.idle();
        assertEquals(1, finished.size());

        attachments().downloadFile(url + "missing.pdf", new File(dir, "att/c.pdf").getPath());
        AppDriver.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, finished.size());
    }

    @Test
    public void apkIsDownloadedThenInstalledOrOfferedAgain() throws Exception {
        FileDownloaderWidget widget = FileDownloaderWidget.getInstance();
        File apk = new File(dir, "apk/2.0.apk");
        widget.downloadFile(url + "late.apk", apk.getPath());
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppDriver.until(() -> dialog.findViewById(R.id.download_action_button_go_on).isShown());
        assertFalse(apk.exists());

        dialog.findViewById(R.id.download_action_button_go_on).performClick();
        AppDriver.until(apk::exists);
        AppDriver.until(() -> AppDriver.texts(dialog.getWindow().getDecorView()).contains("下载完成"));
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.download_progress)).getProgress());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());

        widget.downloadFile(url + "3.0.apk", new File(dir, "apk/3.0.apk").getPath());
        assertFalse(dialog.isShowing());
        Dialog next = ShadowDialog.getLatestDialog();
        assertTrue(next.isShowing());
        AppDriver.until(() -> AppDriver.texts(next.getWindow().getDecorView()).contains("下载完成"));
    }
}
