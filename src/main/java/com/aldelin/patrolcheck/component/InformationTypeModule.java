/*
 * Abstract base joining the framework activity module with both handler interfaces, leaving all
 * four resource-ID getters to subclasses.
 */
package com.aldelin.patrolcheck.component;

import android.content.Context;

import com.aldelin.mobile.library.framework.module.ActivityModule;

public abstract class InformationTypeModule extends ActivityModule implements ServiceRecordHandleInf, InformationModuleHandleInf {
	
	public InformationTypeModule(Context context) {
		super(context);
	}
}
