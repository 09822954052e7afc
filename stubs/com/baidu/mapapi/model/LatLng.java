package com.baidu.mapapi.model;

/**
 * Stand-in for the Baidu map SDK's geographic point (com.baidu.mapapi.model.LatLng).
 * Coordinates are kept as given.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
