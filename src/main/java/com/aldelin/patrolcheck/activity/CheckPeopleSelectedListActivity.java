/*
 * Shows the currently chosen inspectors in a list with pulling disabled, lets the user open
 * CheckPeopleSeachActivity to add more, and returns the list to its caller. The chosen SysUser
 * list arrives in the intent extra and is passed to the search screen from the right button. It is
 * replaced from the returned data in onActivityResult and sent back with RESULT_SYSUSER when the
 * back button or back key is pressed.
 */
package com.aldelin.patrolcheck.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.aldelin.patrolcheck.KeySet;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.adapter.CheckPeopleSeachAdapter;
import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.model.SysUserListModel;
import com.aldelin.patrolcheck.pojo.User;
import com.aldelin.patrolcheck.pojo.UserListData.SysUser;
import com.aldelin.patrolcheck.umeng.UmBaseFragmentActivity;
import com.aldelin.patrolcheck.util.Uicommon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckPeopleSelectedListActivity extends UmBaseFragmentActivity {

	boolean bShowDialog = false;
	boolean bFirst = true;
	private SysUserListModel mModel;
	private CheckPeopleSeachAdapter adapter;
	/**
	 * Holds the chosen users; initData replaces it both at creation and when the search screen
	 * returns.
	 */
	public List<SysUser> SysUserList = new ArrayList<SysUser>();
	protected HashMap<String, String> mSearchParams = new HashMap<String, String>();
	private PullToRefreshListView mPullRefreshListView;
	public CheckPeopleSelectedListActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qurry);
		initData(getIntent());
		init();
	}

	/**
	 * 初始化加载数据
	 */
	private void initData(Intent intent) {
		if (intent != null) {
			Serializable object = intent.getSerializableExtra(KeySet.KEY_SYS_USERS);
			if (object != null && object instanceof List<?>) {
				SysUserList = (List<SysUser>) object;
			} else {
				SysUserList = new ArrayList<SysUser>();
			}
		}
	}

	private void init() {
		setTitle("检查人");
		onBack(onlick);
		((Button)findViewById(R.id.submit)).setVisibility(View.GONE);
		setRightBtn("添加", onlick);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.voidlist);
		View emView = LayoutInflater.from(mContext).inflate(R.layout.item_empty, null);
		mPullRefreshListView.setEmptyView(emView);
		mPullRefreshListView.setMode(Mode.DISABLED);
		mPullRefreshListView.setMode(Mode.DISABLED);
		adapter = new CheckPeopleSeachAdapter(this);
		// The adapter is attached to the list only when a logged-in user is cached; without one,
		// the list gets no adapter.
		User userInfo = DataCache.LoginUser.getCurrentUser();
		if (userInfo != null) {
			if (SysUserList != null) {
				adapter.setList((ArrayList<SysUser>) SysUserList);
			}
			mPullRefreshListView.setAdapter(adapter);
		}
	}

	@Override
	protected void loadData(boolean bFromCacheFirst) {

	}

	View.OnClickListener onlick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.right_btn:
					// The current list travels with the intent so the search screen can lock
					// already-chosen users; its reply is handled in onActivityResult.
					Intent intent = new Intent(mContext, CheckPeopleSeachActivity.class);
					Bundle b = new Bundle();
					b.putSerializable(KeySet.KEY_SYS_USERS, (Serializable) SysUserList);
					intent.putExtras(b);
					Uicommon.showActivity(mContext, intent, IActivityResultCode.RESULT_SYSUSER);
					break;
				case R.id.left_back:
					fillSysUsers();
					break;
				default:
					break;
			}
		}
	};

	private void fillSysUsers() {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putSerializable(KeySet.KEY_SYS_USERS, (Serializable) SysUserList);
		intent.putExtras(b);
		setResult(IActivityResultCode.RESULT_SYSUSER, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_SYSUSER reply, which the search screen sends from its back path, replaces
		// the list. Its cancel path finishes without that code, so the list stays unchanged.
		if(resultCode == IActivityResultCode.RESULT_SYSUSER){
			initData(data);
			adapter.setList((ArrayList<SysUser>) SysUserList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result =false;
		// On back key down, the result is set through fillSysUsers before the key is passed to the
		// superclass; fillSysUsers also calls finish itself.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			fillSysUsers();
			result = super.onKeyDown(keyCode, event);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
