package com.aldelin.mobile.library.framework.module;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

/**
 * 功能模块（主页上的图标），模块名称由类上的 {@link ModuleAnnotation} 给出
 */
public abstract class FunctionModule {

	protected Context mContext;

	public FunctionModule(Context context) {
		this.mContext = context;
	}

	/** 模块名称的字符串资源ID，未注解时为0 */
	public int getModuleNameRes() {
		ModuleAnnotation annotation = getClass().getAnnotation(ModuleAnnotation.class);
		return annotation != null ? annotation.moduleNameRes() : 0;
	}

	/** 点击模块图标 */
	public abstract void onClick(AdapterView<?> parent, View view, int position, long id);

}
