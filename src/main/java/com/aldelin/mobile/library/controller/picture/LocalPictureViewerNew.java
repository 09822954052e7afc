/*
 * Declares only a nested callback interface with one no-argument method.
 */
package com.aldelin.mobile.library.controller.picture;

public class LocalPictureViewerNew {

	public static interface CallBackTackPic {
		public void getFuction();
	}

}
