/*
 * Fetches a company's composite index by its uniscid and shows the percent, plus the median when
 * it has one, or else a no-data view. onCreate reads the id from the intent, binds the views and
 * then sends the request. This order matters because initData reads both uniscid and the view
 * fields. An empty id, an error response, or a response without data or percent all end in
 * showNoDataView. Error tips prefer the "message" field of a JSON error body and fall back to the
 * raw response text.
 */
package com.aldelin.patrolcheck.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldelin.mobile.library.entity.JsonInfo;
import com.aldelin.mobile.library.framework.internet.HttpExecutor;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.model.remote.RemoteCompany;
import com.aldelin.patrolcheck.pojo.EnterpriseScore;
import com.aldelin.patrolcheck.umeng.UmBaseFragmentActivity;
import com.aldelin.patrolcheck.util.ActivityUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 综合指数
 */
public class IndexActivity extends UmBaseFragmentActivity {
    public static final String EXTRA_UNISCID = "extra_uniscid";
    private TextView tvComprehensiveIndexTitle;
    private TextView tvComprehensiveIndexContent;
    private TextView tvComprehensiveIndexTrail;
    private ImageView img_empty;
    private TextView tv_noData;
    String uniscid;
    RemoteCompany mRemote;

    /**
     * Puts the id under EXTRA_UNISCID, the key that initIntent reads.
     */
    public static void startActivity(Context context, String uniscid) {
        Intent intent = new Intent(context, IndexActivity.class);
        intent.putExtra(EXTRA_UNISCID, uniscid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        onBack();
        setTitle("综合指数");
        initIntent();
        initView();
        initData();
    }

    /**
     * 获取数据
     */
    private void initData() {
        // A null or empty id skips the request and shows the no-data view straight away.
        if (!TextUtils.isEmpty(uniscid)) {
            mRemote = new RemoteCompany();
            HashMap<String, String> params = new HashMap<>();
            params.put("uniscid", uniscid);
            mRemote.getIndex(params, new HttpExecutor.Callback() {
                @Override
                public void onResultAccept(String response, int... tags) {
                    Gson g = new Gson();
                    // The anonymous TypeToken keeps the generic argument, so Gson builds an
                    // EnterpriseScore for the data field rather than a plain map.
                    JsonInfo<EnterpriseScore> enterpriseScoreJsonInfo = g.fromJson(response, new TypeToken<JsonInfo<EnterpriseScore>>() {
                    }.getType());
                    if (null != enterpriseScoreJsonInfo) {
                        EnterpriseScore enterpriseScore = enterpriseScoreJsonInfo.getData();
                        if (enterpriseScore != null) {
                            // The title and content appear only when the percent is non-empty. The
                            // trail also needs a median: a median of "72" is shown as "(中位数:72分)".
                            if (!TextUtils.isEmpty(enterpriseScore.getAallPercent())) {
                                tvComprehensiveIndexTitle.setVisibility(View.VISIBLE);
                                tvComprehensiveIndexContent.setVisibility(View.VISIBLE);
                                tvComprehensiveIndexContent.setText(enterpriseScore.getAallPercent());
                                if (!TextUtils.isEmpty(enterpriseScore.getMedian())) {
                                    tvComprehensiveIndexTrail.setVisibility(View.VISIBLE);
                                    tvComprehensiveIndexTrail.setText("(中位数:" + enterpriseScore.getMedian() + "分)");
                                }
                            } else {
                                showNoDataView();
                            }
                        } else {
                            showNoDataView();
                        }
                    } else {
                        showNoDataView();
                    }
                }

                @Override
                public void onErrorResponseAccept(String response, int... tags) {
                    // Failures show a tip and the no-data view, so the screen is never left blank.
                    showErrorTips(response);
                    showNoDataView();
                }
            }, this);
        } else {
            showNoDataView();
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            uniscid = intent.getStringExtra(EXTRA_UNISCID);
        }
    }

    private void initView() {
        tvComprehensiveIndexTitle = (TextView) findViewById(R.id.tv_comprehensive_index_title);
        tvComprehensiveIndexContent = (TextView) findViewById(R.id.tv_comprehensive_index_content);
        tvComprehensiveIndexTrail = (TextView) findViewById(R.id.tv_comprehensive_index_trail);
        setTitle("综合指数");
        img_empty = (ImageView) findViewById(R.id.img_empty);
        tv_noData = (TextView) findViewById(R.id.tv_noData);
    }

    /**
     * 显示无综合指数时的提示
     */
    private void showNoDataView() {
        // This only makes the views visible and never hides them, so once shown they stay on
        // screen.
        img_empty.setVisibility(View.VISIBLE);
        tv_noData.setVisibility(View.VISIBLE);
    }

    private void showErrorTips(String result) {
        // Example: the body {"message":"x"} shows "x". A body that is not a JSON object, has no
        // "message", or has an empty message shows the raw response instead.
        String errorTip = getFormateError(result);
        if (TextUtils.isEmpty(errorTip)) {
            ActivityUtils.showTip(result, false);
        } else {
            ActivityUtils.showTip(errorTip, false);
        }
    }

    private String getFormateError(String result) {
        String errorTip = null;
        try {
            // Text that does not parse as a JSON object throws JSONException, which is caught
            // below and turned into a null result.
            JSONObject obj = new JSONObject(result);
            if (obj.has("message")) {
                errorTip = obj.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return errorTip;
    }

}
