package com.aldelin.mobile.library.view.widget.autoloadrecyclerview;

import com.aldelin.mobile.library.entity.GridPage;

public interface AutoLoadAdapterInf<T> {

	/**
	 * Called when more items needed,return next page data
	 */
	public GridPage<T> getNextPage(int nextPage);

	/**
	 * load next page
	 */
	public void loadNextPage();

}
