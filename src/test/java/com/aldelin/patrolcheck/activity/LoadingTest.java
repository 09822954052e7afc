package com.aldelin.patrolcheck.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.aldelin.mobile.library.framework.cache.TQCache;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.preference.HostPortPreference;
import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.MyApplication;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.database.greendao.PropertyDictEntity;
import com.aldelin.patrolcheck.pojo.ListData;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import backend.PatrolBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

    private PatrolBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A6: user, organisations, check-item tree and dictionaries land in the caches and the greenDAO table. */
    @Test
    public void loadingFillsCachesAndTable() throws Exception {
        AppDriver.login("inspector", "12345");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(TQCache.get(app, DataCache.LoginUser.SAVABLE_KEY).getAsString(DataCache.LoginUser.cache_key_user)
                .contains("\"userName\":\"inspector\""));
        assertEquals("3", app.getSharedPreferences(DataCache.LoginUser.SP_TAG_USER, 0).getString("orgId", null));
        List<String> orgs = new ArrayList<>();
        for (Organization org : DataCache.LoginUser.getAllOrgs()) {
            orgs.add(org.getOrgName());
        }
        assertEquals(Arrays.asList("城关镇", "东门社区", "西门社区"), orgs);
        List<String> categories = new ArrayList<>();
        for (ListData.Details d : DataCache.SafeCheckCategory.ListData.getFirstList()) {
            categories.add(d.getDisplayName());
        }
        assertEquals(Arrays.asList("消防安全", "用电安全", "危化品安全"), categories);
        assertEquals("无隐患", DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("平安检查专项风险等级")
                .get(0).getDisplayName());
        TreeSet<String> table = new TreeSet<>();
        for (PropertyDictEntity e : MyApplication.getDaoSession(app).getPropertyDictEntityDao().loadAll()) {
            table.add(e.getPropertyName());
        }
        assertEquals(new TreeSet<>(Arrays.asList("平安检查企业类型", "单位类型", "平安检查专项检查类型",
                "平安检查专项风险等级", "网格分级", "终端类别")), table);
    }

    /** A forced reload replaces the company list; a saved system message comes back; a missing dictionary gives null. */
    @Test
    public void cachesReloadRecoverAndMissPlainly() throws Exception {
        AppDriver.login("inspector", "12345");
        int companies = DataCache.CompanyList.getAllData(false).size();
        assertTrue(companies > 0);
        assertEquals(companies, DataCache.CompanyList.getAllData(true).size());
        DataCache.SystemInfo.systemMessage = new StringBuffer("系统维护通知");
        String saved = new DataCache.SystemInfo().getStringFromObject();
        DataCache.SystemInfo.systemMessage = new StringBuffer();
        assertTrue(new DataCache.SystemInfo().recover(saved));
        assertEquals("系统维护通知", DataCache.SystemInfo.systemMessage.toString());
        assertNull(DataCache.PropertyMap.getPropertyDictByInternalId(1, "无此字典"));
    }

    /** A6: a server failing at a later login (same process) sends the user back to login with a tip. */
    @Test
    public void failingServerSendsUserBackToLogin() throws Exception {
        AppDriver.login("inspector", "12345");
        Activity login = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_zh)).setText("inspector");
        ((EditText) login.findViewById(R.id.login_mm)).setText("12345");
        login.findViewById(R.id.btn).performClick();
        AppDriver.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        backend.stop();
        Activity loading = AppDriver.follow(login);
        assertEquals(LoadingActivity.class, loading.getClass());
        assertEquals(LoginActivity.class, AppDriver.next(loading).getClass());
        assertEquals("数据加载失败，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    /** A6: several dictionaries asked at once answer their caller once; a dictionary server that answers with no
     *  JSON, or fails, is asked again a bounded number of times. */
    @Test
    public void dictionaryRequestsAnswerOnceAndEnd() throws Exception {
        AppDriver.login("inspector", "12345");
        int[] answered = {0};
        DataCache.PropertyMap.doRequestPropertyDataFromWeb(new String[]{"网格分级", "终端类别"}, () -> answered[0]++);
        AppDriver.until(() -> answered[0] > 0);
        AppDriver.pass(500);
        assertEquals(1, answered[0]);

        AtomicInteger asked = new AtomicInteger();
        int[] status = {200};
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/", ex -> {
            asked.incrementAndGet();
            ex.sendResponseHeaders(status[0], -1);
            ex.close();
        });
        broken.start();
        new HostPortPreference(RuntimeEnvironment.getApplication()).setPort(String.valueOf(broken.getAddress().getPort()));
        assertTrue(DataCache.PropertyMap.prepareAllPropertyMap());
        assertEquals(6, asked.getAndSet(0));
        status[0] = 500;
        DataCache.PropertyMap.doRequestPropertyDataFromWeb(new String[]{"网格分级"});
        AppDriver.until(() -> asked.get() >= 6);
        Thread.sleep(300);
        AppDriver.pass(500);
        assertEquals(6, asked.get());
        broken.stop(0);
    }
}
