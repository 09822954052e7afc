/*
 * Module whose click opens a dialog: the click handler ignores the clicked item and calls
 * showModuleDialog with the context stored by FunctionModule, which subclasses implement.
 */
package com.aldelin.mobile.library.framework.module;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

/**
 * 在主页上有图标，点击后显示对话框的模块（如更改地区） <BR>
 * 注意，实现此类的子类，必须实现一个显示对话框的方法，并且调用其完成点击事件
 */
public abstract class DialogModule extends FunctionModule {

	public DialogModule(Context context) {
		super(context);
	}

	@Override
	public void onClick(AdapterView<?> parent, View view, int position, long id) {
		showModuleDialog(mContext);
	}

	/** 调用此方法，显示对话框，子类必须实现 */
	protected abstract void showModuleDialog(Context context);

}
