package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's map view (com.baidu.mapapi.map.MapView): a plain map renderer
 * with no tiles. It draws the markers and the "my location" dot of its BaiduMap, and turns touches
 * into the map's gestures: a drag moves the map (status change callbacks), a tap on a marker or
 * on the "my location" dot calls the map's click listeners, every touch goes to the touch listener.
 */
public class MapView extends FrameLayout {
    private static final float DEFAULT_MARKER_DP = 24f;
    private static final float MY_LOCATION_DP = 8f;

    private final BaiduMap mMap;
    private final int mTouchSlop;
    private final float mDensity;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mMap = new BaiduMap(this);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDensity = getResources().getDisplayMetrics().density;
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /** Nothing runs in the background (no tiles, no render thread), so there is nothing to resume. */
    public void onResume() {
    }

    /** Nothing runs in the background, so there is nothing to pause. */
    public void onPause() {
    }

    public void onDestroy() {
        mMap.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MyLocationData data = mMap.myLocationData;
        if (mMap.myLocationEnabled && data != null) {
            PointF p = mMap.toScreen(data.latitude, data.longitude);
            BitmapDescriptor custom = mMap.myLocationConfiguration == null
                    ? null : mMap.myLocationConfiguration.customMarker;
            if (custom != null) {
                Drawable d = custom.getDrawable(getContext());
                Rect r = bounds(d, p);
                d.setBounds(r);
                d.draw(canvas);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.argb(48, 30, 120, 240));
                canvas.drawCircle(p.x, p.y, data.accuracy * mMap.pixelsPerMetre(data.latitude), mPaint);
                mPaint.setColor(Color.rgb(30, 120, 240));
                canvas.drawCircle(p.x, p.y, MY_LOCATION_DP * mDensity, mPaint);
            }
        }
        for (Marker marker : markersInDrawOrder()) {
            PointF p = mMap.toScreen(marker.position.latitude, marker.position.longitude);
            Drawable d = marker.icon == null ? null : marker.icon.getDrawable(getContext());
            Rect r = bounds(d, p);
            if (d != null) {
                d.setBounds(r);
                d.draw(canvas);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.RED);
                canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), r.width() / 2f, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mMap.touch(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mLastX = x;
                mLastY = y;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                    mDragging = true;
                    mMap.dragStart();
                }
                if (mDragging) {
                    mMap.panBy(x - mLastX, y - mLastY);
                    mLastX = x;
                    mLastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    mMap.statusChangeFinish();
                } else {
                    tap(x, y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    mMap.statusChangeFinish();
                }
                break;
        }
        return true;
    }

    private void tap(float x, float y) {
        List<Marker> markers = markersInDrawOrder();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            PointF p = mMap.toScreen(marker.position.latitude, marker.position.longitude);
            Drawable d = marker.icon == null ? null : marker.icon.getDrawable(getContext());
            if (bounds(d, p).contains((int) x, (int) y)) {
                if (mMap.markerClickListener != null) {
                    mMap.markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        MyLocationData data = mMap.myLocationData;
        if (mMap.myLocationEnabled && data != null && mMap.myLocationClickListener != null) {
            PointF p = mMap.toScreen(data.latitude, data.longitude);
            if (Math.hypot(x - p.x, y - p.y) <= 2 * MY_LOCATION_DP * mDensity) {
                mMap.myLocationClickListener.onMyLocationClick();
            }
        }
    }

    /** Markers by z-index, then in the order they were added; the last one is on top. */
    private List<Marker> markersInDrawOrder() {
        List<Marker> markers = new ArrayList<Marker>();
        for (Overlay overlay : mMap.overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).position != null) {
                markers.add((Marker) overlay);
            }
        }
        Collections.sort(markers, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return a.zIndex < b.zIndex ? -1 : (a.zIndex == b.zIndex ? 0 : 1);
            }
        });
        return markers;
    }

    /** The image's box: its bottom centre stands on the point. */
    private Rect bounds(Drawable d, PointF p) {
        int w = d == null ? -1 : d.getIntrinsicWidth();
        int h = d == null ? -1 : d.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            w = h = Math.round(DEFAULT_MARKER_DP * mDensity);
        }
        int left = Math.round(p.x - w / 2f);
        int top = Math.round(p.y - h);
        return new Rect(left, top, left + w, top + h);
    }
}
