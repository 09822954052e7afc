package com.aldelin.mobile.library.framework.internet;

import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.entity.GridPage;
import com.aldelin.mobile.library.framework.internet.toolbox.DefaultErrorListener;
import com.aldelin.mobile.library.framework.internet.toolbox.RequestListener;
import com.aldelin.mobile.library.framework.internet.toolbox.StringRequest;
import com.aldelin.mobile.library.framework.internet.toolbox.VolleyListener;
import com.aldelin.mobile.library.pojo.AppVersionUpdate;
import com.aldelin.mobile.library.util.Utils;
import com.aldelin.patrolcheck.AppDriver;
import com.android.volley.VolleyError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.PatrolBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Volley RequestManager with its requests and listeners, and BaseRequestHelp, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    private PatrolBackend backend;
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
        RequestManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private <T> RequestListener<T> collect() {
        return new RequestListener<T>() {
            @Override
            public void onResponse(T response) {
                got.add(response);
            }
        };
    }

    private static Map<String, String> login() {
        Map<String, String> map = new HashMap<>();
        map.put("userName", "inspector");
        map.put("password", "12345");
        return map;
    }

    @Test
    public void fetchesStringGsonAndGridPage_serverErrorReachesErrorListener_cancelAllStopsTagged() throws Exception {
        RequestManager.addRequest(RequestManager.getStringRequest(Utils.getString(R.string.action_login_url), login(),
                this.<String>collect()), null);
        AppDriver.until(() -> got.size() == 1);
        assertEquals("true", got.get(0));

        RequestManager.addRequest(RequestManager.getGsonRequest(Utils.getString(R.string.action_get_update),
                AppVersionUpdate.class, new VolleyListener<AppVersionUpdate>("ver") {
                    @Override
                    public void onResponse(AppVersionUpdate response, String tag) {
                        got.add(tag + ":" + response.getVersion());
                    }
                }, new VolleyListener<AppVersionUpdate>()), null);
        AppDriver.until(() -> got.size() == 2);
        assertEquals("ver:1.0.2.7", got.get(1));

        Map<String, String> query = new HashMap<>();
        query.put("rows", "2");
        RequestManager.addRequest(RequestManager.<Map<String, String>>getGridPageRequest(
                Utils.getString(R.string.action_safetycheck_company_list), query, this.<GridPage<Map<String, String>>>collect()), null);
        AppDriver.until(() -> got.size() == 3);
        GridPage<Map<String, String>> page = (GridPage<Map<String, String>>) got.get(2);
        assertEquals(2, page.getRows().size());
        assertTrue(page.getRecords() > 2);
        assertTrue(page.getRows().get(0).containsKey("companyName"));

        RequestManager.addRequest(RequestManager.getStringRequest("/api/nowhere", null, new DefaultErrorListener()), null);
        AppDriver.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(Utils.getString(R.string.error_msg_invalid), ShadowToast.getTextOfLatestToast());

        StringRequest tagged = RequestManager.getStringRequest(Utils.getString(R.string.action_get_update), this.<String>collect());
        RequestManager.addRequest(tagged, "tagged");
        RequestManager.cancelAll("tagged");
        RequestManager.addRequest(RequestManager.getStringRequest(Utils.getString(R.string.action_get_update), this.<String>collect()), null);
        AppDriver.until(() -> got.size() == 4);
        assertTrue(tagged.isCanceled());
        assertEquals(4, got.size());

        RequestManager.addRequest(RequestManager.getGridPageRequest(Utils.getString(R.string.action_safetycheck_company_list),
                query, new RequestListener<GridPage<Company>>() {
                    @Override
                    public void onResponse(GridPage<Company> response) {
                        got.add(response.getRows().get(0).companyName);
                    }
                }), null);
        AppDriver.until(() -> got.size() == 5);
        assertEquals(page.getRows().get(0).get("companyName"), got.get(4));
    }

    static class Company {
        String companyName;
    }

    @Test
    public void baseRequestHelpSendsItsCollectedParams() {
        BaseRequestHelp help = new BaseRequestHelp() {
            @Override
            public void collectRequestParams(HashMap<String, String> params) {
                params.putAll(login());
            }

            @Override
            public void sendRequestByVolley() {
            }

            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
        help.setRequestUrl(Utils.getString(R.string.action_login_url));
        assertEquals("true", help.sendRequestSyn());
    }
}
