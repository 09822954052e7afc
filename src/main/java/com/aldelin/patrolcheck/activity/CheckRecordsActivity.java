/*
 * Shows a paged, pull-to-refresh list of safety check records fetched through
 * RemoteCompany.getCheckRecords, filtered by an organization, optional search criteria and a sort
 * order. Filters live in two maps: mParams holds the organization id, which starts as the
 * logged-in user's organization, and mSearchParams holds criteria returned by
 * CheckRecordsSearchActivity. Tapping the organization label, the check-date header or the query
 * icon changes these filters or the sort fields, then reloads the list through the adapter. Each
 * row's buttons carry their record as a view tag, and onClick reads it back to open the company
 * detail, the check detail or the record editor.
 */
package com.aldelin.patrolcheck.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.aldelin.mobile.library.entity.GridPage;
import com.aldelin.mobile.library.entity.PropertyDict;
import com.aldelin.mobile.library.framework.internet.OkHttpClientManager;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.ActivityUtils;
import com.aldelin.mobile.library.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.mobile.library.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.model.remote.RemoteCompany;
import com.aldelin.patrolcheck.pojo.Org;
import com.aldelin.patrolcheck.pojo.SafeCheckListData;
import com.aldelin.patrolcheck.umeng.UmBaseFragmentActivity;
import com.aldelin.patrolcheck.view.SelectDepartmentPop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckRecordsActivity extends UmBaseFragmentActivity implements View.OnClickListener {

    private AutoLoadPullToRefreshListView<SafeCheckListData.SafeCheckData> listView;
    private AutoLoadPullToRefreshAdapter<SafeCheckListData.SafeCheckData> adapter;
    /**
     * Base query parameters copied into every page request; only the organization id key is put
     * here, by init and by the organization popup.
     */
    private HashMap<String, String> mParams = new HashMap<String, String>();
    private TextView tvOrg;
    private TextView tvCheckDate;
    private boolean bSearch;
    /**
     * Extra criteria from the search screen, replaced wholesale in onActivityResult and applied to
     * every page after the first, and to the first page only while search is set.
     */
    private HashMap<String, String> mSearchParams = new HashMap<String, String>();
    /**
     * One-shot flag: set from the search result and consumed by the next page-1 request, so a
     * later page-1 load such as a pull refresh clears the criteria instead.
     */
    private boolean search = false;
    /**
     * Sort column and direction; with these defaults the list is sorted by id descending until the
     * check-date header is tapped.
     */
    private String sortKey = "id";
    private boolean asc = false;
    private ImageView queryBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_records);
        initView();
    }

    private void initView() {
        onBack();
        setTitle("检查记录");
        init();
    }

    private void init() {
        tvOrg = (TextView) this.findViewById(R.id.org);
        this.findViewById(R.id.frame_add_date).setVisibility(View.GONE);
        tvCheckDate = (TextView) this.findViewById(R.id.check_date);
        tvOrg.setOnClickListener(this);
        tvCheckDate.setOnClickListener(this);
        queryBtn = (ImageView) this.findViewById(R.id.query);
        queryBtn.setVisibility(View.VISIBLE);
        // Without a belonging organization no org filter is sent and the label keeps its layout
        // text.
        if (DataCache.LoginUser.getUserBelongOrg() != null) {
            String orgName = DataCache.LoginUser.getUserBelongOrg().getOrgName();
            mParams.put("safetyCheckInspectionVo.org.id", ""
                    + DataCache.LoginUser.getUserBelongOrg().getId());
            tvOrg.setText(orgName);
        }
        listView = (AutoLoadPullToRefreshListView<SafeCheckListData.SafeCheckData>) this
                .findViewById(R.id.sgb_base_list);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty, null);
        listView.setEmptyView(emptyView);
        // BOTH lets the list be pulled from the top and from the bottom.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        initAdapter();
        listView.setAdapter(adapter);

        queryBtn.setOnClickListener(this);
    }

    private void initAdapter() {
        adapter = new AutoLoadPullToRefreshAdapter<SafeCheckListData.SafeCheckData>(listView) {
            @Override
            public GridPage<SafeCheckListData.SafeCheckData> getNextPage(int page) {
                // Merge order matters: search criteria override mParams on a shared key, and the
                // paging and sort keys put last override both.
                HashMap<String, String> params = new HashMap<String, String>();
                params.putAll(mParams);
                if (page == 1) {
                    if (search) {
                        params.putAll(mSearchParams);
                        search = false;
                    } else if (mSearchParams != null) {
                        mSearchParams.clear();
                    }
                } else {
                    params.putAll(mSearchParams);
                }
                params.put("page", "" + page);
                // Fixed page size of 15 rows per request.
                params.put("row", "15");
                // Worked example: the defaults give sidx "id desc" and sord " , i.id desc"; after
                // one tap on the check-date header they become "checkdate asc" and " , i.id asc",
                // so both fields carry the same direction.
                params.put("sidx", sortKey + getSortSord()); // 列名
                params.put("sord", " , i.id" + getSortSord()); // 升序/降序
                return RemoteCompany.getCheckRecords(params, CheckRecordsActivity.this);
            }

            @Override
            public View buildView(List<SafeCheckListData.SafeCheckData> dataSource, int position,
                    View convertView, ViewGroup parent) {
                return bindView(dataSource, position, convertView, parent);
            }

            @Override
            public void cancelLoading() {
                // Cancels the HTTP calls tagged with this activity, the same object handed to
                // getCheckRecords.
                OkHttpClientManager.cancelTag(CheckRecordsActivity.this);
            }
        };
    }

    private View bindView(List<SafeCheckListData.SafeCheckData> dataSource, int position,
            View view, ViewGroup parent) {
        // Reuses the Holer stored in a recycled row's tag; a fresh row is inflated and its
        // children looked up once, with their visibility fixed at inflation since it never changes
        // per row.
        Holer holer = null;
        if (view != null && view.getTag() != null) {
            holer = (Holer) view.getTag();
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.item_querycheck, null);
            holer = new Holer();
            holer.textName = (TextView) view.findViewById(R.id.textName);
            holer.textAddess = (TextView) view.findViewById(R.id.textAddess);
            holer.time = (TextView) view.findViewById(R.id.time);
            holer.mQiye = (Button) view.findViewById(R.id.companDetail);
            holer.mCheck = (Button) view.findViewById(R.id.checkrecord);
            holer.mAddCheck = (Button) view.findViewById(R.id.addcheck);
            holer.lineCheckLog = view.findViewById(R.id.line_check_log);
            holer.checkType = (TextView) view.findViewById(R.id.check_type);
            holer.checkResult = (TextView) view.findViewById(R.id.check_result);
            holer.checkType.setVisibility(View.VISIBLE);
            holer.checkResult.setVisibility(View.VISIBLE);
            holer.time.setVisibility(View.VISIBLE);
            holer.lineCheckLog.setVisibility(View.GONE);
            holer.mCheck.setVisibility(View.GONE);
            holer.mCheck.setText("修改检查记录");
            view.setTag(holer);
        }

        // Set on every bind, so recycled rows get it too.
        holer.mAddCheck.setText("检查记录详情");
        SafeCheckListData.SafeCheckData mSafeCheckData = dataSource.get(position);
        // If the record or its company basics is null, the texts keep whatever a recycled row
        // showed before, while the button tags below are still updated.
        if (mSafeCheckData != null && mSafeCheckData.getSafetyCheckBasics() != null) {
            holer.time.setText(mSafeCheckData.getCheckDate());
            holer.textAddess.setText(mSafeCheckData.getSafetyCheckBasics().getCompanyAddr());
            holer.textName.setText(mSafeCheckData.getSafetyCheckBasics().getCompanyName());
            String checkTypeName = "";
            if (mSafeCheckData.getCheckType() != null) {
                // Type and risk level are shown as display names looked up in cached dictionaries
                // by id and domain name; a missing id or a null lookup leaves only the label
                // prefix.
                checkTypeName = DataCache.PropertyMap.getDictDispalyNameById(
                        mSafeCheckData.getCheckType().getId(), "平安检查专项检查类型");
            }
            checkTypeName = checkTypeName == null ? "" : checkTypeName;
            holer.checkType.setText("检查类型: " + checkTypeName);

            String sRiskLevel = null;
            if (mSafeCheckData.getRiskLevel() != null) {
                sRiskLevel = DataCache.PropertyMap.getDictDispalyNameById(
                        mSafeCheckData.getRiskLevel().getId(), "平安检查专项风险等级");
            }
            sRiskLevel = sRiskLevel == null ? "" : sRiskLevel;
            holer.checkResult.setText("检查结果: " + sRiskLevel);
        }
        // Tagging each button with its record lets the single onClick find which row was tapped.
        holer.mQiye.setTag(mSafeCheckData);
        holer.mAddCheck.setTag(mSafeCheckData);
        holer.mCheck.setTag(mSafeCheckData);
        holer.mQiye.setOnClickListener(this);
        holer.mAddCheck.setOnClickListener(this);
        holer.mCheck.setOnClickListener(this);
        return view;
    }

    private String getSortSord() {
        // The leading space lets the value be appended straight after a column name.
        return asc? " asc" : " desc";
    }

    /**
     * View holder for one row, kept in the row view's tag.
     */
    public class Holer {
        private TextView textName, textAddess, time;
        private TextView checkType, checkResult;
        private Button mCheck, mAddCheck, mQiye;
        private View lineCheckLog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both launches use request code 0, so results from either screen land here; only a
        // HashMap under key_search_result replaces the criteria and triggers a reload.
        if (resultCode == Activity.RESULT_OK && data != null) {
            search = data.getBooleanExtra("key_search", false);
            Serializable object = data
                    .getSerializableExtra("key_search_result");

            if (object != null && object instanceof HashMap) {
                mSearchParams = (HashMap<String, String>)object;
                refresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Row buttons are told apart by view id and carry their record in the tag; the header
        // views and the query icon need no tag.
        if (R.id.companDetail == id) {
            Object object = v.getTag();
            if (object != null && object instanceof SafeCheckListData.SafeCheckData) {
                gotoCompanyDetail((SafeCheckListData.SafeCheckData)object);
            }
        } else if (R.id.addcheck == id) {
            Object object = v.getTag();
            if (object != null && object instanceof SafeCheckListData.SafeCheckData) {
                gotoCheckDetail((SafeCheckListData.SafeCheckData)object);
            }
        } else if (R.id.checkrecord == id) {
            Object object = v.getTag();
            if (object != null && object instanceof SafeCheckListData.SafeCheckData) {
                Intent intent = new Intent(this, InputContentActivity.class);
                intent.putExtra("safeCheckId", ""
                        + ((SafeCheckListData.SafeCheckData)object).getId());
                // Opens the editor with the record id passed as a string.
                startActivityForResult(intent, 0);
            }
        } else if (R.id.query == id) {
            startActivityForResult(new Intent(this, CheckRecordsSearchActivity.class), 0);
        } else if (R.id.check_date == id) {
            sortList(v);
        } else if (R.id.org == id) {
            orgSelect(v);
        }
    }

    /**
     * Created on first use and kept, so the same popup instance is shown each time.
     */
    SelectDepartmentPop selectDepartmentPop;

    /**
     * 选择机构
     */
    private void orgSelect(View v) {
        if (selectDepartmentPop == null) {
            selectDepartmentPop = new SelectDepartmentPop(this, false) {
                @Override
                protected void selectOrg(Organization org) {
                    // A null selection leaves the filter and label unchanged.
                    if (org != null) {
                        mParams.put("safetyCheckInspectionVo.org.id", "" + org.getId());
                        tvOrg.setText(org.getOrgName());
                        refresh();
                    }
                }
            };

        }
        selectDepartmentPop.show(v, Gravity.BOTTOM, 0, 0);

    }

    private void sortList(View v) {
        // Each tap switches to sorting by check date and flips the direction; the first tap turns
        // the default descending into ascending.
        sortKey = "checkdate";
        asc = !asc;
        refreshTitleStatus(v);
        refresh();
    }

    /**
     * Only the check-date header gets a sort arrow; other ids fall through.
     */
    private void refreshTitleStatus(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.check_date:
            if (v instanceof TextView) {
                setDrawAbleRight((TextView)v, false);
            }

            break;

        default:
            break;
        }
    }

    private void setDrawAbleRight(final TextView textView, final boolean isReset) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // With isReset the neutral sort icon is shown, otherwise the arrow matches asc.
                int id = R.drawable.default_sort;
                if (!isReset) {
                    if (asc) {
                        id = R.drawable.asc;
                    } else {
                        id = R.drawable.desc;
                    }
                }

                Drawable drawable = getResources().getDrawable(id);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawable, null);
            }
        });
    }

    /**
     * 打开检查记录详情
     */
    private void gotoCheckDetail(SafeCheckListData.SafeCheckData mSafeCheckData) {
        Intent intent = new Intent(mContext, SafeCheckDetailActivity.class);
        // Without company basics nothing is opened and no tip is shown.
        SafeCheckListData.SafetyCheckBasics mSafetyCheckBasics = mSafeCheckData.getSafetyCheckBasics();
        if (mSafetyCheckBasics != null) {
            intent.putExtra("safeCheckId", mSafeCheckData.getId() + "");
            intent.putExtra("companyId", mSafetyCheckBasics.getId());
            intent.putExtra("companyName", mSafetyCheckBasics.getCompanyName());
            intent.putExtra("companyAddr", mSafetyCheckBasics.getCompanyAddr());
            intent.putExtra("companyOrg", mSafeCheckData.getOrg() != null ? mSafeCheckData.getOrg().getOrgName() : "");
            startActivity(intent);
        }
    }

    /**
     * 单位详情
     */
    private void gotoCompanyDetail(final SafeCheckListData.SafeCheckData mSafeCheckData) {
        if (mSafeCheckData == null) {
            ActivityUtils.showTip("数据有误,请重试", false);
            return;
        }
        Org mOrg = mSafeCheckData.getOrg();
        final SafeCheckListData.SafetyCheckBasics mCompanyData = mSafeCheckData.getSafetyCheckBasics();
        if (mCompanyData == null) {
            ActivityUtils.showTip("数据有误,请重试", false);
            return;
        }

        // Company type dictionary used to turn the record's type id into a display name.
        final ArrayList<PropertyDict> safeCheckCompanyTypes = (ArrayList<PropertyDict>)DataCache.PropertyMap
                .getPropertyDictsByPropertyDomainName("平安检查企业类型");
        Intent intent = new Intent(mContext, CompanyDetailActivity.class);
        intent.putExtra("title", "单位详情");
        intent.putExtra("remark", mCompanyData.getRemark());
        intent.putExtra("companyId", mCompanyData.getId());
        intent.putExtra("companyName", mCompanyData.getCompanyName());
        intent.putExtra("companyAddr", mCompanyData.getCompanyAddr());
        intent.putExtra("companyOrg", mOrg != null ? mOrg.getOrgName() : "");
        // Sent as 0 when the record has no organization.
        intent.putExtra("companyOrgId", mOrg != null ? mOrg.getId() : 0);
        if (mCompanyData.getCompanyType() != null) {
            intent.putExtra("companyType", mCompanyData.getCompanyType().getId() + "");
            if (safeCheckCompanyTypes != null && safeCheckCompanyTypes.size() > 0) {
                for (PropertyDict dic : safeCheckCompanyTypes) {
                    // Ids are compared as long values; the loop stops at the first match, and with
                    // no match no companyTypeName extra is put.
                    if (mCompanyData.getCompanyType().getId() == dic.getId().longValue()) {
                        intent.putExtra("companyTypeName", dic.getDisplayName());
                        break;
                    }
                }
            }
        }
        intent.putExtra("orgNo", mCompanyData.getOrgNo());
        mContext.startActivity(intent);
    }

    private void refresh() {
        // Does nothing before initAdapter has created the adapter.
        if (adapter != null) {
            adapter.resetAdapterAndRefresh();
        }
    }
}
