/*
 * Holds one safety-check record as plain mutable properties. Each getter returns exactly what its
 * setter last stored, with no validation or conversion. Nested values such as the check type, org,
 * risk level and the SafetyCheckBasics holder are kept by reference. Dates stay as strings, so
 * their format is whatever the producer supplied.
 */
package com.aldelin.patrolcheck.pojo;

import java.io.Serializable;

public class AddSafeCheckResultData extends com.aldelin.mobile.library.pojo.BaseModel implements Serializable{
	/**
	 * Declared explicitly so that adding fields does not change the serialized identity; changing
	 * this value makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String checkDate;
	private String checkNo;
	private CheckType checkType;
	private String checkUserNames;
	private String checkUsers;
	private String createDate;
	private String createUser;
	/**
	 * Primitive, so an unset id reads as 0 rather than null.
	 */
	private int id;
	/**
	 * Defaults to false when never set, which cannot be told apart from an explicit false.
	 */
	private boolean isQualified;
	private Org org;
	private String rectificationDate;
	private RiskLevel riskLevel;
	private SafetyCheckBasics safetyCheckBasics;
	private String updateDate;
	private String updateUser;

	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}

	public String getCheckDate() {
		return checkDate;
	}

	public void setCheckNo(String checkNo) {
		this.checkNo = checkNo;
	}

	public String getCheckNo() {
		return checkNo;
	}

	public void setCheckType(CheckType checkType) {
		this.checkType = checkType;
	}

	public CheckType getCheckType() {
		return checkType;
	}

	public void setCheckUserNames(String checkUserNames) {
		this.checkUserNames = checkUserNames;
	}

	public String getCheckUserNames() {
		return checkUserNames;
	}

	public void setCheckUsers(String checkUsers) {
		this.checkUsers = checkUsers;
	}

	public String getCheckUsers() {
		return checkUsers;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * The is prefix is kept in both accessor names, so bean introspection sees a property called
	 * isQualified rather than qualified.
	 */
	public void setIsQualified(boolean isQualified) {
		this.isQualified = isQualified;
	}

	public boolean getIsQualified() {
		return isQualified;
	}

	public void setOrg(Org org) {
		this.org = org;
	}

	public Org getOrg() {
		return org;
	}

	public void setRectificationDate(String rectificationDate) {
		this.rectificationDate = rectificationDate;
	}

	public String getRectificationDate() {
		return rectificationDate;
	}

	public void setRiskLevel(RiskLevel riskLevel) {
		this.riskLevel = riskLevel;
	}

	public RiskLevel getRiskLevel() {
		return riskLevel;
	}

	public void setSafetyCheckBasics(SafetyCheckBasics safetyCheckBasics) {
		this.safetyCheckBasics = safetyCheckBasics;
	}

	public SafetyCheckBasics getSafetyCheckBasics() {
		return safetyCheckBasics;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}

	public String getUpdateUser() {
		return updateUser;
	}

	/**
	 * Static, so it can be created without an enclosing record; it carries only an id, which reads
	 * as 0 until set.
	 */
	public static class SafetyCheckBasics {
    	private int id;

    	public void setId(int id) {
    		this.id = id;
    	}

    	public int getId() {
    		return id;
    	}
    }

}
