/*
 * Stand-in for the 平安通 backend's data and rules (part of the backend stand-in, see PatrolBackend):
 * organisations, users, dictionaries, the check-item tree, companies, check records and uploaded
 * files, kept in memory and seeded from seed.json beside this file. Every answer is computed from
 * this store and the request.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Store {

    private static final int FUNCTION_ORG_TYPE = 209;
    private static final String COMPANY_TYPES = "平安检查企业类型";
    private static final String CHECK_TYPES = "平安检查专项检查类型";
    private static final String RISK_LEVELS = "平安检查专项风险等级";

    private final JsonObject seed;
    private final Map<Integer, JsonObject> orgs = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> companies = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> records = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> dictById = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Integer> checkNoCounter = new ConcurrentHashMap<>();
    private int nextCompanyId = 1000;
    private int nextRecordId = 5000;
    private int nextAttachId = 7000;
    private int nextItemId = 9000;
    /** The version the version check offers: env APP_LATEST_VERSION, else seed.json's. */
    public String latestVersion;
    public String latestUrl = "";
    public String latestInformation;

    private Store(JsonObject seed) {
        this.seed = seed;
    }

    static Store seeded() throws IOException {
        JsonObject seed;
        try (InputStream in = resource("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        Store s = new Store(seed);
        for (Map.Entry<String, JsonElement> d : seed.getAsJsonObject("dicts").entrySet()) {
            for (JsonElement e : d.getValue().getAsJsonArray()) {
                s.dictById.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("orgs")) {
            s.orgs.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            s.users.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("companies")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            s.companies.put(c.get("id").getAsInt(), c);
        }
        for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("files").entrySet()) {
            try (InputStream in = resource(f.getValue().getAsString())) {
                s.files.put(f.getKey(), PatrolBackend.readAll(in));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject();
            Map<String, String> params = new LinkedHashMap<>();
            PatrolBackend.flatten("", r.get("params"), params);
            Object answer = s.addCheck(params, r.get("user").getAsInt());
            if (!"true".equals(answer)) {
                throw new IllegalStateException("seed record refused: " + answer);
            }
        }
        String env = System.getenv("APP_LATEST_VERSION");
        s.latestVersion = env != null && !env.isEmpty() ? env : seed.get("latestVersion").getAsString();
        s.latestInformation = seed.get("latestInformation").getAsString();
        return s;
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = Store.class.getResourceAsStream(name);
        if (in == null) {
            in = new java.io.FileInputStream("stubs/backend/" + name);
        }
        return in;
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject ok() {
        return error("0", "");
    }

    static int num(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private JsonObject dict(int id) {
        JsonObject d = dictById.get(id);
        return d == null ? null : d.deepCopy();
    }

    private List<JsonObject> domain(String name) {
        JsonObject aliases = seed.getAsJsonObject("dictAliases");
        if (aliases.has(name)) {
            name = aliases.get(name).getAsString();
        }
        List<JsonObject> out = new ArrayList<>();
        JsonElement list = seed.getAsJsonObject("dicts").get(name);
        if (list != null) {
            for (JsonElement e : list.getAsJsonArray()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private boolean inDomain(String name, int id) {
        for (JsonObject d : domain(name)) {
            if (d.get("id").getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- users and organisations

    Object login(String userName, String password) {
        for (JsonObject u : users.values()) {
            if (u.get("userName").getAsString().equals(userName)) {
                if (!u.get("password").getAsString().equals(password)) {
                    break;
                }
                if (u.has("locked") && u.get("locked").getAsBoolean()) {
                    return error("3", "帐号已被锁定");
                }
                return u.get("id").getAsInt();
            }
        }
        return error("1", "用户名或密码错误");
    }

    int userOrg(int user) {
        return users.get(user).get("org").getAsInt();
    }

    private JsonObject userOut(JsonObject u, boolean full) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.get("id").getAsInt());
        o.addProperty("userName", str(u, "userName"));
        o.addProperty("name", str(u, "name"));
        o.addProperty("mobile", str(u, "mobile"));
        JsonObject org = orgs.get(u.get("org").getAsInt());
        o.addProperty("orgInternalCode", str(org, "orgInternalCode"));
        o.add("organization", full ? orgOut(org) : orgRef(org));
        if (full) {
            o.addProperty("admin", false);
            o.addProperty("project_area", seed.get("projectArea").getAsString());
        } else {
            o.addProperty("lock", false);
        }
        return o;
    }

    JsonObject currentUser(int user) {
        return userOut(users.get(user), true);
    }

    private JsonObject orgRef(JsonObject org) {
        JsonObject o = new JsonObject();
        o.addProperty("id", org.get("id").getAsInt());
        o.addProperty("orgName", str(org, "orgName"));
        o.addProperty("orgInternalCode", str(org, "orgInternalCode"));
        return o;
    }

    private List<JsonObject> children(int orgId, boolean withFunctionOrgs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orgs.values()) {
            if (o.has("parent") && o.get("parent").getAsInt() == orgId
                    && (withFunctionOrgs || o.get("orgType").getAsInt() != FUNCTION_ORG_TYPE)) {
                out.add(o);
            }
        }
        return out;
    }

    private JsonObject orgOut(JsonObject org) {
        JsonObject o = orgRef(org);
        o.addProperty("departmentNo", str(org, "departmentNo"));
        o.addProperty("seq", org.get("seq").getAsInt());
        o.addProperty("hasChild", !children(org.get("id").getAsInt(), false).isEmpty());
        o.add("orgLevel", dict(org.get("orgLevel").getAsInt()));
        o.add("orgType", dict(org.get("orgType").getAsInt()));
        if (org.has("parent")) {
            o.add("parentOrg", orgRef(orgs.get(org.get("parent").getAsInt())));
        }
        return o;
    }

    JsonObject orgWithChildren(int orgId, boolean withFunctionOrgs) {
        JsonObject org = orgs.get(orgId);
        if (org == null) {
            JsonObject e = error("404", "组织不存在");
            e.add("childOrgList", new JsonArray());
            return e;
        }
        JsonObject o = new JsonObject();
        o.add("parentOrg", orgOut(org));
        JsonArray list = new JsonArray();
        for (JsonObject c : children(orgId, withFunctionOrgs)) {
            list.add(orgOut(c));
        }
        o.add("childOrgList", list);
        return o;
    }

    /** True when org lies in the subtree of root (root included). */
    private boolean inSubtree(int org, int root) {
        JsonObject o = orgs.get(org);
        JsonObject r = orgs.get(root);
        return o != null && r != null && str(o, "orgInternalCode").startsWith(str(r, "orgInternalCode"));
    }

    // ---------------------------------------------------------------- dictionaries and the check tree

    JsonObject dicts(String domainNames, String separator) {
        JsonObject o = new JsonObject();
        if (domainNames != null) {
            for (String name : domainNames.split(java.util.regex.Pattern.quote(separator))) {
                if (!name.trim().isEmpty()) {
                    JsonArray a = new JsonArray();
                    for (JsonObject d : domain(name.trim())) {
                        a.add(d.deepCopy());
                    }
                    o.add(name.trim(), a);
                }
            }
        }
        return o;
    }

    private JsonObject moduleFor(int orgId) {
        for (JsonObject org = orgs.get(orgId); org != null;
             org = org.has("parent") ? orgs.get(org.get("parent").getAsInt()) : null) {
            for (JsonElement m : seed.getAsJsonArray("modules")) {
                if (m.getAsJsonObject().get("org").getAsInt() == org.get("id").getAsInt()) {
                    return m.getAsJsonObject();
                }
            }
        }
        return null;
    }

    JsonObject checkModel(int orgId) {
        JsonObject m = moduleFor(orgId);
        if (m == null) {
            return error("404", "该地区无检查模板");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", m.get("id").getAsInt());
        o.addProperty("moduleName", str(m, "moduleName"));
        o.addProperty("checkYear", m.get("checkYear").getAsInt());
        o.addProperty("checkObject", m.get("checkObject").getAsInt());
        o.addProperty("isUse", true);
        o.addProperty("isDeleted", false);
        o.add("org", orgRef(orgs.get(m.get("org").getAsInt())));
        JsonArray details = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("details")) {
            details.add(detailOut(m, e.getAsJsonObject()));
        }
        o.add("details", details);
        return o;
    }

    private JsonObject detailOut(JsonObject module, JsonObject d) {
        JsonObject o = d.deepCopy();
        o.addProperty("moduleId", module.get("id").getAsInt());
        o.addProperty("isLeaf", d.get("detailLevel").getAsInt() == 3);
        if (!o.has("isInput")) {
            o.addProperty("isInput", false);
        }
        if (!o.has("score")) {
            o.addProperty("score", 0d);
        }
        o.addProperty("isUse", true);
        o.addProperty("isDeleted", false);
        return o;
    }

    private JsonObject detail(int id) {
        for (JsonElement m : seed.getAsJsonArray("modules")) {
            for (JsonElement d : m.getAsJsonObject().getAsJsonArray("details")) {
                if (d.getAsJsonObject().get("id").getAsInt() == id) {
                    return detailOut(m.getAsJsonObject(), d.getAsJsonObject());
                }
            }
        }
        return null;
    }

    JsonArray labelDetails(String keyType) {
        JsonArray out = new JsonArray();
        JsonElement ids = keyType == null ? null : seed.getAsJsonObject("labels").get(keyType);
        if (ids != null) {
            for (JsonElement id : ids.getAsJsonArray()) {
                out.add(detail(id.getAsInt()));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- companies

    private JsonObject companyOut(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "companyName", "companyAddr", "orgNo", "remark", "lastCheckTime",
                "latitude", "longitude", "importantPlaceId", "importantPlaceType", "importantPlaceTypeStr"}) {
            o.add(k, c.has(k) ? c.get(k) : JsonNull.INSTANCE);
        }
        if (!o.get("importantPlaceId").isJsonPrimitive()) {
            o.addProperty("importantPlaceId", 0);
        }
        if (c.has("companyType") && !c.get("companyType").isJsonNull()) {
            o.add("companyType", dict(c.get("companyType").getAsInt()));
        }
        o.add("org", orgRef(orgs.get(c.get("org").getAsInt())));
        if (c.has("lastRiskLevel") && !c.get("lastRiskLevel").isJsonNull()) {
            o.add("lastRiskLevel", dict(c.get("lastRiskLevel").getAsInt()));
        }
        return o;
    }

    private boolean contains(JsonObject c, String key, String part) {
        return part == null || (str(c, key) != null && str(c, key).contains(part));
    }

    private List<JsonObject> companiesIn(int orgId, Map<String, String> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : companies.values()) {
            if (c.has("deleted") || !inSubtree(c.get("org").getAsInt(), orgId)
                    || !contains(c, "companyName", p.get("safetyCheckBasics.companyName"))
                    || !contains(c, "companyAddr", p.get("safetyCheckBasics.companyAddr"))
                    || !contains(c, "orgNo", p.get("safetyCheckBasics.orgNo"))) {
                continue;
            }
            String type = p.get("safetyCheckBasics.companyType.id");
            if (type != null && (!c.has("companyType") || c.get("companyType").isJsonNull()
                    || c.get("companyType").getAsInt() != num(type))) {
                continue;
            }
            out.add(c);
        }
        return out;
    }

    private int scopeOrg(Map<String, String> p, String key, int user) {
        int org = num(p.get(key));
        return org > 0 ? org : userOrg(user);
    }

    JsonObject companyList(Map<String, String> p, int user) {
        List<JsonObject> list = companiesIn(scopeOrg(p, "orgId", user), p);
        sort(list, p, "lastCheckTime", "companyName");
        return page(list, p, 20, this::companyOut);
    }

    JsonArray companyNames(Map<String, String> p, int user) {
        List<JsonObject> list = companiesIn(scopeOrg(p, "orgId", user), p);
        list.sort(Comparator.comparing(c -> str(c, "companyName")));
        JsonArray out = new JsonArray();
        int size = num(p.containsKey("rows") ? p.get("rows") : p.get("row"));
        for (int i = 0; i < list.size() && i < (size > 0 ? size : 10); i++) {
            out.add(companyOut(list.get(i)));
        }
        return out;
    }

    JsonObject companyDetail(int id) {
        JsonObject c = companies.get(id);
        return c == null || c.has("deleted") ? error("404", "单位不存在") : companyOut(c);
    }

    JsonObject saveCompany(Map<String, String> p, int user, boolean update) {
        JsonObject c;
        if (update) {
            c = companies.get(num(p.get("safetyCheckBasics.id")));
            if (c == null || c.has("deleted")) {
                return error("404", "单位不存在");
            }
        } else {
            c = new JsonObject();
            if (p.get("safetyCheckBasics.companyName") == null) {
                return error("1", "单位名称不能为空");
            }
        }
        int org = num(p.get("safetyCheckBasics.org.id"));
        if (org == 0) {
            org = num(p.get("safetyCheckBasics.orgId"));
        }
        if (org == 0) {
            org = update ? c.get("org").getAsInt() : num(p.get("orgId"));
        }
        if (!orgs.containsKey(org)) {
            return error("1", "所属组织不存在");
        }
        String name = p.containsKey("safetyCheckBasics.companyName") ? p.get("safetyCheckBasics.companyName")
                : str(c, "companyName");
        for (JsonObject other : companies.values()) {
            if (other != c && !other.has("deleted") && other.get("org").getAsInt() == org
                    && name.equals(str(other, "companyName"))) {
                return error("2", "单位名称已存在");
            }
        }
        String type = p.get("safetyCheckBasics.companyType.id");
        if (type != null && !inDomain(COMPANY_TYPES, num(type))) {
            return error("1", "单位类型不存在");
        }
        c.addProperty("companyName", name);
        c.addProperty("org", org);
        if (type != null) {
            c.addProperty("companyType", num(type));
        }
        for (String k : new String[]{"companyAddr", "orgNo", "remark"}) {
            if (p.containsKey("safetyCheckBasics." + k)) {
                c.addProperty(k, p.get("safetyCheckBasics." + k));
            }
        }
        for (String k : new String[]{"latitude", "longitude"}) {
            if (p.containsKey("safetyCheckBasics." + k)) {
                c.addProperty(k, Double.parseDouble(p.get("safetyCheckBasics." + k)));
            }
        }
        if (!update) {
            synchronized (this) {
                c.addProperty("id", ++nextCompanyId);
            }
            c.addProperty("createUser", user);
            companies.put(c.get("id").getAsInt(), c);
        }
        JsonObject o = ok();
        o.add("data", companyOut(c));
        return o;
    }

    JsonObject deleteCompanies(String ids) {
        List<String> list = PatrolBackend.split(ids);
        for (String id : list) {
            if (!companies.containsKey(num(id))) {
                return error("404", "单位不存在");
            }
        }
        for (String id : list) {
            companies.get(num(id)).addProperty("deleted", true);
        }
        return ok();
    }

    JsonObject nearby(Map<String, String> p, int user) {
        double lng = Double.parseDouble(p.get("safetyCheckBasics.longitude"));
        double lat = Double.parseDouble(p.get("safetyCheckBasics.latitude"));
        double km = p.containsKey("safetyCheckBasics.coverageSize")
                ? Double.parseDouble(p.get("safetyCheckBasics.coverageSize")) : 5;
        String start = p.get("safetyCheckBasics.startTime");
        String end = p.get("safetyCheckBasics.endTime");
        int one = num(p.get("safetyCheckInspectionVo.oneModuleDetail.id"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : companiesIn(scopeOrg(p, "orgId", user), new LinkedHashMap<>())) {
            if (!c.has("latitude") || distanceKm(lat, lng, c.get("latitude").getAsDouble(),
                    c.get("longitude").getAsDouble()) > km) {
                continue;
            }
            String last = str(c, "lastCheckTime");
            if ((start != null || end != null) && (last == null || (start != null && last.compareTo(start) < 0)
                    || (end != null && last.compareTo(end) > 0))) {
                continue;
            }
            if (one > 0 && records.values().stream().noneMatch(r -> r.get("company").getAsInt()
                    == c.get("id").getAsInt() && r.getAsJsonObject("oneModuleDetail").get("id").getAsInt() == one)) {
                continue;
            }
            list.add(c);
        }
        sort(list, p, "lastCheckTime", "companyName");
        return page(list, p, 20, this::companyOut);
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    JsonObject score(String uniscid) {
        JsonObject o = ok();
        o.add("data", JsonNull.INSTANCE);
        for (JsonObject c : companies.values()) {
            if (uniscid != null && c.has("score") && uniscid.equals(str(c, "orgNo"))) {
                JsonObject s = c.getAsJsonObject("score").deepCopy();
                s.addProperty("entName", str(c, "companyName"));
                s.addProperty("uniscid", str(c, "orgNo"));
                o.add("data", s);
            }
        }
        return o;
    }

    JsonObject pref(String key) {
        for (JsonObject c : companies.values()) {
            if (key != null && key.equals(str(c, "orgNo"))) {
                JsonObject ref = new JsonObject();
                ref.addProperty("name", str(c, "companyName"));
                ref.addProperty("address", str(c, "companyAddr"));
                JsonObject data = new JsonObject();
                data.add("placeReference", ref);
                JsonObject o = ok();
                o.add("data", data);
                return o;
            }
        }
        JsonElement ref = key == null ? null : seed.getAsJsonObject("references").get(key);
        if (ref != null) {
            JsonObject data = new JsonObject();
            data.add("placeReference", ref.deepCopy());
            JsonObject o = ok();
            o.add("data", data);
            return o;
        }
        return error("404", "无复用数据");
    }

    // ---------------------------------------------------------------- checks

    String nextCheckNo() {
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        int n = checkNoCounter.merge(day, 1, Integer::sum);
        return String.format("AJ%s-%04d", day, n);
    }

    private JsonObject attach(String fileName, Map<String, String> ossNames) {
        JsonObject a = new JsonObject();
        synchronized (this) {
            a.addProperty("id", ++nextAttachId);
        }
        a.addProperty("fileName", fileName);
        String oss = ossNames.get(fileName);
        a.addProperty("fileUrl", oss == null ? null : "/files/" + oss);
        return a;
    }

    Object addCheck(Map<String, String> p, int user) {
        String pre = "safetyCheckInspection.";
        String checkNo = p.containsKey(pre + "checkNo") ? p.get(pre + "checkNo") : nextCheckNo();
        int orgId = num(p.get(pre + "org.id"));
        JsonObject company = companies.get(num(p.get(pre + "safetyCheckBasics.id")));
        if (company == null || company.has("deleted")) {
            company = null;
            String name = p.get("safetyCheckBasics.companyName");
            for (JsonObject c : companies.values()) {
                if (!c.has("deleted") && name != null && name.equals(str(c, "companyName"))
                        && inSubtree(c.get("org").getAsInt(), orgId > 0 ? orgId : userOrg(user))) {
                    company = c;
                }
            }
        }
        if (company == null) {
            return error("1", "单位不存在");
        }
        if (orgs.get(orgId) == null) {
            return error("1", "组织不存在");
        }
        String checkDate = p.get(pre + "checkDate");
        if (checkDate == null || !checkDate.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return error("1", "检查日期不正确");
        }
        int checkType = num(p.get(pre + "checkType.id"));
        int riskLevel = num(p.get(pre + "riskLevel.id"));
        if (!inDomain(CHECK_TYPES, checkType)) {
            return error("1", "检查类型不正确");
        }
        if (!inDomain(RISK_LEVELS, riskLevel)) {
            return error("1", "风险等级不正确");
        }
        JsonObject one = detail(num(p.get(pre + "oneModuleDetail.id")));
        JsonObject two = detail(num(p.get(pre + "twoModuleDetail.id")));
        if (one == null || one.get("detailLevel").getAsInt() != 1 || two == null
                || two.get("detailLevel").getAsInt() != 2 || two.get("parentId").getAsInt() != one.get("id").getAsInt()) {
            return error("1", "专项检查类型不正确");
        }
        Map<String, String> ossNames = new LinkedHashMap<>();
        for (String item : PatrolBackend.split(p.get("attachFileUrls"))) {
            String[] kv = item.split("!", 2);
            if (kv.length == 2) {
                ossNames.put(kv[1], kv[0]);
            }
        }
        for (String uploaded : PatrolBackend.split(p.get("attachFile"))) {
            if (!ossNames.containsKey(uploaded) && files.containsKey(uploaded)) {
                ossNames.put(uploaded, uploaded);
            }
        }
        Map<Integer, List<String>> itemFiles = new LinkedHashMap<>();
        for (String item : PatrolBackend.split(p.get("attachFileList"))) {
            String[] kv = item.split("!", 2);
            if (kv.length == 2) {
                itemFiles.computeIfAbsent(num(kv[1]), k -> new ArrayList<>()).add(kv[0]);
            }
        }
        JsonArray allAttach = new JsonArray();
        for (String f : PatrolBackend.split(p.get("inspectionAttachFile"))) {
            JsonObject a = attach(f, ossNames);
            if (!a.get("fileUrl").isJsonNull()) {
                allAttach.add(a);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = 0; ; i++) {
            String base = pre + "moduleDetailInspections[" + i + "].";
            if (!p.containsKey(base + "safetyCheckModuleDetail.id")) {
                boolean more = false;
                for (String k : p.keySet()) {
                    more |= k.startsWith(pre + "moduleDetailInspections[") && num(k.substring(
                            k.indexOf('[') + 1, k.indexOf(']'))) > i;
                }
                if (!more) {
                    break;
                }
                continue;
            }
            JsonObject d = detail(num(p.get(base + "safetyCheckModuleDetail.id")));
            if (d == null || d.get("detailLevel").getAsInt() != 3
                    || d.get("parentId").getAsInt() != two.get("id").getAsInt()) {
                return error("1", "隐患项不正确");
            }
            JsonObject item = new JsonObject();
            synchronized (this) {
                item.addProperty("id", ++nextItemId);
            }
            item.add("safetyCheckModuleDetail", d);
            item.addProperty("parentDisplayName", str(two, "displayName"));
            item.addProperty("checkName", p.get(base + "checkName"));
            item.addProperty("checkType", false);
            item.addProperty("actualDeduction", p.containsKey(base + "actualDeduction")
                    ? Double.parseDouble(p.get(base + "actualDeduction")) : d.get("score").getAsDouble());
            JsonArray itemAttach = new JsonArray();
            for (String f : itemFiles.getOrDefault(d.get("id").getAsInt(), new ArrayList<>())) {
                JsonObject a = attach(f, ossNames);
                if (!a.get("fileUrl").isJsonNull()) {
                    itemAttach.add(a);
                    allAttach.add(a);
                }
            }
            item.add("attachList", itemAttach);
            items.add(item);
        }
        List<String> userIds = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String id : PatrolBackend.split(p.get(pre + "checkUsers"))) {
            JsonObject u = users.get(num(id));
            if (u != null) {
                userIds.add(String.valueOf(num(id)));
                names.add(str(u, "name"));
            }
        }
        if (userIds.isEmpty()) {
            userIds.add(String.valueOf(user));
            names.add(str(users.get(user), "name"));
        }
        boolean qualified = p.containsKey(pre + "isQualified") ? Boolean.parseBoolean(p.get(pre + "isQualified"))
                : items.size() == 0;
        JsonObject r = new JsonObject();
        synchronized (this) {
            r.addProperty("id", ++nextRecordId);
        }
        r.addProperty("checkNo", checkNo);
        r.addProperty("checkDate", checkDate);
        if (!qualified) {
            r.addProperty("rectificationDate", p.get(pre + "rectificationDate"));
        }
        r.addProperty("checkUsers", String.join(",", userIds));
        r.addProperty("checkUserNames", String.join(",", names));
        r.addProperty("noSysCheckUsers", p.get(pre + "noSysCheckUsers"));
        r.addProperty("isQualified", qualified);
        r.addProperty("rectifyState", 0);
        r.addProperty("checkModuleDetailName", str(one, "displayName") + "-" + str(two, "displayName"));
        r.add("checkType", dict(checkType));
        r.add("riskLevel", dict(riskLevel));
        r.addProperty("orgId", orgId);
        r.add("oneModuleDetail", one);
        r.add("twoModuleDetail", two);
        r.addProperty("company", company.get("id").getAsInt());
        r.addProperty("createUser", user);
        r.add("moduleDetailInspections", items);
        r.add("attachList", allAttach);
        String last = str(company, "lastCheckTime");
        if (last == null || checkDate.compareTo(last) >= 0) {
            company.addProperty("lastCheckTime", checkDate);
            company.addProperty("lastRiskLevel", riskLevel);
        }
        records.put(r.get("id").getAsInt(), r);
        return "true";
    }

    private JsonObject recordOut(JsonObject r, boolean full) {
        JsonObject o = r.deepCopy();
        o.remove("company");
        o.remove("orgId");
        o.remove("createUser");
        o.add("org", orgRef(orgs.get(r.get("orgId").getAsInt())));
        o.add("safetyCheckBasics", companyOut(companies.get(r.get("company").getAsInt())));
        if (!full) {
            o.remove("moduleDetailInspections");
            o.remove("attachList");
        }
        return o;
    }

    JsonObject checkList(Map<String, String> p, int user) {
        String pre = "safetyCheckInspectionVo.";
        int orgId = scopeOrg(p, pre + "org.id", user);
        int company = num(p.get(pre + "safetyCheckBasics.id"));
        String name = p.get(pre + "safetyCheckBasics.companyName");
        String start = p.get(pre + "startCheckDate");
        String end = p.get(pre + "endCheckDate");
        List<String> checkUsers = PatrolBackend.split(p.get(pre + "checkUsers"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : records.values()) {
            JsonObject c = companies.get(r.get("company").getAsInt());
            String date = str(r, "checkDate");
            if (!inSubtree(r.get("orgId").getAsInt(), orgId)
                    || (company > 0 && company != r.get("company").getAsInt())
                    || (name != null && !str(c, "companyName").contains(name))
                    || (start != null && date.compareTo(start) < 0) || (end != null && date.compareTo(end) > 0)
                    || !idMatches(p.get(pre + "riskLevel.id"), r.getAsJsonObject("riskLevel"))
                    || !idMatches(p.get(pre + "checkType.id"), r.getAsJsonObject("checkType"))
                    || !idMatches(p.get(pre + "oneModuleDetail.id"), r.getAsJsonObject("oneModuleDetail"))
                    || !idMatches(p.get(pre + "twoModuleDetail.id"), r.getAsJsonObject("twoModuleDetail"))) {
                continue;
            }
            if (!checkUsers.isEmpty() && PatrolBackend.split(str(r, "checkUsers")).stream()
                    .noneMatch(checkUsers::contains)) {
                continue;
            }
            list.add(r);
        }
        sort(list, p, "checkDate");
        return page(list, p, 20, r -> recordOut(r, false));
    }

    private static boolean idMatches(String wanted, JsonObject o) {
        return wanted == null || (o != null && o.get("id").getAsInt() == num(wanted));
    }

    JsonObject checkDetail(int id) {
        JsonObject r = records.get(id);
        return r == null ? error("404", "检查记录不存在") : recordOut(r, true);
    }

    JsonObject lastCheck(int companyId) {
        JsonObject last = null;
        for (JsonObject r : records.values()) {
            if (r.get("company").getAsInt() == companyId && (last == null
                    || str(r, "checkDate").compareTo(str(last, "checkDate")) >= 0)) {
                last = r;
            }
        }
        return last == null ? error("404", "该单位暂无检查记录") : recordOut(last, true);
    }

    JsonObject userList(Map<String, String> p, int user) {
        int orgId = scopeOrg(p, "user.organization.id", user);
        String name = p.get("user.name");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : users.values()) {
            if (inSubtree(u.get("org").getAsInt(), orgId) && (name == null || str(u, "name").contains(name)
                    || str(u, "userName").contains(name))) {
                list.add(u);
            }
        }
        return page(list, p, 20, u -> userOut(u, false));
    }

    // ---------------------------------------------------------------- files and version

    JsonObject putUpload(String fileName, byte[] data) {
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String oss = new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/"
                + UUID.randomUUID().toString().replace("-", "") + ext;
        files.put(oss, data);
        JsonObject o = new JsonObject();
        o.addProperty("fileName", fileName);
        o.addProperty("ossName", oss);
        o.addProperty("fileUrl", "/files/" + oss);
        o.addProperty("size", data.length);
        return o;
    }

    byte[] file(String ossName) {
        return files.get(ossName);
    }

    JsonObject version() {
        JsonObject o = new JsonObject();
        o.addProperty("version", latestVersion);
        o.addProperty("build", seed.get("latestBuild").getAsString());
        o.addProperty("level", "0");
        o.addProperty("url", latestUrl);
        o.addProperty("information", latestInformation);
        o.addProperty("mobileType", 1);
        o.addProperty("appType", 2);
        return o;
    }

    // ---------------------------------------------------------------- paging and sorting

    private static void sort(List<JsonObject> list, Map<String, String> p, String... fields) {
        String sidx = p.containsKey("sidx") ? p.get("sidx").trim() : "id";
        String[] tokens = sidx.split("[\\s,]+");
        String field = tokens[0].replaceFirst("^\\w+\\.", "");
        String chosen = "id";
        for (String f : fields) {
            if (f.equalsIgnoreCase(field)) {
                chosen = f;
            }
        }
        String sord = p.containsKey("sord") ? p.get("sord").trim() : "";
        boolean asc = tokens.length > 1 && (tokens[1].equalsIgnoreCase("asc") || tokens[1].equalsIgnoreCase("desc"))
                ? tokens[1].equalsIgnoreCase("asc")
                : sord.equalsIgnoreCase("asc");
        final String key = chosen;
        Comparator<JsonObject> byId = Comparator.comparingInt(o -> o.get("id").getAsInt());
        Comparator<JsonObject> cmp = (a, b) -> {
            String x = str(a, key);
            String y = str(b, key);
            if (key.equals("id") || (x == null && y == null) || (x != null && x.equals(y))) {
                return asc ? byId.compare(a, b) : byId.compare(b, a);
            }
            if (x == null || y == null) {
                return x == null ? 1 : -1;
            }
            return asc ? x.compareTo(y) : y.compareTo(x);
        };
        list.sort(cmp);
    }

    private static JsonObject page(List<JsonObject> list, Map<String, String> p,
                                   int defaultSize, java.util.function.Function<JsonObject, JsonObject> out) {
        int page = Math.max(1, num(p.get("page")));
        int size = num(p.containsKey("rows") ? p.get("rows") : p.get("row"));
        size = size > 0 ? size : defaultSize;
        JsonObject o = new JsonObject();
        o.addProperty("page", page);
        o.addProperty("records", list.size());
        o.addProperty("total", (list.size() + size - 1) / size);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < list.size() && i < page * size; i++) {
            rows.add(out.apply(list.get(i)));
        }
        o.add("rows", rows);
        return o;
    }
}
