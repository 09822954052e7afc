package com.aldelin.mobile.library.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.aldelin.mobile.library.R;

import java.io.File;

/**
 * 拍照：调用系统相机(MediaStore.ACTION_IMAGE_CAPTURE)把照片写到调用方在
 * MediaStore.EXTRA_OUTPUT 中给出的文件路径，照片写好后返回 RESULT_OK
 */
public class CameraActivity extends Activity {
    private static final int REQUEST_IMAGE_CAPTURE = 1;

    private File mOutputFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOutputFile = new File(getIntent().getStringExtra(MediaStore.EXTRA_OUTPUT));
        if (savedInstanceState != null) {
            return;// 相机已经打开，等待结果
        }
        File dir = mOutputFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mOutputFile));
        try {
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.camera_open_failed, Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMAGE_CAPTURE) {
            return;
        }
        if (resultCode == RESULT_OK && mOutputFile.isFile() && mOutputFile.length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, mOutputFile.getPath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
