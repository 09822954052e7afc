/*
 * Singleton DataManager that keeps recovery strings in a Bundle supplied by the caller; setBundle
 * must run before save, and reads, deletes and lookups all use the current Bundle.
 */
package com.aldelin.mobile.library.controller.recovery;

import android.os.Bundle;

/**
 * delegate to Bundle
 */
public class BundleDataManager extends DataManager<Bundle> {
	private static BundleDataManager manager = new BundleDataManager();
	
	public static BundleDataManager call() {
		return manager;
	}
	
	Bundle mBundle;
	
	private BundleDataManager() {
	}
	
	/**
	 * When reuse is on and a Bundle was set before, its entries are copied into the new Bundle and
	 * the old one is cleared, carrying saved strings across.
	 */
	public void setBundle(Bundle bundle) {
		if (mBundle != null) {
			if (mReuse) {
				bundle.putAll(mBundle);
				mBundle.clear();
			}
		}
		mBundle = bundle;
	}

	@Override
	protected void save(String key, String value) {
		if (mBundle == null)
			throw new NullPointerException("please call setBundle in " +
					"Activity's onSaveInstanceState first");
		
		mBundle.putString(key, value);	
	}

	@Override
	protected Bundle readSavedData() {
		return mBundle;
	}

	@Override
	protected String readStringFromSavedData(Bundle dataForRecovery, String key) {
		return dataForRecovery == null ? null : dataForRecovery.getString(key);
	}

	@Override
	protected void deleteRecoveryData(String key) {
		// Like hasSavableRecord, this relies on setBundle having been called, since mBundle starts
		// as null.
		mBundle.remove(key);
	}

	@Override
	protected boolean hasSavableRecord(String key) {
		return mBundle.containsKey(key);
	}
	
}
