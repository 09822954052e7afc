package com.aldelin.patrolcheck.model;

import com.aldelin.mobile.library.model.AbsListWrap;
import com.aldelin.patrolcheck.pojo.UserListData;

/**
 * 检查人员（系统用户）列表
 */
public class SysUserListWrap extends AbsListWrap<UserListData.SysUser> {
}
