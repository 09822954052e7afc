package com.aldelin.mobile.library.framework.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 在主页上有图标，点击后打开Activity的模块 <BR>
 * 注意，实现此类的子类，必须给出要打开的Activity的Intent
 */
public abstract class ActivityModule extends FunctionModule {

	public ActivityModule(Context context) {
		super(context);
	}

	@Override
	public void onClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = getModuleIntent(mContext);
		if (!(mContext instanceof Activity)) {
			// 以Application创建的模块(如DataCache.InformationModules)需在新任务中打开Activity
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}

	/** 要打开的Activity的Intent，子类必须实现 */
	protected abstract Intent getModuleIntent(Context context);

}
