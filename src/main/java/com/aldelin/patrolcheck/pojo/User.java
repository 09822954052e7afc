package com.aldelin.patrolcheck.pojo;

import com.aldelin.mobile.library.model.Organization;

import java.io.Serializable;

/**
 * 当前登录用户
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer id;
    private String name;
    private String userName;
    private String password;
    private String orgInternalCode;
    private Organization organization;

    public Integer getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOrgInternalCode() {
        return orgInternalCode;
    }

    public Organization getOrganization() {
        return organization;
    }

}
