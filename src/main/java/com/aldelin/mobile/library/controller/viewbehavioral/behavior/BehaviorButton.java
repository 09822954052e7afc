/*
 * Binds a button-type view to the controller's data. dispatchBehavior reads a value with
 * getData(attrs, false), turns it into display text and writes it into the view, then runs any
 * custom method and wires a click listener. A PropertyDict or NameValuePair without display text
 * is resolved by searching the list returned by getData(attrs, true) for a matching id or name.
 * The controller is stored in mFactory by dispatchBehavior, so the lookup helpers and click
 * listeners depend on that call coming first. Clicks are forwarded to the controller's
 * OnButtonClickListener with the view's key and requestKey.
 */
package com.aldelin.mobile.library.controller.viewbehavioral.behavior;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldelin.mobile.library.controller.viewbehavioral.IViewBehavioralControl;
import com.aldelin.mobile.library.controller.viewbehavioral.ViewBehavioralController;
import com.aldelin.mobile.library.controller.viewbehavioral.core.ControllerCore;
import com.aldelin.mobile.library.controller.viewbehavioral.core.ControllerCore.ViewAttribute;
import com.aldelin.mobile.library.entity.PropertyDict;
import com.aldelin.mobile.library.framework.internet.component.NameValuePair;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.util.TimeUtils;
import com.aldelin.mobile.library.util.Utils;
import com.aldelin.mobile.library.util.annotation.Type;
import com.aldelin.mobile.library.view.widget.itembox.ButtonItemBox;
import com.aldelin.mobile.library.view.widget.itembox.ItemBoxBase;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

@Type(type = "button")
public class BehaviorButton implements IViewBehavioralControl {
    /**
     * Overwritten on each dispatchBehavior call, so the lookups and listeners always use the
     * controller from the latest dispatch.
     */
    private ViewBehavioralController mFactory;

    @Override
    public void dispatchBehavior(ViewAttribute attrs, View view, Object srcData, ViewBehavioralController tvf) {
        this.mFactory = tvf;
        Object optionContentObj = mFactory.getData(attrs, false);
        // A null value leaves the view's text untouched, but the custom method and click listener
        // are still set up.
        if (optionContentObj != null) {
            String optionContent = getOptionalContent(optionContentObj, attrs);
            setContextOnItemBox(view, optionContent);
        }

        // Receives the raw srcData, not the resolved display text.
        ControllerCore.invokeCustomMethod(attrs, view, srcData);
        setViewOnClickListener(view, attrs);
    }

    @SuppressWarnings("unchecked")
    private String getOptionalContent(Object data, ViewAttribute config) {
        // Unhandled types such as Integer fall through to this empty string, which clears the
        // view's text.
        String str = "";
        if ((data instanceof PropertyDict)) {
            PropertyDict propertyDict = (PropertyDict) data;
            str = propertyDict.getDisplayName();
            // If the display name fails validateString, the dict's id is used to look the name up
            // in the option list.
            if (!Utils.validateString(str)) {
                str = getPropertyNameIfExist(config, propertyDict.getId());
            }
        } else if ((data instanceof NameValuePair)) {
            NameValuePair nameValuePair = (NameValuePair) data;
            // The value is preferred; otherwise the name is used as the key to search the option
            // list.
            if (Utils.validateString(nameValuePair.getValue())) {
                str = nameValuePair.getValue();
            } else {
                str = getNameWithID(config, nameValuePair.getName());
            }
        } else if ((data instanceof String)) {
            str = data.toString();
        } else if (data instanceof Long) {
            str = data.toString();
        } else if (data instanceof Date) {
            str = TimeUtils.getSimpleDate((Date)data);
        }
        return str;
    }

    @SuppressWarnings("unchecked")
    private String getPropertyNameIfExist(ViewAttribute config, long id) {
        Debug.print("looking for the property name");
        Object obj = mFactory.getData(config, true);
        if (obj != null) {
            if ((obj instanceof List)) {
                List ps = (List) obj;
                if ((ps.size() > 0) && ((ps.get(0) instanceof PropertyDict))) {
                    List<PropertyDict> property = (List<PropertyDict>) obj;
                    for (PropertyDict item : property) {
                        // longValue compares the numbers rather than the Long objects, so equal
                        // ids held in separate boxes still match.
                        if (item.getId().longValue() == id)
                            return item.getDisplayName();
                    }
                }
            }
        }
        return "";
    }

    @SuppressWarnings("unchecked")
    private String getNameWithID(ViewAttribute attr, String id) {
        if (id == null)
            return "";
        Object obj = mFactory.getData(attr, true);
        if (obj != null) {
            if ((obj instanceof List)) {
                List ps = (List) obj;
                if ((ps.size() > 0) && ((ps.get(0) instanceof NameValuePair))) {
                    List<NameValuePair> property = (List<NameValuePair>) obj;
                    for (NameValuePair item : property) {
                        if (id.equals(item.getName()))
                            return item.getValue();
                    }
                }
            }
        }

        return "";
    }

    private void setViewOnClickListener(View view, ViewAttribute config) {
        // Captured as finals so each listener reports the key and requestKey from its own
        // dispatch.
        final String key = config.key;
        final String requestKey = config.requestKey;
        // Only Button and ButtonItemBox views get a click listener.
        if ((view instanceof Button)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is looked up at click time, so one set after dispatch still
                    // receives clicks; while it is null, clicks are ignored.
                    if (BehaviorButton.this.mFactory.getOnButtonClickListener() != null)
                        BehaviorButton.this.mFactory.getOnButtonClickListener().onButtonClick(v, key, requestKey);
                }
            });
        } else if ((view instanceof ButtonItemBox)) {
            ((ButtonItemBox) view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BehaviorButton.this.mFactory.getOnButtonClickListener() != null)
                        BehaviorButton.this.mFactory.getOnButtonClickListener().onButtonClick(v, key, requestKey);
                }
            });
        }
    }

    /**
     * ItemBoxBase is checked first, then TextView, which also covers Button. Any other view must
     * have a public setText(CharSequence), called by reflection; otherwise a RuntimeException is
     * thrown.
     */
    private void setContextOnItemBox(View view, String content) {
        if ((view instanceof ItemBoxBase)) {
            ((ItemBoxBase) view).setContent(content);
        } else if ((view instanceof TextView))
            ((TextView) view).setText(content);
        else {
            try {
                Method method = view.getClass().getMethod("setText", new Class[]{CharSequence.class});
                method.invoke(view, new Object[]{content});
            } catch (Exception ex) {
                Debug.print(ex);
                throw new RuntimeException("The custom view must implement the setText(String text) method");
            }
        }
    }

    /**
     * Implemented by the controller's client to receive the clicked view with its key and
     * requestKey.
     */
    public interface OnButtonClickListener {
        void onButtonClick(View view, String key, String requestKey);
    }
}
