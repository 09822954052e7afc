/*
 * Shows the photos of an album passed in the launching intent as a grid, lets the user toggle each
 * one, and hands the selected items back through the activity registered as "PhotoAlbumActivity".
 * Selection state lives on the PhotoItem objects themselves, and choosePosition mirrors it to
 * label the finish button. Thumbnails are decoded off the main thread by LoadBitmapTask only when
 * scrolling stops or on the first layout, then kept in an LruCache keyed by photo path. The
 * adapter only shows a cached bitmap or a placeholder, and each image view is tagged with its path
 * so a finished task can find the view it belongs to.
 */
package com.aldelin.mobile.library.devices.camera.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.devices.camera.ActivityManager;
import com.aldelin.mobile.library.view.widget.adapter.AutoAdapter;
import com.aldelin.mobile.library.view.widget.adapter.ViewHolder;
import com.aldelin.mobile.library.view.widget.util.BitmapUtil;
import com.aldelin.mobile.library.view.widget.util.DimensionUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhotoActivity_2 extends Activity implements View.OnClickListener {
	/**
	 * Holds decoded thumbnails keyed by photo path, bounded by total bitmap bytes.
	 */
	private LruCache<String, Bitmap> mMemotyCache;
	/**
	 * Tasks still running, so that scrolling or destroy can cancel them.
	 */
	private Set<LoadBitmapTask> loadBitmapTasks;
	private GridView gv;
	private TextView tv;
	private Button finishBtn;
	private int chooseNum = 0;
	private Album album;
	private AutoAdapter<PhotoItem> mAdapter;
	/**
	 * The last visible range reported by onScroll, used once the scroll state turns idle.
	 */
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	private boolean isFirstEnter = true;
	/**
	 * Adapter positions of the selected items; only its size is read, for the button label.
	 */
	private List<Integer> choosePosition = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_album_gridview);
		tv = (TextView) findViewById(R.id.photo_album_chooseNum);
		finishBtn = (Button) findViewById(R.id.finishBtn);
		// The initial count and positions come from items already flagged as selected in the
		// incoming album.
		album = getIntent().getParcelableExtra("album");
		for (int i = 0; i < album.getBitList().size(); i++) {
			if (album.getBitList().get(i).isSelect()) {
				chooseNum++;
				choosePosition.add(i);
			}
		}
		gv = (GridView) findViewById(R.id.photo_gridview);
		gv.setOnItemClickListener(mItemClickListener);
		gv.setOnScrollListener(onScrollListener);
		mAdapter = initAdapter();
		gv.setAdapter(mAdapter);
		tv.setText("选中" + chooseNum + "个");
		finishBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<PhotoItem> fileNamesList = new ArrayList<PhotoItem>();
				// Without a "maxcount" extra there is no limit; otherwise the first maxcount
				// selected items in list order are returned.
				int maxcount = getIntent().getIntExtra("maxcount", Integer.MAX_VALUE);
				for (int i = 0; i < album.getBitList().size(); i++) {
					if (album.getBitList().get(i).isSelect() && fileNamesList.size() < maxcount) {
						fileNamesList.add(album.getBitList().get(i));
					}
				}
				Intent it = new Intent();
				it.putParcelableArrayListExtra("fileNames", fileNamesList);
				// The result is set on and finishes the album activity, which is looked up before
				// it is removed from the ActivityManager registry, and then this screen closes
				// too.
				ActivityManager.getActivity("PhotoAlbumActivity").setResult(RESULT_OK, it);
				ActivityManager.getActivity("PhotoAlbumActivity").finish();
				ActivityManager.removeActivity("PhotoAlbumActivity");
				finish();
			}
		});
		loadBitmapTasks = new HashSet<>();
		Runtime rt = Runtime.getRuntime();
		final long maxMemory = rt.maxMemory();
		// Because sizeOf returns byte counts, the limit is in bytes: a 256 MB heap gives a 32 MB
		// cache.
		mMemotyCache = new LruCache<String, Bitmap>((int) (maxMemory / 8))// 缓存上限为最大可用内存的1/8
				{
			@SuppressLint("NewApi")
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	private AutoAdapter<PhotoItem> initAdapter() {
		return new AutoAdapter<PhotoItem>(this,
				R.layout.photo_list_item_layout, album.getBitList()) {
			@Override
			public void buildView(ViewHolder holder, PhotoItem data) {
				RelativeLayout itemLayout = (RelativeLayout) holder.findViewById(R.id.item_layout);
				int width = calculateItemWidth();
				setItemLayoutWidth(itemLayout, width);
				ImageView isSelectImage = (ImageView) holder.findViewById(R.id.imv_select);
				if (data.isSelect()) {
					isSelectImage.setImageResource(R.drawable.image_select);
				} else {
					isSelectImage.setImageResource(R.drawable.image_unselect);
				}

				ImageView imageView = (ImageView) holder.findViewById(R.id.imv_photo);
				imageView.setTag(data.getPhotoPath());
				// No decoding happens here; on a cache miss the placeholder stays until
				// loadBitmaps starts a task for this path.
				Bitmap bitmap = getBitmapFromMemoryCache(data.getPhotoPath());
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else {
					imageView.setImageResource(R.drawable.empty_photo);
				}
			}
		};
	}

	public void back(View v) {
		finish();
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			PhotoItem photoItem = album.getBitList().get(position);
			Boolean isSelect = photoItem.isSelect();
			photoItem.setSelect(!isSelect);
			// Toggling flips the item's own flag, so the grid redraw picks up the new select icon.
			if (photoItem.isSelect()) {
				choosePosition.add(position);
			} else {
				// The Integer cast makes this call remove(Object), dropping the position value
				// rather than the element at that index.
				choosePosition.remove((Integer) position);
			}
			mAdapter.notifyDataSetChanged();
			// With nothing selected the button shows its plain label on the gray background;
			// otherwise the label carries the count.
			if (choosePosition.size() == 0) {
				finishBtn.setText("确定");
				finishBtn.setBackgroundColor(getResources().getColor(R.color.sgcp_gray));
			} else {
				finishBtn.setText("确定" + "(" + choosePosition.size() + ")");
				finishBtn.setBackgroundColor(getResources().getColor(R.color.sgcp_gray_hide));
			}
		}
	};

	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Loading waits for the idle state so fast flings do not start a task for every item
			// passing by.
			if (scrollState == SCROLL_STATE_IDLE) {
				loadBitmaps(mFirstVisibleItem, mVisibleItemCount);
			} else {
				cancelAllTasks();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			mFirstVisibleItem = firstVisibleItem;
			mVisibleItemCount = visibleItemCount;
			// The first callback that has visible items starts loading, since no idle state change
			// happens before the user scrolls.
			if (isFirstEnter && visibleItemCount > 0) {
				loadBitmaps(firstVisibleItem, visibleItemCount);
				isFirstEnter = false;
			}
		}
	};

	@Override
	public void onClick(View v) {

	}

	/**
	 * Only items whose tagged view is currently attached to the grid are handled; a cache hit is
	 * drawn at once, and a miss starts one task per path.
	 */
	protected void loadBitmaps(int firstVisibleItem, int visibleItemCount) {
		for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
			PhotoItem image = album.getBitList().get(i);
			if (gv.findViewWithTag(image.getPhotoPath()) != null) {
				String imageUrl = image.getPhotoPath();
				ImageView imageView = (ImageView) gv.findViewWithTag(imageUrl);
				Bitmap bitmap = getBitmapFromMemoryCache(imageUrl);
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else {
					LoadBitmapTask loadBitmapTask = new LoadBitmapTask();
					loadBitmapTasks.add(loadBitmapTask);
					loadBitmapTask.execute(imageUrl);
				}
			}
		}
	}

	public Bitmap getBitmapFromMemoryCache(String key) {
		return mMemotyCache.get(key);
	}

	/**
	 * An existing entry for the key is kept rather than replaced.
	 */
	public void putBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (getBitmapFromMemoryCache(key) == null) {
			mMemotyCache.put(key, bitmap);
		}
	}

	/**
	 * Sets the width and height to the same value, so each cell is square.
	 */
	protected void setItemLayoutWidth(RelativeLayout itemLayout, int width) {
		ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
		params.width = width;
		params.height = width;
		itemLayout.setLayoutParams(params);
	}

	@SuppressLint("NewApi")
    private int calculateItemWidth() {
		int paddingTotal = gv.getHorizontalSpacing() * (gv.getNumColumns() - 1);
		return (DimensionUtil.getScreenWidth() - paddingTotal) / gv.getNumColumns();
	}

	/**
	 * Cancels with interruption and empties the set, so later onPostExecute callbacks for these
	 * tasks do not run.
	 */
	protected void cancelAllTasks() {
		if (loadBitmapTasks != null) {
			for (LoadBitmapTask loadBitmapTask : loadBitmapTasks) {
				if (loadBitmapTask != null) {
					loadBitmapTask.cancel(true);
				}
			}
			loadBitmapTasks.clear();
		}
	}

	class LoadBitmapTask extends AsyncTask<String, Void, Bitmap> {
		String imageUrl;

		@Override
		protected Bitmap doInBackground(String... params) {
			imageUrl = params[0];
			Bitmap bitmap = BitmapUtil.compressBitmap(imageUrl, calculateItemWidth(),
					calculateItemWidth());
			int rotate = BitmapUtil.getCameraPhotoOrientation(imageUrl);
			bitmap = BitmapUtil.rotateBitmap(bitmap, rotate);
			putBitmapToMemoryCache(imageUrl, bitmap);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// The view is looked up again by tag, because its row may have been recycled for
			// another path; then nothing is found and the result is dropped.
			ImageView imageView = (ImageView) gv.findViewWithTag(imageUrl);
			if (result != null && imageView != null) {
				imageView.setImageBitmap(result);
			}
			loadBitmapTasks.remove(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelAllTasks();
	}
}
