package com.aldelin.mobile.library.framework.internet;

import com.aldelin.mobile.library.ErrorConstants;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.util.Utils;
import com.aldelin.patrolcheck.AppDriver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.PatrolBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** OkHttpComment's sync calls, OkHttpExecutor's JSON and score calls and URLManager's other hosts. */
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

        backend.stop();
        assertEquals(ErrorConstants.getErrJson(100000), OkHttpComment.Instance().access(login, p));
        OkHttpExecutor.getInstance().execRequest(R.string.action_login_url, p, null, callback, false, null, 6);
        AppDriver.until(() -> got.size() == 2);
        assertEquals("6!" + ErrorConstants.getErrMsg(100000), got.get(1));
    }
}
