/*
 * Drives a form for adding a company or for viewing and editing an existing one, with the mode
 * chosen by the integer extra "code" (1 means add). In add mode a half-filled form is kept in a
 * local greenDAO table: checkCache restores the first row at start, the back dialog and
 * onSaveInstanceState write it, and a successful save or a discard deletes it. In edit mode the
 * fields start from intent extras and are refreshed when CompanyDetailModel answers through
 * mBdLoadDataCallBack. submit sends a create or update through RemoteCompany, and onResultAccept
 * then either returns the company to the caller or offers to start a check on it.
 */
package com.aldelin.patrolcheck.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldelin.mobile.library.basic.BdLoadDataCallBack;
import com.aldelin.mobile.library.entity.PropertyDict;
import com.aldelin.mobile.library.event.EventDispatchManager;
import com.aldelin.mobile.library.event.EventWaitDialog;
import com.aldelin.mobile.library.framework.internet.HttpExecutor;
import com.aldelin.mobile.library.framework.internet.error.HttpErrorProcessor;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.StringUtils;
import com.aldelin.mobile.library.util.ToastUtil;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.database.GreenDaoManager;
import com.aldelin.patrolcheck.database.greendao.CompanyCacheEntity;
import com.aldelin.patrolcheck.database.greendao.CompanyCacheEntityDao;
import com.aldelin.patrolcheck.dialog.SelectDepartmentLayout;
import com.aldelin.patrolcheck.dialog.SelectPropertyDialog;
import com.aldelin.patrolcheck.entity.AddCompanyRequest;
import com.aldelin.patrolcheck.entity.SocialData;
import com.aldelin.patrolcheck.event.EventRefreshData;
import com.aldelin.patrolcheck.model.CompanyDetailModel;
import com.aldelin.patrolcheck.model.remote.RemoteCompany;
import com.aldelin.patrolcheck.pojo.AddCompanyResultData;
import com.aldelin.patrolcheck.pojo.CompanyDetailData;
import com.aldelin.patrolcheck.pojo.CompanyType;
import com.aldelin.patrolcheck.pojo.Org;
import com.aldelin.patrolcheck.pojo.SafeCheckListData;
import com.aldelin.patrolcheck.pop.CompaniesPop;
import com.aldelin.patrolcheck.umeng.UmBaseFragmentActivity;
import com.aldelin.patrolcheck.util.ActivityUtils;
import com.aldelin.patrolcheck.util.PreferenceUtil;
import com.aldelin.patrolcheck.util.Uicommon;
import com.aldelin.patrolcheck.view.SelectDepartmentPop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the HttpExecutor.Callback for its own create and update requests. It is also the click
 * listener for the region row, the type row, the check-index view and the right title button,
 * which onClick tells apart by view id.
 */
public class CompanyDetailActivity extends UmBaseFragmentActivity implements
        View.OnClickListener, HttpExecutor.Callback {
    private View rootView;
    private LinearLayout mLincompan;
    private LinearLayout mLinaddress;
    private LinearLayout mLinaddressdetail;
    private LinearLayout mLincompanyBelong;
    private EditText mAddressdetail;
    private TextView mCompanName;
    private TextView mTextAddress;
    private EditText mOrgNo;
    private TextView mCompanBelong;
    private View location;
    /**
     * Last picked map position. Its address string and coordinates come from
     * ChooseLocationActivity, or only its coordinates come from the cache. It is cleared when
     * reused data replaces the address.
     */
    private BDLocation bdLocation;

    private View tv_check_index;
    /**
     * Mode switch read from the launching intent: 1 opens an add form, and any other value
     * (default 0) shows an existing company.
     */
    private int code;
    // 参数
    private int companyId;
    // 编辑单位信息名称
    private String mCompanyName;
    // 编辑时单位地址
    private String mCompanyAddr;
    // 编辑时单位所属区域
    private String mCompanyOrg;
    /**
     * Region id sent with the request; submit refreshes it from mOrganization, and the result
     * intents pass it back to the caller.
     */
    private int companyOrgId;// int类型
    private String mBelong;
    /**
     * Company type id as a string, taken from the intent or the cache ("0" when the cached row has
     * none). A non-null value other than "0" overrides mPropertyDict in submit, and picking a type
     * sets it to null so the picked type wins.
     */
    private String mBelongId;
    /**
     * Credit code as passed in or cached; it fills the code field and, unlike the field, is what
     * the check-index view opens.
     */
    private String mOrgNo_;

    // 标识是否添加于安全检查
    private int mAdd4SafeCheck = 0;
    private boolean isTownOrStreet = true;

    /**
     * Popup of name matches, created on the first non-empty search result and then reused through
     * refreshDatas.
     */
    private CompaniesPop companyPop;
    /**
     * Cached draft row. Non-null means a draft was restored or written, which also stops initView
     * from replacing the restored region with defaults.
     */
    private CompanyCacheEntity entity;

    /**
     * code is read first because initParams and initView branch on it. initParams fills the values
     * that initView copies into the fields, and initModel then creates the remote helper and
     * detail model that submit and loadData use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(
                R.layout.activity_companydetail, null);
        setContentView(rootView);
        code = getIntent().getIntExtra("code", 0);
        initParams();
        initView();
        initModel();
    }

    /**
     * Add mode only picks up the add4SafeCheck flag and restores any cached draft. Other modes
     * copy the company's current values from the intent extras, with companyId defaulting to 0
     * when absent.
     */
    private void initParams() {
        if (code == 1) {
            mAdd4SafeCheck = getIntent().getIntExtra("add4SafeCheck", 0);
            checkCache();
        } else {
            final Intent mIntent = getIntent();
            companyId = getIntent().getIntExtra("companyId", 0);
            mCompanyName = mIntent.getStringExtra("companyName");
            mCompanyAddr = mIntent.getStringExtra("companyAddr");
            mCompanyOrg = mIntent.getStringExtra("companyOrg");
            companyOrgId = mIntent.getIntExtra("companyOrgId", 0);
            mBelong = mIntent.getStringExtra("companyTypeName");
            mBelongId = mIntent.getStringExtra("companyType");
            mOrgNo_ = mIntent.getStringExtra("orgNo");
        }
    }

    /**
     * Binds the views, hooks up listeners and fills the fields for the current mode; in add mode
     * the region defaults are applied only when no cached draft was restored.
     */
    private void initView() {
        initPreData();
        mLincompan = (LinearLayout) findViewById(R.id.lincompan);
        mLinaddress = (LinearLayout) findViewById(R.id.linaddress);
        mLinaddress.setOnClickListener(this);
        mLinaddressdetail = (LinearLayout) findViewById(R.id.linaddressdetail);
        mLincompanyBelong = (LinearLayout) findViewById(R.id.lincompanyBelong);
        mCompanName = (TextView) findViewById(R.id.companName);
        mTextAddress = (TextView) findViewById(R.id.textAddress);
        mAddressdetail = (EditText) findViewById(R.id.addressdetail);
        mCompanBelong = (TextView) findViewById(R.id.companBelong);
        location = findViewById(R.id.location);
        tv_check_index = findViewById(R.id.tv_check_index);

        // The check-index entry only applies to a company that already exists, so it is hidden
        // when companyId is 0 or below.
        if (companyId <= 0) {
            tv_check_index.setVisibility(View.GONE);
        } else {
            tv_check_index.setVisibility(View.VISIBLE);
            tv_check_index.setOnClickListener(this);
        }

        // Any touch on the background closes the name-match popup; returning false leaves the
        // touch unconsumed so normal handling continues.
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((companyPop != null) && companyPop.isShowing()) {
                    companyPop.dismiss();
                }
                return false;
            }
        });

        // Drops any cached draft before closing the screen.
        mBackClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteCache();
                finish();
            }
        };

        location.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(CompanyDetailActivity.this,
                        ChooseLocationActivity.class);
                // onActivityResult does not check this request code, so any RESULT_OK reply
                // carrying data is read as a picked location.
                startActivityForResult(mIntent, 0);
            }
        });
        // Runs a remote name search on every edit, including text set by code such as
        // initDefaultDatas or fillData, so a restored or reused name can also open the match
        // popup.
        mCompanName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without a chosen region that has an id, or with an empty name, there is nothing
                // to search, so any open popup is closed instead.
                if ((mOrganization == null) || (mOrganization.getId() == null)
                        || TextUtils.isEmpty(s.toString())) {
                    if (companyPop != null) {
                        companyPop.dismiss();
                    }
                    return;
                }

                // Asks for at most 10 companies in the chosen region whose name matches the
                // current text.
                Map<String, String> params = new HashMap<String, String>();
                params.put("row", 10 + "");
                params.put("orgId", mOrganization.getId() + "");
                params.put("safetyCheckBasics.companyName", s.toString() + "");
                RemoteCompany.scanCompanyByName(params,
                        new HttpExecutor.Callback() {
                            @Override
                            public void onResultAccept(String result,
                                                       int... position) {
                                if (!TextUtils.isEmpty(result)) {
                                    ArrayList<SafeCheckListData.SafetyCheckBasics> mCompanyNames = null;
                                    try {
                                        // A reply that is not a JSON array of SafetyCheckBasics
                                        // leaves mCompanyNames null, which is then handled like an
                                        // empty result and closes the popup.
                                        mCompanyNames = new Gson().fromJson(
                                                result,
                                                new TypeToken<ArrayList<SafeCheckListData.SafetyCheckBasics>>() {
                                                }.getType());
                                    } catch (Exception e) {
                                        Debug.Log(e);
                                    }

                                    if ((mCompanyNames == null)
                                            || (mCompanyNames.size() == 0)) {
                                        if (companyPop != null) {
                                            companyPop.dismiss();
                                        }
                                        return;
                                    }

                                    // The popup is built once and refreshed afterwards. It is
                                    // shown, anchored to the name field, only if it is not already
                                    // visible, so each keystroke does not reopen it.
                                    if (companyPop == null) {
                                        companyPop = new CompaniesPop(
                                                CompanyDetailActivity.this,
                                                mCompanyNames);

                                    } else {
                                        companyPop.refreshDatas(mCompanyNames);

                                    }

                                    if (!companyPop.isShowing()) {
                                        companyPop.show(mCompanName);
                                    }
                                } else {
                                    if (companyPop != null) {
                                        companyPop.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onErrorResponseAccept(String result,
                                                              int... position) {
                            }

                        }, CompanyDetailActivity.this);
            }
        });
        mOrgNo = (EditText) findViewById(R.id.orgNo);
        mLincompanyBelong.setOnClickListener(this);
        mAddressdetail.setEnabled(true);

        // Add mode: the name starts from the "seach" extra, and back asks whether to keep the
        // draft in the cache (save) or drop it (abort).
        if (code == 1) {
            final String seach = getIntent().getStringExtra("seach");
            mCompanName.setText(seach);
            onBack(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final AlertDialog dialog = new AlertDialog.Builder(
                            CompanyDetailActivity.this)
                            .setTitle(R.string.tip)
                            .setMessage(R.string.tip_cache_or_not)
                            .setPositiveButton(R.string.save,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                final DialogInterface dialog,
                                                final int which) {
                                            if (code == 1) {
                                                try {
                                                    // Failures while copying or writing the draft are
                                                    // only printed, and the screen closes either way.
                                                    prepCacheData();
                                                    saveCache();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                finish();
                                            }
                                        }
                                    })
                            .setNegativeButton(R.string.abort,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                final DialogInterface dialog,
                                                final int which) {
                                            // Discarding deletes any held draft before closing.
                                            if (code == 1) {
                                                deleteCache();
                                            }
                                            finish();
                                        }
                                    }).create();
                    dialog.show();
                }
            });
            setTitle("新增单位信息");
            setRightBtn("保存", this);
            mTextAddress.setText("点击选择");
            Organization belongOrg = DataCache.LoginUser.getUserBelongOrg();
            belongOrg.getOrgType().getDisplayName();
            // Without a restored draft, a user whose own organization has level internal id 20
            // gets that organization as the default region.
            if (entity == null && DataCache.LoginUser.getUserBelongOrg().getOrgLevel()
                    .getInternalId() == 20) {
                String nodeNames = DataCache.LoginUser.getUserBelongOrg()
                        .getOrgName();
                mTextAddress.setText(nodeNames);
                mOrganization = DataCache.LoginUser.getUserBelongOrg();
            }

            // The region remembered from the last successful save overrides the user's own
            // organization, again only when no draft was restored.
            Organization lastOrg = DataCache.SafeCheckCategory
                    .getLastOrganization();
            if (lastOrg != null && entity == null) {
                mTextAddress.setText(lastOrg.getOrgName());
                mOrganization = lastOrg;
            }

            PreferenceUtil.getSettingStr(
                    CompanyDetailActivity.this, "addCompanyAddress", "");

            mCompanBelong.setText("点击选择");
            mAddressdetail.requestFocus();
            mAddressdetail.setEnabled(true);

            // A restored draft refills every field, including the name, so it replaces the "seach"
            // text set above.
            if ((this.entity != null)) {
                initDefaultDatas();
            }
        } else {
            // Edit mode: plain back handling, a right button labelled 修改 wired to this activity's
            // onClick, and fields filled from the intent extras until the detail load returns.
            onBack();
            setTitle("单位详情");
            setRightBtn("修改", this);
            initDefaultDatas();
        }
    }

    private TextView prefData;

    /**
     * Adds a second title button that looks up reusable company data by the credit code typed in
     * the form and copies the name and address from it.
     */
    private void initPreData() {
        prefData = (TextView) findViewById(R.id.right_btn2);
        prefData.setVisibility(View.VISIBLE);
        prefData.setText("复用");
        prefData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local named code shadows the mode field and holds the typed credit code.
                String code = mOrgNo.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ActivityUtils.showTip("统一社会代码为空，不能复用数据", false);
                } else {
                    RemoteCompany.getPrefData(code, new HttpExecutor.Callback() {
                        @Override
                        public void onResultAccept(String result, int... position) {
                            Debug.print(result);
                            try {
                                JSONObject obj = new JSONObject(result);
                                // The reply is expected as an object whose data.placeReference is
                                // itself a JSON string of SocialData; any parse failure shows the
                                // same failure tip as a network error.
                                SocialData data = new Gson().fromJson(obj.getJSONObject("data").getString("placeReference"), SocialData.class);
                                fillData(data);
                            } catch (Exception e) {
                                Debug.Log(e);
                                ActivityUtils.showTip("获取复用数据失败。", false);
                            }
                        }

                        @Override
                        public void onErrorResponseAccept(String result, int... position) {
                            Debug.print(result);
                            ActivityUtils.showTip("获取复用数据失败。", false);
                        }
                    });
                }
            }
        });
    }

    /**
     * Only the name and address are copied. A null result changes nothing.
     */
    private void fillData(SocialData data) {
        if (data != null) {
            mCompanName.setText(data.getName());
            mAddressdetail.setText(data.getAddress());
            // Clearing the picked position keeps coordinates from an earlier map pick from being
            // sent with the reused address.
            bdLocation = null;
        }
    }

    /**
     * Copies the values gathered by initParams into the fields; the credit code field is left
     * untouched when none was given.
     */
    private void initDefaultDatas() {
        mCompanName.setText(mCompanyName);
        mTextAddress.setText(mCompanyOrg);
        mAddressdetail.setText(mCompanyAddr);
        mCompanBelong.setText(mBelong);
        if (mOrgNo_ != null) {
            mOrgNo.setText(mOrgNo_);
        }
    }

    /**
     * Turns the picker's latitude, longitude and location text into a BDLocation and puts its
     * address string into the address field. submit later sends the coordinates only while the
     * field still equals that string.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((resultCode == Activity.RESULT_OK) && (data != null)) {
            double latitude = data.getDoubleExtra("tag_latitude", 0.0);
            double longitude = data.getDoubleExtra("tag_longitude", 0.0);
            String addStr = data.getStringExtra("tag_location");
            bdLocation = new BDLocation();
            // The location text is stored as the Address builder's country value, and the field
            // then shows whatever getAddrStr returns for this BDLocation.
            Address address = new Address.Builder().country(addStr).build();
            bdLocation.setAddr(address);
            bdLocation.setLatitude(latitude);
            bdLocation.setLongitude(longitude);
            mAddressdetail.setText(bdLocation.getAddrStr());
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    SelectDepartmentPop selectDepartmentPop;

    /**
     * The remote helper reports create and update replies to this activity, and the model reports
     * company details to mBdLoadDataCallBack.
     */
    private void initModel() {
        mRemoteCompany = new RemoteCompany();
        mRemoteCompany.setRequestCallback(this);

        mModel = new CompanyDetailModel(this);
        mModel.setLoadDataCallBack(mBdLoadDataCallBack);
    }

    SelectPropertyDialog selectdialog;
    PropertyDict mPropertyDict;
    RemoteCompany mRemoteCompany;
    Organization mOrganization;

    /**
     * Details are fetched only for an existing company; add mode has no id and loads nothing.
     */
    @Override
    protected void loadData(boolean bShowDialog) {
        if (companyId > 0) {
            mModel.loadData("" + companyId);
        }
    }

    CompanyDetailModel mModel;
    boolean bShowDialog = false;

    /**
     * Alternate confirm action. It requires address, type, region and name all to be non-empty,
     * then returns only the name with RESULT_COPMANY without sending anything to the server.
     */
    View.OnClickListener RightBtn = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(mAddressdetail.getText().toString())
                    && !TextUtils.isEmpty(mCompanBelong.getText().toString())
                    && !TextUtils.isEmpty(mTextAddress.getText().toString())
                    && !TextUtils.isEmpty(mCompanName.getText().toString())) {
                Intent intent = new Intent();
                intent.putExtra("companname", mCompanName.getText().toString());
                setResult(IActivityResultCode.RESULT_COPMANY, intent);
                finish();
            } else {
                Uicommon.showTip(mContext, "您有信息未填写全，请补充!");
            }
        }
    };

    /**
     * Routes the clicks of the views that registered this activity as their listener, by view id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // 社区辖区
            case R.id.linaddress:
                orgSelect(view);
                break;

            // 企业类型
            case R.id.lincompanyBelong:
                companyTypeSelect(view);
                break;
            case R.id.tv_check_index:
                // Passes the credit code received in the intent, not the current contents of the
                // code field.
                IndexActivity.startActivity(CompanyDetailActivity.this,
                        mOrgNo_);
                break;
            case R.id.right_btn:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the current form into entity, creating it on first use. Region and type are stored as
     * their displayed text and come back the same way.
     */
    private void prepCacheData() {
        String cName = mCompanName.getText().toString();
        String cAddr = mAddressdetail.getText().toString();
        String cOrgNo = mOrgNo.getText().toString();
        String streetAddress = mTextAddress.getText().toString();
        String cType = mCompanBelong.getText().toString();
        if (entity == null) entity = new CompanyCacheEntity();
        entity.setCompany_addr(cAddr);
        entity.setCompany_name(cName);
        entity.setOrg_no(cOrgNo);
        entity.setOrg_name(streetAddress);
        entity.setProperty_name(cType);
        // A type id of "0" is stored as 0. Otherwise the id of a type picked in the dialog, or
        // loaded with the details, is stored if there is one.
        if (!TextUtils.isEmpty(mBelongId) && "0".equals(mBelongId)) {
            entity.setProperty_id(Long.parseLong(mBelongId));
        } else {
            if (mPropertyDict != null) {
                entity.setProperty_id(mPropertyDict.getId());
            }
        }

        // The region id is stored as an int; a region without an id throws here, and the callers
        // catch it.
        if (mOrganization != null) {
            entity.setOrg_id(mOrganization.getId().intValue());
        }

        if (bdLocation != null) {
            entity.setLatitude(bdLocation.getLatitude());
            entity.setLongitude(bdLocation.getLongitude());
        }
    }

    /**
     * insertOrReplace writes the row by its key, so saving the same draft again replaces it
     * instead of adding a second one.
     */
    private void saveCache() {
        if (entity != null) {
            CompanyCacheEntityDao dao = GreenDaoManager.getInstance()
                    .getDaoSession().getCompanyCacheEntityDao();
            dao.insertOrReplace(entity);
        }
    }

    /**
     * Restores only the first cached row, so at most one draft is used. Any failure is printed and
     * leaves the remaining values unset.
     */
    private void checkCache() {
        try {
            CompanyCacheEntityDao dao = GreenDaoManager.getInstance()
                    .getDaoSession().getCompanyCacheEntityDao();
            List<CompanyCacheEntity> entities = dao.loadAll();
            if (entities != null && entities.size() > 0) {
                entity = entities.get(0);
                mCompanyName = entity.getCompany_name();
                mCompanyAddr = entity.getCompany_addr();
                mCompanyOrg = entity.getOrg_name();
                if (entity.getOrg_id() != null) {
                    // The restored region carries only its id; its name comes from the separate
                    // org_name column.
                    mOrganization = new Organization();
                    mOrganization.setId((long) entity.getOrg_id());
                    companyOrgId = entity.getOrg_id();
                }
                mBelong = entity.getProperty_name();
                // A missing type id becomes "0", which submit treats as no id override.
                mBelongId = entity.getProperty_id() == null ? "0" : entity.getProperty_id() + "";
                mOrgNo_ = entity.getOrg_no();
                // Missing coordinates become 0, and only coordinates are set on the restored
                // position, no address.
                bdLocation = new BDLocation();
                bdLocation.setLatitude(entity.getLatitude() == null ? 0 : entity.getLatitude());
                bdLocation.setLongitude(entity.getLongitude() == null ? 0 : entity.getLongitude());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the draft row when one is held; errors are printed and ignored so closing the screen
     * still proceeds.
     */
    private void deleteCache() {
        if (entity != null) {
            try {
                CompanyCacheEntityDao dao = GreenDaoManager.getInstance()
                        .getDaoSession().getCompanyCacheEntityDao();
                dao.delete(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * In add mode the current form is written to the cache whenever the system saves instance
     * state, so checkCache can restore it when the add screen opens again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (code == 1) {
            try {
                prepCacheData();
                saveCache();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onSaveInstanceState(outState);
    }

    // 提交
    private void submit() {
        // Validates the form and sends a create or update request; the reply arrives in
        // onResultAccept or onErrorResponseAccept.
        String cName = mCompanName.getText().toString();
        String cAddr = mAddressdetail.getText().toString();
        String cOrgNo = mOrgNo.getText().toString();
        String streetAddress = mTextAddress.getText().toString();

        // The name is the only field checked here for emptiness, and the error is shown on the
        // name field itself.
        if (StringUtils.isEmpty(cName)) {
            mCompanName.setError("请输入单位名称!");
            mCompanName.requestFocus();
            return;
        } else {
            // The region text is remembered in the settings under addCompanyAddress before the
            // remaining checks, so it is stored even when no request is sent.
            if (!TextUtils.isEmpty(streetAddress)) {
                PreferenceUtil.setSettingStr(CompanyDetailActivity.this,
                        "addCompanyAddress", streetAddress);
            }

            if (mOrganization == null) {
                ToastUtil.toast(CompanyDetailActivity.this, "请选择单位所属地区！", Toast.LENGTH_SHORT);
            } else if (!TextUtils.isEmpty(cOrgNo) && !validateOrgNo(cOrgNo)) {
                ActivityUtils.showTip("统一社会信用代码格式有误！", false);
            } else {
                companyOrgId = mOrganization.getId().intValue();
                AddCompanyRequest mAddCompanyRequest = new AddCompanyRequest();
                mAddCompanyRequest.setCompanyAddr(cAddr);
                mAddCompanyRequest.setCompanyName(cName);
                mAddCompanyRequest.setPropertyDict(mPropertyDict);
                mAddCompanyRequest.setOrgId(companyOrgId + "");
                mAddCompanyRequest.setPropertyDict(mPropertyDict);
                mAddCompanyRequest.setOrgNo(cOrgNo);
                // Coordinates are attached only when a position was picked and the address text
                // still equals its address string. For example, editing the address after picking
                // drops them.
                if ((bdLocation != null) && (cAddr.equals(bdLocation.getAddrStr()))) {
                    mAddCompanyRequest.setLatitude(bdLocation.getLatitude());
                    mAddCompanyRequest.setLongitude(bdLocation.getLongitude());
                }

                // A type id from the intent or cache replaces the picked dictionary with one
                // holding only that id. Picking a type in the dialog sets mBelongId to null, so
                // the selection is used instead.
                if ((mBelongId != null) && (!mBelongId.equals("0"))) {
                    PropertyDict mPropertyDict = new PropertyDict();
                    mPropertyDict.setId(Long.parseLong(mBelongId));
                    mAddCompanyRequest.setPropertyDict(mPropertyDict);
                }

                // companyId 0 means the company does not exist yet, so it is created; any other id
                // is sent along for an update.
                if (companyId == 0) {
                    mRemoteCompany.creatObject(
                            mAddCompanyRequest.changeEntityToMap(), this);
                } else {
                    mAddCompanyRequest.setId(companyId + "");
                    mRemoteCompany.updateObject(
                            mAddCompanyRequest.changeEntityToMap(), this);
                }
            }
        }
    }

    /**
     * 验证统一社会代码格式
     */
    private boolean validateOrgNo(String code) {
        // Needs exactly 18 characters: 2 from the allowed set, 6 digits, then 10 from the set
        // again. The set is the digits plus the uppercase letters other than I, O, S, V and Z. For
        // example 12345678ABCDEFGH12 matches, while any lowercase letter or a 17-character string
        // fails, since matches tests the whole string.
        String pattern = "[0-9A-HJ-NPQRTUWXY]{2}\\d{6}[0-9A-HJ-NPQRTUWXY]{10}";
        return code.matches(pattern);
    }

    // 企业类型选择
    public void companyTypeSelect(View v) {
        // Ignores a null view and any tap while the type dialog is still open, so only one dialog
        // exists at a time.
        if (null == v) return;
        if (null != selectdialog && selectdialog.isShowing()) return;
        selectdialog = new SelectPropertyDialog(this, "平安检查企业类型", "请选择单位类型", new SelectPropertyDialog.IPropertyDictSelectedListener() {
            @Override
            public void doSelected(int position, ArrayList<PropertyDict> mSelectedProperty) {
                // The selected position is treated as one-based: position 1 picks the first
                // element.
                mPropertyDict = mSelectedProperty.get(position - 1);
                if (mPropertyDict != null) {
                    mCompanBelong.setText(mPropertyDict.getDisplayName());
                    // Clearing mBelongId makes submit and prepCacheData use the picked dictionary
                    // rather than an id from the intent or cache.
                    mBelongId = null;
                }
            }
        });
        selectdialog.setVerticalScrollBarEnabled(true);
        selectdialog.show();
    }

    // 选择部门（机构）
    public void orgSelect(View v) {
        // The region of an existing company is fixed, so the picker opens only in add mode.
        if (companyId > 0) {
            ToastUtil.toast(this, "所属区域不能修改!", Toast.LENGTH_SHORT);
            return;
        }

        // The picker is created once and reused on later taps.
        if (selectDepartmentPop == null) {
            selectDepartmentPop = new SelectDepartmentPop(this, false, true) {
                @Override
                protected void selectOrg(Organization selectedOrg) {
                    // A choice at the minimum level from SelectDepartmentLayout is always
                    // accepted. Otherwise a level without an internal id, or with one above 20, is
                    // refused with a tip and the region stays unchanged. For example, internal id
                    // 20 is accepted, while 30 is refused unless it is the minimum level.
                    if (SelectDepartmentLayout.getMinOrgLevel().equals(
                            selectedOrg.getOrgLevel())) {
                        mOrganization = selectedOrg;
                        mTextAddress.setText(selectedOrg.getOrgName());
                    } else if ((selectedOrg != null)
                            && (selectedOrg.getOrgLevel() == null || selectedOrg.getOrgLevel().getInternalId() == null)) {
                        ToastUtil.toast(CompanyDetailActivity.this, "请选择到乡镇，社区或网格层级",
                                Toast.LENGTH_SHORT);
                        return;
                    } else if ((selectedOrg != null)
                            && (selectedOrg.getOrgLevel().getInternalId() > 20)) {
                        ToastUtil.toast(CompanyDetailActivity.this, "请选择到乡镇，社区或网格层级",
                                Toast.LENGTH_SHORT);
                        return;
                    } else {
                        mOrganization = selectedOrg;
                        mTextAddress.setText(selectedOrg.getOrgName());
                    }

                }
            };
        }
        selectDepartmentPop.show(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Handles replies to both create and update. For an update the id is already known; for a
     * create it is read from the reply.
     */
    @Override
    public void onResultAccept(String result, int... position) {

        int id = companyId;
        if (companyId <= 0) {
            try {
                Gson gson = new Gson();
                AddCompanyResultData data = gson.fromJson(result,
                        AddCompanyResultData.class);
                // A non-zero error code shows the server message and leaves id non-positive, so
                // nothing else happens; a parse failure is logged with the same effect.
                if ((data.getErrorCode() != null)
                        && (!data.getErrorCode().equals("0"))) {
                    ToastUtil.toast(this, data.getMessage(), Toast.LENGTH_SHORT);
                } else {
                    if ((data != null) && (data.getData() != null)) {
                        id = data.getData().getId();
                    }
                }
            } catch (Exception e) {
                Debug.Log(e);
            }
        }

        // Everything below runs only once the company has a positive id.
        if (id > 0) {
            // When the screen was opened from a safety check (add4SafeCheck 1), the new company is
            // handed straight back; otherwise the user is asked whether to check it now.
            if (mAdd4SafeCheck == 1) {
                Intent intent = new Intent();
                intent.putExtra("companname", mCompanName.getText().toString());
                intent.putExtra("companid", id + "");
                intent.putExtra("companyOrgId", companyOrgId);
                setResult(IActivityResultCode.RESULT_COPMANY, intent);
                finish();
            } else {
                // 保存成功后,询问是否要检查此单位
                showFinishDialog(id);
            }
            // These steps run on both branches, since finish does not stop execution. The region
            // is remembered as the default for the next add form, other screens are told to
            // refresh without a waiting dialog, and the draft is dropped.
            DataCache.SafeCheckCategory.setLastOrganization(mOrganization);

            // 通知数据变动
            EventRefreshData event = new EventRefreshData();
            event.bShowWaiting = false;
            EventDispatchManager.instance().postEvent(event);
            deleteCache();
        }
    }

    @Override
    public void onErrorResponseAccept(String result, int... position) {
        // Shows the message HttpErrorProcessor derives from the failed reply; the form stays open
        // for another attempt.
        ToastUtil.toast(this, HttpErrorProcessor.process4Msg(result), Toast.LENGTH_SHORT);
    }

    // 单位详情加载回调
    BdLoadDataCallBack<CompanyDetailData> mBdLoadDataCallBack = new BdLoadDataCallBack<CompanyDetailData>() {

        // Fills the form from the loaded details, while the region name and credit code are taken
        // from the intent values; a null result goes to handleLoadDataFailed.
        @Override
        public void callback(CompanyDetailData result) {
            dismissDialog();

            if (result != null) {
                mCompanName.setText(result.getCompanyName());
                mAddressdetail.setText(result.getCompanyAddr());
                mTextAddress.setText(mCompanyOrg);
                if (mOrgNo_ != null) {
                    mOrgNo.setText(mOrgNo_);
                }

                CompanyType mCompanyType = result.getCompanyType();
                if (mCompanyType != null) {
                    int typeId = mCompanyType.getId();
                    // The type id is looked up in the cached dictionary category 单位类型. If it is
                    // not found, the type field and mPropertyDict keep their earlier values.
                    PropertyDict mmPropertyDict = DataCache.PropertyMap
                            .getPropertyDictById("单位类型", typeId);
                    if (mmPropertyDict != null) {
                        mPropertyDict = mmPropertyDict;
                        mCompanBelong.setText(mmPropertyDict.getDisplayName());
                    }
                }

                // The region is rebuilt with only its id, which is what submit reads; failures
                // here are ignored.
                Org mOrg = result.getOrg();
                if (mOrg != null) {
                    try {
                        mOrganization = new Organization();
                        mOrganization.setId((long) mOrg.getId());
                    } catch (Exception e) {
                    }
                }
            } else {
                handleLoadDataFailed();
            }
        }
    };

    /**
     * Posts a HIDDEN wait-dialog event only when bShowDialog is set, and clears the flag first so
     * repeated calls post it once.
     */
    private void dismissDialog() {
        if (bShowDialog) {
            bShowDialog = false;
            EventWaitDialog event = new EventWaitDialog();
            event.what = EventWaitDialog.HIDDEN;
            EventDispatchManager.instance().postEvent(event);
        }
    }

    /**
     * Called when the detail load yields nothing; the model's error message is shown only when it
     * reports a non-zero error code.
     */
    private void handleLoadDataFailed() {
        if (mModel != null) {
            int errorCode = mModel.getErrorCode();
            String msg = mModel.getErrorString();
            if ((errorCode != 0) && (msg != ""))
            {
                ToastUtil.toast(this, msg, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 检查单位
     */
    private void showFinishDialog(final int id) {
        // Asks after a save outside the safety-check path whether to check the company now. The
        // dialog cannot be cancelled, so one of the two buttons must be chosen.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                this);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage("保存成功，是否需要检查此单位?")
                .setPositiveButton(
                        "是",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Yes opens InputContentActivity for the company, passing the id
                                // both as a string and as an int, and closes this screen.
                                Intent intent = new Intent(
                                        CompanyDetailActivity.this,
                                        InputContentActivity.class);
                                intent.putExtra("companyName", mCompanName
                                        .getText().toString());
                                intent.putExtra("companid", id + "");
                                intent.putExtra("companyId", id);
                                intent.putExtra("companyOrgId", companyOrgId);
                                intent.putExtra("companyOrg", mTextAddress
                                        .getText().toString());
                                startActivity(intent);
                                finish();
                            }
                        })
                .setNegativeButton(
                        "否",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // No returns the same result as the safety-check path: the name,
                                // the id as a string and the region id.
                                Intent intent = new Intent();
                                intent.putExtra("companname", mCompanName
                                        .getText().toString());
                                intent.putExtra("companid", id + "");
                                intent.putExtra("companyOrgId", companyOrgId);
                                setResult(IActivityResultCode.RESULT_COPMANY, intent);
                                finish();
                            }
                        }).create().show();

    }
}
