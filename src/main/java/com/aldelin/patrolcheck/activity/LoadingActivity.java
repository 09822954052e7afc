/*
 * Shows a loading screen that fills the user, organization and property-dictionary caches before
 * sending the user on to the main screen, or back to login on failure. On create, the activity
 * starts a background task that fetches the user and child organizations with bounded retries,
 * then prepares the property maps. In offline demo mode it parses embedded JSON instead. The task
 * and the screen share the progress bar, the status text and the retry counter. The status text is
 * always sent through a main-thread handler.
 */
package com.aldelin.patrolcheck.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.entity.PropertyDict;
import com.aldelin.mobile.library.entity.issue.IssuePropertyTypes;
import com.aldelin.mobile.library.framework.internet.component.NameValuePair;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.ActivityUtils;
import com.aldelin.mobile.library.util.FileUtils;
import com.aldelin.mobile.library.util.Utils;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.entity.MobileUpdate;
import com.aldelin.patrolcheck.pojo.User;
import com.aldelin.patrolcheck.preference.UserPreferences;
import com.aldelin.patrolcheck.umeng.SelfBaseActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class LoadingActivity extends SelfBaseActivity {
	public final String TAG_NORMAL = "normal";
	private ProgressBar pb1;
	private TextView show_info;
	private TextView version;

	/**
	 * Kept so the back key can cancel the running task; it is set to null after cancelling.
	 */
	private LoadingTask loading = null;
	/**
	 * Shared by both retry loops in the task; it starts at 0 as a field default and is reset to 0
	 * before the organization loop.
	 */
	private int retryCount;
	private static final int MAX_RETRY = 5;

	/**
	 * Created while the activity is constructed on the main thread, so messages sent from the
	 * background task update the TextView on the UI thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				show_info.setText((String) msg.obj);
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		pb1 = (ProgressBar) findViewById(R.id.progressBar_loading);
		show_info = (TextView) findViewById(R.id.loading_text);
		// Runs before the task starts, so the bar and status text are initialised before any
		// background update.
		changeProgressBar(0, "加载中");
		loading = new LoadingTask();
		loading.execute();
		version = (TextView) findViewById(R.id.version);
		version.setText("加载中");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no navigation or
			// finish comes from the task; the back key itself is then handled by the superclass.
			if (loading != null)
				loading.cancel(true);
			loading = null;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Delegates to the view's own queue, so the runnable runs on the UI thread after the given
	 * delay in milliseconds.
	 */
	private void postDelayed(ProgressBar pb1, Runnable thread, long i) {
		pb1.postDelayed(thread, i);
	}

	/**
	 * Returns true only when the file exists, has non-empty text and is handed to the property
	 * cache without throwing; any exception is printed and yields false.
	 */
	public boolean loadDictionaryFromPath(String path) {
		boolean result = false;
		try {
			File file = new File(path);
			if (file.exists()) {
				String jsonStr = FileUtils.readTxtFile(path);
				if (!TextUtils.isEmpty(jsonStr)) {
					// Renames the upper-case keys to the camel-case names the cache parser reads;
					// only exact quoted keys are touched, so values containing these words stay as
					// they are.
					jsonStr = jsonStr.replace("\"DISPLAYNAME\"", "\"displayName\"");
					jsonStr = jsonStr.replace("\"ID\"", "\"id\"");
					DataCache.PropertyMap.prepareAllPropertyMapFromJSONStr(jsonStr);
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Offline replacement for the network steps, called on the background thread; it fills the
	 * same caches from embedded JSON literals.
	 */
	public void loadOfflineData() {
		// 获得用户信息
		Log.e(TAG_NORMAL, "获得用户信息");
		String s_user = "{'accountType':0,'admin':false,'changePassword':false,'clientType':'PC','connectVpdn':false,'createDate':'2014-10-10 09:08:09','createUser':'sj','credits1':0,'credits2':0,'encryptId':'72ee_6d2cc4c5e5df6b23_-dec-','failureTimes':0,'fourTeams':false,'fourTeamsOrNot':0,'fourthAccount':false,'fullPinyin':'admin','gps':false,'gpsOrNot':0,'hasNewMessage':false,'id':21,'ignoreIsAdminOrNot':0,'ignoreIsFourthAccountOrNot':0,'ignoreIsShutDownOrNot':0,'isFristWorkBench':true,'lastLoginIp':'127.0.0.1','lastLoginTime':'2014-10-10 09:11:47','lock':false,'login':false,'mobile':'11111111111','mobileInnerVersion':'220820','mobileVersion':'1.0','mobileusable':true,'name':'admin','onLineState':0,'orgInternalCode':'.1.1.1.1.1.','organization':{'id':6,'maxCode':0},'pcusable':true,'previousLoginIp':'127.0.0.1','previousLoginTime':'2014-10-10 09:10:33','qrcodeList':[],'shutDown':false,'simplePinyin':'admin','updateDate':'2014-10-10 09:11:47','updatePswTime':'2014-10-10 09:08:09','updateUser':'admin','userName':'admin','validatorImsi':false,'vpdn':'@gasg','workPhone':'11111111'}";
		User user = new Gson().fromJson(s_user, User.class);
		DataCache.LoginUser.setUser(user);
		// 获取组织结构
		Log.e(TAG_NORMAL, "获取组织结构");
		String orgStr = "{'childOrgList':[{'createDate':'2014-10-09 00:08:30','createUser':'admin','departmentNo':'511622100001001','fullPinyin':'jiefangluwangge','id':7,'maxCode':0,'orgInternalCode':'.1.1.1.1.1.1.','orgLevel':{'displaySeq':0,'encryptId':'72ee_a22c0cfdf375bc15_-dec-','id':201,'internalId':0},'orgName':'解放路网格','orgType':{'displaySeq':0,'encryptId':'72ee_363777b2801bb573_-dec-','id':208,'internalId':0},'parentOrg':{'id':6,'maxCode':0},'seq':1,'simplePinyin':'jflwg','subCount':0,'subCountFun':0}],'parentOrg':{'createDate':'2014-10-09 00:08:30','createUser':'admin','departmentNo':'511622100001','fullOrgName':'中国->四川省->广安市->武胜县->沿口镇->解放路社区','fullPinyin':'jiefanglushequ','id':6,'maxCode':1,'orgInternalCode':'.1.1.1.1.1.','orgLevel':{'createDate':'2014-10-09 00:08:30','createUser':'admin','displayName':'村（社区）','displaySeq':2,'encryptId':'72ee_1b77a91342056642_-dec-','fullPinyin':'cunshequ','id':202,'internalId':10,'propertyDomain':{'id':25,'systemSensitive':false},'simplePinyin':'csq'},'orgName':'解放路社区','orgType':{'createDate':'2014-10-09 00:08:30','createUser':'admin','displayName':'行政区域','displaySeq':1,'encryptId':'72ee_363777b2801bb573_-dec-','fullPinyin':'xingzhengquyu','id':208,'internalId':0,'propertyDomain':{'id':26,'systemSensitive':false},'simplePinyin':'xzqy'},'parentOrg':{'createDate':'2014-10-09 00:08:30','createUser':'admin','departmentNo':'511622100','fullPinyin':'yankouzhen','id':5,'maxCode':51,'orgInternalCode':'.1.1.1.1.','orgLevel':{'createDate':'2014-10-09 00:08:30','createUser':'admin','displayName':'乡镇（街道）','displaySeq':3,'encryptId':'72ee_3937dacba7727488_-dec-','fullPinyin':'xiangzhenjiedao','id':203,'internalId':20,'propertyDomain':{'id':25,'systemSensitive':false},'simplePinyin':'xzjd'},'orgName':'沿口镇','orgType':{'displaySeq':0,'encryptId':'72ee_363777b2801bb573_-dec-','id':208,'internalId':0},'parentOrg':{'id':4,'maxCode':0},'seq':1,'simplePinyin':'ykz','subCount':51,'subCountFun':0},'seq':1,'simplePinyin':'jflsq','subCount':1,'subCountFun':0}}";
		DataCache.LoginUser.setUserAllOrg(orgStr);

		// 获取事件的类型信息
		Log.e(TAG_NORMAL, "获取事件类型信息");
		// 获得事件的数据字典
		Log.e(TAG_NORMAL, "获取事件的数据字典");
		Class cl = IssuePropertyTypes.class;
		Field[] fields = cl.getDeclaredFields();

		// Property type fields are processed in subsections; the last one also takes the remainder
		int subsectionCount = GlobalApplication.getInstance().getResources().getInteger(R.integer.subsection_ount);
		// Example: 10 fields and 3 subsections give a size of 3, so the first two passes read
		// indices 0–2 and 3–5, and the last pass reads 10 % 3 + 3 = 4 fields, indices 6–9.
		int subsectionSize = fields.length / subsectionCount;
		int currentIndex = 0;
		String[] strFields = null;
		for (int i = 0; i < subsectionCount; i++) {
			if (i == subsectionCount - 1) {
				strFields = new String[fields.length % subsectionCount + subsectionSize];
			} else {
				strFields = new String[subsectionSize];
			}
			for (int j = 0; j < strFields.length; j++) {
				currentIndex = subsectionSize * i + j;
				Field field;
				try {
					field = fields[currentIndex];
					// Reads each field's value by reflection and uses it as a dictionary key; a
					// failed read is logged, and the slot stays null.
					strFields[j] = field.get(cl).toString();
				} catch (Exception e) {
					Debug.Log(e);
				}
			}
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			try {
				s_user = "{'终端类别':[],'事件性质':[{'createDate':'2014-10-09 00:08:30','createUser':'admin','displayName':'个体性事件','displaySeq':1,'encryptId':'72ee_41902c5eeb743879_-dec-','fullPinyin':'getixingshijian','id':511,'internalId':0,'propertyDomain':{'id':64,'systemSensitive':false},'simplePinyin':'gtxsj'},{'createDate':'2014-10-09 00:08:30','createUser':'admin','displayName':'群体性事件','displaySeq':2,'encryptId':'72ee_27a36ccf66441292_-dec-','fullPinyin':'quntixingshijian','id':512,'internalId':0,'propertyDomain':{'id':64,'systemSensitive':false},'simplePinyin':'qtxsj'}],'事件状态':[{'displayName':'办理中','displaySeq':0,'encryptId':'72ee_f76aa69982abf5d6_-dec-','id':120,'internalId':0},{'displayName':'待受理','displaySeq':0,'encryptId':'72ee_7ced1f76b2186870_-dec-','id':110,'internalId':0},{'displayName':'待阅读','displaySeq':0,'encryptId':'72ee_a6e6463a5a310712_-dec-','id':140,'internalId':0},{'displayName':'已办','displaySeq':0,'encryptId':'72ee_9327d8daca19872d_-dec-','id':500,'internalId':0},{'displayName':'已完成','displaySeq':0,'encryptId':'72ee_c4bf7dd4a0cd2f72_-dec-','id':1000,'internalId':0}],'事件重大紧急等级':[{'createDate':'2014-10-09 00:08:30','createUser':'admin','displayName':'低','displaySeq':1,'encryptId':'72ee_fabed55b85690bcc_-dec-','fullPinyin':'di','id':1668,'internalId':0,'propertyDomain':{'id':221,'systemSensitive':false},'simplePinyin':'d'},{'createDate':'2014-10-09 00:08:30','createUser':'admin','displayName':'中','displaySeq':2,'encryptId':'72ee_4b62804566cd8752_-dec-','fullPinyin':'zhong','id':1669,'internalId':1,'propertyDomain':{'id':221,'systemSensitive':false},'simplePinyin':'z'},{'createDate':'2014-10-09 00:08:30','createUser':'admin','displayName':'高','displaySeq':3,'encryptId':'72ee_ebd42e057ecc7b49_-dec-','fullPinyin':'gao','id':1670,'internalId':2,'propertyDomain':{'id':221,'systemSensitive':false},'simplePinyin':'g'}]}";

				// The same embedded dictionary JSON is parsed again on every pass; each pass only
				// pulls out its own subsection's keys.
				JSONObject json = new JSONObject(s_user);
				String proStr = null;
				for (String key : strFields) {
					// Throws when a key is absent; the catch below then ends the current
					// subsection, and later keys in it are skipped.
					proStr = json.getString(key);
					if (!TextUtils.isEmpty(proStr)) {
						List<PropertyDict> p = gson.fromJson(proStr, new TypeToken<List<PropertyDict>>() {
						}.getType());
						// Stores the raw array text under its key; the list parsed above is not
						// passed on.
						DataCache.PropertyMap.save2SQLiteDB(key, proStr);
					}
				}
			} catch (Exception e) {
				Debug.Log(e);
			}
		}

	}

	/**
	 * Runs the loading steps off the UI thread and records success in pass; the result value is
	 * always null, so only pass decides where onPostExecute navigates.
	 */
	private class LoadingTask extends AsyncTask<Void, Integer, MobileUpdate> {
		private boolean pass = true;
		UserPreferences userPreferences = new UserPreferences(LoadingActivity.this);

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected MobileUpdate doInBackground(Void... params) {
			if (!Debug.Demo_OffLine) {
				changeProgressBar(5, "获得用户信息");
				Log.e(TAG_NORMAL, "获得用户信息");
				User user = null;
				// Tries at most MAX_RETRY times and stops with pass false as soon as cancellation
				// is seen; with no user after the attempts, loading fails.
				while (user == null && retryCount < MAX_RETRY) {
					if (isCancelled()) {
						pass = false;
						return null;
					}
					user = DataCache.LoginUser.sendRequestGetUserData();
					retryCount++;
				}
				if (user == null) {
					pass = false;
					return null;
				} else {
					// Progress updates add to the bar's current value instead of setting it, so
					// this 2 comes on top of whatever changeProgressBar last set.
					publishProgress(2);
				}
				changeProgressBar(30, "获取组织结构");
				Log.e(TAG_NORMAL, "获取组织结构");
				List<NameValuePair> orgs = null;
				retryCount = 0;
				// Treats an empty list the same as a failed fetch, so an account with no child
				// organizations fails loading after five tries.
				while ((orgs == null || orgs.size() == 0) && retryCount < MAX_RETRY) {
					if (isCancelled()) {
						pass = false;
						return null;
					}
					orgs = DataCache.LoginUser.getSimpleChildrenOrgs();
					retryCount++;
				}
				if (orgs == null || orgs.size() == 0) {
					pass = false;
					return null;
				}

				try {
					// Any exception here, such as a missing org type, is logged and ignored, so
					// the organization check never fails the load.
					String funOrg = DataCache.LoginUser.getUserBelongOrg().getOrgType().getDisplayName();
					if (Utils.validateString(funOrg) && "职能部门".equals(funOrg)) {
						Organization org = DataCache.LoginUser.getUserBelongOrg();
						Organization parentOrg = org.getParentOrg();
						// For one specific org type, the user's parent organization becomes the
						// working organization for both the login cache and the safe-check
						// category.
						DataCache.LoginUser.setUserBelongOrg(parentOrg);
						DataCache.SafeCheckCategory.setOrganization(parentOrg);
					}
				} catch (Exception e) {
					Debug.Log(e);
				}

				publishProgress(4);

				// Still true at this point, because every earlier failure returns at once.
				if (pass) {
					changeProgressBar(50, "获取数据字典");
					Log.e(TAG_NORMAL, "获取其他的数据字典");
					DataCache.PropertyMap.prepareAllPropertyMap();
					userPreferences.setUpdatePropertyMapTime();

					changeProgressBar(90, "更新手机信息");
					Log.e(TAG_NORMAL, "更新信息");
					publishProgress(6);
					changeProgressBar(100, "载入完成");
				}
			} else {
				// pass stays true on this path, so offline demo mode always goes on to the main
				// screen.
				loadOfflineData();
			}
			return null;
		}

		/**
		 * Scans the client-type dictionary for entries whose display name contains the
		 * forced-update resource string and saves the id; with several matches, the last one wins.
		 */
		private boolean putClientType() {
			boolean result = true;
			List<PropertyDict> clientsType = DataCache.PropertyMap
					.getPropertyDictsByPropertyDomainName("终端类别");
			int operate = 0;
			String operateId = null;
			UserPreferences userPreferences = new UserPreferences(LoadingActivity.this);
			if (clientsType != null) {
				for (PropertyDict p : clientsType) {

					// Entries that are null or have no display name are skipped, so contains never
					// sees null.
					if (p == null || p.getDisplayName() == null) {
						continue;
					}

					if (p.getDisplayName().contains(getString(R.string.update_forcefully_update))) {
						userPreferences.setUpdateCompulsionId(p.getId());
					}
				}
			}
			// categoryId
			if (operate != 0) {
				userPreferences.setUpdateCategoryId(Integer.valueOf(operateId));
				result = PreferenceManager.getDefaultSharedPreferences(GlobalApplication.getInstance()).edit()
						.putString("categoryId", operateId).commit();
			} else {
				result = false;
			}

			return result;
		}

		@Override
		protected void onPostExecute(MobileUpdate result) {
			Debug.print("loading finish:" + pass);
			if (!pass) {
				ActivityUtils.showTip(R.string.loading_error, false);
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(LoadingActivity.this, LoginActivity.class);
				LoadingActivity.this.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(LoadingActivity.this, MainActivity.class);
				LoadingActivity.this.startActivity(intent);
			}
			LoadingActivity.this.finish();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (!isCancelled())
				pb1.setProgress(pb1.getProgress() + values[0]);
		}
	}

	/**
	 * Sets the bar directly but posts the text through the handler, because this is called from
	 * the background task and the TextView may only be touched on the main thread; "..." is added
	 * to every message.
	 */
	private void changeProgressBar(int percent, String info) {
		pb1.setProgress(percent);
		Message msg = new Message();
		msg.what = 0;
		msg.obj = info + "...";
		mHandler.sendMessage(msg);
	}
}
