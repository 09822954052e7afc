package com.aldelin.patrolcheck.pojo;

/**
 * 风险等级（字典项"平安检查专项风险等级"）
 */
public class RiskLevel extends com.aldelin.mobile.library.pojo.BaseModel {

    private static final long serialVersionUID = 1L;
    private long id;

    public long getId() {
        return id;
    }

}
