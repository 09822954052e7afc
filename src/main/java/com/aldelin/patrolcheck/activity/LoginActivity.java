package com.aldelin.patrolcheck.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.google.gson.Gson;
import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.framework.internet.HttpExecutor;
import com.aldelin.mobile.library.framework.internet.OkHttpClientManager;
import com.aldelin.mobile.library.framework.internet.OkHttpExecutor;
import com.aldelin.mobile.library.framework.internet.URLManager;
import com.aldelin.mobile.library.framework.internet.error.HttpErrorProcessor;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.pojo.BaseModel;
import com.aldelin.mobile.library.util.AESEncryptor;
import com.aldelin.mobile.library.util.GlobalHttpSetting;
import com.aldelin.mobile.library.util.Utils;
import com.aldelin.mobile.library.view.MobileActivity;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.dialog.IPPortDialog;
import com.aldelin.patrolcheck.umeng.SelfBaseActivity;
import com.aldelin.patrolcheck.util.SettingUtil;
import com.aldelin.patrolcheck.util.Uicommon;
import com.aldelin.patrolcheck.version.VersionUpdateDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Cookie;

/**
 * A login screen that offers login via user name/password.
 */
public class LoginActivity extends SelfBaseActivity implements View.OnClickListener, HttpExecutor.Callback {

    public static final int LOGINCOMPLETE = 0;

    private EditText mEdituser;
    public Context mContext;
    private EditText mEditPassword;
    private CheckBox mCheckBox;
    private Button mBtn;
    Dialog mDialog;
    private Boolean remberChecked = false;
    private String mAccounts;
    private String mPassword;
    private boolean isFristLogin = true;
    public static final boolean bUpgrade = Utils.getString(R.string.upgrade_on).equals("true");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        GlobalApplication.currentActivity = this;
        setContentView(R.layout.activity_login);
        clearCach();
        init();
        try {
            getIntentData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIntentData() throws Exception {
        Intent data = getIntent();
        if (data != null) {
            String domain = data.getStringExtra("domain");
            String name = data.getStringExtra("name");
            String value = data.getStringExtra("value");
            Debug.print("domain: " + domain + " name: " + name);
            Cookie.Builder builder = new Cookie.Builder();
            builder.name(name);
            builder.value(value);
            builder.domain(domain);
            Cookie cookie = builder.build();
            OkHttpClientManager.getInstance().getmPersistentCookieStore().removeAll();
            OkHttpClientManager.getInstance().getmPersistentCookieStore().add(GlobalHttpSetting.getRemoteHost(), cookie);
            gotoHomeActivity();
        }
    }

    private void clearCach() {
        clearOtherActivity();
        DataCache.clearAllCache();
    }


    /**
     * 退出Application下面的其他活动(除LoginActivity)的所有Activity
     */
    private void clearOtherActivity() {
        Iterator<Map.Entry<String, Activity>> i = GlobalApplication.getInstance().getActivityStack().entrySet().iterator();
        while (i.hasNext()) {
            Activity activity = i.next().getValue();
            if (!(activity instanceof LoginActivity)) {
                if (activity instanceof MobileActivity) {
                    ((MobileActivity) activity).ignoreConfirmOnExit();
                    ((MobileActivity) activity).notScheduleTimerTask();
                }
                activity.finish();
            }
        }
    }

    /**
     * 判断当前输入的用户名和之前的用户名是否相同
     *
     * @param newUser
     * @return
     */
    private boolean isChangUser(String newUser) {
        if (newUser != null) {
            if (SettingUtil.getSetting_RemberPassword(mContext)) {
                String oldUser = SettingUtil.getSetting_Username(mContext);
                if (newUser.equals(oldUser)) return false;
            }
        }
        return true;
    }


    private void initUpdate() {
        if (bUpgrade) {//当bUpgrade 这个值为true的时候才去调用检查系统更新的方法,为false时去掉检查更新的方法
            View lin = getLayoutInflater().inflate(R.layout.dialog_update, null);
            VersionUpdateDialog updateDialog = new VersionUpdateDialog(this, URLManager.getAction(R.string.action_get_update), lin);
            updateDialog.doCheckUpdate();
        }
    }

    private void init() {
        mEdituser = (EditText) findViewById(R.id.login_zh);
        mEditPassword = (EditText) findViewById(R.id.login_mm);
        mCheckBox = (CheckBox) findViewById(R.id.check);
        mBtn = (Button) findViewById(R.id.btn);
        mBtn.setOnClickListener(this);
        findViewById(R.id.server_setting).setOnClickListener(this);
        Uicommon.checkBoxScale(mContext, mCheckBox);
        if (SettingUtil.getSetting_RemberPassword(mContext)) {
            remberChecked = SettingUtil.getSetting_RemberPassword(mContext);
            mCheckBox.setChecked(remberChecked);
            try {
                String pwd = AESEncryptor.decrypt(SettingUtil.getSetting_PasswordKey(mContext), SettingUtil.getSetting_Password(mContext));
                mEditPassword.setText(pwd);
            } catch (Exception ex) {
            }
            mEdituser.setText(SettingUtil.getSetting_Username(mContext));
        } else {
            mCheckBox.setChecked(false);
        }
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                remberChecked = isChecked;
            }
        });
        if (remberChecked && SettingUtil.getSetting_Password(mContext) != null && SettingUtil.getSetting_Username(mContext) != null) {
            isFristLogin = false;
        }
    }

    protected void loadData(boolean isEnd) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                if (TextUtils.isEmpty(mEdituser.getText().toString())) {
                    Uicommon.showTip(mContext, R.string.login_empty);
                } else if (TextUtils.isEmpty(mEditPassword.getText().toString())) {
                    Uicommon.showTip(mContext, R.string.login_empty);
                } else {
                    attemptLogin();
                }
                break;
            case R.id.server_setting:
                new IPPortDialog(this).showDialog();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (invalid password, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    public void attemptLogin() {
        // Reset errors.
        mEdituser.setError(null);
        mEditPassword.setError(null);

        // Store values at the time of the login attempt.
        mAccounts = mEdituser.getText().toString();
        mPassword = mEditPassword.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid password, if the user entered one.
        if (TextUtils.isEmpty(mPassword)) {
            mEditPassword.setError(getString(R.string.error_field_required));
            focusView = mEditPassword;
            cancel = true;
        } else if (mPassword.length() < 5) {
            mEditPassword.setError(getString(R.string.error_invalid_password));
            focusView = mEditPassword;
            cancel = true;
        }

        // Check for a non-empty account.
        if (TextUtils.isEmpty(mAccounts)) {
            mEdituser.setError(getString(R.string.error_field_required));
            focusView = mEdituser;
            cancel = true;
        }
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Send the login request.
            sendRequest();
        }
    }


    /**
     * 提交请求服务器的参数
     */
    private void sendRequest() {
        if (Debug.Demo_OffLine) {
            onResultAccept("true", 0);
        } else {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("userName", mAccounts);
            hashMap.put("password", mPassword);
            hashMap.put("imsi", GlobalApplication.getInstance().getIMSI());
            hashMap.put("appLoginType", "0");
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
                hashMap.put("mobileVersion", packageInfo.versionName);
                hashMap.put("mobileInnerVersion", packageInfo.versionCode + "");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            OkHttpExecutor.getInstance().execRequest(URLManager.getAction(R.string.action_login_url), hashMap, Utils.getString(R.string.waiting), this, false, this, 0);
        }
    }

    @Override
    public void onResultAccept(String result, int... requestCode) {
        switch (requestCode[0]) {
            case 0:
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                if (result.equalsIgnoreCase("true")) {
                    SettingUtil.setSetting_RemberPassword(mContext, mCheckBox.isChecked());
                    if (mCheckBox.isChecked()) {
                        saveLoginData();
                    }else {
                        SettingUtil.setSetting_Password(mContext, "");
                    }
                    withLoginSuccess();
                } else {
                    try {
                        Gson gson = new Gson();
                        BaseModel data = gson.fromJson(result, BaseModel.class);
                        if (data.getErrorCode() != null && !data.getErrorCode().equals("0")) {
                            this.mEditPassword.setError(data.getMessage());
                            this.mEdituser.setError(data.getMessage());
                        }
                    } catch (Exception e) {
                        Debug.Log(e);
                    }
                    this.mEditPassword.requestFocus();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 登陆成功后操作 根据isFristLogin 进行判断
     * true:清除手势密码后进入主界面   false: 直接进入主界面
     */
    private void withLoginSuccess() {
        if (isFristLogin) {
            SettingUtil.setSetting_LockKey(mContext, null);
            SettingUtil.setSetting_hasLockKey(mContext, false);
            gotoHomeActivity();//进入主界面
        } else {
            gotoHomeActivity();//进入主界面
        }
    }

    /**
     * 进入主界面
     */
    private void gotoHomeActivity() {
        Intent it = new Intent(this, LoadingActivity.class);
        startActivity(it);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        finish();
    }

    private void saveLoginData() {
        if (mAccounts != null) {
            SettingUtil.setSetting_Username(mContext, mAccounts);
        }
        if (mPassword != null) {
            try {
                mPassword = AESEncryptor.encrypt(SettingUtil.getSetting_PasswordKey(mContext), mPassword);
            } catch (Exception ex) {
                Debug.Log(ex);
                return;
            }
            SettingUtil.setSetting_Password(mContext, mPassword);
        }
    }

    @Override
    public void onErrorResponseAccept(String msg, int... requestCode) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        String s = HttpErrorProcessor.process4Msg(msg);
        if (s != null && s.contains("username:")) {

        }
        mEditPassword.setError(s);
        mEdituser.setError(s);
        mEditPassword.requestFocus();
    }
}
