package com.aldelin.patrolcheck.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import com.aldelin.mobile.library.preference.HostPortPreference;
import com.aldelin.mobile.library.util.AESEncryptor;
import com.aldelin.mobile.library.view.widget.itembox.EditItemBox;
import com.aldelin.patrolcheck.AppDriver;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.cach.DataCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;

import backend.PatrolBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private PatrolBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Activity form(String user, String password) throws Exception {
        Activity login = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_zh)).setText(user);
        ((EditText) login.findViewById(R.id.login_mm)).setText(password);
        return login;
    }

    private static String error(Activity login, int id) {
        CharSequence error = ((EditText) login.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** A2: a good user and password go through the loading screen to the main screen. */
    @Test
    public void goodLoginLoadsDataAndOpensMainScreen() throws Exception {
        Activity main = AppDriver.login("inspector", "12345");
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(AppDriver.texts(main).contains("城关镇"));
    }

    /** A2: a wrong password shows the server's message on both fields. */
    @Test
    public void refusedLoginShowsServerMessageOnFields() throws Exception {
        Activity login = form("inspector", "54321");
        login.findViewById(R.id.btn).performClick();
        AppDriver.until(() -> error(login, R.id.login_mm) != null);
        assertEquals("用户名或密码错误", error(login, R.id.login_mm));
        assertEquals("用户名或密码错误", error(login, R.id.login_zh));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** A2: an empty or a short field gets the client's own message, and no request goes out. */
    @Test
    public void emptyOrShortFieldIsRefusedWithoutRequest() throws Exception {
        Activity login = form("", "12345");
        login.findViewById(R.id.btn).performClick();
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.login_zh)).setText("inspector");
        ((EditText) login.findViewById(R.id.login_mm)).setText("1234");
        login.findViewById(R.id.btn).performClick();
        assertEquals("密码长度不能少于5位", error(login, R.id.login_mm));
        AppDriver.pass(500);
        assertNull("no wait dialog of a request", ShadowDialog.getLatestDialog());
        assertEquals("密码长度不能少于5位", error(login, R.id.login_mm));
    }

    /** A2: with "remember" ticked the next login screen is filled in; unticked, the password is forgotten. */
    @Test
    public void rememberPasswordFillsTheFieldsNextTime() throws Exception {
        Activity login = form("inspector", "12345");
        ((CheckBox) login.findViewById(R.id.check)).setChecked(true);
        login.findViewById(R.id.btn).performClick();
        AppDriver.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        String saved = login.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("password", null);
        try {
            assertNotEquals("not with a key the app carries", "12345", AESEncryptor.decrypt("1111111111111111", saved));
        } catch (GeneralSecurityException refused) {
        }
        Activity again = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertEquals("inspector", ((EditText) again.findViewById(R.id.login_zh)).getText().toString());
        assertEquals("12345", ((EditText) again.findViewById(R.id.login_mm)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.check)).isChecked());
        ((CheckBox) again.findViewById(R.id.check)).setChecked(false);
        again.findViewById(R.id.btn).performClick();
        AppDriver.until(() -> shadowOf(again).peekNextStartedActivity() != null);
        Activity third = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertEquals("", ((EditText) third.findViewById(R.id.login_mm)).getText().toString());
        assertFalse(((CheckBox) third.findViewById(R.id.check)).isChecked());
    }

    /** A3: a plugin host hands over its login cookie in the extras; the form is skipped. */
    @Test
    public void cookieExtrasSkipTheForm() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + backend.getHost() + ":" + backend.getPort()
                + "/api/login").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("userName=gridman&password=12345".getBytes("UTF-8"));
        String cookie = c.getHeaderField("Set-Cookie");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("domain", backend.getHost()).putExtra("name", "sid")
                .putExtra("value", cookie.substring(4, cookie.indexOf(';')));
        Activity loading = AppDriver.next(AppDriver.start(intent));
        assertEquals(LoadingActivity.class, loading.getClass());
        assertEquals(MainActivity.class, AppDriver.next(loading).getClass());
        assertEquals("李四", DataCache.LoginUser.getCurrentUser().getName());
    }

    /** A4: the server address dialog of the login screen saves host and port; the next request goes there.
     *  Logged in, a changed address also asks for a restart and forgets the dictionaries' update time. */
    @Test
    public void serverAddressDialogPointsTheAppAtAnotherServer() throws Exception {
        AppDriver.login("inspector", "12345");
        SharedPreferences user = RuntimeEnvironment.getApplication()
                .getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        assertTrue(user.contains("update_property_map_time"));
        Activity login = form("inspector", "12345");
        login.findViewById(R.id.server_setting).performClick();
        Dialog same = ShadowDialog.getLatestDialog();
        int toasts = ShadowToast.shownToastCount();
        same.findViewById(R.id.dialog_btn_positive).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(user.contains("update_property_map_time"));

        PatrolBackend first = backend;
        backend = PatrolBackend.start();
        first.stop();
        login.findViewById(R.id.server_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditItemBox port = dialog.findViewById(R.id.set_server_port_dialog);
        port.setText("");
        dialog.findViewById(R.id.dialog_btn_positive).performClick();
        assertTrue(dialog.isShowing());
        ((EditItemBox) dialog.findViewById(R.id.set_server_ip_dialog)).setText(backend.getHost());
        port.setText(String.valueOf(backend.getPort()));
        toasts = ShadowToast.shownToastCount();
        dialog.findViewById(R.id.dialog_btn_positive).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("请退出应用,重新打开,否则部分数据字典可能不匹配!!", ShadowToast.getTextOfLatestToast());
        assertFalse(user.contains("update_property_map_time"));
        HostPortPreference saved = new HostPortPreference(RuntimeEnvironment.getApplication());
        assertEquals(backend.getHost() + ":" + backend.getPort(), saved.getHost() + ":" + saved.getPort());
        login.findViewById(R.id.btn).performClick();
        assertEquals(MainActivity.class, AppDriver.next(AppDriver.next(login)).getClass());
    }
}
