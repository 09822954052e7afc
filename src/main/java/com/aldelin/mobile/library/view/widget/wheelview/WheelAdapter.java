package com.aldelin.mobile.library.view.widget.wheelview;

/**
 * <p>类描述: 转轮适配器接口 </p>
 */
public interface WheelAdapter {
	/**
	 * 获取的项目数量
	 * @return the count of wheel items
	 */
	int getItemsCount();
	/**
	 * 获取一个项目
	 * @param index 项目的位置
	 * @return 所请求的项目
	 */
	String getItem(int index);
	
	/**
	 * 获取项目的最大长度
	 * @return 项目的最大长度
	 */
	int getMaximumLength();
}
