package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient): a plain
 * location device. Fixes come from Android's own LocationManager (GPS when the option opens it,
 * and the network provider); a fix's city and address, when asked for, from Android's Geocoder.
 * Coordinates pass through unchanged. Listeners are called on the main thread.
 */
public class LocationClient {
    /** Scan spans below this give a single fix. */
    private static final int MIN_SCAN_SPAN = 1000;

    private final LocationManager mLocationManager;
    private final Geocoder mGeocoder;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;
    private boolean mUpdatesRequested;

    private final LocationListener mFixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (mOption.scanSpan < MIN_SCAN_SPAN) {
                removeUpdates();
            }
            onFix(location);
        }
    };

    public LocationClient(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mGeocoder = new Geocoder(context);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    /**
     * Begins locating: the device's last known fix is delivered first, then the providers'
     * new fixes (only the first one when the scan span asks for a single fix).
     */
    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        List<String> providers = providers();
        Location last = null;
        try {
            for (String provider : providers) {
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last == null || mOption.scanSpan >= MIN_SCAN_SPAN) {
                for (String provider : providers) {
                    mLocationManager.requestLocationUpdates(provider,
                            Math.max(mOption.scanSpan, 0), 0, mFixListener, Looper.getMainLooper());
                    mUpdatesRequested = true;
                }
            }
        } catch (SecurityException e) {
            // 没有定位权限：不会有定位结果
        }
        if (last != null) {
            onFix(last);
        }
    }

    /** Stops locating; no listener is called after it. */
    public void stop() {
        mStarted = false;
        removeUpdates();
    }

    public boolean isStarted() {
        return mStarted;
    }

    private List<String> providers() {
        List<String> all = mLocationManager.getAllProviders();
        List<String> providers = new ArrayList<String>();
        if (mOption.openGps && all.contains(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (all.contains(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    private void removeUpdates() {
        if (mUpdatesRequested) {
            mLocationManager.removeUpdates(mFixListener);
            mUpdatesRequested = false;
        }
    }

    private void onFix(Location location) {
        final BDLocation fix = new BDLocation();
        fix.setLatitude(location.getLatitude());
        fix.setLongitude(location.getLongitude());
        fix.setRadius(location.hasAccuracy() ? location.getAccuracy() : 0f);
        if (!mOption.isNeedAddress) {
            deliver(fix);
            return;
        }
        mGeocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1,
                new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<android.location.Address> addresses) {
                        if (!addresses.isEmpty()) {
                            android.location.Address a = addresses.get(0);
                            fix.setAddr(new Address(a.getLocality(), com.baidu.mapapi.SDKInitializer.addressText(a)));
                        }
                        deliver(fix);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        deliver(fix);
                    }
                });
    }

    private void deliver(final BDLocation fix) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                    if (!mStarted) {
                        return;
                    }
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }
}
