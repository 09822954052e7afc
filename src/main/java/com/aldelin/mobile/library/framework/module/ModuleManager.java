/*
 * Creates a Fragment by reflection from the fully qualified class name stored in a string
 * resource.
 */
package com.aldelin.mobile.library.framework.module;

import android.support.v4.app.Fragment;

import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.log.Debug;

public class ModuleManager {

	public static Fragment getConfigFragment(Integer configResId) {
		Fragment fragment = null;
		String fragmentPath = GlobalApplication.getInstance().getResources()
				.getString(configResId);
		try {
			// The class needs an accessible no-argument constructor; a missing class is printed,
			// any other failure such as a bad cast is logged, and both cases return null.
			fragment = (Fragment) Class.forName(fragmentPath).newInstance();
		} catch (ClassNotFoundException e) {
			Debug.print("找不到目标 Fragment : " + fragmentPath);
		} catch (Exception e) {
			Debug.Log(e);
		}
		return fragment;
	}
}
