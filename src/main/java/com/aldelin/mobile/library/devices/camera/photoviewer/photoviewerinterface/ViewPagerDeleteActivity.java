package com.aldelin.mobile.library.devices.camera.photoviewer.photoviewerinterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.devices.camera.photo.PhotoItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 多张图片翻页浏览，可删除(CANDELETE)；离开时返回 RESULT_OK 和被删除图片的原始序号("deleteIndexs"，升序)
 */
public class ViewPagerDeleteActivity extends Activity {
    private ArrayList<PhotoItem> mFiles;
    private ArrayList<Integer> mIndexes = new ArrayList<Integer>();// 当前各页在原列表中的序号
    private ArrayList<Integer> mDeleteIndexs = new ArrayList<Integer>();
    private ViewPager mViewPager;
    private TextView mIndexText;
    private PagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_viewpager_delete);
        mFiles = getIntent().getParcelableArrayListExtra("files");
        for (int i = 0; i < mFiles.size(); i++) {
            mIndexes.add(i);
        }
        mIndexText = (TextView) findViewById(R.id.photo_index);
        mViewPager = (ViewPager) findViewById(R.id.photo_viewpager);
        mAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mFiles.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ViewPagerDeleteActivity.this);
                String path = mFiles.get(position).getPhotoPath();
                String uri = path != null && path.startsWith("http") ? path : "file://" + path;
                ImageLoader.getInstance().displayImage(uri, imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;// 删除后重建各页
            }
        };
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        mViewPager.setCurrentItem(getIntent().getIntExtra("currentIndex", 0), false);
        showIndex();
        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View delete = findViewById(R.id.photo_delete);
        delete.setVisibility(getIntent().getBooleanExtra("CANDELETE", false) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
    }

    private void showIndex() {
        mIndexText.setText((mViewPager.getCurrentItem() + 1) + "/" + mFiles.size());
    }

    private void deleteCurrent() {
        int position = mViewPager.getCurrentItem();
        mDeleteIndexs.add(mIndexes.remove(position));
        mFiles.remove(position);
        if (mFiles.isEmpty()) {
            finish();
            return;
        }
        mAdapter.notifyDataSetChanged();
        showIndex();
    }

    @Override
    public void finish() {
        Collections.sort(mDeleteIndexs);
        setResult(RESULT_OK, new Intent().putIntegerArrayListExtra("deleteIndexs", mDeleteIndexs));
        super.finish();
    }
}
