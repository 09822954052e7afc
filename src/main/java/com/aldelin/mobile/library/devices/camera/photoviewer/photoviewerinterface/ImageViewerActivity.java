package com.aldelin.mobile.library.devices.camera.photoviewer.photoviewerinterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.devices.camera.photo.PhotoItem;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 单张图片浏览，可删除：删除时返回 RESULT_OK 和被删除的图片("key_photo_item")
 */
public class ImageViewerActivity extends Activity {
    private PhotoItem mItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_viewer);
        mItem = getIntent().getParcelableExtra("key_photo_item");
        String path = mItem.getPhotoPath();
        String uri = path != null && path.startsWith("http") ? path : "file://" + path;
        ImageLoader.getInstance().displayImage(uri, (ImageView) findViewById(R.id.viewer_image));
        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.viewer_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("key_photo_item", (Parcelable) mItem));
                finish();
            }
        });
    }
}
