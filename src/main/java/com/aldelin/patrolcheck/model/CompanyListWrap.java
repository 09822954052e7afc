package com.aldelin.patrolcheck.model;

import com.aldelin.mobile.library.model.AbsListWrap;
import com.aldelin.patrolcheck.pojo.CompanyListData;

/**
 * 单位列表
 */
public class CompanyListWrap extends AbsListWrap<CompanyListData.CompanyData> {
}
