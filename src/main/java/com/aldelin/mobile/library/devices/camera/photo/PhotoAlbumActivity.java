package com.aldelin.mobile.library.devices.camera.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.devices.camera.ActivityManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册列表：按文件夹列出手机中的图片，点击进入 PhotoActivity_2 选择图片；
 * 选择结果由 PhotoActivity_2 通过 ActivityManager 设置到本界面("fileNames")并结束本界面
 */
public class PhotoAlbumActivity extends Activity {
    private static final String KEY = "PhotoAlbumActivity";

    private List<Album> albums = new ArrayList<Album>();
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo_album);
        ActivityManager.addActivity(KEY, this);
        ((TextView) findViewById(R.id.titleName)).setText(R.string.photo_album_title);
        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_pic)
                .showImageForEmptyUri(R.drawable.default_pic).showImageOnFail(R.drawable.default_pic)
                .cacheInMemory(true).build();
        loadAlbums();
        ListView listView = (ListView) findViewById(R.id.album_list);
        listView.setAdapter(new AlbumAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PhotoAlbumActivity.this, PhotoActivity_2.class);
                intent.putExtra("album", albums.get(position));
                intent.putExtra("maxcount", getIntent().getIntExtra("maxcount", Integer.MAX_VALUE));
                startActivity(intent);
            }
        });
    }

    /**
     * 从MediaStore读取图片，按文件夹分组，最新的在前
     */
    private void loadAlbums() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return;
        }
        Map<String, Album> buckets = new LinkedHashMap<String, Album>();
        try {
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int bucketIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                if (path == null) {
                    continue;
                }
                String bucket = cursor.getString(bucketIndex);
                Album album = buckets.get(bucket);
                if (album == null) {
                    album = new Album();
                    album.setName(bucket);
                    album.setCoverPath(path);
                    buckets.put(bucket, album);
                }
                PhotoItem item = new PhotoItem();
                item.setPhotoPath(path);
                album.getBitList().add(item);
                album.setCount(album.getBitList().size());
            }
        } finally {
            cursor.close();
        }
        albums.addAll(buckets.values());
    }

    @Override
    protected void onDestroy() {
        if (ActivityManager.getActivity(KEY) == this) {
            ActivityManager.removeActivity(KEY);
        }
        super.onDestroy();
    }

    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_photo_album, parent, false);
            }
            Album album = albums.get(position);
            ImageView cover = (ImageView) convertView.findViewById(R.id.album_cover);
            ImageLoader.getInstance().displayImage("file://" + album.getCoverPath(), cover, options);
            ((TextView) convertView.findViewById(R.id.album_name)).setText(album.getName());
            ((TextView) convertView.findViewById(R.id.album_count)).setText("(" + album.getCount() + ")");
            return convertView;
        }
    }
}
