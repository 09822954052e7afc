/*
 * Declares three resource-ID getters a module supplies: its key, its delete button and its detail
 * action.
 */
package com.aldelin.patrolcheck.component;

public interface InformationModuleHandleInf {

	/** iModule_type完全匹配时，返回iModule_type对应的ID */
	public Integer getModuleKeyRes();
	/** iModule_type完全匹配时，返回删除按钮的ID */
	public Integer getDeleteRes();
	/** iModule_type完全匹配时，返回详情操作对应的ID */
	public Integer getDetailActionRes();

}
