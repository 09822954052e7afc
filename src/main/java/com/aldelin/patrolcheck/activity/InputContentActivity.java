/*
 * Collects one safety-check inspection record for a company and submits it in two network steps.
 * onCreate binds the views, reads the company and check-type extras, and may start a label lookup;
 * mHandler handles that result on the main thread and can override the first- and second-level
 * type. Dialogs and onActivityResult fill the shared form state: checker ids, the level and risk
 * dictionaries, and the hazard lists list and list2. Submitting validates the form and requests a
 * check number. onResultAccept then calls postRequest, which builds form fields and attachments
 * and uploads them through doPost. The pressed flag blocks a second submission until a callback or
 * an early return clears it.
 */
package com.aldelin.patrolcheck.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldelin.mobile.library.basic.BdLoadDataCallBack;
import com.aldelin.mobile.library.devices.camera.photo.PhotoItem;
import com.aldelin.mobile.library.entity.AttachFile;
import com.aldelin.mobile.library.entity.PropertyDict;
import com.aldelin.mobile.library.entity.SoundFile;
import com.aldelin.mobile.library.event.EventDispatchManager;
import com.aldelin.mobile.library.event.EventWaitDialog;
import com.aldelin.mobile.library.framework.internet.HttpExecutor;
import com.aldelin.mobile.library.framework.internet.OkHttpExecutor;
import com.aldelin.mobile.library.framework.internet.URLManager;
import com.aldelin.mobile.library.framework.internet.component.HttpUtils;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.util.ActivityUtils;
import com.aldelin.mobile.library.util.StringUtils;
import com.aldelin.mobile.library.util.TimeUtils;
import com.aldelin.mobile.library.util.ToastUtil;
import com.aldelin.mobile.library.util.Utils;
import com.aldelin.mobile.library.util.compressor.BitmapCompressor;
import com.aldelin.mobile.library.view.dialog.BaseDialog;
import com.aldelin.mobile.library.view.dialog.datepicker.DatePickerWidget;
import com.aldelin.mobile.library.view.widget.dialog.ChoosePicDialog;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.adapter.InputListAdapter;
import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.database.GreenDaoManager;
import com.aldelin.patrolcheck.database.greendao.CommonCheckType;
import com.aldelin.patrolcheck.database.greendao.CommonCheckTypeDao;
import com.aldelin.patrolcheck.dialog.SelectPropertyDialog;
import com.aldelin.patrolcheck.dialog.SelectSafeCheckTypeDialog;
import com.aldelin.patrolcheck.entity.LableData;
import com.aldelin.patrolcheck.event.EventRefreshCommonCheckData;
import com.aldelin.patrolcheck.event.EventVideoInfo;
import com.aldelin.patrolcheck.http.OkFormDataPostWidget;
import com.aldelin.patrolcheck.model.SafeCheckDetailModel;
import com.aldelin.patrolcheck.pojo.ListData;
import com.aldelin.patrolcheck.pojo.SafeCheckDetailData;
import com.aldelin.patrolcheck.pojo.User;
import com.aldelin.patrolcheck.pojo.UserListData;
import com.aldelin.patrolcheck.umeng.UmBaseFragmentActivity;
import com.aldelin.patrolcheck.util.Uicommon;
import com.aldelin.patrolcheck.view.ViewAddSafeCheck;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * The activity is its own click, HTTP and checkbox listener, so onClick, onResultAccept,
 * onErrorResponseAccept and onCheckedChanged all read and write the same instance fields.
 */
public class InputContentActivity extends UmBaseFragmentActivity
        implements View.OnClickListener, HttpExecutor.Callback,
        CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "InputContentActivity";

    private Button mSubmit;
    private TextView mCompanName;
    private TextView mInputDate;
    private TextView mInputCheck;
    private LinearLayout mLinCompanName;
    private LinearLayout mLinInputDate;
    private LinearLayout mLinCheckPeople;
    /**
     * Result codes set by child screens. onActivityResult branches on resultCode, not requestCode,
     * for these and for 1003 from the hazard screen.
     */
    public static final int RESULT_COPMANY = 1000;
    public static final int RESULT_SYSUSER = 1001;
    /**
     * Local file paths to send as upload parts. postRequest clears and refills it on every submit,
     * and deleteOldFile later walks the same list.
     */
    protected List<String> mAttachFiles2 = new ArrayList<>();
    protected ArrayList<AttachFile> mAttachFiles = new ArrayList<>();
    /**
     * Checkers shown in the form. It starts with the logged-in user and is replaced wholesale by
     * the list the checker screen returns.
     */
    public List<UserListData.SysUser> SysUserList = new ArrayList<>();
    protected ArrayList<AttachFile> mRecordList = new ArrayList<>();
    protected ArrayList<SoundFile> mSoundFiles = new ArrayList<>();
    private String safeCheckId;
    private LinearLayout mLinLevel;
    private TextView mShowlevel;
    /**
     * Chosen check level. Its id is sent as checkType.id, and it is assigned only when
     * mShowlevel's text is set.
     */
    PropertyDict mLevelPropertyDict;
    /**
     * Chosen risk level. It is set by the picker or by setNoRiskLevel, and nulled when the ignore
     * box is unticked.
     */
    PropertyDict mRiskLevelPropertyDict;
    public static final int RESULT_SMALLTYPE = 1002;
    private LinearLayout mLinYh;
    private TextView mShowYhx;
    private TextView mShowfx;
    private LinearLayout mLinfxlevel;
    private TextView mshowDate;
    private ListView listview;
    /**
     * Full hazard list last returned by the hazard screen; each entry carries its own checked
     * flag.
     */
    ArrayList<ListData.Details> list;
    /**
     * Checked subset of list, shown by the adapter. A non-empty list2 marks the inspection as not
     * qualified and adds a rectification date.
     */
    ArrayList<ListData.Details> list2;
    private LinearLayout mLinupdate;
    /**
     * Looked up with the same view id as mShowfx, so both names refer to one risk-level text view.
     */
    private TextView mshowfx;

    private CheckBox ignore;
    private String mSmallTypeId;

    /**
     * Comma-separated checker ids sent as checkUsers, for example "3,7". init seeds it with the
     * current user's id.
     */
    private StringBuffer checkIds;
    private int orgid;
    boolean bShowDialog = false;
    SafeCheckDetailModel mModel;
    ViewAddSafeCheck mViewAddSafeCheck;
    /**
     * First-level check type id, where 0 means none. postcheckno writes the usage record only when
     * this and safeCheckSId are both non-zero.
     */
    private int safeCheckFId;
    private String safeCheckFName;
    private LinearLayout mLinzx;
    private LinearLayout mLinzx2;
    private TextView mInputchecktyle;
    private TextView mInputchecktyle2;
    private String safeChecksName;
    private int safeCheckSId;

    SelectPropertyDialog selectdialog;
    private InputListAdapter inPutListAdapter;
    private String mCompanid;
    private String mCompanyName;
    private String mCompanyAddr;
    private String companaddr;
    private String mImportantPlaceTypeStr;
    /**
     * Together with mListId and mImportantPlaceTypeStr, this decides whether initParams fetches
     * label details. If any of them is zero or empty, the fetch is skipped.
     */
    private int mImportantPlaceId = 0;
    private int mListId = 0;

    private String mCompanyOrg;
    private EditText noSysCheckUsers;
    public static final int GETCHECKNO = 9;
    public static final int GETLASTCHECK = 10;
    /**
     * True while doPost's upload is in flight; the uploader callbacks set it back to false.
     */
    boolean bPosting = false;
    /**
     * Number returned by the check-number request and sent as checkNo by postRequest.
     */
    private String checkNo;

    /**
     * init must run first, because it looks up the views that initParams and fetchBundle write
     * into. photolist is created before anything can add photos to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputcontent);
        photolist = new ArrayList<>();
        init();
        initParams();
        initModel();
        initView();
        fetchBundle();
        // Registration lets onEventMainThread receive video info; onDestroy unregisters.
        EventDispatchManager.instance().register(this);
    }

    /**
     * Copies the type names and ids from the intent, with ids defaulting to 0. The null checks
     * cover the views init leaves unset when no logged-in user is cached.
     */
    private void fetchBundle() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            safeCheckFName = mIntent.getStringExtra("fName");
            safeCheckFId = mIntent.getIntExtra("fId", 0);
            safeChecksName = mIntent.getStringExtra("sName");
            safeCheckSId = mIntent.getIntExtra("sId", 0);
            if (mInputchecktyle != null)
                mInputchecktyle.setText(safeCheckFName);
            if (mInputchecktyle2 != null)
                mInputchecktyle2.setText(safeChecksName);
        }
    }

    /**
     * Reads the company and place extras. companyId is turned into a string, so a missing extra
     * gives "0", not an empty value.
     */
    private void initParams() {
        Intent mIntent = getIntent();
        safeCheckId = mIntent.getStringExtra("safeCheckId");
        mCompanid = "" + mIntent.getIntExtra("companyId", 0);
        mCompanyName = mIntent.getStringExtra("companyName");
        mCompanyAddr = mIntent.getStringExtra("companyAddr");
        mCompanyOrg = mIntent.getStringExtra("companyOrg");
        orgid = mIntent.getIntExtra("companyOrgId", 0);
        mImportantPlaceId = mIntent.getIntExtra("importantPlaceId", 0);
        mImportantPlaceTypeStr = mIntent.getStringExtra("importantPlaceTypeStr");
        // When no category list is cached, mListId stays 0, and that disables the label fetch
        // below.
        if (DataCache.SafeCheckCategory.ListData != null) {
            mListId = DataCache.SafeCheckCategory.ListData.getId();
        }
        if (mImportantPlaceId != 0 && mListId != 0 && !TextUtils.isEmpty(mImportantPlaceTypeStr)) {
            // The request is synchronous, so it runs on a plain worker thread. The raw response
            // goes to mHandler as GETDATA_LABLE_RESULT instead of touching views from this thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> searchMap = new HashMap<>();
                    searchMap.put("id", "" + mImportantPlaceId);
                    searchMap.put("safetyCheckModule.id", "" + mListId);
                    searchMap.put("keyType", "" + mImportantPlaceTypeStr);
                    String url = URLManager.getAction(R.string.action_getLabelModuleDetails);
                    String result = OkHttpExecutor.syncRequest(url, mContext, HttpUtils.constructParameter3(searchMap));
                    Message message = mHandler.obtainMessage();
                    message.obj = result;
                    message.what = GETDATA_LABLE_RESULT;
                    message.sendToTarget();
                    Debug.print(result);
                }
            }).start();
        }
        // mCompanName is non-null here only if init found a logged-in user and bound the view.
        if (!StringUtils.isEmpty(mCompanyName)) {
            if (mCompanName != null) {
                mCompanName.setText(mCompanyName);
            }
        }
    }

    private static final int SHOW_RECORD_LAYER_TIP = 1;
    private static final int RECORD_LAYER_TIP_DURATION = 500;
    private static final int GETDATA_LABLE_RESULT = 100;
    private static final int RECORD_MOVE_OUTSIDE_RANGE = 5;
    /**
     * Set when a valid submit starts. It is cleared on each failure path and in the upload
     * callbacks; while it is true, postcheckno returns at once.
     */
    private boolean pressed;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes. postRequest refuses attachments whose combined size
     * equals or exceeds this.
     */
    public static final long TOTAL_FILE_MAX_SIZE = 5 * 1024 * 1024;

    /**
     * The handler is built on the main thread during construction, so messages from the worker
     * thread run there and may update views. Its message is handled after onCreate returns, so its
     * values replace the types that fetchBundle set from the intent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Gson gson = new Gson();
            switch (msg.what) {
                case GETDATA_LABLE_RESULT:
                    try {
                        Type type = new TypeToken<ArrayList<LableData>>() {
                        }.getType();
                        ArrayList<LableData> jsonList = gson.fromJson(msg.obj.toString(), type);
                        // The response must hold at least two labels, the first at detail level 1
                        // and the second at level 2; anything else leaves the current types alone.
                        // Example: levels [1, 2] take both names and ids, while [2, 1] changes
                        // nothing.
                        if (jsonList != null && jsonList.size() >= 2) {
                            LableData lableFData = jsonList.get(0);
                            LableData lableSData = jsonList.get(1);
                            int detailFLevel = lableFData.getDetailLevel();
                            int detailSLevel = lableSData.getDetailLevel();
                            if (detailFLevel == 1 && detailSLevel == 2) {
                                safeCheckFName = lableFData.getDisplayName();
                                safeCheckFId = lableFData.getId();
                                safeChecksName = lableSData.getDisplayName();
                                safeCheckSId = lableSData.getId();
                                if (mInputchecktyle != null)
                                    mInputchecktyle.setText(safeCheckFName);
                                if (mInputchecktyle2 != null)
                                    mInputchecktyle2.setText(safeChecksName);
                            }
                        }
                    } catch (Exception e) {
                        // Any parse failure is only printed, and the form keeps its existing type
                        // values.
                        Debug.print(e.getMessage().toString());
                    }
                    break;

            }
        }
    };
    private Intent intent;

    /**
     * Binds the views and seeds the form with the logged-in user as the only checker and today's
     * date.
     */
    private void init() {
        onBack();
        safeCheckId = getIntent().getStringExtra("safeCheckId");
        // A missing or "0" id means a new record and any other id means editing. Only the title
        // differs at this point.
        if (StringUtils.isEmpty(safeCheckId) || "0".equals(safeCheckId)) {
            setTitle("填写检查内容");
        } else {
            setTitle("编辑检查内容");
        }
        mSubmit = (Button) findViewById(R.id.submit);
        mCompanName = (TextView) findViewById(R.id.inputpan);
        mInputDate = (TextView) findViewById(R.id.inputdate);
        mInputCheck = (TextView) findViewById(R.id.inputcheck);
        checkIds = new StringBuffer();
        User loginUser = DataCache.LoginUser.getCurrentUser();
        // Everything below, including every view lookup and listener setup, happens only when a
        // cached user with an id exists. Otherwise those fields stay null.
        if (loginUser != null && loginUser.getId() != null) {
            int currentUserId = loginUser.getId();
            String currentUserName = loginUser.getName();
            UserListData.SysUser currentUser = new UserListData.SysUser();
            currentUser.setName(currentUserName);
            currentUser.setId(currentUserId);
            currentUser.setOrganization(loginUser.getOrganization());
            SysUserList.add(currentUser);
            checkIds.append("" + currentUserId);
            mInputCheck.setText(currentUserName);
            mShowYhx = (TextView) findViewById(R.id.showYhx);
            mshowDate = (TextView) findViewById(R.id.showdate);
            mShowlevel = (TextView) findViewById(R.id.showlevel);
            mLinCompanName = (LinearLayout) findViewById(R.id.qiyeName);
            mLinInputDate = (LinearLayout) findViewById(R.id.lindate);
            mLinCheckPeople = (LinearLayout) findViewById(R.id.lincheckpeople);
            mLinLevel = (LinearLayout) findViewById(R.id.linlevel);
            mLinYh = (LinearLayout) findViewById(R.id.linyh);
            mLinfxlevel = (LinearLayout) findViewById(R.id.linfxlevel);

            listview = (ListView) findViewById(R.id.listview);
            ignore = (CheckBox) findViewById(R.id.ignore);
            ignore.setOnCheckedChangeListener(this);
            Uicommon.checkBoxScale(this, ignore);

            setRightBtn("检查记录", this);
            mShowfx = (TextView) findViewById(R.id.showfx);
            mLinzx = (LinearLayout) findViewById(R.id.linzx);
            mLinzx2 = (LinearLayout) findViewById(R.id.linzx2);
            mLinupdate = (LinearLayout) findViewById(R.id.linupdate);
            mInputchecktyle = (TextView) findViewById(R.id.inputchecktyle);
            mInputchecktyle2 = (TextView) findViewById(R.id.inputchecktyle2);
            mshowfx = (TextView) findViewById(R.id.showfx);
            mLinupdate.setOnClickListener(this);
            list = new ArrayList<ListData.Details>();
            list2 = new ArrayList<ListData.Details>();
            // Each hazard row's camera button opens a ChoosePicDialog on that row's photos. The
            // chosen list is stored back on the row, and postRequest reads it per hazard.
            inPutListAdapter = new InputListAdapter(this) {
                @Override
                public void onCameraClick(final ListData.Details bean) {
                    choosePicDialog = new ChoosePicDialog(InputContentActivity.this, bean.getPhotoList(), new ChoosePicDialog.CallBackByChoose() {
                        @Override
                        public void getPicValue(ArrayList<PhotoItem> photoList) throws ExecutionException, InterruptedException {
                            bean.setPhotoList(photoList);
                        }
                    });
                    // The dialog is kept in a field so onActivityResult can forward camera, picker
                    // and preview results to it.
                    choosePicDialog.show();
                }
            };
            // The adapter starts on list2. It has to be pointed at the new list whenever list2 is
            // replaced by a new object, as the 1003 result branch does.
            inPutListAdapter.setList(list2);
            listview.setAdapter(inPutListAdapter);
            mLinfxlevel.setOnClickListener(this);
            mLinYh.setOnClickListener(this);
            mLinCompanName.setOnClickListener(this);
            mLinInputDate.setOnClickListener(this);
            mLinCheckPeople.setOnClickListener(this);
            mLinLevel.setOnClickListener(this);
            mSubmit.setOnClickListener(this);
            mLinzx.setOnClickListener(this);
            mLinzx2.setOnClickListener(this);
            mCompanName.setText(getString(R.string.show_com_name));
            // The check date and the rectification date both start as today, in yyyy-MM-dd form.
            String currDate = TimeUtils.getSimpleDate("yyyy-MM-dd");
            mInputDate.setText(currDate);
            mshowDate.setText(currDate);
            String companname = getIntent().getStringExtra("companyName");
            if (TextUtils.isEmpty(companname)) {
                mCompanName.setText(getString(R.string.show_com_name));
            } else {
                mCompanName.setText(companname);
            }
            mShowlevel.setText("");
            noSysCheckUsers = (EditText) findViewById(R.id.noSysCheckUsers);
            // Hides the rectification-date row until hazards are chosen.
            changeDateStatus();
        }
    }

    /**
     * True when at least one hazard is selected.
     */
    private boolean hasHidden() {
        return list2 != null && list2.size() != 0;
    }

    /**
     * Shows the rectification-date row only when hazards exist. This matches postRequest, which
     * sends rectificationDate only in that case.
     */
    private void changeDateStatus() {
        if (hasHidden()) {
            mLinupdate.setVisibility(View.VISIBLE);
        } else {
            mLinupdate.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Clears the checker list and passes the current sub-item id to resetStatus, the same call
     * made before switching sub-item or clearing hazards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventDispatchManager.instance().unregister(this);
        if (SysUserList != null) {
            SysUserList.clear();
        }
        DataCache.SafeCheckCategory.resetStatus(safeCheckSId);
    }

    private void initModel() {
        mModel = new SafeCheckDetailModel(this);
    }

    private void initView() {
        mViewAddSafeCheck = new ViewAddSafeCheck(this);
    }

    /**
     * Loads detail only when a record id exists, through the model in mode 1.
     */
    @Override
    protected void loadData(boolean force) {
        if (!StringUtils.isEmpty(safeCheckId)) {
            mModel.loadData(1, safeCheckId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qiyeName://企业名称
                intent = new Intent(mContext, CompanySeachActivity.class);
                Uicommon.showActivity(mContext, intent, RESULT_COPMANY);
                break;
            case R.id.lincheckpeople: //检查人员
                intent = new Intent(mContext, CheckPeopleSelectedListActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("key_sys_users", (Serializable) SysUserList);
                intent.putExtras(b);
                Uicommon.showActivity(mContext, intent, RESULT_SYSUSER);
                break;
            case R.id.linlevel: //检查层级
                levelSelect(v);
                break;
            case R.id.linzx: //专项1
                popSafeCheckType1();
                break;
            case R.id.linzx2: //专项2
                popSafeCheckType2();
                break;
            // With no earlier hazard list, the hazard screen gets the sub-item id as parent.
            // Otherwise it gets the earlier list under bbb with value 1. Its answer returns with
            // result code 1003.
            case R.id.linyh: //已隐患
                intent = new Intent(mContext, HiddenItemsActivity.class);
                if (list == null || list.size() == 0) {
                    intent.putExtra("parent", safeCheckSId);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bbb", list);
                    intent.putExtras(bundle);
                    intent.putExtra("value", 1);
                }
                Uicommon.showActivity(mContext, intent, 1003);
                break;
            case R.id.linfxlevel: //风险等级
                // While the ignore box is ticked, the risk level is fixed to the no-hazard entry,
                // so the picker is refused.
                if (ignore.isChecked()) {
                    Uicommon.showTip(mContext, "未发现上述隐患时风险等级不可选择");
                    return;
                } else {
                    riskLevelSelect(v);
                }
                break;
            case R.id.linupdate:
                popDatePicker(mshowDate, false);
                break;
            case R.id.submit:
                postcheckno();
                break;
            case R.id.right_btn:
                // The placeholder text counts as no company. companyId is added only when
                // mCompanid is non-empty.
                if (TextUtils.isEmpty(mCompanName.getText().toString()) || mCompanName.getText().toString().equals(getResources().getString(R.string.show_com_name))) {
                    Uicommon.showTip(mContext,"请填写单位名称");
                } else {
                    intent = new Intent(mContext, SafeCheckDetailActivity.class);
                    intent.putExtra("fetchType", 2);
                    intent.putExtra("companyOrg", mCompanyOrg);
                    intent.putExtra("companyName", mCompanyName);
                    intent.putExtra("companyAddr", mCompanyAddr);
                    if (!TextUtils.isEmpty(mCompanid)) {
                        intent.putExtra("companyId", Integer.parseInt(mCompanid));
                    }
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Only the date part is shown. Every caller here passes false, so dates after today stay
     * selectable.
     */
    private void popDatePicker(View v, boolean bNotAllowAfterToday) {
        DatePickerWidget datePicker;
        if (bNotAllowAfterToday) {
            datePicker = new DatePickerWidget(this).notAllowAfterToday().setPickerCaller(v);
        } else {
            datePicker = new DatePickerWidget(this).setPickerCaller(v);
        }
        if (datePicker != null) {
            datePicker.hideTime();
            datePicker.showDatePicker();
        }
    }

    /**
     * Picking a first-level type also selects the first second-level entry under it. Through
     * changeStatus, that clears any chosen hazards and updates safeCheckSId.
     */
    private void popSafeCheckType1() {
        SelectSafeCheckTypeDialog selectdialog = new SelectSafeCheckTypeDialog(this, 0,
                1, "请选择检查项",
                new SelectSafeCheckTypeDialog.ITypeSelectedListener() {
                    @Override
                    public void doSelected(int position, ArrayList<ListData.Details> list) {
                        ListData.Details details = null;
                        if (list != null) {
                            // The listener subtracts one from position, so position 1 selects the
                            // first entry.
                            details = list.get(position - 1);
                        }
                        if (details != null) {
                            mInputchecktyle.setText(details.getDisplayName());
                            safeCheckFId = details.getId();
                            ArrayList<ListData.Details> secondList = (ArrayList<ListData.Details>) DataCache.SafeCheckCategory.ListData
                                    .getSecondList(safeCheckFId);
                            if (secondList != null && secondList.size() > 0) {
                                ListData.Details mDetails2 = secondList.get(0);
                                if (mDetails2 != null) {
                                    mInputchecktyle2.setText(mDetails2.getDisplayName());
                                    changeStatus(mDetails2);
                                }
                            }
                        }
                    }
                });
        selectdialog.setVerticalScrollBarEnabled(true);
        selectdialog.show();
    }

    /**
     * resetStatus runs with the old sub-item id before safeCheckSId is overwritten; reversing the
     * order would reset the new sub-item instead. Both lists are cleared in place, not replaced,
     * so the list object given to the adapter is the one emptied before notifyDataSetChanged.
     */
    protected void changeStatus(ListData.Details mDetails2) {
        DataCache.SafeCheckCategory.resetStatus(safeCheckSId);
        safeCheckSId = mDetails2.getId();
        if (list != null) {
            list.clear();
        }
        if (list2 != null) {
            list2.clear();
        }
        if (inPutListAdapter != null) {
            inPutListAdapter.notifyDataSetChanged();
        }
        changeDateStatus();
    }

    /**
     * Lists the second-level entries under the current safeCheckFId. Choosing one updates the
     * label and clears hazards through changeStatus.
     */
    private void popSafeCheckType2() {
        SelectSafeCheckTypeDialog selectdialog = new SelectSafeCheckTypeDialog(this, safeCheckFId,
                2, "请选择检查子项",
                new SelectSafeCheckTypeDialog.ITypeSelectedListener() {
                    @Override
                    public void doSelected(int position, ArrayList<ListData.Details> list) {
                        ListData.Details details = null;
                        if (list != null) {
                            details = list.get(position - 1);
                        }
                        if (details != null) {
                            mInputchecktyle2.setText(details.getDisplayName());
                            changeStatus(details);
                        }
                    }
                });
        selectdialog.setVerticalScrollBarEnabled(true);
        selectdialog.show();
    }

    /**
     * Branches on resultCode for the company, checker, small-type and hazard screens, then on
     * requestCode for photo results, and passes anything else to mViewAddSafeCheck. super is
     * reached on every path except the early returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_COPMANY) { // 单位
            String companname = data.getStringExtra("companname");
            // The company picker returns the id as a string extra, replacing the one built from
            // the launching intent. It also fills companaddr, which finsh forwards.
            mCompanid = data.getStringExtra("companid");
            orgid = data.getIntExtra("companyOrgId", 0);
            mCompanyOrg = data.getStringExtra("companyOrg");
            companaddr = data.getStringExtra("companaddr");
            mCompanName.setText(companname);
        } else if (resultCode == RESULT_SYSUSER) { // 人员选择
            initData(data);// 初始化数据
            // An empty checker list blanks the checker text, and validateparams then blocks
            // submission. checkIds keeps its old content in this case.
            if (SysUserList == null || SysUserList.size() == 0) {
                mInputCheck.setText("");
                return;
            }
            // Each name and id is appended with a trailing comma, and the last comma is then
            // removed. Users 3 (A) and 7 (B) give "A,B" and "3,7".
            StringBuffer name = new StringBuffer();
            checkIds.setLength(0);
            for (UserListData.SysUser user : SysUserList) {
                name.append(user.getName() + ",");
                checkIds.append(user.getId() + ",");
            }
            if (StringUtils.isEmpty(checkIds.toString())) {
                return;
            }
            name.deleteCharAt(name.length() - 1);
            checkIds.deleteCharAt(checkIds.length() - 1);
            mInputCheck.setText(name);
        } else if (resultCode == RESULT_SMALLTYPE) {// 已隐患
            String name = data.getStringExtra("name");
            mSmallTypeId = data.getStringExtra("id");
            mShowYhx.setText(name);
        } else if (resultCode == 1003) {
            // list2 is rebuilt from the checked entries only. If any exist and the ignore box was
            // ticked, unticking it calls onCheckedChanged with false, which clears the no-hazard
            // risk level.
            list = (ArrayList<ListData.Details>) data.getExtras().getSerializable("sj");
            if (list == null) {
                return;
            }
            list2 = new ArrayList<ListData.Details>();
            for (ListData.Details b : list) {
                if (b.isChecked()) {
                    list2.add(b);
                }
            }
            changeDateStatus();
            if (list2.size() > 0) {
                ignore.setChecked(false);
            }
            inPutListAdapter.setList(list2);
            inPutListAdapter.notifyDataSetChanged();

        } else if (requestCode == ChoosePicDialog.DIALOG_CAMERA_WITH_DATA || requestCode == ChoosePicDialog.DIALOG_PHOTO_PICKED_WITH_DATA || requestCode == ChoosePicDialog.PIC_VIEW_CODE) {
            if (choosePicDialog != null) {

                choosePicDialog.onActivityResult(requestCode, resultCode, data);
            }
        } else if (mViewAddSafeCheck != null) {
            mViewAddSafeCheck.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //解析获取到的数据
    private void initData(Intent intent) {
        // A missing or non-list extra resets the checkers to an empty list. A null intent leaves
        // the current list untouched.
        if (intent != null) {
            Serializable object = intent.getSerializableExtra("key_sys_users");
            if (object != null && object instanceof List) {
                SysUserList = (List<UserListData.SysUser>) object;
            } else {
                SysUserList = new ArrayList<UserListData.SysUser>();
            }
        }
    }

    /**
     * Checks fields in a fixed order, shows one tip for the first gap and returns false. Only a
     * fully filled form reaches the hazard rule and can return true.
     */
    private boolean validateparams() {
        if (TextUtils.isEmpty(mCompanName.getText().toString()) || mCompanName.getText().toString().equals(getResources().getString(R.string.show_com_name))) {
            ToastUtil.toastNoRepeat(mContext, "请选择单位名称");
        } else if (TextUtils.isEmpty(mInputCheck.getText().toString())) {
            Uicommon.showTip(mContext, "请选择检查人");
        } else if (TextUtils.isEmpty(mShowlevel.getText().toString())) {
            Uicommon.showTip(mContext, "请选择检查层级");
        } else if (TextUtils.isEmpty(mshowfx.getText().toString())) {
            Uicommon.showTip(mContext, "请选择风险等级");
        } else if (TextUtils.isEmpty(mInputchecktyle.getText().toString())) {
            Uicommon.showTip(mContext, "请选择专项检查类型");
        } else if (TextUtils.isEmpty(mInputchecktyle2.getText().toString())) {
            Uicommon.showTip(mContext, "请选择专项检查类型");
        } else {
            // Example: with two hazards selected and the risk text 无隐患, the form is refused; with
            // no hazards the same text passes.
            if (list2 != null && list2.size() > 0) {
                String fxString = mshowfx.getText().toString();
                if (!TextUtils.isEmpty(fxString) && fxString.equals("无隐患")) {
                    Uicommon.showTip(mContext, "发现隐患项时风险等级不可以选择无隐患");
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Entry point for the submit button. synchronized together with pressed stops a second tap
     * from starting another run. A valid form records the type pair locally, posts a refresh event
     * and requests a check number under GETCHECKNO; onResultAccept continues the submission.
     */
    public synchronized void postcheckno() {
        if (pressed) {
            return;
        }
        if (validateparams()) {
            pressed = true;
            // The usage counter and the refresh event need both levels chosen. The counter and
            // event happen before the upload, whatever the upload's outcome.
            if (safeCheckFId != 0 && safeCheckSId != 0) {
                updateDatabase(mInputchecktyle.getText().toString(), safeCheckFId, mInputchecktyle2.getText().toString(), safeCheckSId);
                EventRefreshCommonCheckData eventRefreshCommonCheckData = new EventRefreshCommonCheckData();
                EventDispatchManager.instance().postEvent(eventRefreshCommonCheckData);
            }
            //统计上报检查内容次数
            MobclickAgent.onEvent(this, "submitSuccess");
            OkHttpExecutor.getInstance().execRequest(URLManager.getAction(R.string.action_checkno_url), null, Utils.getString(
                    R.string.waiting), this, false, this, GETCHECKNO);
        } else {
            pressed = false;
            //统计上报检查内容次数
            MobclickAgent.onEvent(this, "submitFalse");
        }
    }

    /**
     * Builds every form field and attachment list for one inspection, refuses oversized
     * attachments, and hands a configured uploader to doPost. It runs only after onResultAccept
     * has stored checkNo.
     */
    public synchronized void postRequest() {
        mAttachFiles2.clear();
        Map<String, String> params = new HashMap<>();
        // Falls back to the organization cached in DataCache when neither the intent nor the
        // company picker supplied one.
        if (orgid == 0) {
            orgid = DataCache.SafeCheckCategory.getOrganization().getId().intValue();
        }

        params.put("safetyCheckInspection.oneModuleDetail.id", "" + safeCheckFId);
        params.put("safetyCheckInspection.twoModuleDetail.id", "" + safeCheckSId);
        params.put("safetyCheckInspection.checkNo", checkNo);

        params.put("safetyCheckBasics.companyName", mCompanName.getText().toString());
        params.put("safetyCheckInspection.safetyCheckBasics.id", mCompanid);
        params.put("safetyCheckInspection.org.id", "" + orgid);
        params.put("safetyCheckInspection.checkDate", mInputDate.getText().toString());
        params.put("safetyCheckInspection.checkUsers", checkIds.toString());
        // validateparams required non-empty level and risk texts, and those texts are written only
        // together with these dictionaries, so both are set when this runs.
        params.put("safetyCheckInspection.checkType.id", "" + mLevelPropertyDict.getId());
        params.put("safetyCheckInspection.riskLevel.id", "" + mRiskLevelPropertyDict.getId());

        if (list2 != null && list2.size() > 0) {
            params.put("safetyCheckInspection.rectificationDate",
                    mshowDate.getText().toString());
        }
        String noSysCheckUsersStr = noSysCheckUsers.getText().toString();
        if (!TextUtils.isEmpty(noSysCheckUsersStr)) {
            params.put("safetyCheckInspection.noSysCheckUsers", noSysCheckUsersStr);
        }
        mFileNames = new StringBuffer();
        StringBuffer fileName = new StringBuffer();
        StringBuffer hiddenFileNameId = new StringBuffer();
        StringBuilder attachFiles = new StringBuilder();
        StringBuilder attachFileUrls = new StringBuilder();
        // No selected hazard marks the inspection as qualified. Otherwise each hazard gets its own
        // indexed group of fields.
        if (list2.size() == 0) {
            params.put("safetyCheckInspection.isQualified", "true");
        } else {
            params.put("safetyCheckInspection.isQualified", "false");
            for (int i = 0; i < list2.size(); i++) {
                ListData.Details bean = new ListData.Details();
                bean = list2.get(i);
                // For the second hazard the keys use index 1, for example
                // moduleDetailInspections[1].safetyCheckModuleDetail.id.
                params.put("safetyCheckInspection.moduleDetailInspections[" + i + "].safetyCheckModuleDetail.id", ""
                        + bean.getId());
                params.put(
                        "safetyCheckInspection.moduleDetailInspections[" + i + "].checkType",
                        "false");
                params.put(
                        "safetyCheckInspection.moduleDetailInspections[" + i + "].actualDeduction",
                        "" + bean.getScore());
                if (!TextUtils.isEmpty(bean.getEditContent())) {
                    params.put("safetyCheckInspection.moduleDetailInspections[" + i + "].checkName", bean.getEditContent());
                }

                if (bean.getPhotoList() == null || bean.getPhotoList().size() <= 0) {

                } else {
                    // Each photo gets a file name, an attachFile and attachFileUrls entry, and its
                    // local path in mAttachFiles2. Its name is also tied to the hazard id.
                    for (int j = 0; j < bean.getPhotoList().size(); j++) {
                        PhotoItem item = bean.getPhotoList().get(j);
                        checkFileName(item);
                        if (ossWay()) {
                            attachFiles.append(item.getFileName()).append(",");
                            attachFileUrls.append(item.getOssName()).append("!").append(item.getFileName()).append(",");
                        }
                        mAttachFiles2.add(item.getPhotoPath());

                        // Photos a.jpg and b.jpg on hazard 42 build "a.jpg!42,b.jpg!42".
                        // mFileNames then gains ",a.jpg!42,b.jpg!42".
                        if (j == 0) {
                            hiddenFileNameId = new StringBuffer(item.getFileName() + "!" + bean.getId());
                        } else {
                            hiddenFileNameId.append(",").append(item.getFileName()).append("!").append(bean.getId());
                        }
                    }
                    mFileNames.append(",").append(hiddenFileNameId);
                }
            }
        }

        // Activity-level photos are added to the same OSS lists, but their names go to
        // inspectionAttachFile, not to the hazard-linked list.
        if (photolist == null || photolist.size() <= 0) {

        } else {
            List<String> list = new ArrayList<>();
            for (PhotoItem item : photolist) {
                checkFileName(item);
                if (ossWay()) {
                    attachFiles.append(item.getFileName()).append(",");
                    attachFileUrls.append(item.getOssName()).append("!").append(item.getFileName()).append(",");
                }
                list.add(item.getPhotoPath());
                fileName.append(",").append(item.getFileName());
            }
            mAttachFiles2.addAll(list);
        }
        if (mSoundFiles != null && mSoundFiles.size() > 0) {
            List<String> list = new ArrayList<>();
            for (SoundFile soundFile : mSoundFiles) {
                list.add(soundFile.getFilePath());
            }
            mAttachFiles2.addAll(list);
        }
        long fileSize = 0;
        // Only existing regular files count, so a missing path adds 0 bytes to the total.
        for (String path : mAttachFiles2) {
            File tempFile = new File(path);
            if (tempFile != null && tempFile.exists() && tempFile.isFile()) {
                fileSize += tempFile.length();
            }
        }
        // Clearing pressed here lets the user submit again after removing attachments.
        if (fileSize >= TOTAL_FILE_MAX_SIZE) {
            pressed = false;
            ActivityUtils.showTip(R.string.attachment_download_too_bigger, false);
            return;
        }

        // Each entry was prefixed with a comma, so substring(1) drops only the first one:
        // ",a!42,b!42" becomes "a!42,b!42".
        if (mFileNames.length() > 0) {
            params.put("attachFileList",
                    mFileNames.toString().substring(1, mFileNames.length()));
        } else {
            params.put("attachFileList", "");
        }
        if (fileName.length() > 0) {
            params.put("inspectionAttachFile",
                    fileName.toString().substring(1, fileName.length()));
        } else {
            params.put("inspectionAttachFile", "");
        }
        // ossWay returns true here, so the path list is emptied. doPost then attaches no file
        // parts, the compressor is built from the emptied list, and a "true" result goes straight
        // to finsh rather than deleteOldFile.
        if (ossWay()) {
            mAttachFiles2.clear();
            if (attachFiles.length() > 0) {
                // Drops the trailing comma: "a.jpg,b.jpg," becomes "a.jpg,b.jpg".
                params.put("attachFile", attachFiles.substring(0, attachFiles.length() - 1));
            }
            if (attachFileUrls.length() > 0) {
                params.put("attachFileUrls", attachFileUrls.substring(0, attachFileUrls.length() - 1));
            }
        }
        Utils.showMap(params);
        // A result of exactly "true" counts as success. Any other non-null text is shown as a tip,
        // and a null result only clears the flags.
        uploader = new OkFormDataPostWidget(this, getSupportFragmentManager()) {
            @Override
            public void onUploadCompletely(boolean isErrorMsg, String result) {
                super.onUploadCompletely(isErrorMsg, result);
                pressed=false;
                boolean flag = false;
                if (result != null) {
                    if (result.equals("true")) {
                        if (mAttachFiles2.size() != 0) {
                            flag = true;
                        } else {
                            finsh();
                        }
                    } else {
                        Uicommon.showTip(mContext, result);
                    }
                }

                if (flag) {
                    deleteOldFile();
                }
                bPosting = false;
            }

            // Clears both flags before the base behaviour runs.
            @Override
            protected void setMyStatue() {
                bPosting = false;
                pressed=false;
                super.setMyStatue();
            }
        };
        uploader.addMap(params);
        doPost(uploader);
    }

    OkFormDataPostWidget uploader;

    /**
     * Fills a missing file name from the last segment of the photo path, so "/x/y/img_1.jpg" gives
     * "img_1.jpg". With no path, the name stays empty.
     */
    private void checkFileName(PhotoItem item) {
        if (StringUtils.isEmpty(item.getFileName())) {
            if (!StringUtils.isEmpty(item.getPhotoPath())) {
                File file = new File(item.getPhotoPath());
                item.setFileName(file.getName());
            }
        }
    }

    /**
     * Returns true, so postRequest always sends attachFile and attachFileUrls and clears the
     * upload path list.
     */
    private boolean ossWay() {
        return true;
    }

    /**
     * Returns true, so doPost builds a BitmapCompressor over the paths.
     */
    protected boolean enableBitmapCompress() {
        return true;
    }

    /**
     * Adds each path in mAttachFiles2 as a "files" part and posts the form to the add-inspection
     * action with the compressor. The uploader callbacks finish the flow.
     */
    protected void doPost(OkFormDataPostWidget widget) {
        for (String path : mAttachFiles2) {
            widget.addFileBody("files", new File(path));
        }
        BitmapCompressor compressor = null;
        if (enableBitmapCompress()) {
            // The size resource is parsed with Integer.valueOf, so it must hold a plain integer.
            compressor = new BitmapCompressor(this, mAttachFiles2,
                    Integer.valueOf(getString(R.string.event_max_image_size)));
        }
        String action = getString(R.string.action_safetycheck_add);
        bPosting = true;
        widget.postData(URLManager.getRealUrl(action), compressor, true, this);
    }

    /**
     * Deletes only uploaded paths containing tq_storage and leaves other files alone, then opens
     * the completion screen.
     */
    protected void deleteOldFile() {
        for (String path : mAttachFiles2) {
            if (path.contains("tq_storage")) {
                File file = new File(path);
                if (file != null && file.exists() && file.isFile()) {
                    file.delete();
                }
            }
        }
        finsh();
    }

    private StringBuffer mFileNames;

    /**
     * Only the GETCHECKNO tag is handled. A non-null response becomes checkNo and starts
     * postRequest; null clears pressed and shows the tip.
     */
    @Override
    public void onResultAccept(String response, int... tags) {
        if (tags[0] == GETCHECKNO) {
            if (response != null) {
                checkNo = response;
                postRequest();
            } else {
                pressed=false;
                Uicommon.showTip(mContext, response);
            }
        }
    }

    /**
     * Any request error clears pressed, so the user can submit again.
     */
    @Override
    public void onErrorResponseAccept(String response, int... tags) {
        pressed = false;
        Uicommon.showTip(mContext, response);
    }

    /**
     * Posts the HIDDEN event once, and only when bShowDialog is true, then resets the flag.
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
     * A null result counts as a load failure and goes to handleLoadDataFailed.
     */
    BdLoadDataCallBack<SafeCheckDetailData> mBdLoadDataCallBack = new BdLoadDataCallBack<SafeCheckDetailData>() {
        @Override
        public void callback(SafeCheckDetailData result) {
            dismissDialog();
            if (result == null) {
                handleLoadDataFailed();
            }
        }
    };

    /**
     * Shows a toast only when the model has a non-zero error code and a message other than the
     * empty string.
     */
    private void handleLoadDataFailed() {
        if (mModel != null) {
            int errorCode = mModel.getErrorCode();
            String msg = mModel.getErrorString();
            if (errorCode != 0 && !"".equals(msg)) {
                ToastUtil.toast(this, msg, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Shares selectdialog with riskLevelSelect, so a new picker opens only when none is showing.
     */
    public void levelSelect(View v) {
        if (v != null) {
            if (selectdialog == null || !selectdialog.isShowing()) {
                selectdialog = new SelectPropertyDialog(this, "平安检查专项检查类型",
                        "平安检查专项检查类型", new SelectPropertyDialog.IPropertyDictSelectedListener() {
                    @Override
                    public void doSelected(int position, ArrayList<PropertyDict> list) {
                        mLevelPropertyDict = list.get(position - 1);
                        if (mLevelPropertyDict != null) {
                            mShowlevel.setText(mLevelPropertyDict.getDisplayName());
                        }
                    }
                });
                selectdialog.setVerticalScrollBarEnabled(true);
                selectdialog.show();
            }
        }
    }

    /**
     * Same picker flow as levelSelect for the risk-level domain. onClick refuses it while the
     * ignore box is ticked.
     */
    public void riskLevelSelect(View v) {
        if (v != null) {
            if (selectdialog == null || !selectdialog.isShowing()) {
                selectdialog = new SelectPropertyDialog(this, "平安检查专项风险等级",
                        "平安检查专项风险等级", new SelectPropertyDialog.IPropertyDictSelectedListener() {
                    @Override
                    public void doSelected(int position, ArrayList<PropertyDict> list) {
                        mRiskLevelPropertyDict = list.get(position - 1);
                        if (mRiskLevelPropertyDict != null) {
                            mShowfx.setText(mRiskLevelPropertyDict.getDisplayName());
                        }
                    }
                });
                selectdialog.setVerticalScrollBarEnabled(true);
                selectdialog.show();
            }
        }
    }

    private ChoosePicDialog choosePicDialog;

    /**
     * Activity-level photos, separate from the per-hazard photo lists. postRequest sends their
     * names as inspectionAttachFile.
     */
    public ArrayList<PhotoItem> getPhotolist() {
        return photolist;
    }

    public void setPhotolist(ArrayList<PhotoItem> photolist) {
        this.photolist = photolist;
    }

    private ArrayList<PhotoItem> photolist;

    /**
     * Opens the completion screen with the company fields and closes this activity. The address
     * sent is companaddr from the company picker, not mCompanyAddr from the intent.
     */
    private void finsh() {
        Intent intent = new Intent(mContext, CompleteActivity.class);
        intent.putExtra("companyName", mCompanName.getText().toString());
        intent.putExtra("companid", mCompanid);
        intent.putExtra("companyOrgId", orgid);
        intent.putExtra("companyOrg", mCompanyOrg);
        intent.putExtra("companaddr", companaddr);
        startActivity(intent);
        finish();
    }

    long lastClick;

    /**
     * Looks up the risk-level domain by name and picks its 无隐患 entry. Setting both the dictionary
     * and the text keeps validateparams and postRequest in agreement.
     */
    private void setNoRiskLevel() {
        mRiskLevelPropertyDict =
                DataCache.PropertyMap
                        .getPropertyDictByName(DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("平安检查专项风险等级"), "无隐患");
        mshowfx.setText(mRiskLevelPropertyDict.getDisplayName());
    }

    /**
     * Ticking with no hazards sets the no-hazard level at once. With hazards, a confirmation
     * dialog decides. Unticking clears the risk level.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (list2 == null || list2.size() == 0) {
                setNoRiskLevel();
            } else {
                new BaseDialog.Builder(this).setTitle("提示")
                        .setMessage("如果勾选此选项，已经选择的隐患和上传的照片都会被删除，确认勾选吗")
                        .addNegativeButton("确定", new BaseDialog.Builder.OnDialogButtonClickListener() {
                            @Override
                            public boolean onDialogButtonClick(View view) {
                                DataCache.SafeCheckCategory.resetStatus(safeCheckSId);
                                if (list != null) {
                                    list.clear();
                                }
                                if (list2 != null) {
                                    list2.clear();
                                }
                                if (inPutListAdapter != null) {
                                    inPutListAdapter.notifyDataSetChanged();
                                }
                                changeDateStatus();
                                setNoRiskLevel();
                                return false;
                            }
                        }).addPositiveButton("取消", new BaseDialog.Builder.OnDialogButtonClickListener() {
                    @Override
                    public boolean onDialogButtonClick(View view) {
                        ignore.setChecked(false);
                        return false;
                    }
                }).create().show();
            }
        } else {
            mRiskLevelPropertyDict = null;
            mshowfx.setText("");
        }
    }

    /**
     * Keeps a per-user usage counter for each first- and second-level type pair. The first
     * submission of a pair stores a count of 0, the second raises it to 1, and so on. Only the
     * first matching row is updated.
     */
    private void updateDatabase(String partentCheckName, int partentCheckId, String checkName, int checkId) {
        String userName = DataCache.LoginUser.getCurrentUser().getName();
        CommonCheckTypeDao commonCheckTypeDao = GreenDaoManager.getInstance().getDaoSession().getCommonCheckTypeDao();
        QueryBuilder<CommonCheckType> qb = commonCheckTypeDao.queryBuilder();
        qb.where(CommonCheckTypeDao.Properties.User_name.eq(userName), qb.and(CommonCheckTypeDao.Properties.Check_parent_name.eq(partentCheckName), CommonCheckTypeDao.Properties.Check_parent_id.eq(partentCheckId), CommonCheckTypeDao.Properties.Check_name.eq(checkName), CommonCheckTypeDao.Properties.Check_id.eq(checkId)));
        List<CommonCheckType> list = qb.list();
        if (list.size() == 0) {
            CommonCheckType commonCheckType = new CommonCheckType();
            commonCheckType.setUser_name(userName);
            commonCheckType.setCheck_parent_name(partentCheckName);
            commonCheckType.setCheck_parent_id(partentCheckId);
            commonCheckType.setCheck_name(checkName);
            commonCheckType.setCheck_id(checkId);
            commonCheckType.setCheck_count(0);
            commonCheckTypeDao.insertOrReplace(commonCheckType);
        } else {
            CommonCheckType commonCheckType = list.get(0);
            Integer check_count = commonCheckType.getCheck_count();
            commonCheckType.setCheck_count(check_count + 1);
            commonCheckTypeDao.update(commonCheckType);
        }
    }

    /**
     * Called on the main thread for each posted video event and forwards the video info to
     * mViewAddSafeCheck; events without video info are ignored.
     */
    public void onEventMainThread(EventVideoInfo event) {
        if (event != null && event.videoInfo != null) {
            mViewAddSafeCheck.addAndRefresh(event.videoInfo);
        }
    }
}
