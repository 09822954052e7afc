package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu search SDK's place search callback
 * (com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener). Called on the main thread.
 */
public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
