package com.aldelin.mobile.library.entity;

import com.google.gson.annotations.Expose;

/**
 * 字典项
 */
public class PropertyDict extends BaseDomain {

    private static final long serialVersionUID = 1L;

    @Expose
    private String displayName;
    @Expose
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

    @Override
    public boolean equals(Object o) {
        return o instanceof PropertyDict && getId() != null && getId().equals(((PropertyDict) o).getId());
    }

    @Override
    public int hashCode() {
        return getId() == null ? 0 : getId().hashCode();
    }
}
