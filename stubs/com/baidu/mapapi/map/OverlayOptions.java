package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's overlay description (com.baidu.mapapi.map.OverlayOptions).
 */
public abstract class OverlayOptions {

    OverlayOptions() {
    }

    /** The overlay this description makes when added to a map. */
    abstract Overlay createOverlay();
}
