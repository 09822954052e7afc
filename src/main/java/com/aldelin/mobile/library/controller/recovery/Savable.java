/*
 * Objects that turn their state into a string and restore it from one.
 */
package com.aldelin.mobile.library.controller.recovery;

/**
 * 可恢复的
 */
public interface Savable {
    public String getStringFromObject();
    public boolean recover(String savedStr);
}
