package com.aldelin.patrolcheck.model;

import com.aldelin.mobile.library.model.AbsListWrap;
import com.aldelin.patrolcheck.pojo.SafeCheckListData;

/**
 * 检查记录列表
 */
public class SafeCheckListWrap extends AbsListWrap<SafeCheckListData.SafeCheckData> {
}
