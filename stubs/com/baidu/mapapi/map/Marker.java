package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's marker (com.baidu.mapapi.map.Marker): an image standing on a
 * point of the map; a tap on it goes to the map's marker click listener.
 */
public final class Marker extends Overlay {
    LatLng position;
    final BitmapDescriptor icon;
    final int zIndex;
    final String title;
    final boolean draggable;

    Marker(LatLng position, BitmapDescriptor icon, int zIndex, String title, boolean draggable) {
        this.position = position;
        this.icon = icon;
        this.zIndex = zIndex;
        this.title = title;
        this.draggable = draggable;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        if (map != null) {
            map.redraw();
        }
    }
}
