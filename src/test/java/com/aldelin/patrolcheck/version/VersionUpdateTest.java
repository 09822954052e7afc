package com.aldelin.patrolcheck.version;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.aldelin.mobile.library.framework.internet.URLManager;
import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.activity.LoginActivity;
import com.aldelin.patrolcheck.activity.MainActivity;
import com.aldelin.patrolcheck.util.DirectoryUtil;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.PatrolBackend;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    private PatrolBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A5: the main screen checks the version; the same shows nothing, a newer one is offered, downloaded and installed. */
    @Test
    public void mainScreenOffersNewerVersionAndUpdateDownloadsAndInstallsIt() throws Exception {
        Activity main = AppDriver.login("inspector", "12345");
        checked();
        assertNull(updateDialog());
        backend.getStore().latestVersion = "1.0.3-beta"; // unreadable: no update offered, no crash
        AppDriver.start(new Intent(main, MainActivity.class));
        checked();
        assertNull(updateDialog());

        byte[] apk = "a new patrolcheck apk".getBytes(StandardCharsets.UTF_8);
        backend.getStore().latestUrl = upload("patrolcheck.apk", apk);
        backend.getStore().latestVersion = "1.0.3"; // newer than 1.0.2.7, though "103" < "1027" (jobs.md §4 item 20)
        backend.getStore().latestInformation = "修复检查记录查询";
        AppDriver.start(new Intent(main, MainActivity.class));
        checked();
        Dialog dialog = updateDialog();
        assertNotNull(dialog);
        assertEquals("1.0.3", text(dialog, R.id.update_version));
        assertEquals("修复检查记录查询", text(dialog, R.id.update_information));
        // 1.0.2.7 -> 1.0.3.0 is at least 3 apart: mandatory, no "later" and no cancel
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_btn_negative).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.dialog_btn_positive).performClick();
        AppDriver.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(install.getData().getPath());
        assertEquals(new File(DirectoryUtil.getApkDir(), "103.apk").getCanonicalPath(), file.getCanonicalPath());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    /** The library copy, called as a caller would: a near build is optional ("later" closes it), a far one mandatory;
     *  a failed download is reported. */
    @Test
    public void libraryCopyOffersOptionalOrMandatoryUpdate() throws Exception {
        Activity login = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        String action = URLManager.getAction(R.string.action_get_update);
        backend.getStore().latestVersion = "1.0.2.8";
        new com.aldelin.mobile.library.version.VersionUpdateDialog(login, action, 2).doCheckUpdate();
        checked();
        Dialog dialog = updateDialog();
        assertEquals("1.0.2.8", text(dialog, R.id.update_version));
        dialog.findViewById(R.id.dialog_btn_negative).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, new com.aldelin.mobile.library.version.VersionUpdateDialog(login, action, 2).getUpdateType("1.0.3-beta"));

        backend.getStore().latestVersion = "2.0"; // "20" < "1027" when the dots are dropped
        backend.getStore().latestUrl = "/files/missing.apk";
        new com.aldelin.mobile.library.version.VersionUpdateDialog(login, action, 2).doCheckUpdate();
        checked();
        dialog = updateDialog();
        assertEquals("2.0", text(dialog, R.id.update_version));
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_btn_negative).getVisibility());

        // a file the server lacks: the download says so and offers to go on
        dialog.findViewById(R.id.dialog_btn_positive).performClick();
        AppDriver.until(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.download_action_button_go_on).getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Waits until the version check's background work has run, then runs its answer on the main looper. */
    private static void checked() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(15, TimeUnit.SECONDS);
        AppDriver.idle();
    }

    private static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.update_version) != null) {
                return d;
            }
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private String upload(String name, byte[] data) throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", name,
                RequestBody.create(MediaType.parse("application/octet-stream"), data)).build();
        String url = "http://" + backend.getHost() + ":" + backend.getPort() + "/api/file/upload";
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonArray("data")
                    .get(0).getAsJsonObject().get("fileUrl").getAsString();
        }
    }
}
