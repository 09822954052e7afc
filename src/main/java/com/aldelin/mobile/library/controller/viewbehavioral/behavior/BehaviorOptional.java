/*
 * Binds a view to a single-choice selection. On dispatch it reads the option list and the current
 * item from the controller, shows the current item's display text on the view, and records its
 * submit value as a request parameter. A click lists the options in a dialog or a popup, and a
 * pick updates the view, the request parameter and any option listener. The first element of a
 * list decides whether items are PropertyDict (id submitted, display name shown) or NameValuePair
 * (name submitted, value shown). The controller from the last dispatch is kept in a field and used
 * by all later lookups and click handlers.
 */
package com.aldelin.mobile.library.controller.viewbehavioral.behavior;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.aldelin.mobile.library.controller.viewbehavioral.IViewBehavioralControl;
import com.aldelin.mobile.library.controller.viewbehavioral.ViewBehavioralController;
import com.aldelin.mobile.library.controller.viewbehavioral.core.ControllerCore;
import com.aldelin.mobile.library.controller.viewbehavioral.core.ControllerCore.ViewAttribute;
import com.aldelin.mobile.library.entity.PropertyDict;
import com.aldelin.mobile.library.framework.internet.component.NameValuePair;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.util.OptionalDialog;
import com.aldelin.mobile.library.util.OptionalDialog.onOptionalItemSelect;
import com.aldelin.mobile.library.util.Utils;
import com.aldelin.mobile.library.util.annotation.Type;
import com.aldelin.mobile.library.view.dialog.BaseDialog;
import com.aldelin.mobile.library.view.dialog.EventIncidentSizeDialog;
import com.aldelin.mobile.library.view.dialog.EventIncidentSizeDialog.onDialogItemClickListener;
import com.aldelin.mobile.library.view.widget.itembox.ItemBoxBase;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@Type(type="optional")
public class BehaviorOptional implements IViewBehavioralControl {

	public static final String TYPE = "optional";

	// 名称即为提交值的标记
	final String TAG_JUST_DESCRIPTION = "-100";

	/**
	 * Recreated at the end of each dispatch and used only by the popup branch of
	 * showOptionalDialog.
	 */
	private OptionalDialog mOptionalDialog;
	private ViewBehavioralController mFactory;
	private Context mContext;
	/**
	 * Set in showOptionalDialog from the list's first element and read later inside the pick
	 * callbacks, so it reflects the most recently shown list.
	 */
	private boolean isProperty=false;
	@Override
	public void dispatchBehavior(final ViewAttribute attrs, final View view, Object srcData,
			ViewBehavioralController factory) {
		mFactory = factory;
		mContext = view.getContext();
		// Throughout this class, getData with false is used as the option list and with true as
		// the current item; a missing option list disables the view.
		Object data = factory.getData(attrs, false);
		if (data == null) {
			view.setEnabled(false);
		}else {
			if(view.isEnabled())
				view.setEnabled(true);
		}
		data = factory.getData(attrs, true);
		String displayName = null;
		if (data != null) {
			displayName = getOptionalContent(data, attrs);
		}
		// Runs before the content is set, so any text the configured custom methods write is
		// replaced by the display name on the next line.
		ControllerCore.invokeCustomMethod(attrs, view, srcData);
		setContextOnItemBox(view, displayName);
		setOnOptionalClickListener(view, attrs);
		mOptionalDialog = new OptionalDialog(mContext);
	}

	/**
	 * Works out display text and a submit value from the current item and registers the submit
	 * value under requestKey. For example, pair ("3","Large") shows "Large" and submits "3", while
	 * pair ("-100","Other") shows and submits "Other". Returns "" when nothing matches.
	 */
	private String getOptionalContent(Object data, ViewAttribute config) {
		String displayName = "";
		String contentValue = null;
		if (data instanceof PropertyDict) {
			PropertyDict obj = (PropertyDict) data;
			displayName = obj.getDisplayName();
			contentValue = obj.getId() + "";
			// 尝试去取名字
			if (!Utils.validateString(displayName)) {
				displayName = getPropertyNameIfExist(config, obj.getId());
			}
		} else if (data instanceof NameValuePair) {
			NameValuePair nameValuePair = (NameValuePair) data;
			if (nameValuePair.getName().equals(TAG_JUST_DESCRIPTION)) {
				contentValue = nameValuePair.getValue();
			} else {
				contentValue = nameValuePair.getName();
			}
			if (Utils.validateString(nameValuePair.getValue())) {
				displayName = nameValuePair.getValue();
			} else {
				// A pair with an empty value takes its display text from the option whose name
				// matches.
				displayName = getNameWithID(config, nameValuePair.getName());
			}
		} else if (data instanceof String) {
			displayName = data.toString();
			contentValue = displayName;
		} else if (data instanceof Long) {
			List data_set = null;
			boolean isprop = false;
			try {
				Object dataSet = mFactory.getData(config, false);
				data_set = (List) dataSet;
				if (data_set.size() > 0) {
					isprop = data_set.get(0) instanceof PropertyDict;
				}
			} catch (Exception e) {
				Toast.makeText(mContext,
						"Can not convert the data set to  List<PropertySimple>", Toast.LENGTH_SHORT).show();
			}
			if (isprop) {// 尝试PropertyDict
				for (Object obj : data_set) {
					PropertyDict propertyDict = (PropertyDict) obj;
					if (propertyDict.getId().equals(Long.valueOf(data.toString()))) {
						displayName = propertyDict.getDisplayName();
						contentValue = propertyDict.getId() + "";
						break;
					}
				}
			} else {
				displayName = data.toString() + "";
				contentValue = displayName;
			}
		}
		// Skipped when requestKey is blank or when no submit value was found.
		if (Utils.validateString(config.requestKey)) {
			if (contentValue != null) {
				mFactory.addRequestParameter(config.requestKey, contentValue);
			}
		}

		return displayName;
	}

	/**
	 * Linear search of the PropertyDict option list by id. Returns "" when the list is missing,
	 * empty, of another element type, or has no match. The local isProperty here shadows the
	 * field.
	 */
	private String getPropertyNameIfExist(ViewAttribute config, long id) {
		Debug.print("looking for the property name");
		Object data_set = null;
		List checkList = null;
		boolean isProperty = false;
		String name = "";
		data_set = mFactory.getData(config, false);

		// 检查data_set是否合适
		if (data_set != null && data_set instanceof List) {
			checkList = (List<?>) data_set;
			if (checkList.size() > 0) {
				isProperty = checkList.get(0) instanceof PropertyDict;
				if (isProperty) {
					for (PropertyDict info : (List<PropertyDict>) data_set) {
						if (info.getId() == id) {
							return info.getDisplayName();
						}
					}
				}
			}
		}
		return name;
	}

	/**
	 * The same search over a NameValuePair list, comparing names and returning the matching value,
	 * or "" otherwise.
	 */
	private String getNameWithID(ViewAttribute config, String name) {
		if (name == null) {
			return "";
		}
		Object data = mFactory.getData(config, false);
		if (data != null && data instanceof List) {
			List<NameValuePair> listData = (List<NameValuePair>) data;
			if (listData.size() > 0 && listData.get(0) instanceof NameValuePair) {
				for (NameValuePair simple : listData) {
					if (name.equals(simple.getName()))
						return simple.getValue();
				}
			}
		}
		return "";
	}

	private void setOnOptionalClickListener(final View view, final ViewAttribute config) {
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showOptionalDialog(config, v);
			}
		});

	}

	EventIncidentSizeDialog mOrgDialog;

	/**
	 * Builds labels from the option list and shows them in an EventIncidentSizeDialog when
	 * BaseDialog.Builder already lists dialogs, otherwise in a popup anchored at the view. The
	 * picked index maps back into the same list.
	 */
	private void showOptionalDialog(final ViewAttribute config, final View view) {
		final String key = config.key;
		Object data = mFactory.getData(config, false);
		if (data == null) {
			Toast.makeText(mContext, "Can not find data set for the optional dialog", Toast.LENGTH_SHORT).show();
			return;
		}
		final String requestKey = config.requestKey;
		List<Object> data_set = null;
		try {
			data_set = (List<Object>) data;
		} catch (Exception e) {
			Toast.makeText(mContext,
					"Can not convert the data set to List<NamePairValue> or List<PropertySimple>", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		final List<String> optionList = new ArrayList<String>();
		// Any other element type throws. An empty list yields no labels, so nothing is shown.
		if (data_set.size() > 0) {
			if (data_set.get(0) instanceof PropertyDict) {
				isProperty = true;
			} else if (data_set.get(0) instanceof NameValuePair) {
				isProperty = false;
			} else {
				throw new IllegalArgumentException(
						"The optional dialog only support NameValuePair and PropertyDictSimple object");
			}
		}
		final List<Object> items = data_set;

		final String[] options;
		if(isProperty){
			options = formatProperties(data_set);
		}else{
			options = formatList(data_set);
		}
		if(options.length==0)
			return;
		for(int i=0;i<options.length;i++){
			optionList.add(options[i]);
		}
		String optionalTile="";
		if(view instanceof ItemBoxBase){
			optionalTile=((ItemBoxBase) view).getTitle();
		}
		if(BaseDialog.Builder.getDialogList().size()>0){
			mOrgDialog = new EventIncidentSizeDialog(mContext, optionalTile);
			mOrgDialog.setOnItemClickListener(new onDialogItemClickListener() {
				
				@Override
				public void onItemClick(int index, String choiceStr) {
					// Both callbacks do the same: show the display text, submit the id or name (or
					// the value for a tag-named pair), then notify the listener with the name
					// before substitution.
					Object item = items.get(index);
					String name = (isProperty) ? (((PropertyDict) item).getId() + "")
							: ((NameValuePair) item).getName();
					String value = (isProperty) ? ((PropertyDict) item).getDisplayName()
							: ((NameValuePair) item).getValue();
					String tmp = name;
					if (name.equals(TAG_JUST_DESCRIPTION)) {
						tmp = value;
					}
					setContextOnItemBox(view, value);
					mFactory.addRequestParameter(requestKey, tmp);

					if (mFactory.getOnOptionClickListener() != null) {
						mFactory.getOnOptionClickListener()
								.onOptionClick(key, index, name, value);
					}
				}
			});
			mOrgDialog.show(optionList);
		}else{
			mOptionalDialog.showPopWindow(view, optionList, new onOptionalItemSelect() {
				
				@Override
				public void getPostion(int index) {
					Object item = items.get(index);
					String name = (isProperty) ? (((PropertyDict) item).getId() + "")
							: ((NameValuePair) item).getName();
					String value = (isProperty) ? ((PropertyDict) item).getDisplayName()
							: ((NameValuePair) item).getValue();
					String tmp = name;
					if (name.equals(TAG_JUST_DESCRIPTION)) {
						tmp = value;
					}
					setContextOnItemBox(view, value);
					mFactory.addRequestParameter(requestKey, tmp);
					if (mFactory.getOnOptionClickListener() != null) {
						mFactory.getOnOptionClickListener()
								.onOptionClick(key, index, name, value);
					}
				}
			});
		}
		
	}

	/**
	 * Labels keep list order, so a picked index is also a valid index into the option list.
	 */
	private String[] formatList(List<Object> data) {
		String[] results = new String[data.size()];
		for (int i = 0; i < results.length; i++) {
			results[i] = ((NameValuePair) data.get(i)).getValue();
		}
		return results;
	}

	public String[] formatProperties(List<Object> info) {
		String[] results = new String[info.size()];
		for (int i = 0; i < results.length; i++) {
			results[i] = ((PropertyDict) info.get(i)).getDisplayName();
		}
		return results;
	}

	/**
	 * ItemBoxBase and TextView are set directly. Any other view must declare setText(CharSequence)
	 * on its own class, because getDeclaredMethod does not search superclasses; otherwise a
	 * RuntimeException is thrown.
	 */
	private void setContextOnItemBox(View view, String content) {
		if (view instanceof ItemBoxBase) {
			((ItemBoxBase) view).setContent(content);
		} else if (view instanceof TextView) {
			((TextView) view).setText(content);
		} else {
			try {
				Method method = view.getClass()
						.getDeclaredMethod("setText", CharSequence.class);
				method.invoke(view, content);
			} catch (Exception e) {
				Debug.print(e);
				throw new RuntimeException("The custom view must implement "
						+ "the setText(String text) method");
			}
		}
	}

	/**
	 * Receives the config key, the picked index, the name before tag substitution, and the shown
	 * value.
	 */
	public interface OnOptionClickListener {
		void onOptionClick(String key, int index, String name, String value);
	}

}
