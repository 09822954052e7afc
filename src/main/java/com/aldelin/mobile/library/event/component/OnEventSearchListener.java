package com.aldelin.mobile.library.event.component;

import com.aldelin.mobile.library.model.Organization;

public interface OnEventSearchListener {
	
	public void onGridSearchLinstener(Organization organization);
	
	public void onIssueTypeChangeLinstener(String issueType,boolean bl_type_select_once);
}
