/*
 * Identifies an organisation by numeric id, internal code and name, plus a maxCode value, through
 * plain accessors that store and return values unchanged.
 */
package com.aldelin.patrolcheck.pojo;

public class Org extends com.aldelin.mobile.library.pojo.BaseModel {

	private static final long serialVersionUID = 1L;
	/**
	 * The primitive fields id and maxCode read as 0 when never set, while the string fields stay
	 * null.
	 */
	private int id;
	private int maxCode;
	private String orgInternalCode;
	private String orgName;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setMaxCode(int maxCode) {
		this.maxCode = maxCode;
	}

	public int getMaxCode() {
		return maxCode;
	}

	public void setOrgInternalCode(String orgInternalCode) {
		this.orgInternalCode = orgInternalCode;
	}

	public String getOrgInternalCode() {
		return orgInternalCode;
	}

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
