package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's camera change (com.baidu.mapapi.map.MapStatusUpdate):
 * a zoom step, a new centre, or a new status, applied to the map's current status.
 */
public final class MapStatusUpdate {
    private final float zoomBy;
    private final LatLng target;
    private final MapStatus status;

    MapStatusUpdate(float zoomBy, LatLng target, MapStatus status) {
        this.zoomBy = zoomBy;
        this.target = target;
        this.status = status;
    }

    MapStatus applyTo(MapStatus current) {
        LatLng newTarget = current.target;
        float newZoom = current.zoom + zoomBy;
        if (target != null) {
            newTarget = target;
        }
        if (status != null) {
            if (status.target != null) {
                newTarget = status.target;
            }
            if (!Float.isNaN(status.zoom)) {
                newZoom = status.zoom;
            }
        }
        return new MapStatus(newTarget, newZoom);
    }
}
