/*
 * Holds process-wide static caches that the app fills from the server and reads back during a
 * session: the logged-in user and the organizations they can see, dictionary entries per domain
 * name, paged lists of system users and companies, permissions, error texts, to-do counts and the
 * safety-check category tree. Most getters load lazily: when their static list is empty they make
 * a synchronous OkHttpExecutor request, sometimes on the shared executor while the caller blocks
 * on the Future, then parse it with Gson or org.json and keep the result in a static field.
 * Dictionary data goes into a TQCache under a "pd_" key prefix and is mirrored into a greenDAO
 * table, while the user JSON goes to TQCache and a few of its fields to SharedPreferences.
 * Organization state has to be loaded first, because SysUsers, CompanyList, SafeCheckCategory and
 * the org name formatting all read the organization that setUserAllOrg stores. clearAllCache
 * resets several of these caches in place.
 */
package com.aldelin.patrolcheck.cach;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.controller.recovery.Savable;
import com.aldelin.mobile.library.entity.PropertyDict;
import com.aldelin.mobile.library.entity.issue.IssuePropertyTypes;
import com.aldelin.mobile.library.framework.cache.TQCache;
import com.aldelin.mobile.library.framework.internet.HttpExecutor;
import com.aldelin.mobile.library.framework.internet.OkHttpExecutor;
import com.aldelin.mobile.library.framework.internet.URLManager;
import com.aldelin.mobile.library.framework.internet.component.HttpUtils;
import com.aldelin.mobile.library.framework.internet.component.NameValuePair;
import com.aldelin.mobile.library.framework.module.FunctionModule;
import com.aldelin.mobile.library.framework.module.core.ModuleControllerCore;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.ActivityUtils;
import com.aldelin.mobile.library.util.NetworkUtil;
import com.aldelin.mobile.library.util.StringUtils;
import com.aldelin.mobile.library.util.Utils;
import com.aldelin.patrolcheck.MyApplication;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.component.InformationDataCache;
import com.aldelin.patrolcheck.component.InformationTypeModule;
import com.aldelin.patrolcheck.database.greendao.PropertyDictEntity;
import com.aldelin.patrolcheck.database.greendao.PropertyDictEntityDao;
import com.aldelin.patrolcheck.pojo.CompanyListData;
import com.aldelin.patrolcheck.pojo.ListData;
import com.aldelin.patrolcheck.pojo.PropertyTypes;
import com.aldelin.patrolcheck.pojo.User;
import com.aldelin.patrolcheck.pojo.UserListData;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class DataCache {
	/**
	 * Passed as the request tag to execRequest in doRequestPropertyDataFromWeb, so the callback's
	 * tags identify this dictionary request.
	 */
	private static final int tags_enter_get_properties = 855;

	public static int statusBarHeight = 0;

	public static String disability = "";

	/**
	 * 保存当前登录的用户信息
	 * 
	 */
	public static class LoginUser {
		public final static String cache_key_user = "userData";
		/**
		 * 登录用户信息
		 */
		private static User ME;

		/**
		 * Index 0 is always the user's own unit as built by setUserAllOrg (or its parent, when the
		 * unit is a functional department), followed by its children; getChildrenOrgs,
		 * getFilteredOrgsByOrgLevel and formatOrgInformation rely on that position.
		 */
		private static List<Organization> ALL_ORGS = new ArrayList<Organization>();

		/**
		 * Pairs of org id (name) and display name, rebuilt by formatOrgInformation from
		 * getAllOrgs.
		 */
		private static List<NameValuePair> simpleChildrenOrgs = new ArrayList<NameValuePair>();

		/**
		 * Same display names keyed by department number instead of id; orgs without a department
		 * number are left out, so this list can be shorter than simpleChildrenOrgs.
		 */
		private static List<NameValuePair> simpleChildrenOrgsName = new ArrayList<NameValuePair>();

		/**
		 * Set from the "parentOrg" field of the manage-orgs response in setUserAllOrg.
		 */
		private static Organization MY_ORG = null;

		public static Organization MY_PARENT_ORG = null;

		/**
		 * Keyed by org id as a string; values come from the "parentOrg" field of org responses.
		 */
		private static HashMap<String, Organization> ORG_DETAIL_MAP = new HashMap<String, Organization>();

		public static Organization getOrganizationDetail(String id) {
			// Returns null when no detail was loaded for that id by setUserAllOrg or
			// loadSubOrgsInTargetOrg.
			return ORG_DETAIL_MAP.get(id);
		}

		/**
		 * 请求当前用户信息，缓存后解析
		 * 
		 * @return 请求失败时为null
		 */
		public static User sendRequestGetUserData() {
			// Blocks the calling thread until the server answers; a null id map is passed when
			// building the request parameters.
			String result = OkHttpExecutor.syncRequest(URLManager.getAction("current_user_info_url"),
					HttpUtils.constructParameter3(null));
			// The literal text "null" is handled the same as an empty response, so ME stays as it
			// was.
			if (TextUtils.isEmpty(result) || result.equals("null")) {
				return null;
			}
			try {

				// The raw JSON is cached before parsing, so getCurrentUser can rebuild ME from it
				// later after memory state is lost.
				TQCache.get(GlobalApplication.getInstance(), SAVABLE_KEY).put(
						cache_key_user, result, 86400);

				// readObject catches its own parse errors and returns null, so a malformed body
				// sets ME to null; this catch mainly covers the cache write.
				ME = readObject(result);
			} catch (Exception e) {
				Debug.Log(e);
				Debug.tag(result);
			}
			return ME;

		}

		/**
		 * 获取当前登录人信息<br/>
		 * 内存中没有时从缓存中读取
		 * 
		 * @return 当前登录人信息
		 */
		public static User getCurrentUser() {
			// The cache is consulted only when nothing is in memory, so a user set via setUser
			// wins over the cached JSON.
			if (ME == null) {
				String result= TQCache.get(GlobalApplication.getInstance(), SAVABLE_KEY).getAsString(
						cache_key_user);
				if (TextUtils.isEmpty(result) || result.equals("null")) {
					return null;
				}
				try {
					ME = readObject(result);
				} catch (Exception e) {
					Debug.Log(e);
					Debug.tag(result);
				}
			}
			return ME;
		}

		/**
		 * Parses the user and, as a side effect, writes updateMode, projectArea, name, orgId and
		 * orgCode to the SP_TAG_USER preferences. updateMode and projectArea are reset to ""
		 * first, so a response without those keys clears old values. The commit runs after the
		 * try, so even when parsing fails the two resets are written while name and org keys keep
		 * their previous values.
		 */
		private static User readObject(String jsonStr) {
			SharedPreferences userInfo = GlobalApplication.getInstance()
					.getSharedPreferences(SP_TAG_USER, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = userInfo.edit();
			editor.putString("updateMode", "");
			editor.putString("projectArea", "");
			User user=null;
			try {
				user = new Gson().fromJson(jsonStr,User.class);
				JSONObject jsonObj = new JSONObject(jsonStr);
				if(jsonObj != null){
					if(jsonObj.has("update_mode")){
						String updateMode = jsonObj.getString("update_mode");
						if(updateMode == null) {
							updateMode = "";
						}
						editor.putString("updateMode", updateMode);
					}
					if(jsonObj.has("project_area")){
						String  projectArea = jsonObj.getString("project_area");
						if(projectArea == null) {
							projectArea = "";
						}
						editor.putString("projectArea", projectArea);
					}
				}
				editor.putString("name", user.getUserName());
				// Concatenation turns the id into text; an id of 12 becomes "12", and a null id
				// would become "null".
				editor.putString("orgId", user.getOrganization().getId()+"");
				editor.putString("orgCode", user.getOrgInternalCode()+"");
			} catch (JsonSyntaxException ee) {
				Debug.print("getCurrentLoginUser  解析json格式数据失败");
				Debug.print(jsonStr);
			} catch (Exception p) {
				p.printStackTrace();
			}
			editor.commit();
			return user;
		}

		/**
		 * 直接设置当前登录人信息
		 * 
		 * @param u
		 */
		public static void setUser(User u) {
			ME = u;
		}

		/**
		 * 获取用户可查看的所有组织，第一个为用户所属组织
		 */
		public static List<Organization> getAllOrgs() {
			// Loads on first use through getUserAllOrg, which blocks until the request finishes;
			// if loading leaves the list empty, the next call tries again.
			if (ALL_ORGS == null || ALL_ORGS.size() == 0) {
				getUserAllOrg();
			}
			return ALL_ORGS;
		}

		/**
		 * 获取用户所属的组织单位信息
		 */
		public static Organization getUserBelongOrg() {
			return MY_ORG;
		}

		public static void setUserBelongOrg(Organization org) {
			MY_ORG = org;
		}

		/**
		 * 获取用户所属组织单位上级信息
		 */
		public static Organization getUserBelongParentOrg() {
			return MY_PARENT_ORG;
		}

		/**
		 * 加载target下所有下级组织
		 * 
		 * @param target
		 */
		public static void loadSubOrgsInTargetOrg(Organization target) {
			// Loads the plain child list (no functional orgs) and appends it to ALL_ORGS.
			loadSubOrgsInTargetOrg(target, false);
		}

		/**
		 * 加载target下所有下级组织
		 * 
		 * @param target
		 * @param isLoadfunctionOrg
		 */
		public static void loadSubOrgsInTargetOrg(Organization target,
				boolean isLoadfunctionOrg) {
			// Keeps getDetailAction false, so found children are appended to ALL_ORGS.
			loadSubOrgsInTargetOrg(target, isLoadfunctionOrg, false);
		}

		/**
		 * 加载target下所有下级组织
		 * 
		 * @param target
		 * @param isLoadfunctionOrg
		 * @param getDetailAction
		 */
		public static void loadSubOrgsInTargetOrg(Organization target,
				boolean isLoadfunctionOrg, boolean getDetailAction) {
			// isLoadfunctionOrg switches to the action that also returns functional departments.
			int actionId = R.string.action_getparent_zj;
			if (isLoadfunctionOrg) {
				actionId = R.string.action_getOrganizationsAndFunctionOrg_zj;
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("orgId", target.getId() + "");
			String result = OkHttpExecutor.syncRequest(URLManager.getAction(actionId),
					HttpUtils.constructParameter3(map));
			try {
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd")
						.create();
				List<Organization> childrenOrgs = null;
				JSONObject json = new JSONObject(result);
				if (json.has("childOrgList")) {
					childrenOrgs = gson.fromJson(json.getString("childOrgList"),
							new TypeToken<List<Organization>>() {
							}.getType());
				}
				// The parent detail is stored under the target's id, not under the id inside the
				// parsed org.
				if (json.has("parentOrg")) {
					Organization mOrganization = gson.fromJson(
							json.getString("parentOrg"), Organization.class);
					ORG_DETAIL_MAP.put(target.getId() + "", mOrganization);
				}
				// In list mode the children are appended to ALL_ORGS, so loading the same target
				// twice appends its children twice; in detail mode only the detail map and the
				// hasChild flag change. In both modes an empty child list marks the target as
				// having no children.
				if (!getDetailAction) {
					if (childrenOrgs.size() != 0) {
						ALL_ORGS.addAll(childrenOrgs);
					} else {
						target.setHasChild(false);
					}
				} else {
					if (childrenOrgs == null || childrenOrgs.size() == 0) {
						target.setHasChild(false);
					}
				}
			} catch (Exception e) {
				Debug.Log(e);
			}
		}

		/**
		 * 请求target下的组织信息
		 * 
		 * @param target
		 * @return 服务器返回的原始数据
		 */
		public static String loadOrg(Organization target) {
			// Same request as the default loadSubOrgsInTargetOrg, but the raw response is returned
			// for the caller to parse and no cached state changes.
			int actionId = R.string.action_getparent_zj;
			Map<String, String> map = new HashMap<String, String>();
			map.put("orgId", target.getId() + "");
			return OkHttpExecutor.syncRequest(URLManager.getAction(actionId),
					HttpUtils.constructParameter3(map));
		}

		/**
		 * 获该组织下面下属组织
		 */
		public static List<Organization> getChildrenOrgs() {
			// Works on a copy so removing index 0, the user's own unit, leaves ALL_ORGS intact;
			// [own, A, B] yields [A, B]. It needs at least one org: on an empty list remove(0)
			// throws IndexOutOfBoundsException.
			List<Organization> childrenOrgs = new ArrayList<Organization>(
					getAllOrgs().size());
			childrenOrgs.addAll(getAllOrgs());
			childrenOrgs.remove(0);
			return childrenOrgs;
		}

		/**
		 * 获取用户可查看的所有的下级组织(网格)，格式：组织id-组织名称
		 */
		public static List<NameValuePair> getSimpleChildrenOrgs() {
			// Builds both pair lists on first use; parse problems inside formatOrgInformation are
			// logged and an empty list is returned.
			if (simpleChildrenOrgs == null || simpleChildrenOrgs.size() == 0) {
				try {
					formatOrgInformation(getAllOrgs());
				} catch (Exception e) {
					Debug.Log(e);
				}
			}
			return simpleChildrenOrgs;
		}

		/**
		 * 获取用户可查看的第一个组织(网格)的ID，没有时返回null
		 */
		public static String getFirstChildrenOrgId() {
			if (simpleChildrenOrgs == null || simpleChildrenOrgs.size() == 0) {
				try {
					formatOrgInformation(getAllOrgs());
				} catch (Exception e) {
					Debug.Log(e);
				}
			}
			// The pair's name holds the org id, so this returns the id of the first entry, which
			// is the user's own unit, or null when nothing could be loaded.
			return simpleChildrenOrgs == null || simpleChildrenOrgs.size() == 0 ? null
					: getSimpleChildrenOrgs().get(0).getName();
		}

		/**
		 * 获取用户可查看的所有的下级组织(网格)，格式：组织单位编号-组织名称
		 */
		public static List<NameValuePair> getSimpleChildrenOrgsName() {
			// This list is filled only as a side effect of formatOrgInformation; if
			// simpleChildrenOrgs is already filled, getSimpleChildrenOrgs does not rebuild it and
			// an empty result stays empty.
			if (simpleChildrenOrgsName == null
					|| simpleChildrenOrgsName.size() == 0) {
				getSimpleChildrenOrgs();
			}
			return simpleChildrenOrgsName;
		}

		public static String[] getOrgsNameAsStringArray() {
			// Returns the display names in list order; with no orgs it returns a one-element
			// placeholder array so callers always get at least one item, and the copy loop does
			// not run.
			List<NameValuePair> orgs = getSimpleChildrenOrgs();
			String[] manageGrids;
			if (orgs.size() > 0) {
				manageGrids = new String[orgs.size()];
			} else {
				manageGrids = new String[] { "No Grid Found" };
			}
			for (int i = 0; i < orgs.size(); i++) {
				manageGrids[i] = orgs.get(i).getValue();
			}
			return manageGrids;
		}

		/**
		 * 获取当前User所属的OrgLevel之间的Orgs
		 */
		public static List<NameValuePair> getFilteredOrgsByOrgLevel(int minLevel, int maxLevel) {
			// A negative bound means that side is open: (-1, 3) becomes 0..3 and (2, -1) becomes
			// 2..100; both negative is rejected.
			if (minLevel < 0 && maxLevel < 0) {
				throw new IllegalArgumentException("The minLevel and the maxLevel can not be less than 0 at the same time");
			}
			if (minLevel < 0) {
				minLevel = 0;
			} else if (maxLevel < 0) {
				maxLevel = 100;
			}
			List<Organization> allOrgs = LoginUser.getAllOrgs();
			List<NameValuePair> result = new ArrayList<NameValuePair>();
			// The counter i advances for every org, including those filtered out, so only the real
			// first element gets the bare unit name; children are shown as unit name plus their
			// own name, for example "X" and "Y" gives "XY".
			String myOrgName = allOrgs.get(0).getOrgName();
			int i = 0;
			for (Organization org : allOrgs) {
				if (org.getOrgLevel().getInternalId() >= minLevel
						&& org.getOrgLevel().getInternalId() <= maxLevel) {
					if (i == 0) { //当前用户所属组织名称
						result.add(new NameValuePair(org.getId().toString(), myOrgName));
					} else {	//当前用户所属组织的下级组织名称
						result.add(new NameValuePair(org.getId().toString(), myOrgName + org.getOrgName()));
					}
				}
				i++;
			}
			return result;
		}

		/**
		 * 判断是否是基层员工，true为基层员工
		 */
		public static boolean isUnderlyingUser() {
			// Unlike getAllOrgs this does not trigger loading, so before orgs are loaded it
			// returns false.
			return ALL_ORGS.size() == 1;
		}

		/**
		 * Both lists are replaced with new instances rather than cleared, so lists handed out
		 * earlier keep their old contents. Display names use MY_ORG's name, not the first
		 * element's, so MY_ORG must be set; entry 0 gets that name alone and the rest get it as a
		 * prefix.
		 */
		private static void formatOrgInformation(List<Organization> datas) {
			simpleChildrenOrgs = new ArrayList<NameValuePair>();
			simpleChildrenOrgsName = new ArrayList<NameValuePair>();
			if (datas != null) {
				int i = 0;
				for (Organization data : datas) {
					String childOrgName;
					if (i == 0) {
						childOrgName = MY_ORG.getOrgName();
					} else {
						childOrgName = MY_ORG.getOrgName() + data.getOrgName();
					}
					simpleChildrenOrgs.add(new NameValuePair(String.valueOf(data
							.getId()), childOrgName));
					if (!StringUtils.isEmpty(data.getDepartmentNo())) {// 有的组织单位名没有编号，筛选掉
						simpleChildrenOrgsName.add(new NameValuePair(data
								.getDepartmentNo(), childOrgName));
					}
					i++;
				}
			}
		}

		/**
		 * Runs the request on the shared executor but waits on future.get(), so the caller blocks
		 * as if the call were synchronous; failures inside the task are printed, not rethrown, and
		 * ALL_ORGS then stays as it was.
		 */
		private static void getUserAllOrg() {
			ExecutorService executorService = GlobalApplication.getInstance()
					.getExecutorService();
			Future<Boolean> future = executorService.submit(new Callable<Boolean>() {

				@Override
				public Boolean call() throws Exception {
					String result = OkHttpExecutor.syncRequest(URLManager.getAction("get_manage_orgs"),
							HttpUtils.constructParameter3(null));
					setUserAllOrg(result);
					return true;
				}
			});
			try {
				future.get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Parses the manage-orgs response into MY_ORG and ALL_ORGS; entries are appended, not
		 * replaced, so ALL_ORGS should be cleared first to avoid duplicates. When the unit's type
		 * display name matches the functional-department text, a Gson round-trip copy of MY_ORG is
		 * given the parent's id and name and flagged as functional, so index 0 stands for the
		 * parent while MY_ORG keeps the real unit.
		 */
		public static void setUserAllOrg(String result) {
			try {
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd")
						.create();
				List<Organization> childrenOrgs = null;
				JSONObject json = new JSONObject(result);
				if (json.has("childOrgList")) {
					childrenOrgs = gson.fromJson(json.getString("childOrgList"),
							new TypeToken<List<Organization>>() {
							}.getType());
				}
				if (json.has("parentOrg")) {
					MY_ORG = gson.fromJson(json.getString("parentOrg"),
							Organization.class);
					ORG_DETAIL_MAP.put(MY_ORG.getId() + "", MY_ORG);
				}
				if ("职能部门".equals(MY_ORG.getOrgType().getDisplayName())) {
					GsonBuilder builder = new GsonBuilder();
					Gson mGson = builder.create();
					String selectString = mGson.toJson(MY_ORG);
					Organization organization = mGson.fromJson(selectString, Organization.class);
					organization.setId(organization.getParentOrg().getId());
					organization.setFunctionalDepartment(true);
					organization.setOrgName(organization.getParentOrg().getOrgName());
					ALL_ORGS.add(organization);
				} else {
					ALL_ORGS.add(MY_ORG);
				}
				ALL_ORGS.addAll(childrenOrgs);
			} catch (Exception e) {
				Debug.Log(e);
			}
			// Runs outside the try, so the category tree for the current org is requested even
			// when org parsing failed.
			SafeCheckCategory.loadData();
		}

		/**
		 * Lists are cleared in place, so references obtained earlier also become empty.
		 */
		public static void clearLoginUserData() {
			ALL_ORGS.clear();
			simpleChildrenOrgs.clear();
			simpleChildrenOrgsName.clear();
			ORG_DETAIL_MAP.clear();
			MY_ORG = null;
			MY_PARENT_ORG = null;
			ME = null;

		}

		public final static String SAVABLE_KEY = "loginuser";

		public final static String SP_TAG_USER = "LOCATION_SHARED";

		/**
		 * Each field is serialized to its own JSON string and stored as a string value, so the
		 * outer object holds nested JSON text; recover decodes the same five keys.
		 */
		public String getStringFromObject() {
			JSONObject jsonObject = new JSONObject();
			String user = new Gson().toJson(ME);
			String org = new Gson().toJson(MY_ORG);
			String all_orgs = new Gson().toJson(ALL_ORGS);
			String simpleChildrenOrg = new Gson().toJson(simpleChildrenOrgs);
			String simpleChildrenName = new Gson()
					.toJson(simpleChildrenOrgsName);
			try {
				jsonObject.put("user", user);
				jsonObject.put("org", org);
				jsonObject.put("all_orgs", all_orgs);
				jsonObject.put("simpleChildrenOrg", simpleChildrenOrg);
				jsonObject.put("simpleChildrenName", simpleChildrenName);
			} catch (JSONException e) {
				Debug.Log(e);
			}
			return jsonObject.toString();
		}

		/**
		 * All five keys are read before any field is assigned, so a missing key returns false and
		 * leaves state unchanged. Only JSONException is caught; a Gson parse error in the values
		 * propagates. MY_PARENT_ORG and ORG_DETAIL_MAP are not part of the saved state.
		 */
		public boolean recover(String jsonStr) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);

				String user = jsonObject.getString("user");
				String org = jsonObject.getString("org");
				String all_orgs = jsonObject.getString("all_orgs");
				String simpleChildrenOrg = jsonObject
						.getString("simpleChildrenOrg");
				String simpleChildrenName = jsonObject
						.getString("simpleChildrenName");

				ME = new Gson().fromJson(user, User.class);
				MY_ORG = new Gson().fromJson(org, Organization.class);
				ALL_ORGS = new Gson().fromJson(all_orgs,
						new TypeToken<List<Organization>>() {
						}.getType());
				simpleChildrenOrgs = new Gson().fromJson(simpleChildrenOrg,
						new TypeToken<List<NameValuePair>>() {
						}.getType());
				simpleChildrenOrgsName = new Gson().fromJson(simpleChildrenName,
						new TypeToken<List<NameValuePair>>() {
						}.getType());
				return true;
			} catch (JSONException e) {
				Debug.Log(e);
				return false;
			}

		}

		/**
		 * 是否开启领导模式
		 */
		public static boolean isLeader() {
			// Needs more than one visible org and the openLeader boolean resource; calling it may
			// trigger the blocking org load.
			return getAllOrgs().size() > 1
					&& GlobalApplication.getInstance().getResources().getBoolean(R.bool.openLeader);
		}

		/**
		 * 是否开启温州
		 */
		public static boolean ifWenZhou() {
			// Uses the same condition as isLeader, including the openLeader resource.
			return getAllOrgs().size() > 1
					&& GlobalApplication.getInstance().getResources().getBoolean(R.bool.openLeader);
		}

	}

	/**
	 * Dictionary entries per domain name, stored as JSON arrays in the "propertmap" TQCache under
	 * "pd_" plus the name and mirrored into the PropertyDictEntity table. Lookups read TQCache,
	 * except getDictDispalyIdByName, which reads the table.
	 */
	public static class PropertyMap {

		public final static String SAVABLE_KEY = "propertmap";

		/**
		 * 获取字典项
		 * 
		 * @param propertyDomainName
		 * @return 缓存中没有时为null
		 */
		public final static List<PropertyDict> getPropertyDictsByPropertyDomainName(
				String propertyDomainName) {

			// An empty name returns null without showing the missing-dictionary tip.
			if (TextUtils.isEmpty(propertyDomainName)) {
				return null;
			}
			List<PropertyDict> list = loadDataFromTQCache(propertyDomainName);

			if (list == null) {
				ActivityUtils.showTip("缺少字典项数:"+propertyDomainName, false);
			}
			return list;

		}

		/**
		 * 获取字典数据。。。
		 * 如果已经同步了这些字典数据直接执行callback的回调方法
		 * 如果没有同步。从网上获取并同步后回调callback的方法。
		 * 
		 * @param propertyDomainName
		 * @param callBack
		 */
		public final static void doSomethingWithPropertyDictsByDomainName(
				String[] propertyDomainName, DoneRequestPropertyDataCallBack callBack) {

			// The callback runs at once, on the calling thread, when nothing has to be fetched;
			// otherwise only the missing names are requested. For example, with ["a","b"] and "a"
			// already cached, only "b" is fetched.
			if (propertyDomainName == null || propertyDomainName.length == 0) {
				if (callBack != null) {
					callBack.callback();
				}
				return;
			}
			List<String> needRequestNames = new ArrayList<String>();
			for (String name : propertyDomainName) {
				if (loadDataFromTQCache(name) == null) {
					needRequestNames.add(name);
				}
			}
			if (needRequestNames.size() == 0) {
				if (callBack != null) {
					callBack.callback();
				}
				return;
			}
			String[] strings = new String[needRequestNames.size()];
			needRequestNames.toArray(strings);
			doRequestPropertyDataFromWeb(strings, callBack);

		}

		/**
		 * Fire-and-forget variant with no callback, so no progress dialog is shown.
		 */
		public static void doRequestPropertyDataFromWeb(final String[] propertyDomainNames) {
			doRequestPropertyDataFromWeb(propertyDomainNames, null);
		}

		public static void doRequestPropertyDataFromWeb(final String[] propertyDomainNames,
															  final DoneRequestPropertyDataCallBack callBack) {
			doRequestPropertyDataFromWeb(propertyDomainNames, callBack, 0);
		}

		/**
		 * flag counts the attempts already made; the first call passes 0.
		 */
		public static void doRequestPropertyDataFromWeb(final String[] propertyDomainNames,
															  final DoneRequestPropertyDataCallBack callBack, final int flag) {
			if (propertyDomainNames == null || propertyDomainNames.length == 0) {
				return;
			}
			// Attempts with flag 0 through 5 are made, six requests in all; at flag 6 the dialog
			// is hidden and the callback is never invoked.
			if (flag > 5) {
				if (callBack != null) {
					ActivityUtils.showProgressDialog(
							GlobalApplication.currentActivity, false);
				}
				return;
			}

			if (callBack != null) {
				ActivityUtils.showProgressDialog(GlobalApplication.currentActivity,
						true);
			}
			// Names are comma-joined, so ["a","b","c"] is sent as "a,b,c" together with the
			// separator the server should split on.
			StringBuffer param = null;
			for (int i = 0; i < propertyDomainNames.length; i++) {
				String item = propertyDomainNames[i];
				if (param == null) {
					param = new StringBuffer();
					param.append(item);
				} else {
					param.append("," + item);
				}
			}
			HashMap<String,String> hashMap = new HashMap<>();
			hashMap.put("domainNames",param.toString());
			hashMap.put("separator",",");
			// Asynchronous: the result arrives in the callback below, which may run after this
			// method has returned.
			OkHttpExecutor.getInstance().execRequest(URLManager.getRealUrl(URLManager.getAction("enter_get_properties")),
					hashMap,"",new HttpExecutor.Callback() {
						@Override
						public void onResultAccept(String response, int... tags)
						{
							// Each requested key found in the response is written to both TQCache
							// and SQLite; keys the server omits are skipped, so the callback still
							// runs and later lookups for them return null. A parse failure is only
							// logged, with no retry and no callback.
							try
							{
								JSONObject json = new JSONObject(response);
								TQCache cache = TQCache.get(
										GlobalApplication.getInstance(),
										SAVABLE_KEY);
								for (String key : propertyDomainNames) {
									if (json.has(key)) {
										String proStr = json.getString(key);
										if (proStr != null) {
											saveDataToTQCache(cache,
													key, proStr);
											save2SQLiteDB(key, proStr);
										}
									}
								}
								if (callBack != null) {
									ActivityUtils
											.showProgressDialog(
													GlobalApplication.currentActivity,
													false);
									callBack.callback();
								}
							}catch(Exception e)
							{
								Debug.Log(e);
							}
						}

						// Each error starts a new request with flag one higher, until the check at
						// the top ends the chain.
						@Override
						public void onErrorResponseAccept(String response, int... tags)
						{
							// 失败后重试，超过5次由上面的判断结束
							doRequestPropertyDataFromWeb(
									propertyDomainNames, callBack,
									flag+1);
						}
					},false,GlobalApplication.currentActivity,tags_enter_get_properties);
		}

		/**
		 * 按资源中配置的分段数，分批加载IssuePropertyTypes中声明的字典项
		 * 
		 * @return 读取字段失败时为false
		 */
		public static boolean prepareIssuePropertyMap() {
			// Reads every declared static field of IssuePropertyTypes through reflection and
			// requests their values as domain names in subsectionCount synchronous batches; the
			// last batch also takes the remainder. With 23 fields and a count of 5, batches 0 to 3
			// hold 4 names and the last holds 23 % 5 + 4 = 7, indices 16 to 22.
			Class<?> pCls = IssuePropertyTypes.class;
			Field[] fields = pCls.getDeclaredFields();
			int subsectionCount = GlobalApplication.getInstance().getResources().getInteger(R.integer.subsection_ount);
			int subsectionSize = fields.length / subsectionCount;

			for (int subsection = 0; subsection < subsectionCount; subsection++) {
				String[] propertyNames = null;
				if (subsection == subsectionCount - 1) {
					propertyNames = new String[fields.length % subsectionCount + subsectionSize];
				} else {
					propertyNames = new String[subsectionSize];
				}
				for (int i = 0; i < propertyNames.length; i++) {
					int fieldIndex = subsectionSize * subsection + i;
					try {
						Field field = fields[fieldIndex];
						// For a static field the argument to get is ignored; a null value throws
						// here, which returns false and skips the remaining batches, while earlier
						// batches stay loaded.
						propertyNames[i] = field.get(pCls).toString();
					} catch (Exception e) {
						Debug.Log(e);
						return false;
					}
				}
				// Only the length test matters here: a batch is empty when there are fewer fields
				// than batches (for example 3 fields in 5 batches gives size 0, so only the last
				// batch, holding all 3, is sent).
				if (propertyNames == null || propertyNames.length == 0) {
					continue;
				}
				loadPropertyDicts(propertyNames, 0);
			}

			return true;

		}

		/**
		 * 按资源中配置的分段数，分批加载PropertyTypes中声明的字典项
		 * 
		 * @return 读取字段失败时为false
		 */
		public static boolean prepareAllPropertyMap() {
			// Same batching as prepareIssuePropertyMap, but without the empty-batch skip, so a
			// zero-size batch still sends a request with an empty domainNames value. The result of
			// each batch is ignored.
			Class<?> pCls = PropertyTypes.class;
			Field[] fields = pCls.getDeclaredFields();
			int subsectionCount = GlobalApplication.getInstance().getResources().getInteger(R.integer.subsection_ount);
			int subsectionSize = fields.length / subsectionCount;

			for (int subsection = 0; subsection < subsectionCount; subsection++) {
				String[] propertyNames = null;
				if (subsection == subsectionCount - 1) {
					propertyNames = new String[fields.length % subsectionCount + subsectionSize];
				} else {
					propertyNames = new String[subsectionSize];
				}
				for (int i = 0; i < propertyNames.length; i++) {
					int fieldIndex = subsectionSize * subsection + i;
					try {
						Field field = fields[fieldIndex];
						propertyNames[i] = field.get(pCls).toString();
					} catch (Exception e) {
						Debug.Log(e);
						return false;
					}
				}
				loadPropertyDicts(propertyNames, 0);
			}

			return true;

		}

		/**
		 * Saves every top-level key of the object into TQCache only, not SQLite; any value is
		 * stored as its string form. Keys saved before a parse failure stay saved.
		 */
		public static boolean prepareAllPropertyMapFromJSONStr(String jsonStr) {
			TQCache cache = TQCache.get(GlobalApplication.getInstance(), SAVABLE_KEY);
			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(jsonStr);
				Iterator<String> it = jsonObj.keys();
				while (it.hasNext()) {
					String key = it.next();
					String value = jsonObj.getString(key);
					if (value != null) {
						saveDataToTQCache(cache, key, value);
					}
				}
				return true;
			} catch (Exception e) {
				Debug.Log(e);
				return false;
			}
		}

		/**
		 * 
		 * @param propertyNames
		 *            字典项数组
		 * @param jsonStr
		 * @return 是否成功读取数据
		 */
		private static boolean loadPropertyDictsFromJSONStr(
				String[] propertyNames, String jsonStr) {
			// The network check runs even though only the given string is parsed, so offline this
			// returns false without reading jsonStr.
			if (!Utils.valiteNetwork(GlobalApplication.currentActivity)) {
				return false;
			}
			TQCache cache = TQCache.get(GlobalApplication.getInstance(), SAVABLE_KEY);
			try {
				JSONObject json = new JSONObject(jsonStr);
				for (String key : propertyNames) {
					if (json.has(key)) {
						String proStr = json.getString(key);
						if (proStr != null) {
							saveDataToTQCache(cache, key, proStr);
							save2SQLiteDB(key, proStr);
						}
					}
				}
				return true;
			} catch (Exception e) {
				Debug.Log(e);
			}
			return false;
		}

		/**
		 * 
		 * @param propertyNames
		 *            字典项数组
		 * @param flag
		 *            已重试的次数
		 * @return 是否成功读取数据
		 */
		private static boolean loadPropertyDicts(String[] propertyNames, int flag) {

			// Blocking request for the given names; offline it returns false without trying.
			if (!Utils.valiteNetwork(GlobalApplication.currentActivity)) {
				return false;
			}
			StringBuffer param = new StringBuffer();
			for (int i = 0; i < propertyNames.length; i++) {
				String item = propertyNames[i];
				if (param.length() == 0) {
					param.append(item);
				} else {
					param.append("," + item);
				}
			}
			HashMap<String,String> hashMap = new HashMap<>();
			hashMap.put("domainNames",param.toString());
			hashMap.put("separator",",");
			String result = OkHttpExecutor.syncRequest(URLManager.getAction("enter_get_properties"),
					HttpUtils.constructParameter3(hashMap));

			TQCache cache = TQCache.get(GlobalApplication.getInstance(), SAVABLE_KEY);
			try {
				JSONObject json = null;
				try {
					// A non-JSON response starts another request, so flags 0 to 5 allow six
					// requests before false is returned. The result is true even when some names
					// are absent from the response.
					json = new JSONObject(result);
				} catch (JSONException e) {
					// 不是JSON时重试，超过5次为失败
					return flag < 5 && loadPropertyDicts(propertyNames, flag + 1);
				}
				for (String key : propertyNames) {
					if (json.has(key)) {
						String proStr = json.getString(key);
						if (proStr != null) {
							saveDataToTQCache(cache, key, proStr);
							save2SQLiteDB(key, proStr);
						}
					}
				}
				return true;
			} catch (Exception e) {
				Debug.Log(e);
			}
			return false;
		}

		/**
		 * 保存到缓存中
		 * 
		 * @param key
		 *            属性名字
		 * @param data
		 *            数据
		 */
		private static void saveDataToTQCache(String key, String data) {

			// Opens the property cache itself; the overload below takes an open cache so loops
			// avoid reopening it for each key.
			if (!TextUtils.isEmpty(key)) {
				TQCache cache = TQCache.get(GlobalApplication.getInstance(), SAVABLE_KEY);
				saveDataToTQCache(cache, key, data);
			}
		}

		/**
		 * The "pd_" prefix must match the one loadDataFromTQCache reads; an empty key is ignored.
		 */
		private static void saveDataToTQCache(TQCache cache, String key,
				String data) {
			if (!TextUtils.isEmpty(key)) {
				cache.put("pd_" + key, data);
			}
		}

		/**
		 * 
		 * @param propertyNames
		 *            属性名字
		 * @return 缓存中没有时为null
		 */
		private static List<PropertyDict> loadDataFromTQCache(
				String propertyNames) {

			// Returns null when the name is empty or nothing is cached under it.
			if (TextUtils.isEmpty(propertyNames)) {
				Debug.print("获取数据字段的方法不能传递空");
				return null;
			}
			List<PropertyDict> list = null;
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
					.create();
			String result = TQCache.get(GlobalApplication.getInstance(), SAVABLE_KEY)
					.getAsString("pd_" + propertyNames);
			if (result != null) {
				// Server data may use upper-case keys; the quoted names are replaced textually
				// across the whole JSON, so [{"ID":3,"DISPLAYNAME":"A"}] parses as id 3 with
				// displayName "A".
				result = result.replace("\"DISPLAYNAME\"", "\"displayName\"")
						.replace("\"ID\"", "\"id\"");
				list = gson.fromJson(result,
						new TypeToken<List<PropertyDict>>() {
						}.getType());
			}
			return list;
		}

		/**
		 * Reads the SQLite copy; if several rows matched, the last one would win, although
		 * save2SQLiteDB keeps one row per name. Unlike the TQCache path, upper-case keys are not
		 * renamed here.
		 */
		@Deprecated
		private static List<PropertyDict> loadingFromSQLiteDB(
				String propertyNames) {

			if (TextUtils.isEmpty(propertyNames)) {
				Debug.print("获取数据字段的方法不能传递空");
				return null;
			}
			PropertyDictEntityDao propertyDictDao = MyApplication
					.getDaoSession(GlobalApplication.currentActivity)
					.getPropertyDictEntityDao();
			List<PropertyDict> list = null;
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
					.create();
			QueryBuilder<PropertyDictEntity> qb = propertyDictDao.queryBuilder();

			Query<PropertyDictEntity> query = qb.where(
					PropertyDictEntityDao.Properties.PropertyName
							.eq(propertyNames)).build();
			List<PropertyDictEntity> list2 = query.list();
			for (PropertyDictEntity propertyDict : list2) {
				list = gson.fromJson(propertyDict.getPropertyData(),
						new TypeToken<List<PropertyDict>>() {
						}.getType());
			}
			return list;
		}

		/**
		 * Replaces any row with the same property name: matching rows are deleted, then one new
		 * row is inserted. Empty name or data leaves the table untouched.
		 */
		public static void save2SQLiteDB(String propertyName, String propertyData) {

			if (TextUtils.isEmpty(propertyName)
					|| TextUtils.isEmpty(propertyData)) {
				return;
			}
			PropertyDictEntityDao propertyDictDao = MyApplication
					.getDaoSession(GlobalApplication.currentActivity)
					.getPropertyDictEntityDao();
			QueryBuilder<PropertyDictEntity> qb = propertyDictDao.queryBuilder();
			PropertyDictEntity propertyDictEntity = new PropertyDictEntity();
			propertyDictEntity.setPropertyName(propertyName);
			propertyDictEntity.setPropertyData(propertyData);

			Query<PropertyDictEntity> query = qb.where(
					PropertyDictEntityDao.Properties.PropertyName
							.eq(propertyName)).build();
			List<PropertyDictEntity> list = query.list();
			for (PropertyDictEntity propertyDict : list) {
				propertyDictDao.delete(propertyDict);
			}

			propertyDictDao.insert(propertyDictEntity);
		}

		/**
		 * 根据字典实例获取字典显示名
		 * 
		 * @param propertyDict
		 * @param propertyDomainName
		 */
		public final static String getDictDispalyNameByInstance(
				PropertyDict propertyDict, String propertyDomainName) {
			// Matches on id and returns null when the argument is null, the domain is not cached
			// or no entry matches; the argument's id must be set.
			if (propertyDict != null) {
				String displayName = null;
				List<PropertyDict> propertyDicts = getPropertyDictsByPropertyDomainName(propertyDomainName);
				if (propertyDicts != null) {
					for (PropertyDict pd : propertyDicts) {
						if (propertyDict.getId().equals(pd.getId())) {
							displayName = pd.getDisplayName();
							break;
						}
					}
				}
				return displayName;
			}
			return null;
		}

		/**
		 * 根据字典实例获取字典Id
		 *
		 * @param propertyDict
		 * @param propertyDomainName
		 */
		public final static long getDictDispalyIdByName(
				PropertyDict propertyDict, String propertyDomainName) {
			// Reads the SQLite copy rather than TQCache and matches on display name; -1 means no
			// match or a null argument.
			if (propertyDict != null) {
				long id = -1;
				List<PropertyDict> propertyDicts = loadingFromSQLiteDB(propertyDomainName);
				if (propertyDicts != null) {
					for (PropertyDict pd : propertyDicts) {
						if (propertyDict.getDisplayName().equals(pd.getDisplayName())) {
							id = pd.getId();
							break;
						}
					}
				}
				return id;
			}
			return -1;
		}

		/**
		 * 根据字典id获取对应的InternalId
		 * 
		 * @return internalId
		 */
		public final static int getInternalIdById(long id, String PropertyName) {
			// Returns -1 when the domain is not cached or no entry has this id.
			List<PropertyDict> dicts = getPropertyDictsByPropertyDomainName(PropertyName);
			return getInternalIdById(id, dicts);
		}

		/**
		 * 根据字典id获取对应的InternalId
		 * 
		 * @return internalId
		 */
		public final static int getInternalIdById(long id,
				List<PropertyDict> dicts) {
			// Compares ids by long value and stops at the first match.
			int internalId = -1;
			if (dicts != null) {
				for (PropertyDict dict : dicts) {
					if (dict.getId().longValue() == id) {
						internalId = dict.getInternalId();
						break;
					}
				}
			}
			return internalId;
		}

		/**
		 * Linear search by internal id; null when the domain is missing or nothing matches.
		 */
		public final static PropertyDict getPropertyDictByInternalId(
				int internalId, String propertyName) {
			List<PropertyDict> dicts = getPropertyDictsByPropertyDomainName(propertyName);
			if (dicts == null) {
				return null;
			}
			for (PropertyDict dict : dicts) {
				if (dict.getInternalId() == internalId) {
					return dict;
				}
			}
			return null;
		}

		/**
		 * 通过字典项的id获取字典项的显示名
		 * 
		 * @param propertyDictId
		 *            字典项的id
		 * @param propertyDomainName
		 *            区分是那种类型的字典数
		 */
		public final static String getDictDispalyNameById(Long propertyDictId,
				String propertyDomainName) {
			// A null id gives "", while an unknown id gives null from
			// getDictDispalyNameByInstance.
			if (propertyDictId == null) {
				return "";
			}
			PropertyDict propertyDict = new PropertyDict();
			propertyDict.setId(propertyDictId);
			return PropertyMap.getDictDispalyNameByInstance(propertyDict,
					propertyDomainName);
		}

		/**
		 * 通过字典项的显示名获取字典项的id
		 *
		 * @param propertyDictName
		 *            字典项的显示名
		 * @param propertyDomainName
		 *            区分是那种类型的字典数
		 */
		public final static long getDictDispalyIdByName(String propertyDictName,
															  String propertyDomainName) {
			// A null name gives -1, the same value as a failed lookup.
			if (propertyDictName == null) {
				return -1;
			}
			PropertyDict propertyDict = new PropertyDict();
			propertyDict.setDisplayName(propertyDictName);
			return PropertyMap.getDictDispalyIdByName(propertyDict,
					propertyDomainName);
		}

		/**
		 * The int id is widened to long for the list overload.
		 */
		public final static PropertyDict getPropertyDictById(
				String propertyName, int id) {

			List<PropertyDict> properties = getPropertyDictsByPropertyDomainName(propertyName);
			return getPropertyDictById(properties, id);
		}

		public final static PropertyDict getPropertyDictById(
				List<PropertyDict> properties, long id) {
			if (properties == null) {
				return null;
			}
			for (PropertyDict pd : properties) {
				// The long is boxed to Long, so equals matches entries whose Long id holds the
				// same value.
				if (pd.getId().equals(id)) {
					return pd;
				}
			}
			return null;
		}

		public final static PropertyDict getPropertyDictByName(
				List<PropertyDict> properties, String name) {
			// Returns an empty PropertyDict instead of null when the list is missing or nothing
			// matches, so callers get an object with no id set.
			if (properties == null) {
				return new PropertyDict();
			}
			for (PropertyDict pd : properties) {
				if (pd.getDisplayName().equals(name)) {
					return pd;
				}
			}
			return new PropertyDict();
		}

		/**
		 * Invoked once the requested dictionary data is in the caches, or at once when nothing had
		 * to be fetched.
		 */
		public interface DoneRequestPropertyDataCallBack {
			public void callback();
		}

	}

	public static class SysUsers {

		/**
		 * Page size sent to the server for each user page.
		 */
		private static int rows = 100;

		private static List<UserListData.SysUser> ALL_SysUser = new ArrayList<UserListData.SysUser>();

		/**
		 * 获取当前用户所属组织下的所有系统用户
		 */
		public static List<UserListData.SysUser> getAllData()
		{
			// Loads on first use and blocks until every page has been fetched.
			if (ALL_SysUser == null || ALL_SysUser.size() == 0)
			{
				loadAllSysUser();
			}
			return ALL_SysUser;
		}

		/**
		 * 通过名称检索用户
		 * 
		 * @param name
		 */
		public static List<UserListData.SysUser> findData(String name) {
			List<UserListData.SysUser> list = new ArrayList<UserListData.SysUser>();
			// Searches only what is already loaded and never triggers a load; matching is a
			// case-sensitive substring test, and users with no name are skipped.
			if (ALL_SysUser != null && ALL_SysUser.size() > 0) {
				for (UserListData.SysUser user : ALL_SysUser) {
					String n = user.getName();
					if (n != null && n.contains(name)) {
						list.add(user);
					}
				}
			}
			return list;
		}

		/**
		 * Appends one page, then fetches the next while pageNo is below total, so total is treated
		 * as a page count: with total 3, pages 1, 2 and 3 load in nested calls. The lock is
		 * re-entered by the same thread on each nested call, and an empty page ends the chain.
		 */
		private static void addSysUsers(UserListData list, int pageNo)
		{
			synchronized (ALL_SysUser)
			{

				if (list != null && list.getRecords() > 0)
				{
					List<UserListData.SysUser> ll = list.getRows();
					ALL_SysUser.addAll(ll);
					if (pageNo < list.getTotal())
					{
						loadSysUserByPage(pageNo + 1);
					}
				}
			}
		}

		private static void loadSysUserByPage(int pageNo)
		{
			Map<String, String> searchMap = new HashMap<String, String>();
			// Requires the user's organization, which setUserAllOrg sets; if it is missing, the
			// exception is not caught here.
			String orgID = LoginUser.getUserBelongOrg().getId().toString();
			PropertyDict propertyDict = new PropertyDict();
			searchMap.put("user.organization.id", orgID);
			searchMap.put("page", pageNo + "");
			searchMap.put("rows", rows + "");
			String result = OkHttpExecutor.syncRequest(URLManager.getAction(R.string.action_safetycheck_alluser),
					HttpUtils.constructParameter3(searchMap));
			try
			{
				Gson gson = new Gson();
				UserListData mUserList = gson.fromJson(result, UserListData.class);
				// A parse failure is logged and ends pagination, keeping the pages already added.
				addSysUsers(mUserList, pageNo);
			} catch (Exception e)
			{
				Debug.Log(e);
			}
		}

		/**
		 * 加载系统用户列表到本地
		 */
		private static void loadAllSysUser()
		{
			// Submits page 1 to the shared executor and waits on the Future, so the caller blocks
			// until the page chain ends.
			ExecutorService executorService = GlobalApplication.getInstance()
					.getExecutorService();
			Future<Boolean> future = executorService
					.submit(new Callable<Boolean>() {

						@Override
						public Boolean call() throws Exception
						{
							loadSysUserByPage(1);
							return true;
						}
					});
			try
			{
				future.get();
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			} catch (ExecutionException e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * Clears in place; the next getAllData call fetches again.
		 */
		public static void clearData()
		{
			if (ALL_SysUser != null)
			{
				ALL_SysUser.clear();
			}
		}
	}

	public static class CompanyList {

		/**
		 * Page size sent to the server for each company page.
		 */
		private static int rows = 1000;

		private static List<CompanyListData.CompanyData> ALL_Data = new ArrayList<CompanyListData.CompanyData>();

		/**
		 * 获取当前用户所属组织下的公司列表
		 * 
		 * @param bForce
		 *            为true时重新加载
		 */
		public static List<CompanyListData.CompanyData> getAllData(boolean bForce) {
			// bForce clears the list and reloads it; without it, loading happens only when the
			// list is empty.
			if (bForce || ALL_Data == null || ALL_Data.size() == 0) {
				clearData();
				loadAllData();
			}
			return ALL_Data;
		}

		/**
		 * 通过名称检索公司名
		 * 
		 * @param name
		 */
		public static List<CompanyListData.CompanyData> findData(String name) {
			List<CompanyListData.CompanyData> list = new ArrayList<CompanyListData.CompanyData>();
			// Searches only loaded companies; a case-sensitive substring match on company name.
			if (ALL_Data != null && ALL_Data.size() > 0) {
				for (CompanyListData.CompanyData data : ALL_Data) {
					String n = data.getCompanyName();
					if (n != null && n.contains(name)) {
						list.add(data);
					}
				}
			}
			return list;
		}

		/**
		 * Same paging scheme as addSysUsers: pages load in nested calls while pageNo is below
		 * total.
		 */
		private static void addData(CompanyListData list, int pageNo) {
			synchronized (ALL_Data) {

				if (list != null && list.getRecords() > 0) {

					List<CompanyListData.CompanyData> ll = list.getRows();
					ALL_Data.addAll(ll);
					if (pageNo < list.getTotal()) {
						loadDataByPage(pageNo + 1);
					}
				}
			}
		}

		private static void loadDataByPage(int pageNo) {
			Map<String, String> searchMap = new HashMap<String, String>();
			// Needs the user's organization to be loaded; its id is sent as orgId.
			String orgID = LoginUser.getUserBelongOrg().getId().toString();
			searchMap.put("orgId", orgID);
			searchMap.put("page", pageNo + "");
			searchMap.put("rows", rows + "");
			String result = OkHttpExecutor.syncRequest(URLManager.getAction(R.string.action_safetycheck_company_list),
					HttpUtils.constructParameter3(searchMap));
			try {
				Gson gson = new Gson();
				CompanyListData mDataList = gson.fromJson(result, CompanyListData.class);
				addData(mDataList, pageNo);
			} catch (Exception e) {
				Debug.Log(e);
			}
		}

		/**
		 * 加载生产机构列表到本地
		 */
		private static void loadAllData() {
			// Blocks on the Future, so the caller waits until every page is loaded.
			ExecutorService executorService = GlobalApplication.getInstance()
					.getExecutorService();
			Future<Boolean> future = executorService
					.submit(new Callable<Boolean>() {

						@Override
						public Boolean call() throws Exception {
							loadDataByPage(1);
							return true;
						}
					});
			try {
				future.get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}

		public static void clearData() {
			if (ALL_Data != null) {
				ALL_Data.clear();
			}
		}
	}

	/**
	 * Returns false only when no current user can be found in memory or in the cache; an exception
	 * is printed and counted as passing.
	 */
	public static boolean DataIntegrityChecks() {
		try {
			if (LoginUser.getCurrentUser() == null)
				return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public static void clearAllCache() {
		Permission.clear();
		LoginUser.clearLoginUserData();
		ErrorMessageMap.clearCache();
		SafeCheckCategory.clearData();
		SysUsers.clearData();
		CompanyList.clearData();
	}

	/**
	 * Inner (non-static) task, so it needs a DataCache instance; it does the same batch dictionary
	 * request as doRequestPropertyDataFromWeb, but synchronously in the background with its own
	 * retry loop.
	 */
	public class DoRequestTask extends AsyncTask<String[], Integer, String> {
		PropertyMap.DoneRequestPropertyDataCallBack callBack;

		/**
		 * A null callback means no progress dialog and nothing to notify.
		 */
		DoRequestTask(PropertyMap.DoneRequestPropertyDataCallBack callBack) {
			this.callBack = callBack;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		/**
		 * The dialog is shown with the application instance, unlike the activity used by
		 * doRequestPropertyDataFromWeb.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (callBack != null) {
				ActivityUtils.showProgressDialog(GlobalApplication.getInstance(), true);
			}
		}

		@Override
		protected String doInBackground(String[]... params) {
			// Only the first array passed to execute is used.
			String[] propertyDomainNames = params[0];
			int index = 0;
			// 解析失败时重试，最多10次
			while (index < 10) {
				// The names are rebuilt as "a,b,c" on every attempt, although they do not change
				// between attempts.
				StringBuffer param = null;
				for (int i = 0; i < propertyDomainNames.length; i++) {
					String item = propertyDomainNames[i];
					if (param == null) {
						param = new StringBuffer();
						param.append(item);
					} else {
						param.append("," + item);
					}
				}
				HashMap<String, String> hashMap = new HashMap<>();
				hashMap.put("domainNames", param.toString());
				hashMap.put("separator", ",");
				String result = OkHttpExecutor.syncRequest(URLManager.getAction("enter_get_properties"),
						HttpUtils.constructParameter3(hashMap));
				try {
					JSONObject json = new JSONObject(result);
					TQCache cache = TQCache.get(GlobalApplication.getInstance(), PropertyMap.SAVABLE_KEY);
					for (String key : propertyDomainNames) {
						if (json.has(key)) {
							String proStr = json.getString(key);
							if (proStr != null) {
								PropertyMap.saveDataToTQCache(cache, key, proStr);
								PropertyMap.save2SQLiteDB(key, proStr);
							}
						}
					}
				} catch (Exception e) {
					Debug.Log(e);
					index++;
					continue;
				}
				// Reached after the first response that parses; after ten failures the loop ends
				// anyway, and in both cases onPostExecute runs the callback.
				break;
			}
			return null;
		}

		/**
		 * Runs on the main thread after the loop, whether or not any attempt succeeded.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (callBack != null) {
				ActivityUtils.showProgressDialog(GlobalApplication.getInstance(), false);
				callBack.callback();
			}
		}
	}

	public static class InformationModules {

		/**
		 * Maps a localized module name to its module, built once from the module_config resource.
		 */
		private static Map<String, InformationTypeModule> map;

		/**
		 * Builds the map on first use; if building fails it stays null and the next call tries
		 * again.
		 */
		private static Map<String, InformationTypeModule> getModuleMap() {
			if (map == null) {
				initInfoModules();
			}
			return map;
		}

		/**
		 * The map is assigned only after every entry is built, so any failure, including a module
		 * that is not an InformationTypeModule, leaves the previous state.
		 */
		private static void initInfoModules() {
			ModuleControllerCore core = new ModuleControllerCore(GlobalApplication.getInstance(), R.raw.module_config);
			try {
				List<FunctionModule> list = core.readModuleList("InformationModules");
				if (list != null) {
					Map<String, InformationTypeModule> cache = new HashMap<String, InformationTypeModule>();
					Resources resources = GlobalApplication.getInstance().getResources();
					for (FunctionModule module : list) {
						InformationTypeModule functionModule = (InformationTypeModule) module;
						cache.put(resources.getString(functionModule.getModuleNameRes()), functionModule);
					}
					map = cache;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Debug.Log(e);
			}
		}

		public static InformationTypeModule getModule(String key) {
			// The key must be the resource string of the module name, as stored by
			// initInfoModules.
			return getModuleMap().get(key);
		}
	}

	public static class SystemInfo implements Savable {

		/**
		 * Text from the "content" field of the system info response, saved and restored as one
		 * JSON string.
		 */
		public static StringBuffer systemMessage = new StringBuffer();

		@Override
		public String getStringFromObject() {
			return new Gson().toJson(systemMessage);
		}

		@Override
		public boolean recover(String jsonStr) {
			boolean b = false;
			if (Utils.validateString(jsonStr)) {
				// The buffer is replaced only when the JSON decodes to a non-null string;
				// otherwise false is returned and the old text is kept.
				String message = new Gson().fromJson(jsonStr, String.class);
				if (message != null) {
					systemMessage = new StringBuffer(message);
					return true;

				}
			}
			return b;
		}

		public static boolean prepareSystemMessage() {
			try {
				boolean b = false;
				// Reset before the request, so any failure leaves an empty message and returns
				// false; a missing "content" key also fails, and any JSON value is turned to text
				// by the concatenation.
				systemMessage = new StringBuffer();
				String result = OkHttpExecutor.syncRequest(URLManager.getAction("system_info_zhejiang"),HttpUtils.constructParameter3(null));
				JSONObject jsonObject = new JSONObject(result);
				systemMessage.append(jsonObject.get("content") + "");
				if (systemMessage != null) {
					b = true;
				}
				return b;
			} catch (Exception e) {
				return false;
			}
		}

	}

	/**
	 * Binding uses a fixed pairing: bundleData at resourceId holds the option list and at
	 * -resourceId the selected item. When a dictionary is not cached, the view id and domain name
	 * are handed to InformationDataCache.
	 */
	public static class ViewBinder {
		/**
		 * With a cached dictionary, the list and the matching entry (null if the id is unknown)
		 * are stored; otherwise only the id text is stored as the selection. selectDictId must not
		 * be null, because it is unboxed on both paths.
		 */
		public static void putRequestDataForOptional(
				SparseArray<Object> bundleData, int resourceId,
				String dictDispalyName, Long selectDictId) {

			List<PropertyDict> propertyDicts = PropertyMap
					.getPropertyDictsByPropertyDomainName(dictDispalyName);
			if (propertyDicts != null) {
				PropertyDict selectPropertyDict = PropertyMap
						.getPropertyDictById(propertyDicts,
								selectDictId.longValue());
				bundleData.put(resourceId, propertyDicts);
				bundleData.put(-resourceId, selectPropertyDict);
			} else {
				InformationDataCache.getInstance().putViewDataOfPropertyDict(
						resourceId, dictDispalyName);
				bundleData.put(-resourceId, selectDictId.toString());
			}

		}

		/**
		 * Used when nothing is selected: the selection slot gets "".
		 */
		public static void putRequestDataForOptional(
				SparseArray<Object> bundleData, int resourceId,
				String dictDispalyName) {
			InformationDataCache.getInstance().putViewDataOfPropertyDict(
					resourceId, dictDispalyName);
			bundleData.put(-resourceId, "");
		}

		/**
		 * The multi-select values are stored comma-joined in the request map; a null map stores
		 * "".
		 */
		public static void putRequestDataForMultiOptional(String keyName,
				HashMap<String, String> hashMap) {
			if (hashMap != null) {
				InformationDataCache.getInstance().getRequestMap()
						.put(keyName, formatHashMapToString(hashMap));
			} else {
				InformationDataCache.getInstance().getRequestMap()
						.put(keyName, "");
			}
		}

		/**
		 * Joins the values with commas and drops the trailing one, so {a=1, b=2} gives "1,2" or
		 * "2,1": the order follows HashMap iteration, not insertion, and an empty map gives "".
		 */
		private static String formatHashMapToString(
				HashMap<String, String> hashMap) {
			Iterator<Map.Entry<String, String>> iterator = hashMap.entrySet()
					.iterator();
			StringBuffer buffer = new StringBuffer();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				buffer.append(entry.getValue() + ",");
			}
			return buffer.toString().length() > 0 ? buffer.toString()
					.substring(0, buffer.toString().length() - 1) : "";
		}

		/**
		 * Three cases: with no id it falls back to the no-selection overload; with a display name
		 * the dict is used as the selection as is; with only an id the id overload looks up the
		 * full entry.
		 */
		public static void putRequestDataForOptional(
				SparseArray<Object> bundleData, int resourceId,
				String dictDispalyName, PropertyDict selectDict) {

			if (selectDict == null || selectDict.getId() == null) {
				putRequestDataForOptional(bundleData, resourceId,
						dictDispalyName);
				return;
			}
			if (selectDict.getDisplayName() != null) {
				List<PropertyDict> propertyDicts = PropertyMap
						.getPropertyDictsByPropertyDomainName(dictDispalyName);
				bundleData.put(-resourceId, selectDict);
				if (propertyDicts != null) {
					bundleData.put(resourceId, propertyDicts);

				} else {

					InformationDataCache.getInstance()
							.putViewDataOfPropertyDict(resourceId,
									dictDispalyName);

				}
			} else {
				putRequestDataForOptional(bundleData, resourceId,
						dictDispalyName, selectDict.getId());
			}
		}

		/**
		 * The selection is built from o when it has a name; otherwise it is looked up by id among
		 * the grid pairs. If several match the last one wins, and if none matches no selection is
		 * stored.
		 */
		public static void putRequestDataForOptional(
				SparseArray<Object> bundleData, int resourceId,
				List<Organization> orgs, Organization o) {
			if (o == null || o.getId() == null) {
				bundleData.put(resourceId, getGridData(orgs));
				return;
			}
			if (o.getOrgName() != null) {
				bundleData.put(resourceId, getGridData(orgs));
				NameValuePair occurOrg = new NameValuePair(o.getId() + "",
						o.getOrgName());
				bundleData.put(-resourceId, occurOrg);
			} else {
				List<NameValuePair> list = getGridData(orgs);
				bundleData.put(resourceId, list);
				for (NameValuePair pair : list) {
					if (pair.getName().equals(o.getId().toString())) {
						bundleData.put(-resourceId, pair);
					}

				}
			}
		}

		/**
		 * 根据组织ID选中对应的组织信息
		 * 
		 * @param bundleData
		 *            数据组
		 * @param resourceId
		 *            view的id
		 * @param organizations
		 *            待被选择的组织列表
		 * @param o
		 *            指定的组织信息
		 */
		public static void putRequestDataForOrg(SparseArray<Object> bundleData, int resourceId,
				List<NameValuePair> organizations, Organization o) {
			// A null org or id stores nothing at all, not even the list.
			if (o == null || o.getId() == null) {
				return;
			} else {
				bundleData.put(resourceId, organizations);
				for (NameValuePair pair : organizations) {
					if (pair.getName().equals(o.getId().toString())) {
						bundleData.put(-resourceId, pair);
					}

				}
			}
		}

		/**
		 * @param bundleData
		 *            数据组
		 * @param resourceId
		 *            view的id
		 * @param orgs
		 *            数据接口。list
		 * @param id
		 *            记录的id，为默认选中
		 */
		public static void putRequestDataForOptional(
				SparseArray<Object> bundleData, int resourceId,
				List<Organization> orgs, Long id) {
			// Selects the pair whose name equals the id text; an unknown id leaves only the list
			// stored.
			if (id == null) {
				bundleData.put(resourceId, getGridData(orgs));
				return;
			} else {

				List<NameValuePair> list = getGridData(orgs);
				bundleData.put(resourceId, list);
				for (NameValuePair pair : list) {
					if (pair.getName().equals(id.toString())) {
						bundleData.put(-resourceId, pair);
					}
				}

			}

		}

		/**
		 * @param bundleData
		 *            数据组
		 * @param resourceId
		 *            view的id
		 * @param orgs
		 *            数据接口。list
		 */
		public static void putRequestDataForOptional(
				SparseArray<Object> bundleData, int resourceId,
				List<Organization> orgs) {

			bundleData.put(resourceId, getGridData(orgs));

		}

		/**
		 * Builds pairs of id text and org name; a null or empty list gives an empty result.
		 */
		private static List<NameValuePair> getGridData(List<Organization> orgs) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			if (orgs != null && orgs.size() > 0) {
				for (Organization o : orgs) {
					NameValuePair pair = new NameValuePair(o.getId() + "",
							o.getOrgName());
					nameValuePairs.add(pair);
				}
			}
			return nameValuePairs;
		}

	}

	public static class EmergencyInformation {

	}

	/**
	 * The getters read the preferences and return -1 until a value has been set; the static fields
	 * only mirror the last value set in this process.
	 */
	public static class EmergencyCache {
		public static long needtos;
		public static long documents;

		public static String key_todo = "emergency_todo_size";
		public static String key_docs = "emergency_doc_size";

		/**
		 * Opened when the class is first used, so the application instance must already exist.
		 */
		private static SharedPreferences sp = GlobalApplication.getInstance()
				.getSharedPreferences("EmergencyCacheInfo",
						Context.MODE_PRIVATE);

		public static long getNeedtos() {
			return sp.getLong(key_todo, -1);
		}

		public static void setNeedtos(long needtos) {
			EmergencyCache.needtos = needtos;
			// commit writes synchronously before returning.
			sp.edit().putLong(key_todo, needtos).commit();
		}

		public static long getDocuments() {
			return sp.getLong(key_docs, -1);
		}

		public static void setDocuments(long documents) {
			EmergencyCache.documents = documents;
			sp.edit().putLong(key_docs, documents).commit();
		}
	}

	public static class NeedPostList {

		public static HashMap<Integer, String> postCache = new HashMap<Integer, String>();
		public static Integer posting_CacheId = null;
	}

	public static class ToDoLogs {
		/**
		 * Null until the first fetch and again after clear(); while it is not null, no new request
		 * is made.
		 */
		private static HashMap<String, Integer> unread = null;

		public static final String KEY_SL_TODO = "sl_todo";
		public static final String KEY_SW_TODO = "sw_todo";

		/**
		 * A failed request or parse stores 0 for both counts, and those zeros stay cached until
		 * clear() is called.
		 */
		public static HashMap<String, Integer> getToDoLogsCount() {
			if (unread == null) {
				unread = new HashMap<String, Integer>();
				String requestUrl = URLManager.getAction("get_todo_logs");
				String result= OkHttpExecutor.syncRequest(URLManager.getAction("get_todo_logs"),
						HttpUtils.constructParameter3(null));
				try {
					JSONObject json = new JSONObject(result);
					unread.put(KEY_SW_TODO, json.getInt("needIssue"));
					unread.put(KEY_SL_TODO, json.getInt("needSentimenet"));
				} catch (Exception e) {
					Debug.Log(e);
					unread.put(KEY_SW_TODO, 0);
					unread.put(KEY_SL_TODO, 0);
				}
			}
			return unread;
		}

		public static void clear() {
			unread = null;
		}

	}

	public static class ErrorMessageMap {
		/**
		 * Each error_map entry must be exactly "code-description": "E01-Bad" maps E01 to Bad,
		 * while a description containing another "-" splits into three parts and is dropped.
		 */
		private static final String SEPARATOR = "-";
		private static HashMap<String, String> errorMap = null;

		/**
		 * Reloads the table when it is empty; an unknown code gives the not-found resource text
		 * followed by the code.
		 */
		public static String getErrorDescription(String code) {
			if (errorMap == null || errorMap.size() == 0) {
				loadErrorMap();
			}
			String description = errorMap.get(code);
			if (description == null) {
				description = (GlobalApplication.getInstance().getString(
								R.string.error_description_not_found))
						+ code;
			}
			return description;
		}

		/**
		 * Blank descriptions are skipped, so those codes also fall back to the not-found text.
		 */
		private static void loadErrorMap() {
			errorMap = new HashMap<String, String>();
			String[] errors = GlobalApplication.getInstance().getResources().getStringArray(R.array.error_map);
			for (String s : errors) {
				String[] errorParts = s.split(SEPARATOR);
				if (errorParts.length == 2 && errorParts[1].trim().length() != 0) {
					errorMap.put(errorParts[0], errorParts[1]);
				}
			}
		}

		public static void clearCache()
		{
			// Clears in place; the next lookup reloads the table from resources because it is
			// empty.
			if(errorMap != null)
			{
				errorMap.clear();
			}
		}
	}

	public static class Permission implements Savable {
		public final static String SAVABLE_KEY = "permission";

		/**
		 * Permission ename values from the server, in response order.
		 */
		private static List<String> permission = new ArrayList<String>();

		public static List<String> getPermissions() {
			return permission;
		}

		/**
		 * Appends without clearing first, so calling twice duplicates entries; on failure it
		 * returns false and keeps whatever was added before the error.
		 */
		public static boolean preparePermissions() {
			try {
				String result = OkHttpExecutor.syncRequest(URLManager.getAction("get_permission"),
						HttpUtils.constructParameter3(null));
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					permission.add(json.getString("ename"));
				}
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		public static void clear() {
			permission.clear();
		}

		@Override
		public String getStringFromObject() {
			return new Gson().toJson(permission);
		}

		/**
		 * Replaces the list with the decoded one; JSON that decodes to null returns false and
		 * leaves the list null.
		 */
		@Override
		public boolean recover(String jsonStr) {
			boolean b = false;
			if (Utils.validateString(jsonStr)) {
				permission = new Gson().fromJson(jsonStr,
						new TypeToken<List<String>>() {
						}.getType());
				if (permission != null) {
					return true;
				}
			}
			return b;
		}
	}

	public static class SafeCheckCategory {
		public final static String SAVABLE_FILE_KEY = "safecheck_catory_file";
		public final static String SAVABLE_KEY = "safecheck_catory";
		/**
		 * Organization whose category tree ListData holds; falls back to the user's organization
		 * when null.
		 */
		private static Organization currOrganization;
		private static Organization lastOrganization;
		/**
		 * Cached category tree; null means it is not loaded or the last load failed, and
		 * getListData will fetch again.
		 */
		public static ListData ListData;

		public static void clearData() {
			currOrganization = null;
			ListData = null;
			lastOrganization = null;

		}

		/**
		 * Switching to an org with a different id, compared as int values, drops the cached tree
		 * so the next getListData reloads it for the new org; the same org keeps it.
		 */
		public static void setOrganization(Organization o) {

			if (o == null) {
				return;
			}
			if (currOrganization == null) {
				currOrganization = LoginUser.getUserBelongOrg();
			}
			if (currOrganization != null
					&& o.getId().intValue() != currOrganization.getId()
							.intValue()) {
				ListData = null;

			}
			currOrganization = o;
		}

		/**
		 * Returns the user's organization when none was chosen, without storing it.
		 */
		public static Organization getOrganization() {
			return (currOrganization != null) ? currOrganization
					: LoginUser.getUserBelongOrg();

		}

		public static void setLastOrganization(Organization o) {
			lastOrganization = o;
		}

		public static Organization getLastOrganization() {
			return lastOrganization;
		}

		public static ListData getListData() {

			if (currOrganization == null) {
				currOrganization = LoginUser.getUserBelongOrg();
			}
			if (ListData == null) {
				loadData();
			}
			return ListData;
		}

		/**
		 * Offline, it parses the raw text saved by the last successful load. Online, it fetches
		 * the tree for currOrganization, and only a response whose error code is null or "0" has
		 * formatTree run and its raw text saved. A nonzero code keeps the object without
		 * formatting. Any failure, including offline with nothing saved, leaves ListData null so
		 * the next call retries.
		 */
		private static void loadData() {
			String result;
			if (currOrganization == null) {
				currOrganization = LoginUser.getUserBelongOrg();
			}
			if (currOrganization == null)
				return;
			TQCache cache = TQCache.get(GlobalApplication.getInstance(),
					SAVABLE_KEY);

			// 无网络时使用上次缓存的数据
			if (!NetworkUtil.isAvailable(GlobalApplication.getInstance())) {
				result = cache.getAsString(SAVABLE_FILE_KEY);
			} else {
				Map<String, String> searchMap = new HashMap<String, String>();
				String orgID = currOrganization.getId().toString();
				searchMap.put("orgId", orgID);
				result = OkHttpExecutor.syncRequest(URLManager.getAction(R.string.action_safecheckmodel),null,
						HttpUtils.constructParameter3(searchMap));
			}
			try {
				Gson gson = new Gson();
				ListData mListData = gson.fromJson(result, ListData.class);
				if (mListData.getErrorCode() != null
						&& !mListData.getErrorCode().equals("0")) {
					ListData = mListData;
				} else {
					ListData = mListData;
					ListData.formatTree();
					cache.put(SAVABLE_FILE_KEY, result);
				}
			} catch (Exception e) {
				Debug.Log(e);
				ListData = null;
			}
		}

		/**
		 * Unchecks every item returned by getThreeList for this parent and empties its photo list;
		 * nothing happens if the tree is not loaded.
		 */
		public static void resetStatus(int parent) {
			if (ListData != null) {
				List<ListData.Details> list = ListData.getThreeList(parent);
				if (list != null && list.size() > 0) {
					for (ListData.Details d : list) {
						d.setChecked(false);
						if (d.getPhotoList() != null) {
							d.getPhotoList().clear();
						}
					}
				}
			}

		}
	}
}
