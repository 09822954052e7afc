/*
 * Lets the user search a paged company list and return a chosen company to the calling screen. A
 * search stores its filter in mSearchParams, which pull-down refresh (page type 1) and pull-up
 * load more (type 2) reuse. Each load result arrives in mBdLoadDataCallBack, which fills the
 * adapter, hides the wait dialog if one was shown, and reveals an add prompt when nothing matched.
 * Tapping a row, or returning from the add screen with RESULT_COPMANY, sets that company as this
 * activity's result and finishes.
 */
package com.aldelin.patrolcheck.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.aldelin.mobile.library.basic.BdLoadDataCallBack;
import com.aldelin.mobile.library.event.EventDispatchManager;
import com.aldelin.mobile.library.event.EventWaitDialog;
import com.aldelin.mobile.library.framework.internet.OkHttpClientManager;
import com.aldelin.mobile.library.util.StringUtils;
import com.aldelin.mobile.library.util.ToastUtil;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.adapter.CompanySeachAdapter;
import com.aldelin.patrolcheck.model.CompanyListModel;
import com.aldelin.patrolcheck.model.CompanyListWrap;
import com.aldelin.patrolcheck.pojo.CompanyListData;
import com.aldelin.patrolcheck.pojo.Org;
import com.aldelin.patrolcheck.umeng.UmBaseFragmentActivity;
import com.aldelin.patrolcheck.util.Uicommon;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CompanySeachActivity extends UmBaseFragmentActivity implements
        View.OnClickListener {
    private PullToRefreshListView mPullRefreshListView;
    private Button mAdd;
    /**
     * Set only by posEventWait, so dismissDialog posts a hide event only after a show event was
     * posted; refresh and load more show no dialog and so trigger no hide.
     */
    boolean bShowDialog = false;
    /**
     * Makes onResume run the first, unfiltered load only once, not on every return to the screen.
     */
    boolean bFirst = true;
    private CompanySeachAdapter adapter;
    private FrameLayout fla;
    private TextView mTitle, compantextname;
    private EditText mSeachEdit;
    private Button mRightbtn;
    private CompanyListModel mModel;
    /**
     * Filter shared by search, refresh and loadMore, so later pages keep the last search term; it
     * is empty until the first search.
     */
    protected HashMap<String, String> mSearchParams = new HashMap<String, String>();
    private LinearLayout mLin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_seach);
        // The model and its callback are set up before the views, and the callback writes to the
        // adapter and the prompt views that init creates.
        initModel();
        init();
    }

    private void init() {
        onBack();
        mLin = (LinearLayout) findViewById(R.id.lin);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.voidlist);
        mAdd = (Button) findViewById(R.id.add);
        fla = (FrameLayout) findViewById(R.id.flk);
        mTitle = (TextView) findViewById(R.id.titleName);
        mSeachEdit = (EditText) findViewById(R.id.seach_edit);
        mRightbtn = (Button) findViewById(R.id.right_btn);
        compantextname = (TextView) findViewById(R.id.compname);
        mRightbtn.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.GONE);
        mSeachEdit.setVisibility(View.VISIBLE);
        // The not-found prompt starts hidden; only the load callback shows it, and tapping fla
        // hides it again.
        mLin.setVisibility(View.GONE);
        mRightbtn.setText("搜索");
        mRightbtn.setOnClickListener(this);
        mAdd.setOnClickListener(this);

        View emView = LayoutInflater.from(mContext).inflate(
                R.layout.item_empty, null);
        mPullRefreshListView.setEmptyView(emView);
        // BOTH enables pull from start to refresh and pull from end to load the next page.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        adapter = new CompanySeachAdapter(this);
        mPullRefreshListView.setAdapter(adapter);
        applyScrollListener();
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(
                            final PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(
                                CompanySeachActivity.this,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        // The shown label is the local date and time of this refresh.
                        label = "最后更新：" + new Date().toLocaleString();
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                label);
                        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                            refreshView.getLoadingLayoutProxy()
                                    .setLastUpdatedLabel(label);
                            refresh();
                        }
                        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                            loadMore(2);
                        }
                        // The indicator is closed after a fixed 1000 ms whether or not the request
                        // has finished.
                        mPullRefreshListView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                refreshView.onRefreshComplete();
                            }
                        }, 1000);
                    }
                });
        mPullRefreshListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long rowId) {
                        CompanyListWrap mCompanyListWrap = mModel.getData();
                        String companname;
                        int id;
                        // With no loaded data the tap still finishes the activity, but without
                        // setting a result.
                        if (null != mCompanyListWrap) {
                            List<CompanyListData.CompanyData> list = mCompanyListWrap.getList();
                            if (null != list && list.size() > 0) {
                                // 列表带有下拉刷新头部，位置需减一
                                CompanyListData.CompanyData data = list.get(position - 1);
                                Org mOrg = data.getOrg();
                                companname = data.getCompanyName();
                                id = data.getId();
                                Intent intent = new Intent();
                                intent.putExtra("companname", companname);
                                // The id is sent as a String here, and onActivityResult reads it
                                // back with getStringExtra.
                                intent.putExtra("companid", "" + id);
                                intent.putExtra("companaddr",
                                        data.getCompanyAddr());
                                // Org fields are added only when the company has an org; the
                                // receiver must allow them to be absent.
                                if (mOrg != null) {
                                    intent.putExtra("companyOrgId",
                                            mOrg.getId());
                                    intent.putExtra("companyOrg",
                                            mOrg.getOrgName());
                                }
                                setResult(IActivityResultCode.RESULT_COPMANY, intent);
                            }
                        }
                        finish();
                    }
                });
        fla.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLin.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void loadData(boolean _refresh) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.add:
            Intent intent = new Intent(this, CompanyDetailActivity.class);
            intent.putExtra("seach", mSeachEdit.getText().toString());
            // The add screen is opened with the current search text, and the request code is the
            // same constant that onActivityResult checks as the result code.
            intent.putExtra("code", 1);
            intent.putExtra("add4SafeCheck", 1);
            startActivityForResult(intent, IActivityResultCode.RESULT_COPMANY);
            break;
        case R.id.right_btn:
            // An empty box shows a tip and starts no request, so search is reached here only with
            // text.
            if (TextUtils.isEmpty(mSeachEdit.getText().toString())) {
                Uicommon.showTip(mContext, "请输入搜索内容!");
            } else {
                search(mSeachEdit.getText().toString());
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests still running under this activity's tag are cancelled, so no callback should
        // update views after the activity is gone.
        OkHttpClientManager.cancelTag(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the RESULT_COPMANY case passes a company on, with name, id and org id (0 if
        // absent), but not the address or org name. Any other result, cancel included, also closes
        // this screen.
        if (resultCode == IActivityResultCode.RESULT_COPMANY) {
            String companname = data.getStringExtra("companname");
            String companid = data.getStringExtra("companid");
            int companyOrgId = data.getIntExtra("companyOrgId", 0);
            Intent intent = new Intent();
            intent.putExtra("companname", companname);
            intent.putExtra("companid", companid);
            intent.putExtra("companyOrgId", companyOrgId);
            setResult(IActivityResultCode.RESULT_COPMANY, intent);
            finish();
        } else {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void applyScrollListener() {
        // Image loading keeps running during a slow scroll and pauses only during a fling.
        boolean pauseOnScroll = false;
        boolean pauseOnFling = true;
        if (mPullRefreshListView != null) {
            mPullRefreshListView
                    .setOnScrollListener(new PauseOnScrollListener(
                            ImageLoader.getInstance(), pauseOnScroll,
                            pauseOnFling));
        }
    }

    public void refresh() {
        // Reloads page type 1 with the current filter and shows no wait dialog.
        mModel.loadData(1, mSearchParams);
    }

    public void search(String cpName) {
        posEventWait();
        // Clearing first means a new search never keeps an old term; an empty name leaves the
        // filter empty, which lists every company.
        mSearchParams.clear();
        if (!StringUtils.isEmpty(cpName)) {
            mSearchParams.put("safetyCheckBasics.companyName", cpName);
        }
        mModel.loadData(1, mSearchParams);
    }

    private void loadMore(int loadType) {
        // A pull while the model is busy is refused with a toast, and the indicator is closed at
        // once so it does not hang.
        if (!mModel.isIdle()) {
            Toast.makeText(this, "正在加载数据", Toast.LENGTH_SHORT).show();
            mPullRefreshListView.onRefreshComplete();
            return;
        }
        mModel.loadData(loadType, mSearchParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bFirst) {
            loadData();
            bFirst = false;
        }
    }

    private void initModel() {
        mModel = new CompanyListModel(this);
        mModel.setLoadDataCallBack(mBdLoadDataCallBack);
    }

    private void dismissDialog() {
        // The flag is reset before posting, so a second callback cannot post a second hide event.
        if (bShowDialog) {
            bShowDialog = false;
            EventWaitDialog event = new EventWaitDialog();
            event.what = EventWaitDialog.HIDDEN;
            EventDispatchManager.instance().postEvent(event);
        }
    }

    /**
     * 加载失败时提示错误信息
     */
    private void handleLoadDataFailed() {
        if (null == mModel) {
            return;
        }

        int errorCode = mModel.getErrorCode();
        String msg = mModel.getErrorString();
        // The model's message is shown only when it has both a non-zero error code and non-empty
        // text; otherwise a generic no-data toast is shown.
        if ((errorCode != 0) && !TextUtils.isEmpty(msg)) {

            ToastUtil.toast(this, msg, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.toast(this, "无数据", Toast.LENGTH_SHORT);
        }
    }

    BdLoadDataCallBack<CompanyListWrap> mBdLoadDataCallBack = new BdLoadDataCallBack<CompanyListWrap>() {

        @Override
        public void callback(CompanyListWrap result) {
            dismissDialog();
            // A null result leaves the old list on screen and shows the error toast.
            if (result != null) {
                adapter.setList((ArrayList<CompanyListData.CompanyData>) result.getList());
                adapter.notifyDataSetChanged();
            } else {
                handleLoadDataFailed();
            }
            // For a null or empty result the prompt shows the typed term in red, inviting the user
            // to add it. For example, searching for a name with no match shows that name, and
            // tapping add passes the same text on.
            if (result != null && result.size() >= 1) {
                mLin.setVisibility(View.GONE);
            } else {
                mLin.setVisibility(View.VISIBLE);
                compantextname
                        .setText(Html
                                .fromHtml("抱歉!未找到相对应的单位信息。点击新增:<font color='red'>"
                                        + mSeachEdit.getText().toString()
                                        + "</font>"));
            }
        }
    };

    private void loadData() {
        posEventWait();
        // The first load passes null instead of mSearchParams, so it is unfiltered, and it is the
        // only load besides search that shows the wait dialog.
        mModel.loadData(1, null);
    }

    private void posEventWait() {
        String msg = "正在加载数据...";
        // The flag is set before posting so that the next callback's dismissDialog hides this
        // dialog.
        bShowDialog = true;
        EventWaitDialog event = new EventWaitDialog();
        event.what = EventWaitDialog.SHOW;
        event.msg = msg;
        EventDispatchManager.instance().postEvent(event);
    }
}
