package com.aldelin.patrolcheck.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aldelin.mobile.library.event.EventDispatchManager;
import com.aldelin.mobile.library.framework.internet.URLManager;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.StringUtils;
import com.aldelin.mobile.library.util.ToastUtil;
import com.aldelin.mobile.library.util.Utils;
import com.aldelin.patrolcheck.MyApplication;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.event.EventMainOrgSelect;
import com.aldelin.patrolcheck.fragment.CompanyFragment;
import com.aldelin.patrolcheck.fragment.MainFragment;
import com.aldelin.patrolcheck.fragment.MyFragment;
import com.aldelin.patrolcheck.umeng.UmBaseFragmentActivity;
import com.aldelin.patrolcheck.util.Uicommon;
import com.aldelin.patrolcheck.version.VersionUpdateDialog;
import com.aldelin.patrolcheck.view.SelectDepartmentPop;

import java.util.HashMap;

public class MainActivity extends UmBaseFragmentActivity implements View.OnClickListener {

    private MainFragment mMainFragment;
    private CompanyFragment mCompanyFragment;
    private MyFragment mMyFragment;
    private Fragment mOldFragment;
    private RadioGroup mMainTabGroup;
    private RelativeLayout headlayout;
    private RadioGroup.OnCheckedChangeListener mMainTabChangeListener = new RadioGroup.OnCheckedChangeListener() {
        private int currentId;//用于判断上一次按的是那个按钮
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (currentId != checkedId) {
                currentId = checkedId;
                EventDispatchManager.instance().unregister(MainActivity.this);
                switch (checkedId) {
                    case R.id.main_check://检查
                        backCode = 1;
                        headlayout.setVisibility(View.VISIBLE);
                        setTitle(getString(R.string.titlename_check));
                        startMainFragment();
                        break;
                    case R.id.main_enterprise://企业
                        backCode = 2;
                        headlayout.setVisibility(View.VISIBLE);
                        setTitle(getString(R.string.btn_emp));
                        startQueryCheck();
                        break;
                    case R.id.main_my://我的
                        backCode = 1;
                        headlayout.setVisibility(View.GONE);
                        setTitle(getString(R.string.btn_my));
                        startMe(); //动态个人中心
                        break;
                    default:
                        break;
                }
            }
        }
    };
    private Button rightBtn;
    private TextView leftTxt;
    private int backCode;
    private ImageView titleAdd;
    private ImageView queryBtn;
    public static final boolean bUpgrade = Utils.getString(R.string.upgrade_on).equals("true");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        headlayout = (RelativeLayout) findViewById(R.id.tit_layout);
        init();
        startActivityByIntent(getIntent());
        initUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventDispatchManager.instance().unregister(this);
    }

    public void startActivityByIntent(Intent intent){

            mMainTabGroup.check(R.id.main_enterprise);

    }

    private void init() {
        mMainTabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
        mMainTabGroup.setOnCheckedChangeListener(mMainTabChangeListener);

        mTitleLeft = (ImageView) findViewById(R.id.left_back);
        queryBtn = (ImageView) findViewById(R.id.query);
        findViewById(R.id.main_my).setVisibility(View.GONE);
        rightBtn = (Button) findViewById(R.id.right_btn);
        leftTxt = (TextView) findViewById(R.id.left_txt);
        titleAdd = (ImageView) findViewById(R.id.title_add);
        titleAdd.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        leftTxt.setOnClickListener(this);
        mTitleLeft.setOnClickListener(this);
        queryBtn.setOnClickListener(this);
    }


    /**
     * 个人信息
     */
    private void startMe() {
        if (mMyFragment == null) {
            mMyFragment = new MyFragment();
        }
        mTitleLeft.setVisibility(View.GONE);
        leftTxt.setVisibility(View.GONE);
        queryBtn.setVisibility(View.GONE);
        addContentLayout(mMyFragment);
    }
    /**
     * 企业页面
     */
    private void startQueryCheck() {
        if (mCompanyFragment == null) {
            mCompanyFragment = new CompanyFragment();
        }
        mTitleLeft.setVisibility(View.VISIBLE);
        queryBtn.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.GONE);
        titleAdd.setVisibility(View.VISIBLE);
        leftTxt.setVisibility(View.VISIBLE);
        leftTxt.setText("平安通");
        onBack();
        addContentLayout(mCompanyFragment);
    }

    HashMap<String, String> searchParams = new HashMap<String, String>();

    public void startMainFragment() {
        mTitleLeft.setVisibility(View.GONE);
        queryBtn.setVisibility(View.GONE);
        if (DataCache.SafeCheckCategory.getOrganization() != null) {
            rightBtn.setText(DataCache.SafeCheckCategory.getOrganization().getOrgName());
        }
        titleAdd.setVisibility(View.GONE);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);
        mTitleLeft.setVisibility(View.GONE);
        leftTxt.setVisibility(View.VISIBLE);
        leftTxt.setText("检查记录");
        leftTxt.setOnClickListener(this);
        if (mMainFragment == null) {
            mMainFragment = new MainFragment();
        }
        addContentLayout(mMainFragment);
        EventDispatchManager.instance().register(this);
    }

    @Override
    protected void loadData(boolean isNet) {

    }

    private void addContentLayout(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mOldFragment != null && mOldFragment.isAdded()) {
            ft.hide(mOldFragment);
        }
        mOldFragment = fragment;
        if (fragment.isAdded()) {
            if (fragment.isHidden()) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
        } else {
            ft.add(R.id.main_content, fragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_txt:
                if (backCode == 1) {
                    startActivity(new Intent(this, CheckRecordsActivity.class));
                }
                break;
            case R.id.left_back:
                if (backCode == 1) {

                } else if (backCode == 2) {
                }
                break;
            case R.id.right_btn:
                orgSelect(v);
                break;
            case R.id.title_add:
                Intent intent =new Intent(mContext,CompanyDetailActivity.class);
                intent.putExtra("code",1);
                startActivity(intent);
                break;
            case R.id.query:
                searchCompany();
                break;
        }
    }
    boolean isExit ;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false ;
        }

    };
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), R.string.exit_prompt,
                    Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            MyApplication.getInstance().finishProcess();
            DataCache.clearAllCache();
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            exit();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    SelectDepartmentPop selectDepartmentPop;

    public void orgSelect(final View v) {
        if (selectDepartmentPop == null) {
            selectDepartmentPop = new SelectDepartmentPop(this, false) {
                @Override
                protected void selectOrg(Organization organization) {
                    if (v != null) {
                        v.setEnabled(true);
                    }
                    if (organization == null) {
                        ToastUtil.toast(MainActivity.this, "选择的地区不能为空!", Toast.LENGTH_SHORT);
                    } else {
                        rightBtn.setText(organization.getOrgName());
                        DataCache.SafeCheckCategory.setOrganization(organization);
                        if (mMainFragment != null) {
                            mMainFragment.search();
                        }

                    }
                }
            };
        }
        selectDepartmentPop.show(v, Gravity.BOTTOM, 0, 0);
    }

    private void searchCompany() {
        Intent intent = new Intent(MainActivity.this, QurySelectActivity.class);
        if (mCompanyFragment != null) {
            Organization mOrganization = mCompanyFragment.getCurrOrganization();
            if (mOrganization != null) {
                intent.putExtra("orgName", mOrganization.getOrgName());
                intent.putExtra("orgId", mOrganization.getId() + "");
            }
        }
        Uicommon.showActivity(mContext, intent, 1000);
    }


    /**
     * 公司查询返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1000) {
            searchParams.clear();
            int companyType = data.getIntExtra("companyType", 0);
            int orgId = data.getIntExtra("orgId", 0);
            String cName = data.getStringExtra("cName");
            String cAddr = data.getStringExtra("cAddr");
            String cOrg = data.getStringExtra("cOrg");
            String orgName = data.getStringExtra("orgName");
            if (companyType > 0) {
                searchParams.put("safetyCheckBasics.companyType.id", companyType + "");
            }
            if (orgId > 0) {
                searchParams.put("orgId", orgId + "");
                searchParams.put("orgName", orgName);
            }
            if (!StringUtils.isEmpty(cName)) {
                searchParams.put("safetyCheckBasics.companyName", cName);
            }
            if (!StringUtils.isEmpty(cAddr)) {
                searchParams.put("safetyCheckBasics.companyAddr", cAddr);
            }
            if (!StringUtils.isEmpty(cOrg)) {
                searchParams.put("safetyCheckBasics.orgNo", cOrg);
            }
            if (mCompanyFragment != null) {
                mCompanyFragment.search(searchParams);
            }
        }
    }


    private void initUpdate() {
        if (bUpgrade) {//当bUpgrade 这个值为true的时候才去调用检查系统更新的方法,为false时去掉检查更新的方法
            View lin = getLayoutInflater().inflate(R.layout.dialog_update, null);
            VersionUpdateDialog updateDialog = new VersionUpdateDialog(this, URLManager.getAction(R.string.action_get_update), lin);
            updateDialog.doCheckUpdate();
        }
    }

    public void onEventMainThread(EventMainOrgSelect arg) {
        if (arg != null) {
            orgSelect(rightBtn);
        }
    }
}
