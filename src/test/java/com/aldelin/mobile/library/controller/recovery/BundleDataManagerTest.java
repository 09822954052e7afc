package com.aldelin.mobile.library.controller.recovery;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Registered objects are saved to the Bundle and recovered into new objects after a restart. */
@RunWith(RobolectricTestRunner.class)
public class BundleDataManagerTest {

    static class Note implements Savable {
        String text;

        Note(String text) {
            this.text = text;
        }

        @Override
        public String getStringFromObject() {
            return text;
        }

        @Override
        public boolean recover(String savedStr) {
            text = savedStr;
            return true;
        }
    }

    @Test
    public void savedObjectsAreRecoveredOnce_keepDataHoldsForThatRecoveryOnly() {
        BundleDataManager manager = BundleDataManager.call();
        Bundle outState = new Bundle();
        manager.setBundle(outState);
        manager.register("a", new Note("draft a"));
        manager.register("b", new Note("draft b"));
        manager.save();

        Bundle savedState = new Bundle(outState);
        manager.setBundle(savedState);
        Note a = new Note(null);
        Note b = new Note(null);
        assertEquals(DataManager.OK, manager.keepDataAfterThisRecovery().recover("a", a));
        assertEquals(DataManager.OK, manager.recover("b", b));
        assertEquals("draft a", a.text);
        assertEquals("draft b", b.text);
        assertTrue(savedState.containsKey("a"));
        assertFalse(savedState.containsKey("b"));
        assertEquals(DataManager.OK, manager.recover("a", new Note(null)));
        assertEquals(DataManager.NO_STRING_FOR_RECOVERY, manager.recover("a", new Note(null)));
    }

    @Test
    public void aBundleSetAfterAnEarlierRecoveryIsTheOneRead() {
        BundleDataManager manager = BundleDataManager.call();
        Bundle first = new Bundle();
        first.putString("c", "one");
        manager.setBundle(first);
        assertEquals(DataManager.OK, manager.recover("c", new Note(null)));
        Bundle second = new Bundle();
        second.putString("c", "two");
        manager.setBundle(second);
        Note c = new Note(null);
        assertEquals(DataManager.OK, manager.recover("c", c));
        assertEquals("two", c.text);
    }
}
