package com.aldelin.patrolcheck.pojo;

/**
 * 需要预先加载的字典项（只能声明字典名称常量，加载时按字段逐个读取）
 */
public class PropertyTypes {
    public static final String SAFE_CHECK_COMPANY_TYPE = "平安检查企业类型";
    public static final String COMPANY_TYPE = "单位类型";
    public static final String SAFE_CHECK_TYPE = "平安检查专项检查类型";
    public static final String SAFE_CHECK_RISK_LEVEL = "平安检查专项风险等级";
    public static final String GRID_LEVEL = "网格分级";
    public static final String CLIENT_TYPE = "终端类别";
}
