package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu search SDK's place search result (com.baidu.mapapi.search.poi.PoiResult).
 */
public class PoiResult extends SearchResult {
    private final List<PoiInfo> allPoi = new ArrayList<PoiInfo>();
    private final List<CityInfo> suggestCityList = new ArrayList<CityInfo>();

    PoiResult() {
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    /** Cities that have the keyword (with AMBIGUOUS_KEYWORD); the Geocoder gives none. */
    public List<CityInfo> getSuggestCityList() {
        return suggestCityList;
    }
}
