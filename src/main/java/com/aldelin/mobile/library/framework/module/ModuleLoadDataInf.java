package com.aldelin.mobile.library.framework.module;

/** 带数据异步加载的模块接口 */
public interface ModuleLoadDataInf {

	/** 加载数据后是否加载某一个模块 */
	boolean loading() throws Exception;

}
