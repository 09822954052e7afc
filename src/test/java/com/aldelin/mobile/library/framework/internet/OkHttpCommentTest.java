package com.aldelin.mobile.library.framework.internet;

import com.aldelin.mobile.library.ErrorConstants;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.util.GlobalConstant;
import com.aldelin.mobile.library.util.Utils;
import com.aldelin.patrolcheck.AppDriver;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.PatrolBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** OkHttpComment's sync calls (a GET wrapped for the gateway), OkHttpExecutor's JSON, score and no-parameter calls and URLManager's other hosts. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpCommentTest {

    @Test
    public void callsSendWhatTheyAreGivenAndReturnTheAnswer_networkFailureGivesErrorJson() throws Exception {
        PatrolBackend backend = AppDriver.startBackend();
        String login = Utils.getString(R.string.action_login_url);
        String score = Utils.getString(R.string.action_getEnterpriseScoreByUniscidForMobile);
        String version = Utils.getString(R.string.action_get_update);
        Map<String, String> p = new HashMap<>();
        p.put("userName", "inspector");
        p.put("password", "12345");
        assertEquals("true", OkHttpComment.Instance().access(login, p));

        Map<String, String> company = new HashMap<>();
        company.put("uniscid", "91330100MA2XXXXXX1");
        JSONObject answer = new JSONObject(OkHttpComment.Instance().accessScore(score, company, null));
        assertEquals("86", answer.getJSONObject("data").getString("aallPercent"));
        assertTrue(OkHttpComment.Instance().accessByGet(URLManager.getHttpPre() + "api/app/version", null).contains("\"1.0.2.7\""));
        assertTrue(OkHttpExecutor.syncRequestByGet(URLManager.getUpgradePluginRealUrl(version)).contains("\"1.0.2.7\""));
        String[] query = {null};
        HttpServer capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        capture.createContext("/", exchange -> {
            query[0] = exchange.getRequestURI().getQuery();
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        capture.start();
        OkHttpComment.Instance().accessByGet("http://127.0.0.1:" + capture.getAddress().getPort() + "/api/app/version?orgId=7&orgId=8&type=2", null);
        capture.stop(0);
        assertTrue(query[0], query[0].startsWith("appKey=YOUR_APP_KEY&bizContent={\"orgId\":\"7\",\"type\":\"2\","));
        String detail = OkHttpExecutor.syncRequestWithMediaType(
                Utils.getString(R.string.action_safetycheck_company_detail), "{\"id\":\"101\"}");
        assertEquals("东门五金店", new JSONObject(detail).getString("companyName"));

        final List<String> got = new ArrayList<>();
        HttpExecutor.Callback callback = new HttpExecutor.Callback() {
            @Override
            public void onResultAccept(String message, int... tags) {
                got.add(tags[0] + ":" + message);
            }

            @Override
            public void onErrorResponseAccept(String message, int... tags) {
                got.add(tags[0] + "!" + message);
            }
        };
        OkHttpExecutor.getInstance().execRequestScore(score, company, null, callback, false, null, 5);
        AppDriver.until(() -> got.size() == 1);
        assertTrue(got.get(0), got.get(0).startsWith("5:") && got.get(0).contains("\"aallPercent\":\"86\""));
        OkHttpExecutor.getInstance().execRequest(R.string.action_get_update, null, callback, false, null, 4);
        AppDriver.until(() -> got.size() == 2);
        assertTrue(got.get(1), got.get(1).startsWith("4:{\"version\":\"1.0.2.7\""));

        backend.stop();
        assertEquals(ErrorConstants.getErrJson(100000), OkHttpComment.Instance().access(login, p));
        OkHttpExecutor.getInstance().execRequest(R.string.action_login_url, p, null, callback, false, null, 6);
        AppDriver.until(() -> got.size() == 3);
        assertEquals("6!" + ErrorConstants.getErrMsg(100000), got.get(2));
        GlobalConstant.use_json_params = true;
        OkHttpExecutor.getInstance().execRequest(R.string.action_login_url, p, null, callback, false, null, 7);
        GlobalConstant.use_json_params = false;
        AppDriver.until(() -> got.size() == 4);
        assertTrue("a release build logs no parameters", ShadowLog.getLogsForTag("OkHttpExecutor").isEmpty());
    }
}
