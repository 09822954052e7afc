package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu SDK demo helper com.baidu.mapapi.overlayutil.PoiOverlay (shipped as source
 * beside the SDK): one marker per place of a search result (at most MAX_POI); a tap on one of them
 * calls onPoiClick with the place's index in the result.
 */
public class PoiOverlay extends OverlayManager {
    private static final int MAX_POI = 10;

    private PoiResult mPoiResult;

    public PoiOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(PoiResult poiResult) {
        mPoiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return mPoiResult;
    }

    /** One marker per place, in the result's order. */
    @Override
    public List<OverlayOptions> getOverlayOptions() {
        if (mPoiResult == null || mPoiResult.getAllPoi() == null) {
            return null;
        }
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        for (PoiInfo poi : places()) {
            options.add(new MarkerOptions().position(poi.location));
        }
        return options;
    }

    /** A place was tapped; index is its position in getPoiResult().getAllPoi(). */
    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int index = mOverlayList.indexOf(marker);
        if (index < 0) {
            return false;
        }
        return onPoiClick(index);
    }

    /** Moves the map to the middle of the places. */
    public void zoomToSpan() {
        if (mBaiduMap == null || mPoiResult == null || mPoiResult.getAllPoi() == null
                || mPoiResult.getAllPoi().isEmpty()) {
            return;
        }
        double north = -90, south = 90, east = -180, west = 180;
        for (PoiInfo poi : places()) {
            north = Math.max(north, poi.location.latitude);
            south = Math.min(south, poi.location.latitude);
            east = Math.max(east, poi.location.longitude);
            west = Math.min(west, poi.location.longitude);
        }
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(
                new LatLng((north + south) / 2, (east + west) / 2)));
    }

    private List<PoiInfo> places() {
        List<PoiInfo> all = mPoiResult.getAllPoi();
        return all.subList(0, Math.min(all.size(), MAX_POI));
    }
}
