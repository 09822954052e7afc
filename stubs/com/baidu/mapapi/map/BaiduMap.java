package com.baidu.mapapi.map;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's map controller (com.baidu.mapapi.map.BaiduMap): a plain map
 * renderer. It keeps the map status (centre and zoom), the overlays and the "my location" data in
 * memory, draws them through its MapView (no tiles) and calls the app's listeners: status changes
 * after animateMapStatus or a drag, marker and "my location" taps, every touch.
 * Points are placed on the view with a Web Mercator projection; coordinates are kept as given.
 */
public class BaiduMap {
    private static final float MIN_ZOOM = 4f;
    private static final float MAX_ZOOM = 21f;
    private static final float DEFAULT_ZOOM = 12f;
    private static final double TILE_SIZE = 256;
    private static final double MAX_LATITUDE = 85.05112878;
    private static final double EARTH_RADIUS = 6378137.0;
    private static final int REASON_GESTURE = 1;
    private static final int REASON_DEVELOPER_ANIMATION = 3;

    private final MapView mMapView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    final List<Overlay> overlays = new ArrayList<Overlay>();
    MapStatus status = new MapStatus(new LatLng(0, 0), DEFAULT_ZOOM);
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    MyLocationConfiguration myLocationConfiguration;
    private OnMapStatusChangeListener mStatusListener;
    OnMarkerClickListener markerClickListener;
    OnMapTouchListener mapTouchListener;
    OnMyLocationClickListener myLocationClickListener;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    /** Moves the map; the status listener hears of it once the move is done (posted). */
    public void animateMapStatus(final MapStatusUpdate update) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MapStatus old = status;
                MapStatus moved = update.applyTo(old);
                status = new MapStatus(moved.target,
                        Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, moved.zoom)));
                redraw();
                statusChangeStart(old, REASON_DEVELOPER_ANIMATION);
                statusChange();
                statusChangeFinish();
            }
        });
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        redraw();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        redraw();
    }

    /** Adds the overlay the options describe; for MarkerOptions it is a Marker. */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        redraw();
        return overlay;
    }

    /** Removes every overlay. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        redraw();
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        myLocationClickListener = listener;
    }

    void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlay.map = null;
            redraw();
        }
    }

    void redraw() {
        mMapView.invalidate();
    }

    void statusChangeStart(MapStatus from, int reason) {
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChangeStart(from);
            mStatusListener.onMapStatusChangeStart(from, reason);
        }
    }

    void statusChange() {
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChange(status);
        }
    }

    void statusChangeFinish() {
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChangeFinish(status);
        }
    }

    /** A drag of the map begins. */
    void dragStart() {
        statusChangeStart(status, REASON_GESTURE);
    }

    /** Moves the map content by (dx, dy) pixels: the centre moves the other way. */
    void panBy(float dx, float dy) {
        double size = worldSize();
        double x = mercatorX(status.target.longitude) - dx / size;
        double y = mercatorY(status.target.latitude) - dy / size;
        x = x - Math.floor(x);
        y = Math.max(0, Math.min(1, y));
        status = new MapStatus(new LatLng(latitudeOf(y), x * 360 - 180), status.zoom);
        redraw();
        statusChange();
    }

    /** Where the point lies on the map view, in pixels. */
    PointF toScreen(double latitude, double longitude) {
        double size = worldSize();
        float x = (float) ((mercatorX(longitude) - mercatorX(status.target.longitude)) * size)
                + mMapView.getWidth() / 2f;
        float y = (float) ((mercatorY(latitude) - mercatorY(status.target.latitude)) * size)
                + mMapView.getHeight() / 2f;
        return new PointF(x, y);
    }

    /** How many pixels one metre takes at the given latitude. */
    float pixelsPerMetre(double latitude) {
        double metresAround = 2 * Math.PI * EARTH_RADIUS * Math.cos(Math.toRadians(latitude));
        return (float) (worldSize() / metresAround);
    }

    void touch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
    }

    private double worldSize() {
        float density = mMapView.getResources().getDisplayMetrics().density;
        return TILE_SIZE * density * Math.pow(2, status.zoom);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double latitudeOf(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChangeStart(MapStatus mapStatus, int reason);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }
}
