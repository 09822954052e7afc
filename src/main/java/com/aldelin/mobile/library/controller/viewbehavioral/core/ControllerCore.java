/*
 * Reads view configuration from a raw XML resource into ViewAttribute records keyed by resolved
 * view id, and applies the reflective method calls those records describe. read gathers the named
 * config element and, recursively, the elements named by its parent attribute, with parents first,
 * then turns each child element into a ViewAttribute. Request keys get a prefix taken from
 * setPrefix or from the key-prefix of the element named in the read call. The prefix, the
 * first-element flag and a cached R inner class are static and shared by all callers, and each
 * read resets the flag. getAllClasseInstanceInPkg builds one behavior instance per listed class,
 * keyed by its Type annotation.
 */
package com.aldelin.mobile.library.controller.viewbehavioral.core;

import android.view.View;

import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.controller.viewbehavioral.IViewBehavioralControl;
import com.aldelin.mobile.library.controller.viewbehavioral.behavior.BehaviorButton;
import com.aldelin.mobile.library.controller.viewbehavioral.behavior.BehaviorCheckBox;
import com.aldelin.mobile.library.controller.viewbehavioral.behavior.BehaviorMultiOptional;
import com.aldelin.mobile.library.controller.viewbehavioral.behavior.BehaviorOptional;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.util.Utils;
import com.aldelin.mobile.library.util.XmlParser;
import com.aldelin.mobile.library.util.annotation.Type;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ControllerCore {

	public static final String DEFAULT_METHOD = "setText";

	/**
	 * A method named this, or a parameter whose type or value is this, switches the call to
	 * setText with the source object.
	 */
	public static final String TAG_USE_DEFAULT = "default";

	/**
	 * The prefix actually applied to request keys; getConfigNodes may overwrite it on each read.
	 */
	private static String mParamPrefix = null;

	/**
	 * Keeps the value from setPrefix so later reads use it instead of the XML key-prefix; null
	 * lets key-prefix win.
	 */
	private static String mTempPrefix = null;

	private static Class<?> mResIDClass = null;

	private static boolean mFirst = true;

	/**
	 * Maps config type names to primitive classes, used for the exact signature lookup; "Resource"
	 * maps to int in both tables.
	 */
	private static HashMap<String, Class<?>> mObjectReference = new HashMap<String, Class<?>>(8);

	// 偷个懒，不要每次都判断
	private static HashMap<String, Class<?>> mObjectReferenceWrap = new HashMap<String, Class<?>>(8);

	static {
		mObjectReference.put("String", String.class);
		mObjectReference.put("Integer", int.class);
		mObjectReference.put("Float", float.class);
		mObjectReference.put("Boolean", boolean.class);
		mObjectReference.put("CharSequence", CharSequence.class);
		mObjectReference.put("Long", long.class);
		mObjectReference.put("Double", double.class);
		mObjectReference.put("Resource", int.class);

		mObjectReferenceWrap.put("String", String.class);
		mObjectReferenceWrap.put("Integer", Integer.class);
		mObjectReferenceWrap.put("Float", Float.class);
		mObjectReferenceWrap.put("Boolean", Boolean.class);
		mObjectReferenceWrap.put("CharSequence", CharSequence.class);
		mObjectReferenceWrap.put("Long", Long.class);
		mObjectReferenceWrap.put("Double", Double.class);
		mObjectReferenceWrap.put("Resource", int.class);
	}

	/**
	 * Iteration order for getAllClasseInstanceInPkg; a later class with the same type key replaces
	 * an earlier one.
	 */
	private static ArrayList<Class<?>> mBehaviorClass = new ArrayList<Class<?>>();

	static {
		mBehaviorClass.add(BehaviorCheckBox.class);
		mBehaviorClass.add(BehaviorMultiOptional.class);
		mBehaviorClass.add(BehaviorOptional.class);
		mBehaviorClass.add(BehaviorButton.class);
	}

	/**
	 * Parsed once when the class loads, so the application instance must already exist before
	 * first use.
	 */
	private static XmlParser mConfiguration = new XmlParser(GlobalApplication.getInstance()
			.getResources().openRawResource(R.raw.view_config));

	public static void setPrefix(String prefix) {
		mParamPrefix = prefix;
		mTempPrefix = prefix;
	}

	public static String getPrefix() {
		return mParamPrefix;
	}

	/**
	 * Builds one ViewAttribute per element child of the gathered nodes. An absent "required"
	 * becomes null rather than false, and 10000 and 0 are passed as the maxLength and minLength
	 * defaults. Entries are keyed by view id, so a child element redefining a parent's key
	 * replaces the parent's entry, and every key without an R.id field lands on -1.
	 */
	public static LinkedHashMap<Integer, ViewAttribute> read(final String name) {
		mFirst = true;
		LinkedHashMap<Integer, ViewAttribute> vcs = new LinkedHashMap<Integer, ViewAttribute>();
		List<NodeList> allParentNodes = new ArrayList<NodeList>();
		getConfigNodes(name, allParentNodes);
		for (NodeList nodes : allParentNodes) {
			int length = nodes.getLength();
			for (int i = 0; i < length; i++) {
				Node n = nodes.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					ViewAttribute config = new ViewAttribute();
					Element node = (Element) nodes.item(i);
					String key = node.getAttribute("key");
					String uploadKey = node.getAttribute("request-key");
					String requestDefault = node.getAttribute("request-default");
					String type = node.getAttribute("type");
					Boolean required = null;
					if (node.getAttribute("required").equals("true")) {
						required = true;
					} else if (node.getAttribute("required").equals("false")) {
						required = false;
					} else {
						required = null;
					}
					Boolean optionalCallback = null;
					if (node.getAttribute("optional-callback").equals("true")) {
						optionalCallback = true;
					} else {
						optionalCallback = false;
					}
					Boolean noPrefix = null;
					if (node.getAttribute("no-prefix").equals("true")) {
						noPrefix = true;
					} else {
						noPrefix = false;
					}
					Boolean clearSelection = false;
					if (node.getAttribute("clear-selection").equals("true")) {
						clearSelection = true;
					}
					String requiredRemind = node.getAttribute("required-remind"); // 错误提示
					String validateMethod = node.getAttribute("validate-method"); // 验证方法
					String visible = node.getAttribute("visible"); // 是否显示

					int maxLength = Utils.convertToInt(node.getAttribute("maxLength"), 10000);

					int minLength = Utils.convertToInt(node.getAttribute("minLength"), 0);

					NodeList cNodes = node.getChildNodes();

					for (int j = 0; j < cNodes.getLength(); j++) {
						Node curNode = cNodes.item(j);
						if (curNode.getNodeType() == Node.ELEMENT_NODE) {
							// 方法节点
							if (curNode.getNodeName().equals("method")) {
								ArrayList<Map.Entry<String, String>> mParams = new ArrayList<Map.Entry<String, String>>();
								// node is reused for the method element; the outer attributes were
								// already read and node is not read again after this loop.
								node = (Element) curNode;
								String mName = node.getAttribute("name");
								if (node.hasChildNodes()) {
									NodeList pNodes = node.getChildNodes();
									for (int m = 0; m < pNodes.getLength(); m++) {
										Node pNode = pNodes.item(m);
										if (pNode.getNodeType() == Node.ELEMENT_NODE) {
											Element pElement = (Element) pNode;
											String pType = pElement.getAttribute("type");
											String pValue = pElement.getAttribute("value");
											mParams.add(new AbstractMap.SimpleEntry<String, String>(pType, pValue));
										}
									}

								}

								config.method.put(mName, mParams);
							}
						}
					}

					config.key = key;
					config.viewId = findIdByName(key);
					// For example, prefix "order." and request-key "size" give "order.size"; a
					// blank request-key or no-prefix="true" leaves the key unchanged.
					if (noPrefix == false && uploadKey.trim().length() != 0) {
						uploadKey = mParamPrefix + uploadKey;
					}
					config.requestKey = uploadKey;
					if (requestDefault.trim().length() == 0) {
						requestDefault = null;
					}
					config.requestDefault = requestDefault;
					config.type = type;
					config.required = required;
					config.requiredRemind = requiredRemind;
					config.validateMethoid = validateMethod;
					config.optionalCallback = optionalCallback;
					config.addClearSelection = clearSelection;
					config.visible = visible;
					config.maxLength = maxLength;
					config.minLength = minLength;
					vcs.put(config.viewId, config);
				}
			}
		}
		return vcs;
	}

	/**
	 * Recurses into the parent element before adding this element's children, so parent nodes come
	 * first and child entries override them in read. Stops on a blank name or when no element has
	 * that name, and throws when the name occurs more than once anywhere in the document.
	 */
	private static void getConfigNodes(String rootNodeName, List<NodeList> nodes) {
		if (!Utils.validateString(rootNodeName))
			return;
		NodeList rootNodes = mConfiguration.getRootElement().getElementsByTagName(rootNodeName);
		if (rootNodes.getLength() > 1) {
			// 保证节点的名字唯一
			throw new RuntimeException("The config name must be unique----->:" + rootNodeName);
		}
		if (rootNodes.getLength() == 0) {
			return;
		}
		Node target = rootNodes.item(0);
		if (target.getNodeType() == Node.ELEMENT_NODE) {
			// Only the element named in the read call sets the prefix, because the flag is cleared
			// before the recursion reaches any parent.
			if (mFirst) {
				mParamPrefix = mTempPrefix == null ? ((Element) target).getAttribute("key-prefix")
						: mTempPrefix;
				mFirst = false;
			}
			String parentName = ((Element) target).getAttribute("parent");
			getConfigNodes(parentName, nodes);
			if (target.hasChildNodes()) {
				nodes.add(target.getChildNodes());
			}
		}
	}

	/**
	 * Instantiates each listed class with its no-argument constructor and keys it by the first
	 * annotation value. Any exception, including a class without the annotation (getAnnotation
	 * then returns null), makes the whole result null.
	 */
	public static HashMap<String, IViewBehavioralControl> getAllClasseInstanceInPkg() {
		Type type;
		Constructor<?> cst;
		HashMap<String, IViewBehavioralControl> control = new HashMap<String, IViewBehavioralControl>(
				mBehaviorClass.size());
		try {
			for (Class<?> mClass : mBehaviorClass) {
				type = mClass.getAnnotation(Type.class);
				if (type.type() == null || type.type().length == 0) {
					Debug.print("*********The Type annonation can not be found in Class "
							+ mClass.getName() + "*********");
				} else {
					String key = type.type()[0];
					cst = mClass.getConstructor();
					Object obj = cst.newInstance();
					if (obj instanceof IViewBehavioralControl) {
						control.put(key, (IViewBehavioralControl) obj);
					}
				}
			}
		} catch (Exception e) {
			Debug.Log(e);
			control = null;
		}
		return control;
	}

	/**
	 * int maps to Integer; any other class has the first character of its name upper-cased and is
	 * loaded by that name.
	 */
	Class<?> getWrapperClass(Class<?> cls) throws ClassNotFoundException {
		if (cls.equals(int.class)) {
			return Integer.class;
		} else {
			String className = cls.getName();
			String first = className.substring(0, 1).toUpperCase();
			return Class.forName(first + className.substring(1, className.length()));
		}
	}

	/**
	 * For each configured method, converts the string params and calls the method on the view by
	 * reflection. For example, setTextSize with param (Float, "14") converts through
	 * Float.valueOf, tries setTextSize(float), then setTextSize(Float). Failures are only logged,
	 * and the return value is true whenever any method is configured.
	 */
	public static boolean invokeCustomMethod(ViewAttribute attr, View view, Object srcObj) {
		// 如果有自定义的方法调用
		if (attr.method != null && attr.method.size() != 0) {
			Iterator<Map.Entry<String, ArrayList<Map.Entry<String, String>>>> mEntry = attr.method.entrySet()
					.iterator();
			while (mEntry.hasNext()) {
				Map.Entry<String, ArrayList<Map.Entry<String, String>>> entry = mEntry.next();
				String mName = entry.getKey();
				ArrayList<Map.Entry<String, String>> mParams = entry.getValue();
				Class<?>[] pTypes = new Class<?>[mParams.size()];
				// 针对Integer的情况
				Class<?>[] pTypesWrap = new Class<?>[mParams.size()];
				Object[] pObjs = new Object[pTypesWrap.length];
				boolean useDefMethod = false;
				try {
					if (!mName.equals(TAG_USE_DEFAULT)) {
						int i = 0;
						Iterator<Map.Entry<String, String>> pEntry = mParams.iterator();
						while (pEntry.hasNext()) {
							Map.Entry<String, String> e = pEntry.next();
							// A default marker anywhere stops param parsing, and the call goes to
							// setText instead.
							if (e.getKey().equals(TAG_USE_DEFAULT)
									|| e.getValue().equals(TAG_USE_DEFAULT)) {
								useDefMethod = true;
								break;
							}
							String pKey = e.getKey();
							String value = e.getValue();
							Class<?> clsWrap = mObjectReferenceWrap.get(pKey);
							Object converted = null;
							if (clsWrap == String.class || clsWrap == CharSequence.class) {
								converted = value;
							} else {
								if (pKey.equals("Resource")) {
									converted = getResId(value);
								} else {
									// 通过包装类的静态valueOf(String)方法转换
									try {
										Method method = clsWrap.getMethod("valueOf", String.class);
										// A failed conversion leaves null. Invoking with null for
										// a primitive parameter then throws, and the outer catch
										// logs it.
										converted = method.invoke(null, value);
									} catch (Exception me) {
										Debug.Log(me);
									}
								}
							}
							pTypesWrap[i] = clsWrap;
							pTypes[i] = mObjectReference.get(pKey);
							pObjs[i] = converted;
							i++;
						}
					} else {
						useDefMethod = true;
					}
					Method m = null;
					if (!useDefMethod) {
						try {
							// Tries the primitive signature first, then the boxed one.
							m = view.getClass().getMethod(mName, pTypes);
						} catch (NoSuchMethodException e) {
							m = view.getClass().getMethod(mName, pTypesWrap);
						}
						m.invoke(view, pObjs);
					} else {
						// 默认的使用setText()方法，好像只有TextView才有
						m = view.getClass().getMethod(DEFAULT_METHOD, CharSequence.class);
						m.invoke(view, srcObj == null ? "" : srcObj);
					}
				} catch (Exception e) {
					Debug.Log(e);
				}
			}
			return true;
		} else {
			return false;
		}
	}

	private static int findIdByName(String name) {
		return findIdByResName("id", name);
	}

	/**
	 * Caches the most recently found R inner class, reloading it from the pkg_name string resource
	 * whenever a different class name is asked for. Returns -1 on any failure.
	 */
	private static int findIdByResName(String resCls, String name) {
		int id = -1;
		try {
			if (mResIDClass == null || !mResIDClass.getSimpleName().equals(resCls)) {
				Class<?> parent = null;
				String className = Utils.getString(R.string.pkg_name) + ".R";
				parent = Class.forName(className);
				Class<?>[] classes = parent.getClasses();
				for (Class<?> cls : classes) {
					if (cls.getSimpleName().equals(resCls)) {
						mResIDClass = cls;
						break;
					}
				}
			}
			if (mResIDClass == null || !mResIDClass.getSimpleName().equals(resCls)) {
				throw new IllegalArgumentException("Can not find the id with the given name "
						+ name);
			}
			id = mResIDClass.getField(name).getInt(null);
		} catch (Exception e) {
			Debug.Log(e);
			id = -1;
		}
		return id;
	}

	/**
	 * For example, "R.drawable.icon" becomes "R-drawable-icon" and splits into three parts, which
	 * are looked up as field icon in class drawable. Any extra dot or dash fails the length check.
	 */
	private static int getResId(String name) {
		String[] res = name.replace(".", "-").split("-");
		if (res.length != 3) {
			throw new IllegalArgumentException(
					"The value with the type \"Resource\" must like \"R.xx.xx\"");
		}
		return findIdByResName(res[1], res[2]);
	}

	/**
	 * Equality uses key only; hashCode falls back to identity when key is null.
	 */
	public static class ViewAttribute {
		public String key = null;
		// 对应的Activity里的RequestParams参数的名字
		public String requestKey = null;
		// 对应的Activity里的RequestParams参数的默认值
		public String requestDefault = null;
		public String type = null;
		// 是否必填项
		public Boolean required = false;
		// 下拉框是否有回调函数
		public Boolean optionalCallback = false;
		// 错误提示
		public String requiredRemind = "";
		// 需要验证的方法
		public String validateMethoid = "";
		// 是否在下拉列表中添加“空”值
		public Boolean addClearSelection = false;
		// 控件是否显示
		public String visible = "visible";
		// 最大限制
		public Integer maxLength;
		// 最小限制
		public Integer minLength;
		// 控件id
		public Integer viewId;

		// 方法名称及其参数
		public HashMap<String, ArrayList<Map.Entry<String, String>>> method = new HashMap<String, ArrayList<Map.Entry<String, String>>>();

		@Override
		public boolean equals(Object o) {
			if (o == this)
				return true;
			return o instanceof ViewAttribute && ((ViewAttribute) o).key.equals(this.key);
		}

		@Override
		public int hashCode() {
			return (key != null ? key.hashCode() : super.hashCode());
		}

	}
}
