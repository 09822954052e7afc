/*
 * Search screen for adding inspectors. It receives the already-chosen SysUser list from the
 * intent, loads users through SysUserListModel, and shows them in a pull-to-refresh list where
 * already-chosen users are marked locked. Every load path (first resume, search, pull-down
 * refresh, pull-up load) goes through mModel.loadData, and each result arrives in
 * mBdLoadDataCallBack. Search and the first load show a wait dialog by posting events, which the
 * callback hides through dismissDialog. Back returns the locked users merged into the chosen list
 * as the activity result; the cancel button clears every lock and finishes without setting a
 * result.
 */
package com.aldelin.patrolcheck.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.aldelin.mobile.library.basic.BdLoadDataCallBack;
import com.aldelin.mobile.library.event.EventDispatchManager;
import com.aldelin.mobile.library.event.EventWaitDialog;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.StringUtils;
import com.aldelin.mobile.library.util.ToastUtil;
import com.aldelin.patrolcheck.KeySet;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.adapter.QurryAddCheckAdapter;
import com.aldelin.patrolcheck.model.SysUserListModel;
import com.aldelin.patrolcheck.model.SysUserListWrap;
import com.aldelin.patrolcheck.pojo.UserListData.SysUser;
import com.aldelin.patrolcheck.umeng.UmBaseFragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CheckPeopleSeachActivity extends UmBaseFragmentActivity {

	private PullToRefreshListView mPullRefreshListView;
	private View mSearch;
	private EditText mSysusername;
	private LinearLayout mHeadSeach ;
	/**
	 * Users already chosen by the caller: replaced in initData from the intent extra, appended to
	 * in fillSysUsers, and returned in the result.
	 */
	public List<SysUser> SysUserList= new ArrayList<SysUser>();
	/**
	 * True while a wait dialog shown by posEventWait is up; dismissDialog checks it so that only
	 * one HIDDEN event is posted per SHOW.
	 */
	boolean bShowDialog = false;
	/**
	 * Lets onResume trigger the initial load on the first resume only.
	 */
	boolean bFirst = true;
	/**
	 * Query parameters reused by refresh and loadMore; search clears them and sets user.name, so
	 * later pulls repeat the last search.
	 */
	protected HashMap<String, String> mSearchParams = new HashMap<String, String>();
	private SysUserListModel mModel;
	private QurryAddCheckAdapter adapter;
	public CheckPeopleSeachActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qurry);
		initData(getIntent());
		mHeadSeach = (LinearLayout) findViewById(R.id.head_seach);
		String titStr=getIntent().getStringExtra("title");
		// The model and its callback must exist before onResume calls loadData.
		initModel();
		init(titStr);
		mHeadSeach.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化加载数据
	 */
	private void initData(Intent intent) {
		// With no intent the field keeps its initial empty list; an extra that is missing or not a
		// List is replaced by a fresh empty list. The list's elements are assumed to be SysUser.
		if (intent != null) {
			Serializable object = intent.getSerializableExtra(KeySet.KEY_SYS_USERS);
			if (object != null && object instanceof List<?>) {
				SysUserList = (List<SysUser>) object;
			} else {
				SysUserList = new ArrayList<SysUser>();
			}
		}
	}

	private void init(String titStr){
		setTitle("添加检查人");
		((Button)findViewById(R.id.submit)).setVisibility(View.GONE);
		onBack(onlick);
		setRightBtn("取消", onlick);
		mSysusername = (EditText) findViewById(R.id.sysusername);
		mSearch = findViewById(R.id.search);
		mSearch.setOnClickListener(onlick);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.voidlist);
		View emView = LayoutInflater.from(mContext).inflate(R.layout.item_empty, null);
		mPullRefreshListView.setEmptyView(emView);
		// Mode.BOTH enables pulling from the start (refresh) and pulling from the end (load more).
		mPullRefreshListView.setMode(Mode.BOTH);
		adapter = new QurryAddCheckAdapter(this);
		mPullRefreshListView.setAdapter(adapter);
		applyScrollListener();
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			// 下拉刷新，上拉加载
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String lable = DateUtils.formatDateTime(CheckPeopleSeachActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				lable = "最后更新：" + new Date().toLocaleString();
				// The header label is set to the last-update caption followed by the current local
				// date-time text.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lable);
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lable);
					refresh();
				}
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
					// Load-more passes 2 to the model, while refresh, search and the first load
					// pass 1.
					loadMore(2);
				}
				// The refresh indicator is closed after a fixed 1000 ms, whether or not the model
				// has answered by then.
				mPullRefreshListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshView.onRefreshComplete();
					}
				}, 1000);
			}
		});
		mPullRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
	}
	/**
	 * 绑定ListView滚动监听器
	 */
	private void applyScrollListener() {
		if (mPullRefreshListView != null) {
			// Image loading keeps running during a normal scroll and pauses only during flings.
			mPullRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
					.getInstance(), false, true));
		}
	}
	public void refresh() {
		mModel.loadData(1, mSearchParams);
	}
	/**
	 * Shows the wait dialog first. With an empty name it shows a toast, focuses the input field
	 * and hides the dialog again before returning, leaving mSearchParams empty.
	 */
	public void search(String cpName) {
		posEventWait();
		mSearchParams.clear();
		if(!StringUtils.isEmpty(cpName)){
			mSearchParams.put("user.name", cpName);
		}else{
			ToastUtil.toast(this,  "请输入用户名", Toast.LENGTH_SHORT);
			mSysusername.requestFocus();
			dismissDialog();
			return;
		}
		mModel.loadData(1, mSearchParams);
	}
	private void loadMore(int LOAD_MORE) {
		// While the model is busy, the pull is ended at once with a toast instead of sending a
		// second request.
		if (!mModel.isIdle()) {
			Toast.makeText(this, "正在加载数据", Toast.LENGTH_SHORT).show();
			mPullRefreshListView.onRefreshComplete();
			return;
		}
		mModel.loadData(LOAD_MORE, mSearchParams);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (bFirst) {
			loadData();
			bFirst = false;
		}
	}

	@Override
	protected void loadData(boolean bFromCacheFirst) {

	}

	private void initModel() {
		mModel = new SysUserListModel(this);
		mModel.setLoadDataCallBack(mBdLoadDataCallBack);
	}
	/**
	 * A non-null result replaces the adapter's list. Each returned user that equals an entry in
	 * SysUserList is set locked, so pre-chosen users appear selected. A null result goes to
	 * handleLoadDataFailed.
	 */
	BdLoadDataCallBack<SysUserListWrap> mBdLoadDataCallBack = new BdLoadDataCallBack<SysUserListWrap>() {
		@Override
		public void callback(SysUserListWrap result) {
			dismissDialog();
			if (result != null) {
				ArrayList<SysUser> list= (ArrayList<SysUser>) result.getList();
				if(SysUserList.size() !=0 && list.size() !=0){

					for(int i=0;i<list.size();i++){
						if (SysUserList.contains(list.get(i)))
						{
							list.get(i).setLock(true);
						}
					}
				}
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			} else {

				handleLoadDataFailed();
			}
		}
	};

	private void dismissDialog() {
		if (bShowDialog) {
			bShowDialog = false;
			EventWaitDialog event = new EventWaitDialog();
			event.what = EventWaitDialog.HIDDEN;
			EventDispatchManager.instance().postEvent(event);
		}
	}

	private void handleLoadDataFailed() {
		if (mModel != null) {
			int errorCode = mModel.getErrorCode();
			String msg = mModel.getErrorString();
			// The model's own message is shown only when the error code is nonzero and the message
			// is non-empty; otherwise a generic "no matching inspector" toast appears.
			if (errorCode != 0 && !"".equals(msg)) {
				ToastUtil.toast(this, msg, Toast.LENGTH_SHORT);
			}else{
				ToastUtil.toast(this, "没有找到匹配的检查人", Toast.LENGTH_SHORT);

			}
		}
	}

	private void loadData() {
		posEventWait();
		// The first load passes null parameters, so it is not filtered by name.
		mModel.loadData(1, null);
	}

	private void posEventWait() {
		String msg="正在加载数据...";
		bShowDialog = true;
		EventWaitDialog event = new EventWaitDialog();
		event.what = EventWaitDialog.SHOW;
		event.msg = msg;
		EventDispatchManager.instance().postEvent(event);
	}

	View.OnClickListener onlick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.search:
					search(mSysusername.getText().toString());
					break;
				case R.id.right_btn:
					cancel();
					break;
				case R.id.left_back:
					fillSysUsers();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Copies each locked user into a new SysUser holding only name, id and organisation name, and
	 * adds it unless an equal one is already present. Once the list holds 10 (size > 9), it shows
	 * a toast and stops. Example: with 9 chosen, the first new locked user makes 10 and the next
	 * locked user ends the loop. The list is then returned with result code RESULT_SYSUSER.
	 */
	private void fillSysUsers() {
		List<SysUser> list=adapter.getList();
		for (SysUser user:list){
			if(!user.getLock()){
				continue;
			}
			SysUser mSysUser = new SysUser();
			mSysUser.setName(user.getName());
			mSysUser.setId(user.getId());
			Organization org =new Organization();
			org.setOrgName(user.getOrganization().getOrgName());
			mSysUser.setOrganization(org);
			if(SysUserList.size()>9){
				ToastUtil.toast(mContext,"超过10个，检查人默认取前10", Toast.LENGTH_SHORT);
				break;
			}else if(!SysUserList.contains(mSysUser)){
				SysUserList.add(mSysUser);
			}
		}
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putSerializable(KeySet.KEY_SYS_USERS, (Serializable) SysUserList);
		intent.putExtras(b);
		setResult(IActivityResultCode.RESULT_SYSUSER, intent);
		finish();
	}
	/**
	 * Clears the lock flag on the adapter's user objects, then finishes without calling setResult.
	 */
	private void cancel() {
		List<SysUser> list=adapter.getList();
		if(list!=null&&list.size()>0){
			for (SysUser user:list){
				user.setLock(false);
			}
		}
		finish();
	}
}
