/*
 * Pairs a current organization with its child organizations. Both start non-null, but the setters
 * store whatever reference they are given.
 */
package com.aldelin.mobile.library.model;

import java.util.ArrayList;
import java.util.List;

public class OrganizationList{
	private List<Organization> childOrgs = new ArrayList<Organization>();
	private Organization org = new Organization();
	public List<Organization> getChildOrgList() {
		return childOrgs;
	}
	public void setChildOrgList(List<Organization> childOrgList) {
		this.childOrgs = childOrgList;
	}
	public Organization getCurrentOrg() {
		return org;
	}
	public void setCurrentOrg(Organization currentOrg) {
		this.org = currentOrg;
	}
	
}
