/*
 * Update information for the mobile app: version, build, download url, release notes, level, date,
 * and an optional organisation and department. The id, version, date, url, level and build have
 * only getters, so their values come from the initial defaults or from whatever fills the fields
 * directly. Only information, category, organization and departmentNo have setters.
 */
package com.aldelin.patrolcheck.entity;

import com.aldelin.mobile.library.entity.PropertyDict;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.pojo.BaseModel;

import java.util.Date;

/**
 * 移动库升级信息
 */
public class MobileUpdate extends BaseModel {
    private static final long serialVersionUID = 1L;
    /**
     * Constant key for update information; nothing in this class reads it.
     */
    public static final String TAG_UPDATE = "update";

    /**
     * Without a setter, these defaults hold unless the fields are filled some other way: id 1,
     * version "1.0", empty url and information, and null level and build.
     */
    private Integer id = 1;
    private String version = "1.0"; //版本号
    /**
     * Set to the moment the object is created, not to any release date.
     */
    private Date updateDate = new Date(); //升级的日期
    private String url = ""; //下载地址
    private String information = ""; //升级信息
    private String level = null; //升级级别
    private String build = null; //内部版本号


    @Deprecated
    private PropertyDict category;
    private Organization organization;
    private String departmentNo;

    public Integer getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public String getUrl() {
        return url;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    /**
     * Exposes the level field under the name updateLevel; it returns null unless level has been
     * filled.
     */
    public String getUpdateLevel() {
        return level;
    }

    public String getBuild() {
        return build;
    }

    public PropertyDict getCategory() {
        return category;
    }

    public void setCategory(PropertyDict category) {
        this.category = category;
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    public String getDepartmentNo() {
        return departmentNo;
    }

    public void setDepartmentNo(String departmentNo) {
        this.departmentNo = departmentNo;
    }
}
