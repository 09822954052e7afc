/*
 * Binds a SwitchItemBox to a controller value and keeps a request parameter in step with its
 * state. The view's tag, or else the option string from getData(attrs, true), may hold two
 * dash-separated tokens that stand for on and off; without them, the literal strings "true" and
 * "false" are used. dispatchBehavior sets the initial state, records it through addRequestParams,
 * runs the custom method and notifies the check-status listener once. When requestKey is
 * non-blank, it then attaches a change listener that records and reports each toggle. Views other
 * than SwitchItemBox are ignored.
 */
package com.aldelin.mobile.library.controller.viewbehavioral.behavior;

import android.text.TextUtils;
import android.view.View;

import com.aldelin.mobile.library.controller.viewbehavioral.IViewBehavioralControl;
import com.aldelin.mobile.library.controller.viewbehavioral.ViewBehavioralController;
import com.aldelin.mobile.library.controller.viewbehavioral.core.ControllerCore;
import com.aldelin.mobile.library.controller.viewbehavioral.core.ControllerCore.ViewAttribute;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.util.Utils;
import com.aldelin.mobile.library.util.annotation.Type;
import com.aldelin.mobile.library.view.widget.itembox.CheckSwitchButton;
import com.aldelin.mobile.library.view.widget.itembox.SwitchItemBox;

@Type(type = "checkbox")
public class BehaviorCheckBox implements
                              IViewBehavioralControl
{
    public void dispatchBehavior(final ViewAttribute attrs, final View view, Object srcData,
            final ViewBehavioralController tvf)
    {
        final Object srcObj = tvf.getData(attrs, false);
        final Object optionObj = tvf.getData(attrs, true);

        if (view instanceof SwitchItemBox)
        {
            final SwitchItemBox checkBox = (SwitchItemBox) view;
            // A non-null tag wins over the option string, even when the tag does not split into
            // two tokens.
            String[] customBooleanValues = getCheckBoxTag(checkBox, optionObj);
            if (customBooleanValues != null)
            {
                if (srcObj == null)
                {
                    // With custom tokens but no value, the switch is forced off and no parameter
                    // is recorded.
                    checkBox.setSwitchState(false);
                    Debug.print("CheckBox has a custom boolean but no data source found, please set a default value");
                }
                else
                {
                    // Example: with tokens "Y-N", the value "Y" turns the switch on. The value
                    // "maybe" turns it off, yet "maybe" is still recorded as the parameter,
                    // because the raw value is passed on.
                    if (srcObj.toString().equals(customBooleanValues[0]))
                    {
                        checkBox.setSwitchState(true);
                    }
                    else if (srcObj.toString().equals(customBooleanValues[1]))
                    {
                        checkBox.setSwitchState(false);
                    }
                    else
                    {
                        checkBox.setSwitchState(false);
                    }
                    addRequestParams(attrs.requestKey, srcObj.toString(), tvf);
                }
            }
            else if (srcObj != null
                    && (srcObj.toString().equals("true") || srcObj.toString().equals("false")))
            {
                // Only the exact lowercase strings qualify; a value such as "TRUE" matches no
                // branch, so the state is left as is and nothing is recorded.
                checkBox.setSwitchState(Boolean.valueOf(srcObj.toString()));
                addRequestParams(attrs.requestKey, srcObj.toString(), tvf);
            }
            else if (srcObj == null)
            {
                // With no value, the switch's existing state is recorded as "true" or "false".
                addRequestParams(attrs.requestKey, String.valueOf(checkBox.getSwitchState()), tvf);
            }
            ControllerCore.invokeCustomMethod(attrs, view, srcObj);
            // Fires once with the initial state, whether or not a change listener is attached
            // below.
            if (tvf.getOnCheckStatusChangedListener() != null)
            {
                tvf.getOnCheckStatusChangedListener().onCheckedChanged(checkBox, attrs.key,
                        checkBox.getSwitchState());
            }
            // A blank requestKey means later toggles are neither recorded nor reported.
            if (attrs.requestKey.trim().length() != 0)
            {
                checkBox.setOnCheckedChangeListener(new SwitchItemBox.OnCheckedChangeListener()
                {
                    public void onCheckedChanged(CheckSwitchButton buttonView, boolean isChecked)
                    {
                        // On maps to the first token and off to the second, matching the initial
                        // parse.
                        if (customBooleanValues != null)
                        {
                            if (isChecked)
                            {
                                addRequestParams(attrs.requestKey, customBooleanValues[0], tvf);
                            }
                            else
                            {
                                addRequestParams(attrs.requestKey, customBooleanValues[1], tvf);
                            }
                        }
                        else
                            addRequestParams(attrs.requestKey, String.valueOf(isChecked), tvf);
                        if (tvf.getOnCheckStatusChangedListener() != null)
                        {
                            tvf.getOnCheckStatusChangedListener().onCheckedChanged(checkBox,
                                    attrs.key, isChecked);
                        }
                    }
                });
            }
        }
    }

    /** Add the request parameter */
    public void addRequestParams(String key, String value, ViewBehavioralController tvf)
    {
        // Both key and value must pass validateString; otherwise the parameter is skipped without
        // notice.
        if (Utils.validateString(key) && Utils.validateString(value))
        {
            tvf.addRequestParameter(key, value);
        }
    }

    /**
     * Returns the two tokens or null. Example: "1-0" gives ["1", "0"], but "a-b-c" (three tokens)
     * or a dash-free tag (one token) gives null.
     */
    private String[] getCheckBoxTag(View ck, Object optionObj)
    {
        String[] result = null;
        if (ck.getTag() != null)
            result = ck.getTag().toString().split("-");
        else if (optionObj != null && optionObj instanceof String
                && !TextUtils.isEmpty(optionObj.toString()) && optionObj.toString().contains("-"))
            result = optionObj.toString().split("-");
        if (result == null || result.length != 2)
            result = null;

        return result;
    }

    public interface OnCheckStatusChanged
    {
        /**
         * Receives the switch, its key and the checked state, both on dispatch and on each toggle.
         */
        void onCheckedChanged(SwitchItemBox switchItemBox, String key, boolean checked);
    }
}
