/*
 * Binds a view tree to a configured set of view attributes, fills each view from data sources, and
 * later reads values back from those views to build and check request parameters. applyConfig
 * reads the attribute map once and builds three data sources from subclass hooks. It then either
 * binds at once or, when property domains exist, passes their names to the subclass and leaves
 * binding to a later bindViewWithData call. Binding sets each view's visibility, runs the behavior
 * registered for the attribute's type or fills the view directly, and records views under their
 * request keys. getRequestParams reads those recorded views, merges extra parameters and drops
 * queued removals; validateRequestParams checks a parameter map against the attributes collected
 * during binding.
 */
package com.aldelin.mobile.library.controller.viewbehavioral;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.controller.viewbehavioral.behavior.BehaviorButton.OnButtonClickListener;
import com.aldelin.mobile.library.controller.viewbehavioral.behavior.BehaviorCheckBox.OnCheckStatusChanged;
import com.aldelin.mobile.library.controller.viewbehavioral.behavior.BehaviorMultiOptional.MultiOptionalClickListener;
import com.aldelin.mobile.library.controller.viewbehavioral.behavior.BehaviorOptional.OnOptionClickListener;
import com.aldelin.mobile.library.controller.viewbehavioral.core.ControllerCore;
import com.aldelin.mobile.library.controller.viewbehavioral.core.ControllerCore.ViewAttribute;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.util.ActivityUtils;
import com.aldelin.mobile.library.util.Utils;
import com.aldelin.mobile.library.view.widget.itembox.ButtonItemBox;
import com.aldelin.mobile.library.view.widget.itembox.EditItemBox;
import com.aldelin.mobile.library.view.widget.itembox.ItemBoxBase;
import com.aldelin.mobile.library.view.widget.itembox.SwitchItemBox;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

public abstract class ViewBehavioralController {
	private final String VISIBLE = "visible";
	private final String INVISIBLE = "invisible";
	private final String GONE = "gone";
	/**
	 * Attribute configuration keyed by view id; it is read on the first applyConfig and reused by
	 * every later call, even one with a different config name.
	 */
	private LinkedHashMap<Integer, ViewAttribute> mAttrs;
	private HashMap<String, Object> mDataSrc;
	/**
	 * Data looked up by view id; option data for the same view is stored under the negated id, so
	 * one array holds both kinds.
	 */
	private SparseArray<Object> mCDataSrc;
	private SparseArray<String> mPropertyDomainsSrc;
	/**
	 * Views whose text becomes a request parameter, keyed by request key; filled during binding
	 * and read by getRequestParams, focusView and the enable/disable methods.
	 */
	private HashMap<String, View> mRequestData = new HashMap<String, View>();
	/**
	 * Behavior handlers keyed by attribute type, looked up in executeBehavior.
	 */
	private HashMap<String, IViewBehavioralControl> mController;
	private View rootView;

	private HashMap<String, String> mExtraParamsMap = new HashMap<String, String>();
	/**
	 * A single map instance that is cleared and refilled on each rebuild, so a caller holding an
	 * earlier result sees it change.
	 */
	private HashMap<String, String> mFinalParams;
	/**
	 * Request keys to drop from the final parameters; filled by removeRequestParameter only when
	 * the key was not an extra parameter.
	 */
	private ArrayList<String> mPendingRemoveParams;

	/**
	 * Request keys skipped by validateRequestParams; ignoreRequired keeps it free of duplicates.
	 */
	private ArrayList<String> mIgnoreRequired = new ArrayList<String>();
	private HashMap<String, ViewAttribute> mValidateMap = new HashMap<String, ViewAttribute>();

	/**
	 * One-shot flags: buildDataSource clears the reload flag and bindViewWithData clears the
	 * no-data flag, so each affects only the next apply.
	 */
	private boolean mApplyConfigWithReloadDataSource;
	private boolean mApplyConfigWithoutLoadDataSource;

	public final static String OC = "oc";
	private String mTempPrefix;

	/**
	 * The behavior map is fetched per instance, before any config is applied.
	 */
	public ViewBehavioralController() {
		mController = ControllerCore.getAllClasseInstanceInPkg();
	}

	public ViewBehavioralController(String tempPrefix) {
		mTempPrefix = tempPrefix;
		mController = ControllerCore.getAllClasseInstanceInPkg();
	}

	public void applyConfig(Activity act, String configName) {
		applyConfig(act.getWindow(), configName);
	}

	public void applyConfig(Window window, String configName) {
		rootView = window.getDecorView();
		applyConfig(rootView, configName);
	}

	public void applyConfig(View view, String configName) {
		rootView = view;

		// The prefix is handed to ControllerCore before read, so the attribute lookup for this
		// call uses this controller's prefix.
		ControllerCore.setPrefix(mTempPrefix);
		// 配置只在首次读取，之后复用
		mAttrs = mAttrs == null ? ControllerCore.read(configName) : mAttrs;
		// 查找需要的数据
		buildDataSource();
		// 存在属性域时先加载字典数据，否则直接绑定
		if (mPropertyDomainsSrc == null || mPropertyDomainsSrc.size() == 0) {
			bindViewWithData();
		} else {
			doRequestIfNeedTodo();
		}
	}

	private void doRequestIfNeedTodo() {
		// Copies only the domain names; the view ids stay in mPropertyDomainsSrc for
		// bindViewWithData to pair with the returned dictionaries.
		String[] propertyNames = new String[mPropertyDomainsSrc.size()];
		for (int i = 0; i < mPropertyDomainsSrc.size(); i++) {
			propertyNames[i] = mPropertyDomainsSrc.valueAt(i);
		}
		ActivityUtils
				.showProgressDialog(GlobalApplication.currentActivity, true);
        // bindViewWithData is not called on this path; the subclass receives the names here, and
        // binding happens only when bindViewWithData is called.
        doSomethingWithPropertyDictsByDomainName(propertyNames);
	}

	/**
	 * Puts each domain's dictionary into the convenient source under its view id, then walks the
	 * attributes in config order so every view gets visibility and behavior.
	 */
	public void bindViewWithData() {
		for (int i = 0; mPropertyDomainsSrc != null && i < mPropertyDomainsSrc.size(); i++) {
			Integer viewID = mPropertyDomainsSrc.keyAt(i);
			String domain = mPropertyDomainsSrc.valueAt(i);
			Object dicts = getPropertyDictsByPropertyDomainName(domain);
			mCDataSrc.put(viewID, dicts);
		}
		Iterator<Entry<Integer, ControllerCore.ViewAttribute>> iterator = mAttrs
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<Integer, ControllerCore.ViewAttribute> entry = iterator
					.next();
			ControllerCore.ViewAttribute attr = entry.getValue();
			View view = rootView.findViewById(attr.viewId);
			setViewVisableStatus(attr.visible, view);
			executeBehavior(view, attr);
		}

		// Clears the no-data flag, so only this binding pass ran without loading data.
		mApplyConfigWithoutLoadDataSource = false;
	}

	/**
	 * Strings other than the three known values leave the view's visibility unchanged, as does a
	 * missing view.
	 */
	private void setViewVisableStatus(String visible, View view) {
		if (view == null) {
			return;
		}
		if (visible.equals(VISIBLE)) {
			view.setVisibility(View.VISIBLE);
		} else if (visible.equals(INVISIBLE)) {
			view.setVisibility(View.INVISIBLE);
		} else if (visible.equals(GONE)) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 构建数据源，需要重新加载时重新获取
	 */
	private void buildDataSource() {
		// Each source is kept once fetched unless a reload was requested; a source that is still
		// null is fetched again on every call.
		mDataSrc = !mApplyConfigWithReloadDataSource && mDataSrc != null ? mDataSrc
				: getDataSource();
		mCDataSrc = !mApplyConfigWithReloadDataSource && mCDataSrc != null ? mCDataSrc
				: getConvenientDataSource();
		mPropertyDomainsSrc = !mApplyConfigWithReloadDataSource
				&& mPropertyDomainsSrc != null ? mPropertyDomainsSrc
				: getPropertyDomainSource();
		// Resetting here makes applyConfigWithReloadDataSource affect only the next apply.
		mApplyConfigWithReloadDataSource = false;
	}

	/**
	 * 解析控件
	 */
	public void executeBehavior(View view, ViewAttribute attr) {
		if (mDataSrc == null) {
			mDataSrc = new HashMap<String, Object>();
		}
		/**
		 * 首先判断是否找到，并且判断是否应该初始化数据源
		 */
		if (view != null) {

			if (mOnViewFound != null) {
				mOnViewFound.onFound(view, attr);
			}
			// Every found view is registered for validation under its request key, whether or not
			// it is required.
			prepareValidateData(attr);
			// 关键数据，控件，用来校验
			// 校验使用，默认是否为空
			if (attr.required != null && attr.required
					&& view instanceof ItemBoxBase) {
				((ItemBoxBase) view).setRequire(attr.required);
			}
			// 这里表明了自身定义了数据获取，如果没有数据，则是空， 如果有数据，但是为空，那也是空
			Object srcObj = null;
			// With the no-data flag set, behaviors and fills get null, so views are configured
			// without content.
			if (!mApplyConfigWithoutLoadDataSource) {
				srcObj = getData(attr, false);
			}

			/**
			 * 如果控制未找到，则证明该控件无需任何控制
			 */
			if (mController != null && Utils.validateString(attr.type) && mController.containsKey(attr.type)) {
				// A typed view is handled by its behavior; only typed "button" views are then
				// recorded as request sources, while untyped views with a request key are always
				// recorded and filled directly.
				IViewBehavioralControl control = mController.get(attr.type);
				control.dispatchBehavior(attr, view, srcObj, this);
				if (attr.type.equals("button")
						&& Utils.validateString(attr.requestKey)) {
					mRequestData.put(attr.requestKey, view);
				}
			} else {
				if (Utils.validateString(attr.requestKey)) {
					mRequestData.put(attr.requestKey, view);
				}
				fillViewData(view, attr, srcObj);
			}
		} else {
			// A missing view only shows a tip; it is neither recorded nor registered for
			// validation.
			ActivityUtils.showTip("View with key " + attr.key
					+ " is not found", false);
		}
	}

	private void prepareValidateData(ViewAttribute attr) {
		// Keyed by request key, so two attributes sharing a key leave only the later one here.
		mValidateMap.put(attr.requestKey, attr);
	}

	/**
	 * 填充基本控件的数据
	 */
	private void fillViewData(final View view, ViewAttribute attr, Object srcObj) {
		try {
			// When ControllerCore.invokeCustomMethod returns true the view counts as filled and
			// the default filling is skipped.
			if (ControllerCore.invokeCustomMethod(attr, view, srcObj)) {

			} else if (srcObj != null) {
				// 判断数据源如果非空，则填写
				if (view instanceof TextView) {
					((TextView) view).setText(srcObj.toString());
				} else if (view instanceof ItemBoxBase) {
					((ItemBoxBase) view).setContent(srcObj.toString());
				} else {
					// Views that are neither TextView nor ItemBoxBase are filled through a public
					// setText(String) found by reflection; any failure is only logged.
					Method m = view.getClass().getMethod("setText",
							new Class[] { String.class });
					m.invoke(view, srcObj.toString());
				}
			}
		} catch (Exception e) {
			Debug.Log(e);
		}

	}

	/**
	 * 提供统一的获取数据方式：先按视图ID（选项数据用负ID）从便捷数据源获取，取不到再按key（选项数据加oc前缀）获取
	 */
	final public Object getData(ViewAttribute config, boolean isOptionalData) {
		// Convenient data wins over keyed data. Example: optional data for view id 42 with key
		// "city" is looked up at -42, then under "occity"; plain data at 42, then under "city".
		Object obj = null;
		if (mCDataSrc != null) {
			obj = mCDataSrc.get(isOptionalData ? -config.viewId
					: config.viewId);
			if (obj == null && mDataSrc != null) {
				obj = mDataSrc.get(isOptionalData ? OC + config.key
						: config.key);
			}
		} else if (mDataSrc != null) {
			obj = mDataSrc.get(isOptionalData ? OC + config.key : config.key);
		}
		return obj;
	}

	/**
	 * Returns the last built map unless a reload is asked for or nothing has been built yet.
	 */
	public Map<String, String> getRequestParams(boolean isReload) {
		return !isReload && mFinalParams != null ? mFinalParams
				: getRequestParams();
	}

	/**
	 * Text is read from each recorded view in the order TextView, ItemBoxBase, reflective getText,
	 * and trimmed before it is stored.
	 */
	public Map<String, String> getRequestParams() {
		if (mFinalParams == null) {
			mFinalParams = new HashMap<String, String>();
		} else {
			mFinalParams.clear();
		}
		Iterator<Entry<String, View>> eIterator = mRequestData.entrySet()
				.iterator();
		while (eIterator.hasNext()) {
			Entry<String, View> entry = eIterator.next();
			View view = entry.getValue();
			String value = null;
			// 输出参数，由于取值方式不同，所以value取值需要在不同的分支下进行
			if (view instanceof TextView) {
				value = ((TextView) entry.getValue()).getText().toString();
			} else if (view instanceof ItemBoxBase) {
				value = ((ItemBoxBase) entry.getValue()).getContent()
						.toString();
			} else {
				try {
					Method m = view.getClass().getMethod("getText");
					value = m.invoke(view).toString();
				} catch (NoSuchMethodException e) {
					ActivityUtils
							.showTip(
									"Can not find the method named getText in the view:"
											+ view.getClass().getName(), true);
					Debug.Log(e);
					// A view without a usable getText ends the loop, so entries after it are not
					// collected; extras and removals below are still applied.
					break;
				} catch (Exception e) {
					Debug.Log(e);
					break;
				}
			}
			mFinalParams.put(entry.getKey(), value.trim());
		}
		// Extra parameters are added after the view values, so an extra with the same key replaces
		// the value read from the view.
		mFinalParams.putAll(mExtraParamsMap);
		// Queued removals run last, so they also drop extras added under the same key.
		if (mPendingRemoveParams != null) {
			for (String requestKey : mPendingRemoveParams) {
				mFinalParams.remove(requestKey);
			}
		}
		return mFinalParams;
	}

	/**
	 * 把请求参数回填到数据源中
	 * 
	 * @param requestData
	 *            请求参数
	 * @param dataSrc
	 *            按视图ID写入的数据源
	 */
	public void putRequestParams(Map<String, String> requestData,
			SparseArray<Object> dataSrc) {
		// Does nothing for a null or empty parameter map or a null target.
		if (requestData == null || dataSrc == null || requestData.size() == 0) {
			return;
		}
		Iterator<Entry<Integer, ControllerCore.ViewAttribute>> iterator = mAttrs
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<Integer, ControllerCore.ViewAttribute> entry = iterator
					.next();
			ControllerCore.ViewAttribute attr = entry.getValue();
			// An exact request key is tried first and the prefixed key only when the exact one is
			// absent, so with prefix "t_" the key "name" wins over "t_name".
			if (requestData.containsKey(attr.requestKey)) {
				// Option-type values go to the negated view id, where getData looks for option
				// data. Example: "15" is stored as Long 15 at -42, while "abc" fails parsing and
				// is stored as the string.
				if (attr.type.equals("optional")
						|| attr.type.equals("multi_optional")) {

					try {
						dataSrc.put(-attr.viewId, Long.valueOf(
								requestData.get(attr.requestKey)));
					} catch (NumberFormatException e) {
						dataSrc.put(-attr.viewId,
								requestData.get(attr.requestKey));
					}
				} else {
					dataSrc.put(attr.viewId, requestData.get(attr.requestKey));
				}
			} else if (!TextUtils.isEmpty(mTempPrefix)
					&& requestData.containsKey(mTempPrefix + attr.requestKey)) {
				// Same as above but for keys carrying the temp prefix, which lets a map built with
				// prefixed keys fill this controller.
				if (attr.type.equals("optional")
						|| attr.type.equals("multi_optional")) {
					try {
						dataSrc.put(-attr.viewId,
								Long.valueOf(requestData
										.get(mTempPrefix + attr.requestKey)));
					} catch (NumberFormatException e) {
						dataSrc.put(-attr.viewId,
								requestData.get(mTempPrefix + attr.requestKey));
					}
				} else {
					dataSrc.put(attr.viewId,
							requestData.get(mTempPrefix + attr.requestKey));
				}
			}
		}
	}

	/**
	 * Stops at the first failure, which shows a tip and, for most failures, focuses the field; the
	 * order follows HashMap iteration, not the config.
	 */
	public boolean validateRequestParams(Map<String, String> requestData) {
		Iterator<Entry<String, ViewAttribute>> i = mValidateMap.entrySet()
				.iterator();
		while (i.hasNext()) {
			Entry<String, ViewAttribute> entry = i.next();
			String requestKey = entry.getKey();
			if (mIgnoreRequired.contains(requestKey)) {
				continue;
			}
			ViewAttribute attr = entry.getValue();
			String validatedValue = requestData.get(requestKey);
			Boolean isRequired = attr.required;
			String requiredRemind = attr.requiredRemind;
			String methodName = attr.validateMethoid;
			// 必填项
			if (isRequired != null && isRequired) {
				// 该控件可见
				View view = rootView.findViewById(attr.viewId);
				// A required field whose view is not visible is skipped entirely, so hidden
				// required fields never block submission.
				if (view.getVisibility() != View.VISIBLE) {
					continue;
				}
				// Empty required values fail with the configured reminder before length and method
				// checks run.
				if (!Utils.validateString(validatedValue)) {
					ActivityUtils.showTip(requiredRemind, false);
					focusView(requestKey);
					return false;
				}
				// 判定输入的长度
				if (!isLengthLegal(validatedValue, attr)) {
					// isLengthLegal has already shown the tip and moved focus.
					return false;
				}
				if (Utils.validateString(methodName)) {
					// 存在校验，进行校验
					if (!execValidateMethod(methodName, validatedValue)) {
						focusView(requestKey);
						return false;
					}
				}
			} else {
				// Optional fields are checked only when they have both a value and a validation
				// method; a blank optional field always passes.
				if (!Utils.validateString(validatedValue)
						|| !Utils.validateString(methodName)) {
					continue;
				}
				if (!isLengthLegal(validatedValue, attr)) {
					return false;
				}
				// 存在校验，进行校验
				if (!execValidateMethod(methodName, validatedValue)) {
					if (!requiredRemind.equals("")) {
						ActivityUtils.showTip(requiredRemind, false);
					}
					focusView(requestKey);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Example: with minLength 2 and maxLength 10, "a" shows the "less" warning, an 11-character
	 * value shows the "more" warning, and both move focus to the field.
	 */
	private boolean isLengthLegal(final String validatedValue,
			final ViewAttribute attr) {
		boolean result = true;
		if (validatedValue.length() > attr.maxLength) {
			ActivityUtils.showTip(GlobalApplication.getInstance().getString(R.string.text_length_warning_more_msg), false);
			result = false;
		} else if (validatedValue.length() < attr.minLength) {
			ActivityUtils.showTip(GlobalApplication.getInstance().getString(R.string.text_length_warning_less_msg), false);
			result = false;
		}
		if (!result) {
			focusView(attr.requestKey);
		}
		return result;
	}

	private boolean execValidateMethod(String mName, String validatedString) {
		boolean result = true;
		try {
			// The method must be a static method on Utils taking one String and returning a
			// Boolean.
			Method m = Utils.class.getDeclaredMethod(mName,
					new Class[] { String.class });
			result = (Boolean) m.invoke(null, validatedString);
		} catch (Exception e) {
			ActivityUtils
					.showTip(
							"Can not found the method to validate the data, the method name is "
									+ mName, false);
			Debug.Log(e);
		}
		// A missing method or failed call shows a tip but leaves result true, so the value passes
		// validation.
		return result;
	}

	private void focusView(String requestKey) {
		// Only EditText views and the EditText inside an EditItemBox take focus; other view types
		// are left as they are.
		View view = mRequestData.get(requestKey);
		if (view != null) {
			if (view instanceof EditText) {
				((EditText) view).requestFocus();
			} else if (view instanceof EditItemBox) {
				((EditItemBox) view).getEditText().requestFocus();
			}
		}
	}

	/**
	 * 允许执行applyConfig后重新加载数据源，这在更换源的情况下使用会很方便
	 */
	public ViewBehavioralController applyConfigWithReloadDataSource() {
		// Returns this so it can be chained straight into applyConfig.
		mApplyConfigWithReloadDataSource = true;
		return this;
	}

	public ViewBehavioralController applyConfigWithoutDataSource() {
		// The flag lasts until the next bindViewWithData finishes, and refreshView also honours it
		// until then.
		mApplyConfigWithoutLoadDataSource = true;
		return this;
	}

	/**
	 * Extras survive rebuilds of the final parameters and take precedence over view values with
	 * the same key.
	 */
	public void addRequestParameter(String requestKey, String value) {
		mExtraParamsMap.put(requestKey, value);
	}

	/**
	 * Ignored when the view id has no attribute or its request key does not pass
	 * Utils.validateString.
	 */
	public void addRequestParameter(int viewId, String value) {
		ViewAttribute attribute = mAttrs.get(viewId);
		if (attribute != null && Utils.validateString(attribute.requestKey)) {
			mExtraParamsMap.put(attribute.requestKey, value);
		}
	}

	public void resetPendingRemoveQueue() {
		if (mPendingRemoveParams != null) {
			mPendingRemoveParams.clear();
		}
	}

	/**
	 * Takes a key back out of the removal queue, so the view value is collected again on the next
	 * rebuild.
	 */
	public void removeFromPendingRemoveQueue(int viewID) {
		if (mPendingRemoveParams != null) {
			ViewAttribute attribute = mAttrs.get(viewID);
			if (attribute != null && attribute.requestKey != null) {
				mPendingRemoveParams.remove(attribute.requestKey);
			}
		}
	}

	public void removeFromPendingRemoveQueue(String requestKey) {
		if (mPendingRemoveParams != null) {
			mPendingRemoveParams.remove(requestKey);
		}
	}

	public void removeRequestParameter(int viewID) {
		ViewAttribute config = mAttrs.get(viewID);
		if (config != null && Utils.validateString(config.requestKey)) {
			removeRequestParameter(config.requestKey);
		}
	}

	public void removeRequestParameter(String requestKey) {
		// Removing an extra is enough when one exists; otherwise the key is queued so the view
		// value is dropped from the final map.
		if (mExtraParamsMap.remove(requestKey) == null) {
			mPendingRemoveParams = mPendingRemoveParams == null ? new ArrayList<String>()
					: mPendingRemoveParams;
			mPendingRemoveParams.add(requestKey);
		}
	}

	/**
	 * find the request key by the viewID
	 */
	public String getRequestKey(int viewID) {
		ViewAttribute config = mAttrs.get(viewID);
		return config == null ? null : config.requestKey;
	}

	/**
	 * Reads the named config without touching mAttrs, so the controller's own attributes are
	 * unaffected.
	 */
	public String getRequestKey(String configName, int viewID) {
		LinkedHashMap<Integer, ControllerCore.ViewAttribute> newAttrs = ControllerCore
				.read(configName);
		if (newAttrs != null) {
			ViewAttribute attribute = newAttrs.get(viewID);
			if (attribute != null) {
				return attribute.requestKey;
			}
		}
		return null;
	}

	/**
	 * refresh the view with it own data
	 */
	public void refreshView(int viewID) {
		ViewAttribute attr = mAttrs.get(viewID);
		View view = mRequestData.get(attr.requestKey);
		boolean isOptional = false;
		if (attr.type.equals("optional") || attr.type.equals("multi_optional")) {
			isOptional = true;
		}
		// Option-type views are filled from option data at the negated id or "oc" key; the view
		// must already be recorded under its request key.
		fillViewData(view, attr,
				mApplyConfigWithoutLoadDataSource ? null : getData(attr,
						isOptional));
	}

	/**
	 * set the data source by the data's key, the key must be in your config
	 * file, and the value will be the view's data
	 * 
	 * @param key
	 *            the data's key
	 * @param data
	 *            actually, it's a object, the more realizable way is passing a
	 *            List or an Array
	 */
	public void setData(String key, Object data) {
		// Writes into the keyed source directly, so it needs mDataSrc to exist already.
		mDataSrc.put(key, data);
	}

	/**
	 * remove the data source by the data's key
	 * 
	 * @param key
	 *            key of the data which you want to remove
	 * @param data
	 *            not used
	 */
	public void removeData(String key, Object data) {
		mDataSrc.remove(key);
	}

	/**
	 * @param viewId
	 *            the view's id, which is set in your config file as the
	 *            "viewKey"
	 * @param dataObj
	 *            the view's data, which you want to set , the best data is a
	 *            Array or a List, because this way is part of the
	 *            realizability.
	 */
	public void setData(int viewId, Object dataObj) {
		// When a convenient source exists the data goes there, and getData then prefers it over
		// any keyed entry for the same view.
		if (mCDataSrc != null) {
			mCDataSrc.put(viewId, dataObj);
		} else {
			ViewAttribute config = mAttrs.get(viewId);
			if (config != null && Utils.validateString(config.key)) {
				mDataSrc.put(config.key, dataObj);
			}
		}
	}

	/**
	 * update the data by the viewId and execute the view's behavior again.
	 * 
	 * @param viewId
	 *            the view's id, which is set in your config file as the
	 *            "viewKey"
	 * @param dataObj
	 *            the view's data, which you want to set , the best data is a
	 *            Array or a List, because this way is part of the
	 *            realizability.
	 */
	public void setDataAndRefresh(int viewId, Object dataObj) {
		setData(viewId, dataObj);
		ViewAttribute config = mAttrs.get(viewId);
		// Re-binding needs a non-empty config key even when the data went into the convenient
		// source by id.
		if (config != null && Utils.validateString(config.key)) {
			View view = rootView.findViewById(config.viewId);
			setViewVisableStatus(config.visible, view);
			executeBehavior(view, config);
			// Recorded for every attribute type here, unlike executeBehavior, which records typed
			// views only for buttons.
			mRequestData.put(config.requestKey, view);
		}
	}

	/**
	 * 动态删除数据源
	 */
	public void removeData(int viewId, Object dataObj) {
		if (mCDataSrc != null) {
			mCDataSrc.remove(viewId);
		} else {
			ViewAttribute config = mAttrs.get(viewId);
			if (config != null && Utils.validateString(config.key)) {
				mDataSrc.remove(config.key);
			}
		}
	}

	/**
	 * 动态删除必填，让其在校验时忽略
	 */
	public void ignoreRequired(String requestKey) {
		// Keeps one entry per key, so a single restoreRequired undoes any number of ignore calls.
		if (!mIgnoreRequired.contains(requestKey)) {
			mIgnoreRequired.add(requestKey);
		}
	}

	/**
	 * 恢复必填，让其重新参与校验
	 */
	public boolean restoreRequired(String requestKey) {
		return mIgnoreRequired.remove(requestKey);
	}

	/**
	 * 动态删除必填，让其在校验时忽略
	 */
	public void ignoreRequired(int viewID) {
		ViewAttribute attribute = mAttrs.get(viewID);
		if (attribute != null && Utils.validateString(attribute.requestKey)) {
			ignoreRequired(attribute.requestKey);
		}
	}

	/**
	 * 恢复必填，让其重新参与校验
	 */
	public boolean restoreRequired(int viewID) {
		ViewAttribute attribute = mAttrs.get(viewID);
		// Returns false when the view has no attribute or no valid request key, without touching
		// the ignore list.
		return attribute != null && Utils.validateString(attribute.requestKey) ? restoreRequired(attribute.requestKey)
				: false;
	}

	private MultiOptionalClickListener mMultiOptionalClickListener = null;

	public void setOnMultiOptionalClickListener(
			MultiOptionalClickListener multiOptionalClickListener) {
		mMultiOptionalClickListener = multiOptionalClickListener;
	}

	public MultiOptionalClickListener getOnMultiOptionalClickListener() {
		return mMultiOptionalClickListener;
	}

	private OnOptionClickListener mOnOptionClick = null;

	public void setOnOptionClickListener(OnOptionClickListener onOptionClick) {
		this.mOnOptionClick = onOptionClick;
	}

	public OnOptionClickListener getOnOptionClickListener() {
		return mOnOptionClick;
	}

	private OnButtonClickListener mOnButtonClickListener = null;

	public OnButtonClickListener getOnButtonClickListener() {
		return mOnButtonClickListener;
	}

	public void setOnButtonClickListener(
			OnButtonClickListener onButtonClickListener) {
		this.mOnButtonClickListener = onButtonClickListener;
	}

	private OnViewFoundListener mOnViewFound = null;

	public void setOnViewFoundListener(OnViewFoundListener onViewFound) {
		mOnViewFound = onViewFound;
	}

	public static interface OnViewFoundListener {
		public void onFound(View v, ViewAttribute attr);
	}

	private OnCheckStatusChanged mOnCheckedChangedListener = null;

	public void setOnCheckBoxStateListener(OnCheckStatusChanged onCheckedChanged) {
		this.mOnCheckedChangedListener = onCheckedChanged;
	}

	public OnCheckStatusChanged getOnCheckStatusChangedListener() {
		return mOnCheckedChangedListener;
	}

	/**
	 * 按key取值的数据源，子类按需复写
	 */
	public HashMap<String, Object> getDataSource() {
		return null;
	}

	/**
	 * 获取普通数据源
	 */
	protected SparseArray<Object> getConvenientDataSource() {
		return null;
	}

	/**
	 * 获取下拉菜单的来源
	 */
	protected SparseArray<String> getPropertyDomainSource() {
		// The default empty array makes applyConfig bind at once without asking the subclass for
		// dictionaries.
		return new SparseArray<String>();
	}

	/**
	 * Called once per domain during bindViewWithData; the result is stored under the domain's view
	 * id.
	 */
	public abstract Object getPropertyDictsByPropertyDomainName(
			String propertyDomainName);

    /**
     * Receives every domain name after the progress dialog is shown; binding waits for a later
     * bindViewWithData call.
     */
    public abstract void doSomethingWithPropertyDictsByDomainName(
            String[] propertyDomainNameS);

	/**
	 * 获取当前视图的真实数据源
	 */
	public SparseArray<Object> getRealConvenientDataSource() {
		// Calls the subclass hook again instead of returning the cached mCDataSrc, so it reflects
		// the hook's current result.
		return getConvenientDataSource();
	}

	/**
	 * Affects only views recorded under request keys; other configured views keep their state.
	 */
	public void setJustLookWithAllView() {
		Iterator<Entry<String, View>> eIterator = mRequestData.entrySet()
				.iterator();
		while (eIterator.hasNext()) {
			Entry<String, View> entry = eIterator.next();
			View view = entry.getValue();
			setViewEnabled(view, false);
		}
	}

	public void setAllowEditWithAllView() {
		Iterator<Entry<String, View>> eIterator = mRequestData.entrySet()
				.iterator();
		while (eIterator.hasNext()) {
			Entry<String, View> entry = eIterator.next();
			View view = entry.getValue();
			setViewEnabled(view, true);
		}
	}

	private void setViewEnabled(View view, boolean isEnabled) {
		// Item boxes are enabled through their own setEnabled, and LinearLayouts are walked
		// recursively so each child gets the same state.
		if (view instanceof ButtonItemBox) {
			ButtonItemBox buttonItemBox = (ButtonItemBox) view;
			buttonItemBox.setEnabled(isEnabled);
		} else if (view instanceof EditItemBox) {
			EditItemBox editItemBox = (EditItemBox) view;
			editItemBox.setEnabled(isEnabled);
		} else if (view instanceof SwitchItemBox) {
			SwitchItemBox switchItemBox = (SwitchItemBox) view;
			switchItemBox.setEnabled(isEnabled);
		} else if (view instanceof ItemBoxBase) {
			ItemBoxBase itemBoxBase = (ItemBoxBase) view;
			itemBoxBase.setEnabled(isEnabled);
		} else if (view instanceof LinearLayout) {
			LinearLayout linearLayout = (LinearLayout) view;
			if (linearLayout.getChildCount() > 0) {
				for (int i = 0; i < linearLayout.getChildCount(); i++) {
					setViewEnabled(linearLayout.getChildAt(i), isEnabled);
				}
			}
		} else {
			// Any other view has focusability, enabled state and clickability set together.
			view.setFocusable(isEnabled);
			view.setEnabled(isEnabled);
			view.setClickable(isEnabled);
		}
	}

	public String getTempPrefix() {
		return mTempPrefix;
	}

	public void setTempPrefix(String tempPrefix) {
		mTempPrefix = tempPrefix;
	}

	public String getControllerCorePrefix() {
		// Reflects the prefix last given to ControllerCore by applyConfig; setTempPrefix alone
		// does not change it until the next apply.
		return ControllerCore.getPrefix();
	}

}
