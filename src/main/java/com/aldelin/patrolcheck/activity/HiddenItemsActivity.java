/*
 * Lists detail items so the user can attach photos to each one, then returns the edited list to
 * the caller. When the "value" extra is nonzero, the list is the serialized extra "bbb". Otherwise
 * it is the cached third-level list for the "parent" id. A camera click on an item opens
 * ChoosePicDialog with that item's photos and stores the chosen photos back on the same item
 * object. Both the submit button and the back key call back(), which returns that list under "sj"
 * with result code 1003.
 */
package com.aldelin.patrolcheck.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldelin.mobile.library.devices.camera.photo.PhotoItem;
import com.aldelin.mobile.library.view.widget.dialog.ChoosePicDialog;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.adapter.HiddenItemsAdapter;
import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.pojo.ListData;
import com.aldelin.patrolcheck.umeng.UmBaseFragmentActivity;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class HiddenItemsActivity extends UmBaseFragmentActivity {
	private HiddenItemsAdapter adapter;
	private ChoosePicDialog choosePicDialog;
	private PullToRefreshListView mPullRefreshListView;
	private ImageView leftback;
	private Button submit;
	private ArrayList<ListData.Details> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qurry);
		// A missing "value" extra reads as 0, so the cache branch is taken by default.
		int code = getIntent().getIntExtra("value", 0);
		if (code != 0) {
			Bundle bdl = new Bundle();
			 list =(ArrayList<ListData.Details>) getIntent().getExtras().getSerializable("bbb");
		}else{
			int parentid = getIntent().getIntExtra("parent", 0);
			list = (ArrayList<ListData.Details>) DataCache.SafeCheckCategory.ListData.getThreeList(parentid);
		}
		init();
	}

	@Override
	protected void loadData(boolean _refresh) {
	}

	private void init() {
		setTitle("隐患项");
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.voidlist);
		View emView = LayoutInflater.from(mContext).inflate(R.layout.item_empty, null);
		mPullRefreshListView.setEmptyView(emView);
		// Pull-to-refresh is turned off because the list is loaded once and never reloaded here.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		adapter = new HiddenItemsAdapter(this) {
			@Override
			public void onCameraClick(final ListData.Details details) {
				// A new dialog is built on every camera click, and the field keeps only the latest
				// one for onActivityResult.
				choosePicDialog = new ChoosePicDialog(HiddenItemsActivity.this,
						details.getPhotoList(),
						new ChoosePicDialog.CallBackByChoose() {
							@Override
							public void getPicValue(ArrayList<PhotoItem> photoList)
									throws ExecutionException,
									InterruptedException {
								// This changes the item inside list itself, so back() returns the
								// new photos without any copying.
								details.setPhotoList(photoList);
							}

				});
				choosePicDialog.show();
			}
		};
		adapter.setList(list);
		mPullRefreshListView.setAdapter(adapter);
		leftback = (ImageView) findViewById(R.id.left_back);
		// The left back icon is hidden, so the screen is left only through submit or the back key,
		// and both go through back() and set the result.
		leftback.setVisibility(View.GONE);
		submit = (Button) findViewById(R.id.submit);
		submit.setVisibility(View.VISIBLE);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				back();
			}
		});
		}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			back();
		}
		// After back() has set the result and called finish, the key is still passed on to the
		// default handling.
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("sj", list);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		// The caller finds the edited list under "sj" when the result code is 1003.
		setResult(1003, intent);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The dialog is null until the first camera click, so results that arrive before then are
		// dropped.
		if (choosePicDialog != null) {
			choosePicDialog.onActivityResult(requestCode, resultCode, data);
		}
	}
}
