/*
 * Stand-in for the 平安通 backend server, which cannot be had: a small working server on the JDK's
 * com.sun.net.httpserver with Gson. It keeps its data in memory (Store), seeded from seed.json beside
 * this file, and serves every request the app makes. It listens on a free
 * loopback port; the app finds it only through its own host/port setting (HostPortPreference).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class PatrolBackend {

    /** Paths reachable without a login. */
    private static final String[] OPEN_PATHS = {"/api/login", "/api/app/version", "/api/file/upload",
            "/api/user/permissions", "/api/todo/count", "/api/system/info"};

    private final HttpServer server;
    private final Store store;
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    private PatrolBackend(Store store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts a fresh server with the seed data on a free loopback port. */
    public static PatrolBackend start() throws IOException {
        return new PatrolBackend(Store.seeded());
    }

    public String getHost() {
        return server.getAddress().getAddress().getHostAddress();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public Store getStore() {
        return store;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] data = store.file(path.substring("/files/".length()));
                if (data == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(path), data);
                }
                return;
            }
            Request req = parse(ex);
            Integer user = sessions.get(req.sid == null ? "" : req.sid);
            boolean open = false;
            for (String p : OPEN_PATHS) {
                open |= p.equals(path);
            }
            if (user == null && !open && path.startsWith("/api/")) {
                json(ex, Store.error("302", "帐号失效"));
                return;
            }
            Object answer = route(path, req, user == null ? 0 : user, ex);
            if (answer == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof String) {
                send(ex, 200, "text/plain; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                json(ex, (JsonElement) answer);
            }
        } catch (RuntimeException e) {
            json(ex, Store.error("1", String.valueOf(e.getMessage())));
        } finally {
            ex.close();
        }
    }

    private Object route(String path, Request req, int user, HttpExchange ex) {
        Map<String, String> p = req.params;
        switch (path) {
            case "/api/login": {
                Object result = store.login(p.get("userName"), p.get("password"));
                if (result instanceof Integer) {
                    String sid = UUID.randomUUID().toString().replace("-", "");
                    sessions.put(sid, (Integer) result);
                    ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/; HttpOnly");
                    return "true";
                }
                return result;
            }
            case "/api/user/current":
                return store.currentUser(user);
            case "/api/org/manage":
                return store.orgWithChildren(store.userOrg(user), false);
            case "/api/org/children":
                return store.orgWithChildren(Store.num(p.get("orgId")), false);
            case "/api/org/childrenWithFunc":
                return store.orgWithChildren(Store.num(p.get("orgId")), true);
            case "/api/dict/properties":
                return store.dicts(p.get("domainNames"), p.containsKey("separator") ? p.get("separator") : ",");
            case "/api/check/model":
                return store.checkModel(Store.num(p.get("orgId")));
            case "/api/company/list":
                return store.companyList(p, user);
            case "/api/company/detail":
                return store.companyDetail(Store.num(first(p, "id", "safetyCheckBasics.id")));
            case "/api/company/add":
                return store.saveCompany(p, user, false);
            case "/api/company/update":
                return store.saveCompany(p, user, true);
            case "/api/company/delete":
                return store.deleteCompanies(first(p, "safetyCheckBasics.id", "id", "ids"));
            case "/api/company/names":
                return store.companyNames(p, user);
            case "/api/company/nearby":
                return store.nearby(p, user);
            case "/api/company/score":
                return store.score(p.get("uniscid"));
            case "/api/company/pref":
                return store.pref(p.get("key"));
            case "/api/check/labelDetails":
                return store.labelDetails(p.get("keyType"));
            case "/api/check/no":
                return store.nextCheckNo();
            case "/api/check/add":
                for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
                    store.putUpload(f.getKey(), f.getValue());
                }
                return store.addCheck(p, user);
            case "/api/check/list":
                return store.checkList(p, user);
            case "/api/check/detail":
                return store.checkDetail(Store.num(p.get("id")));
            case "/api/check/last":
                return store.lastCheck(Store.num(first(p, "companyId", "id")));
            case "/api/user/list":
                return store.userList(p, user);
            case "/api/file/upload": {
                JsonArray data = new JsonArray();
                for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
                    data.add(store.putUpload(f.getKey(), f.getValue()));
                }
                JsonObject o = Store.ok();
                o.add("data", data);
                return o;
            }
            case "/api/app/version":
                return store.version();
            case "/api/user/permissions":
                return new JsonArray();
            case "/api/todo/count": {
                JsonObject o = new JsonObject();
                o.addProperty("needIssue", 0);
                o.addProperty("needSentimenet", 0);
                return o;
            }
            case "/api/system/info": {
                JsonObject o = new JsonObject();
                o.addProperty("content", "");
                return o;
            }
            default:
                return null;
        }
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (p.get(k) != null) {
                return p.get(k);
            }
        }
        return null;
    }

    /** One request's parameters (query, form, multipart text, bizContent flattened), files and login cookie. */
    static class Request {
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        String sid;
    }

    private Request parse(HttpExchange ex) throws IOException {
        Request req = new Request();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, req.params);
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
        } else if (type.startsWith("application/json")) {
            flatten("", JsonParser.parseString(new String(body, StandardCharsets.UTF_8)), req.params);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        String cookieInBody = null;
        String biz = req.params.remove("bizContent");
        if (biz != null && !biz.isEmpty()) {
            Map<String, String> flat = new HashMap<>();
            flatten("", JsonParser.parseString(biz), flat);
            cookieInBody = flat.remove("Cookie");
            req.params.putAll(flat);
        }
        req.params.remove("appKey");
        req.params.remove("Cookie");
        req.params.values().removeIf(v -> v == null || v.isEmpty());
        req.sid = sid(ex.getRequestHeaders().getFirst("Cookie"));
        if (req.sid == null || !sessions.containsKey(req.sid)) {
            String other = sid(cookieInBody);
            req.sid = other != null ? other : req.params.get("sid");
        }
        return req;
    }

    private static String sid(String cookieHeader) {
        if (cookieHeader == null) {
            return null;
        }
        for (String part : cookieHeader.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("sid") && !kv[1].isEmpty()) {
                return kv[1];
            }
        }
        return null;
    }

    static void flatten(String prefix, JsonElement e, Map<String, String> out) {
        if (e == null || e.isJsonNull()) {
            return;
        }
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                flatten(prefix.isEmpty() ? en.getKey() : prefix + "." + en.getKey(), en.getValue(), out);
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                flatten(prefix + "[" + i + "]", a.get(i), out);
            }
        } else {
            out.put(prefix, e.getAsString());
        }
    }

    private static void parseForm(String s, Map<String, String> out) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            out.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attr(headers, "name");
            String fileName = attr(headers, "filename");
            if (fileName != null) {
                req.files.put(fileName, content);
            } else if (name != null) {
                req.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void json(HttpExchange ex, JsonElement e) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (p.endsWith(".png")) {
            return "image/png";
        }
        if (p.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (p.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    static List<String> split(String s) {
        java.util.ArrayList<String> out = new java.util.ArrayList<>();
        if (s != null) {
            for (String x : s.split(",")) {
                if (!x.trim().isEmpty()) {
                    out.add(x.trim());
                }
            }
        }
        return out;
    }
}
