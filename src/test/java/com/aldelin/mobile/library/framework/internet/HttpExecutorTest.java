package com.aldelin.mobile.library.framework.internet;

import android.app.Dialog;
import android.content.Intent;

import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.framework.internet.error.impl.ReLoginErrorParser;
import com.aldelin.mobile.library.framework.internet.remote.Remote;
import com.aldelin.mobile.library.view.MobileActivity;
import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.activity.LoginActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.PatrolBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The legacy runner HttpExecutor (and Remote) hand the answer to the current screen's callback; closing the wait dialog cancels. */
@RunWith(RobolectricTestRunner.class)
public class HttpExecutorTest {

    public static class Screen extends MobileActivity {
    }

    @Test
    public void execRequestShowsWaitDialogAndHandsAnswerToCurrentScreen() throws Exception {
        PatrolBackend backend = AppDriver.startBackend();
        Screen screen = Robolectric.setupActivity(Screen.class);
        final List<String> got = new ArrayList<>();
        screen.setOnMessageAcceptListener(new HttpExecutor.OnMessageAcceptListener() {
            @Override
            public void onResponseAccept(String response, int... tags) {
                got.add(tags[0] + ":" + response);
            }

            @Override
            public void onErrorResponseAccept(String errorMessage, int... tags) {
                got.add(tags[0] + "!" + errorMessage);
            }
        });
        Map<String, String> login = new HashMap<>();
        login.put("userName", "inspector");
        login.put("password", "12345");
        HttpExecutor.init(7).builderProgressDialog("请稍候").execRequest(R.string.action_login_url, login);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AppDriver.until(() -> got.size() == 1);
        assertEquals("7:true", got.get(0));
        assertFalse(dialog.isShowing());

        final String companies = URLManager.getAction("action_safetycheck_company_list");
        final HttpExecutor.Callback second = screen.getHandlerCallback();
        HttpExecutor.init(new HttpExecutor.Callback() {
            @Override
            public void onResultAccept(String message, int... tags) {
                HttpExecutor.init(second, 21).builderProgressDialog("第二次查询").execRequest(companies, new ArrayList<>());
            }

            @Override
            public void onErrorResponseAccept(String message, int... tags) {
                got.add(tags[0] + "!" + message);
            }
        }, 20).builderProgressDialog("第一次查询").execRequest(companies, new ArrayList<>());
        AppDriver.until(() -> got.size() == 2);
        assertTrue("a request started from another's callback gets its answer: " + got.get(1), got.get(1).startsWith("21:{"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        got.remove(1);

        Remote remote = new Remote() {
        };
        assertSame(screen.getHandlerCallback(), remote.getRequestCallback());
        HttpExecutor.init(remote.getRequestCallback(), 8);
        HttpExecutor.setUseGet(true).execRequest(URLManager.getAction("action_get_update"));
        AppDriver.until(() -> got.size() == 2);
        assertTrue(got.get(1), got.get(1).startsWith("8:{\"version\":\"1.0.2.7\""));

        CountDownLatch asked = new CountDownLatch(1);
        String[] method = {null};
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            method[0] = exchange.getRequestMethod();
            asked.countDown();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("true".getBytes());
            exchange.close();
        });
        slow.start();
        HttpExecutor.init(10).builderProgressDialog("请稍候")
                .execRequest("http://127.0.0.1:" + slow.getAddress().getPort() + "/api/slow");
        assertTrue(asked.await(5, TimeUnit.SECONDS));
        assertEquals("a request after a GET one is posted again", "POST", method[0]);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        AppDriver.idle();
        Thread.sleep(1500);
        AppDriver.idle();
        assertEquals("the closed request's answer is not handed on", 2, got.size());
        slow.stop(0);

        backend.stop();
        HttpExecutor.init(9).execRequest(R.string.action_login_url, login);
        AppDriver.until(() -> got.size() == 3);
        assertEquals("9!无法连接服务器", got.get(2));
    }

    @Test
    public void sessionEndWithNoScreenOpensLoginScreen() {
        GlobalApplication.currentActivity = null;
        ReLoginErrorParser.reLogin();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
