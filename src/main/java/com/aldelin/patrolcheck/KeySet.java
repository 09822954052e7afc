/*
 * Shared string constants: keys for passing values between screens, and the sort field names used
 * for ordering lists, with separate variants for log queries.
 */
package com.aldelin.patrolcheck;

/***
 * 全局使用的跳转key值
 */
public interface KeySet {
    String KEY_SEARCH = "key_search";
    String KEY_CHECK_ORG = "key_check_org";

    /**
     * SysUser(系统人员)集合
     */
    String KEY_SYS_USERS = "key_sys_users";

    /**
     * 搜索结果
     */
    String KEY_SEARCH_RESULT = "key_search_result";

    /**
     * 检查时间sort字段
     */
    String SORT_CHECK_DATE = "lastCheckTime";

    /**
     * 添加时间sort字段
     */
    String SORT_ADD_DATE = "id";

    /**
     * The log variant of the add-date sort carries an i. prefix, while SIDX_ADD_DATE_FOR_LOG keeps
     * the bare id.
     */
    String SORT_ADD_DATE_FOR_LOG = "i.id";

    String SIDX_ADD_DATE_FOR_LOG = "id";

    String SORT_CHECK_DATE_FOR_LOG = "checkdate";
}
