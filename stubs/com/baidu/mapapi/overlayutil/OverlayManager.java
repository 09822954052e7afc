package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu SDK demo helper com.baidu.mapapi.overlayutil.OverlayManager (shipped as
 * source beside the SDK, not in it): puts a group of overlays, described by getOverlayOptions(),
 * on a map and takes them off again.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    final BaiduMap mBaiduMap;
    /** The overlays this group put on the map, in the order of getOverlayOptions(). */
    final List<Overlay> mOverlayList = new ArrayList<Overlay>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /** The overlays of the group, in order. */
    public abstract List<OverlayOptions> getOverlayOptions();

    /** Puts the group on the map, in place of what it put there before. */
    public final void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options == null) {
            return;
        }
        for (OverlayOptions option : options) {
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    /** Takes the group off the map. */
    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }
}
