package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK's geocoder (com.baidu.mapapi.search.geocode.GeoCoder): a plain
 * map server. Reverse geocoding asks Android's own Geocoder, so the host supplies the address;
 * the point asked for is handed back unchanged. Results come on the main thread.
 */
public class GeoCoder {
    private final Geocoder mGeocoder;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    private GeoCoder(Context context) {
        mGeocoder = new Geocoder(context);
    }

    public static GeoCoder newInstance() {
        return new GeoCoder(SDKInitializer.getContext());
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /** Looks up the address of the option's point; the answer goes to onGetReverseGeoCodeResult. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng location = option.location;
        if (location == null) {
            return false;
        }
        mGeocoder.getFromLocation(location.latitude, location.longitude, 1,
                new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        if (addresses.isEmpty()) {
                            deliver(new ReverseGeoCodeResult(null, null), SearchResult.ERRORNO.RESULT_NOT_FOUND);
                        } else {
                            deliver(new ReverseGeoCodeResult(location, SDKInitializer.addressText(addresses.get(0))),
                                    SearchResult.ERRORNO.NO_ERROR);
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        deliver(new ReverseGeoCodeResult(null, null), SearchResult.ERRORNO.RESULT_NOT_FOUND);
                    }
                });
        return true;
    }

    /** No result is delivered after it. */
    public void destroy() {
        mListener = null;
    }

    private void deliver(final ReverseGeoCodeResult result, SearchResult.ERRORNO error) {
        result.error = error;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }
}
