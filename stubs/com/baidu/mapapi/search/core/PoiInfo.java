package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu search SDK's place of interest (com.baidu.mapapi.search.core.PoiInfo).
 * Filled from an android.location.Address; the Geocoder tells no kind of place, so type stays null.
 */
public class PoiInfo {
    public String name;
    public String address;
    public POITYPE type;
    public LatLng location;

    public enum POITYPE {
        BUS_STATION
    }
}
