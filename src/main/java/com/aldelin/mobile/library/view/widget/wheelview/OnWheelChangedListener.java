package com.aldelin.mobile.library.view.widget.wheelview;

/**
 * <p>类描述: 转轮改变事件监听</p>
 */
public interface OnWheelChangedListener {
	/**
	 * 转轮当前项改变时回调
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
