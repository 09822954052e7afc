package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's "my location" display settings
 * (com.baidu.mapapi.map.MyLocationConfiguration). A null marker draws the default dot.
 */
public class MyLocationConfiguration {
    final LocationMode locationMode;
    final boolean enableDirection;
    final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }

    /** NORMAL: the map does not follow the location. */
    public enum LocationMode {
        NORMAL
    }
}
