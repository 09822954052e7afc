package com.aldelin.mobile.library.event.component;

import com.aldelin.mobile.library.model.Organization;

public interface OnPlaceSearchListener {
	public void onGridSearchLinstener(String gridName);
	public void onGridSelectLinstener(Organization organization);
}
