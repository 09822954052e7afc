/*
 * Shows a company list beneath a header of the organization and two sort columns, hosting a
 * CompanyListFragment as a child and steering it with search parameters. Tapping the organization
 * opens a SelectDepartmentPop, and tapping either date header flips that column's direction. Each
 * of these goes through addContentLayout and loadData(Fragment), which rebuild searchParams and
 * hand them to the child's search. search(params) lets other code merge extra filters over the
 * current org and sort. A MainModel load runs once on the first resume behind a wait dialog, and
 * an EventRefreshSearch, which the child posts on pull-to-refresh, resets both sort icons.
 */
package com.aldelin.patrolcheck.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldelin.mobile.library.basic.BdLoadDataCallBack;
import com.aldelin.mobile.library.event.EventDispatchManager;
import com.aldelin.mobile.library.event.EventWaitDialog;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.event.EventRefreshSearch;
import com.aldelin.patrolcheck.model.MainModel;
import com.aldelin.patrolcheck.pojo.ListData;
import com.aldelin.patrolcheck.umeng.UmBaseFragment;
import com.aldelin.patrolcheck.view.SelectDepartmentPop;

import java.util.HashMap;

/**
 * 获取企业列表界面
 */
public class CompanyFragment extends UmBaseFragment implements OnClickListener {

    private MainModel mModel;
    private Fragment mOldFragment;
    private TextView tvOrg;
    private TextView tvAddDate;
    private TextView tvCheckDate;
    private CompanyListFragment mQueryCheckFragment;
    /**
     * A reset flag shows that column's neutral sort icon. A tagAsc flag holds that column's
     * direction, true for ascending, and starts false.
     */
    private boolean resetAddDate, tagAscAddDate;
    private boolean resetCheckDate, tagAscCheckDate;
    /**
     * Cleared after the first onResume, so the model load runs only once for this instance.
     */
    private boolean bFirst = true;
    /**
     * Set when a wait dialog is shown, so dismissDialog posts HIDDEN at most once per SHOW.
     */
    boolean bShowDialog = false;
    /**
     * Column sent as the sort field: "id" for the add-date header and "lastCheckTime" for the
     * check-date header.
     */
    private String sortKey = "id";

    /**
     * The MainModel result is not read here; the callback only closes the wait dialog opened by
     * loadData().
     */
    BdLoadDataCallBack<ListData> mBdLoadDataCallBack = new BdLoadDataCallBack<ListData>() {

        @Override
        public void callback(ListData result) {
            dismissDialog();
        }

    };
    /**
     * searchParams holds only the org and sort built by loadData(Fragment); searchAllParams is
     * that plus whatever search(params) merges in.
     */
    HashMap<String, String> searchParams = new HashMap<String, String>();
    HashMap<String, String> searchAllParams = new HashMap<String, String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commany, container, false);
        searchParams.clear();
        setmPageName("CompanyFragment");
        init(view);
        initModel();
        // On this first addContentLayout the child is only added and no search runs, because it is
        // not yet added.
        mQueryCheckFragment = new CompanyListFragment();
        addContentLayout(mQueryCheckFragment);
        // Registration lets onEventMainThread receive EventRefreshSearch; it is undone in
        // onDestroy.
        EventDispatchManager.instance().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bFirst) {
            loadData();
            bFirst = false;
        }
    }

    private void loadData() {
        posEventWait();
        mModel.loadData();
    }

    private void initModel() {
        mModel = new MainModel(this);
        mModel.setLoadDataCallBack(mBdLoadDataCallBack);
    }

    private void dismissDialog() {
        if (bShowDialog) {
            bShowDialog = false;
            EventWaitDialog event = new EventWaitDialog();
            event.what = EventWaitDialog.HIDDEN;
            EventDispatchManager.instance().postEvent(event);
        }
    }

    private void posEventWait() {
        String msg = "正在加载数据...";
        bShowDialog = true;
        EventWaitDialog event = new EventWaitDialog();
        event.what = EventWaitDialog.SHOW;
        event.msg = msg;
        EventDispatchManager.instance().postEvent(event);
    }

    public void onDestroy() {
        super.onDestroy();
        EventDispatchManager.instance().unregister(this);
        if (searchParams != null) {
            searchParams.clear();
        }
    }

    Organization mOrganization;
    SelectDepartmentPop selectDepartmentPop;

    private void init(View v) {
        tvOrg = (TextView) v.findViewById(R.id.org);
        tvAddDate = (TextView) v.findViewById(R.id.add_date);
        tvCheckDate = (TextView) v.findViewById(R.id.check_date);
        tvOrg.setOnClickListener(this);
        tvAddDate.setOnClickListener(this);
        tvCheckDate.setOnClickListener(this);

        // The label starts with the logged-in user's organization name, but mOrganization stays
        // null until the user picks one or search passes an orgId, so no orgId is sent before
        // then.
        if (DataCache.LoginUser.getUserBelongOrg() != null) {
            String orgName = DataCache.LoginUser.getUserBelongOrg().getOrgName();
            tvOrg.setText(orgName);
        }
    }

    /**
     * Writes the org and sort into the just-cleared searchParams and runs the child's search. For
     * the check-date column the direction goes into both keys, so ascending gives sidx
     * "lastCheckTime asc" and sord ", id asc", with id as a second term. Otherwise sidx is the
     * bare key and sord the direction alone; the first add-date tap gives sidx "id" and sord
     * "asc".
     */
    private void loadData(Fragment fragment) {
        if (mOrganization != null) {
            searchParams.put("orgId", mOrganization.getId() + "");
        }
        if ("lastCheckTime".equals(sortKey)) {
            searchParams.put("sidx", sortKey + (tagAscCheckDate ? " asc" : " desc"));
            searchParams.put("sord", ", id" + (tagAscCheckDate ? " asc" : " desc"));
        } else {
            searchParams.put("sidx", sortKey);
            searchParams.put("sord", (tagAscAddDate ? "asc" : "desc"));
        }
        // instanceof is already false for null; any other fragment type is ignored.
        if (fragment != null && fragment instanceof CompanyListFragment) {
            CompanyListFragment mCompanyListFragment = (CompanyListFragment) fragment;
            mCompanyListFragment.search(searchParams);
        }
    }

    boolean bSearch = false;

    /**
     * Merges caller filters over the current org and sort, and a caller key of the same name wins
     * because it is put last. Nothing happens when the child does not exist.
     */
    public void search(HashMap<String, String> params) {
        searchAllParams.clear();
        searchAllParams.putAll(searchParams);
        if (mQueryCheckFragment != null) {
            if (params != null) {
                searchAllParams.putAll(params);
                if (params.containsKey("orgName") && params.containsKey("orgId")) {
                    String orgName = params.get("orgName");
                    String orgId = params.get("orgId");
                    // The label changes even if orgId fails to parse below; in that case the
                    // exception is swallowed and mOrganization keeps its old value.
                    tvOrg.setText(orgName);
                    try {
                        long l = Long.parseLong(orgId);
                        // 初始化组织结构信息
                        mOrganization = new Organization();
                        mOrganization.setId(l);
                        mOrganization.setOrgName(orgName);
                    } catch (Exception e) {

                    }
                    bSearch = true;
                }
            } else {
                // A null params restores the label to the last chosen organization, undoing a name
                // an earlier search showed.
                if (mOrganization != null) {
                    tvOrg.setText(mOrganization.getOrgName());
                }
            }
            mQueryCheckFragment.search(searchAllParams);
        }
    }

    /**
     * Every sort or org change comes through here. Once the child is added, the same fragment is
     * hidden and then shown in one transaction, so it ends visible. loadData(Fragment) then runs a
     * fresh search from only org and sort.
     */
    private void addContentLayout(Fragment fragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        if (mOldFragment != null && mOldFragment.isAdded()) {
            ft.hide(mOldFragment);
        }
        // 每次search都会用到
        searchParams.clear();
        mOldFragment = fragment;
        if (fragment.isAdded()) {
            ft.show(fragment);
            loadData(mQueryCheckFragment);
        } else {
            ft.add(R.id.flk, fragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
        ft.commit();
    }

    public Organization getCurrOrganization() {
        return mOrganization;
    }

    /**
     * 组织结构信息
     *
     * @param view
     */
    public void orgSelect(View view) {
        if (selectDepartmentPop == null) {
            // The popup is built once and reused. A choice stores the organization and reruns the
            // search through addContentLayout, keeping the current sort.
            selectDepartmentPop = new SelectDepartmentPop(getActivity(), false) {

                protected void selectOrg(Organization organization) {
                    mOrganization = organization;
                    tvOrg.setText(mOrganization.getOrgName());
                    addContentLayout(mQueryCheckFragment);
                };

            };
        }
        selectDepartmentPop.show(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.org:
                orgSelect(view);
                break;
            case R.id.add_date:
                // Switching to the add-date column flips its direction and marks the other column
                // neutral. The check-date direction flag is kept, so going back to that column
                // continues from its last state.
                resetAddDate = false;
                sortKey = "id";
                tagAscAddDate = !tagAscAddDate;

                resetCheckDate = true;
                refreshTitleStatus();
                addContentLayout(mQueryCheckFragment);
                break;
            // Mirrors the add-date case; the first tap from the starting state sends
            // "lastCheckTime asc".
            case R.id.check_date:
                resetCheckDate = false;
                sortKey = "lastCheckTime";
                tagAscCheckDate = !tagAscCheckDate;

                resetAddDate = true;
                refreshTitleStatus();
                addContentLayout(mQueryCheckFragment);
                break;

            default:
                break;
        }

    }

    private void refreshTitleStatus() {
        setDrawAbleRight(tvAddDate, resetAddDate, tagAscAddDate);
        setDrawAbleRight(tvCheckDate, resetCheckDate, tagAscCheckDate);
    }

    /**
     * Picks default_sort when reset, otherwise asc or desc, and sets it as the right-hand compound
     * drawable.
     */
    private void setDrawAbleRight(TextView textView, boolean isReset, boolean isAsc) {
        int drawableRes;
        if (isReset) {
            drawableRes = R.drawable.default_sort;
        } else {
            if (isAsc) {
                drawableRes = R.drawable.asc;
            } else {
                drawableRes = R.drawable.desc;
            }
        }
        Drawable drawable = getResources().getDrawable(drawableRes);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // setCompoundDrawables draws with the drawable's existing bounds, which is why they are
        // set to its minimum size first.
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Posted by the child when a pull-to-refresh drops all filters. Both headers return to neutral
     * icons and descending directions, though sortKey keeps its last value.
     */
    public void onEventMainThread(EventRefreshSearch event) {
        if (event != null) {
            resetAddDate = true;
            resetCheckDate = true;
            tagAscAddDate = false;
            tagAscCheckDate = false;
            refreshTitleStatus();
        }
    }

    /**
     * Plain holder pairing a company name, an id and a fragment with one flag.
     */
    public static class CompanyFragmentInfo {
        private String companyName;
        private Fragment fragment;
        private int id;
        // 是否为通知整改或执法检查
        private boolean noticeOrLawEnforcement;

        public boolean isNoticeOrLawEnforcement() {
            return noticeOrLawEnforcement;
        }

        public void setNoticeOrLawEnforcement(boolean noticeOrLawEnforcement) {
            this.noticeOrLawEnforcement = noticeOrLawEnforcement;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

}
