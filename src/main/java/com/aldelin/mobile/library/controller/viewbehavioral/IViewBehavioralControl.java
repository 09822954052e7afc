/*
 * Contract for applying behaviour to a View according to its ControllerCore.ViewAttribute, given
 * an operation object and the ViewBehavioralController passed along.
 */
package com.aldelin.mobile.library.controller.viewbehavioral;

import android.view.View;

import com.aldelin.mobile.library.controller.viewbehavioral.core.ControllerCore;

public interface IViewBehavioralControl {
	
    /**
     * 分发行为,根据传递过来的View的属性去定义行为
     * 
     * @param viewAttribute
     * @param view
     * @param operation
     * @param viewBehavioralController
     */
    public void dispatchBehavior(ControllerCore.ViewAttribute viewAttribute, View view, Object operation, ViewBehavioralController viewBehavioralController);

}
