package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's com.baidu.mapapi.search.geocode.GeoCodeResult.
 * A callback type only: this stand-in makes no forward geocoding.
 */
public class GeoCodeResult extends SearchResult {
}
