package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the Baidu map SDK's marker image (com.baidu.mapapi.map.BitmapDescriptor):
 * a drawable resource, loaded by the map view that draws it.
 */
public final class BitmapDescriptor {
    private final int resId;
    private Drawable drawable;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    Drawable getDrawable(Context context) {
        if (drawable == null) {
            drawable = context.getResources().getDrawable(resId, context.getTheme());
        }
        return drawable;
    }

    /** Releases the loaded image. */
    public void recycle() {
        drawable = null;
    }
}
