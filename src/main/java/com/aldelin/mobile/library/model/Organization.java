package com.aldelin.mobile.library.model;

import com.aldelin.mobile.library.entity.BaseDomain;
import com.aldelin.mobile.library.entity.PropertyDict;
import com.google.gson.annotations.Expose;

/**
 * 组织机构
 */
public class Organization extends BaseDomain {

    private static final long serialVersionUID = 1L;

    @Expose
    private String orgName;
    /** 组织层级（网格分级） */
    @Expose
    private PropertyDict orgLevel;
    /** 组织类型（如 职能部门） */
    @Expose
    private PropertyDict orgType;
    @Expose
    private Organization parentOrg;
    @Expose
    private String orgInternalCode;
    @Expose
    private String departmentNo;
    /** 是否有下级组织，未知时为true */
    @Expose
    private boolean hasChild = true;
    /** 是否为职能部门（以其上级组织代替） */
    @Expose
    private boolean functionalDepartment;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public PropertyDict getOrgLevel() {
        return orgLevel;
    }

    public void setOrgLevel(PropertyDict orgLevel) {
        this.orgLevel = orgLevel;
    }

    public PropertyDict getOrgType() {
        return orgType;
    }

    public Organization getParentOrg() {
        return parentOrg;
    }

    public void setParentOrg(Organization parentOrg) {
        this.parentOrg = parentOrg;
    }

    public String getOrgInternalCode() {
        return orgInternalCode;
    }

    public void setOrgInternalCode(String orgInternalCode) {
        this.orgInternalCode = orgInternalCode;
    }

    public String getDepartmentNo() {
        return departmentNo;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public void setFunctionalDepartment(boolean functionalDepartment) {
        this.functionalDepartment = functionalDepartment;
    }
}
