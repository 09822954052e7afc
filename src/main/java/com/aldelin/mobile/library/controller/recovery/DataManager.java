/*
 * Saves and restores string snapshots of registered Savable objects through a store that
 * subclasses provide. Callers register Savables under keys, and save() writes each one's string
 * through the abstract save(key, value). recover() reads the store, gets the string for one key
 * and passes it to the destination. The flags set by reuseData() and keepDataAfterThisRecovery()
 * each apply to one save or recover call.
 */
package com.aldelin.mobile.library.controller.recovery;

import android.util.Log;

import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class DataManager<T> {
    public static final int OK = 0;
    public static final int NO_DATA_FOR_RECOVERY = 1;
    public static final int NO_STRING_FOR_RECOVERY = 2;
    public static final int RECOVERY_FAILED = 3;

    HashMap<String, Savable> mLocker = new HashMap<String, Savable>();
    T mDataForRerovery;

    protected boolean mReuse;

    private boolean mDeleteRecoveryData = true;

    /**
     * Returns OK, or the first failure found: no stored data at all, no string for this key, or
     * the destination rejecting the string.
     */
    public int recover(String key, Savable destination) {
        int result = OK;
        mDataForRerovery = readSavedData();

        if (mDataForRerovery == null) {
            result = NO_DATA_FOR_RECOVERY;
        } else {
            String dataStr = readStringFromSavedData(mDataForRerovery, key);
            if (dataStr == null) {
                result = NO_STRING_FOR_RECOVERY;
            } else if (destination.recover(dataStr)) {
                if (mDeleteRecoveryData) {
                    deleteRecoveryData(key);
                }
            } else {
                result = RECOVERY_FAILED;
            }
        }
        // Resets the flag so that keepDataAfterThisRecovery() only affects this one call.
        mDeleteRecoveryData = true;
        return result;
    }

    public final DataManager<T> keepDataAfterThisRecovery() {
        mDeleteRecoveryData = false;
        return this;
    }

    public final void save() {
        Set<Map.Entry<String, Savable> > set = mLocker.entrySet();
        for (Map.Entry<String, Savable> entry: set) {
            // In reuse mode, keys that already have a stored record are skipped and their old
            // record is kept.
            if (mReuse && hasSavableRecord(entry.getKey())) {
                Debug.print("has savable data for key:" + entry.getKey());
                continue;
            }
            Savable savable = entry.getValue();
            if (savable == null) continue;
            String strForReovery = savable.getStringFromObject();
            // Strings that fail Utils.validateString are logged and not written, so any earlier
            // record for that key stays.
            if (Utils.validateString(strForReovery)) {
                save(entry.getKey(), strForReovery);
                Debug.print("data for save:" + entry.getKey());
            } else {
                Log.e("DataManager", "The savable string is unavailable for key " + entry.getKey());
            }
        }
        // Reuse mode lasts for one save() only.
        mReuse = false;
    }

    public final void register(String key, Savable savable) {
        // Registering an existing key replaces the previous Savable.
        mLocker.put(key, savable);
    }

    public final void removeSavable(String key) {
        mLocker.remove(key);
    }
    
    /**
     * Must set manually every time
     */
    public DataManager<T> reuseData() {
        mReuse = true;
        return this;
    }

    protected abstract T readSavedData();
    protected abstract String readStringFromSavedData(T dataForRecovery, String key);
    protected abstract void deleteRecoveryData(String key);

    protected abstract boolean hasSavableRecord(String key);
    protected abstract void save(String key, String value);
}
