package com.aldelin.patrolcheck.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelin.mobile.library.framework.internet.OkHttpExecutor;
import com.aldelin.mobile.library.framework.internet.component.OkNameValuePair;
import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.PatrolBackend;

import static org.robolectric.Shadows.shadowOf;

/** What a user does on the check screens, and the device's camera and media store, for the check tests. */
public class CheckSteps {

    public static View find(View v, String text) {
        return AppDriver.find(v, text);
    }

    public static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** The list row that holds the view. */
    public static View row(View v) {
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps a row of the list dialog shown last (row 0 is its title). */
    public static void pick(int position) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, position, 0);
        AppDriver.idle();
    }

    /** Starts the activity that the given one started for a result, with its intent passed as Android passes it. */
    public static Activity forResult(Activity parent) throws Exception {
        return AppDriver.start(parcelled(shadowOf(parent).getNextStartedActivity()));
    }

    /** Hands the result of the finished child back to the activity that started it, as Android does. */
    public static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                parcelled(shadowOf(child).getResultIntent()));
        AppDriver.idle();
    }

    /** A copy of the intent through a Parcel, as an intent crosses from one activity to another. */
    static Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Taps "添加检查" on the company's row of the main screen's 企业 tab. */
    public static InputContentActivity openCheck(Activity main, String company) throws Exception {
        main.findViewById(R.id.main_enterprise).performClick();
        AppDriver.until(() -> find(main, company) != null);
        row(find(main, company)).findViewById(R.id.addcheck).performClick();
        return (InputContentActivity) AppDriver.next(main);
    }

    /** Chooses 消防安全 (with its first child 消防设施), 乡镇（街道）检查 and 一般隐患. */
    public static void chooseTypeLevelAndRisk(InputContentActivity in) {
        in.findViewById(R.id.linzx).performClick();
        pick(1);
        in.findViewById(R.id.linlevel).performClick();
        pick(3);
        in.findViewById(R.id.linfxlevel).performClick();
        pick(2);
    }

    /** Taps the "+" cell of a photo grid, then the menu's button (take a picture or choose from the album). */
    public static void addPhoto(GridView grid, int button) {
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    /** Submits and returns the screen that follows. */
    public static Activity submit(Activity in) throws Exception {
        in.findViewById(R.id.submit).performClick();
        return AppDriver.next(in);
    }

    /** The latest check of the company as the stand-in has stored it. */
    public static JsonObject lastCheck(int companyId) {
        return JsonParser.parseString(OkHttpExecutor.syncRequest("/api/check/last",
                new OkNameValuePair("companyId", "" + companyId))).getAsJsonObject();
    }

    /** The bytes the stand-in serves for an attachment URL ("/files/..."). */
    public static byte[] fetch(PatrolBackend backend, String fileUrl) throws Exception {
        try (InputStream in = new URL("http://" + backend.getHost() + ":" + backend.getPort() + fileUrl).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Answers the camera intent of the CameraActivity that the parent started, with a picture. */
    public static Activity takePicture(Activity parent) throws Exception {
        Activity camera = forResult(parent);
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(Media.files.get(Integer.parseInt(output.getLastPathSegment()) - 1));
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        back(parent, camera);
        return camera;
    }

    /** Writes a small JPEG picture. */
    public static File picture(File file) throws Exception {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, 0xff0000);
        file.getParentFile().mkdirs();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** The device's media store: scans files into content URIs and lists them as the album. */
    public static class Media extends ContentProvider {
        static final List<File> files = new ArrayList<>();

        public static void install() {
            files.clear();
            Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        }

        /** Puts a picture into the album. */
        public static File add(String name) throws Exception {
            File file = picture(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "DCIM/" + name));
            files.add(file);
            return file;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            files.add(new File(arg));
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + files.size()));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < files.size(); i++) {
                cursor.addRow(new Object[]{i + 1, files.get(i).getPath(), "DCIM"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
