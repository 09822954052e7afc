package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiIndoorResult.
 * A callback type only: this stand-in makes no such search.
 */
public class PoiIndoorResult extends SearchResult {
}
