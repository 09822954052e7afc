/*
 * Declares one getter for the resource ID used when showing record entries.
 */
package com.aldelin.patrolcheck.component;

public interface ServiceRecordHandleInf {
	/** 完全匹配的时候，展示条目数据 */
	public Integer getSerciceRecordTagKeyRes();

}
