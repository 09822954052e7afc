package com.aldelin.mobile.library.framework.internet;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldelin.mobile.library.log.Debug;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * 按主机保存的Cookie（登录会话 sid），保存在SharedPreferences中，重启后仍有效
 */
public class PersistentCookieStore {

    private static final String COOKIE_PREFS = "CookiePrefsFile";

    private final SharedPreferences cookiePrefs;

    /** host -> (name@domain -> cookie) */
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<String, Map<String, Cookie>>();

    public PersistentCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
            Map<String, Cookie> hostCookies = new LinkedHashMap<String, Cookie>();
            try {
                JSONArray array = new JSONArray(String.valueOf(entry.getValue()));
                for (int i = 0; i < array.length(); i++) {
                    Cookie cookie = decodeCookie(array.getJSONObject(i));
                    hostCookies.put(getCookieToken(cookie), cookie);
                }
            } catch (Exception e) {
                Debug.Log(e);
            }
            cookies.put(entry.getKey(), hostCookies);
        }
    }

    /**
     * 保存主机的Cookie，同名同域的Cookie被替换，已过期的Cookie被删除
     */
    public synchronized void add(String host, Cookie cookie) {
        Map<String, Cookie> hostCookies = cookies.get(host);
        if (hostCookies == null) {
            hostCookies = new LinkedHashMap<String, Cookie>();
            cookies.put(host, hostCookies);
        }
        if (hasExpired(cookie)) {
            hostCookies.remove(getCookieToken(cookie));
        } else {
            hostCookies.put(getCookieToken(cookie), cookie);
        }
        save(host, hostCookies);
    }

    /**
     * @return 主机的未过期Cookie，没有时为空列表
     */
    public synchronized List<Cookie> get(String host) {
        List<Cookie> result = new ArrayList<Cookie>();
        Map<String, Cookie> hostCookies = cookies.get(host);
        if (hostCookies != null) {
            boolean changed = false;
            Iterator<Cookie> it = hostCookies.values().iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                if (hasExpired(cookie)) {
                    it.remove();
                    changed = true;
                } else {
                    result.add(cookie);
                }
            }
            if (changed) {
                save(host, hostCookies);
            }
        }
        return result;
    }

    /**
     * 删除全部Cookie
     */
    public synchronized boolean removeAll() {
        cookiePrefs.edit().clear().apply();
        cookies.clear();
        return true;
    }

    private void save(String host, Map<String, Cookie> hostCookies) {
        JSONArray array = new JSONArray();
        for (Cookie cookie : hostCookies.values()) {
            try {
                array.put(encodeCookie(cookie));
            } catch (JSONException e) {
                Debug.Log(e);
            }
        }
        cookiePrefs.edit().putString(host, array.toString()).apply();
    }

    private static String getCookieToken(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain();
    }

    private static boolean hasExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    private static JSONObject encodeCookie(Cookie cookie) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("name", cookie.name());
        obj.put("value", cookie.value());
        obj.put("domain", cookie.domain());
        obj.put("path", cookie.path());
        obj.put("expiresAt", cookie.expiresAt());
        obj.put("persistent", cookie.persistent());
        obj.put("secure", cookie.secure());
        obj.put("httpOnly", cookie.httpOnly());
        obj.put("hostOnly", cookie.hostOnly());
        return obj;
    }

    private static Cookie decodeCookie(JSONObject obj) throws JSONException {
        Cookie.Builder builder = new Cookie.Builder()
                .name(obj.getString("name"))
                .value(obj.getString("value"))
                .path(obj.getString("path"));
        if (obj.getBoolean("hostOnly")) {
            builder.hostOnlyDomain(obj.getString("domain"));
        } else {
            builder.domain(obj.getString("domain"));
        }
        if (obj.getBoolean("persistent")) {
            builder.expiresAt(obj.getLong("expiresAt"));
        }
        if (obj.getBoolean("secure")) {
            builder.secure();
        }
        if (obj.getBoolean("httpOnly")) {
            builder.httpOnly();
        }
        return builder.build();
    }
}
