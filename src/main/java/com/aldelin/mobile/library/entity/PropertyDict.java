package com.aldelin.mobile.library.entity;

/**
 * 字典项
 */
public class PropertyDict extends BaseDomain {

    private static final long serialVersionUID = 1L;

    private String displayName;
    private Integer internalId;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Integer getInternalId() {
        return internalId;
    }
}
