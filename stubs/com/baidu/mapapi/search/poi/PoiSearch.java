package com.baidu.mapapi.search.poi;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK's place search (com.baidu.mapapi.search.poi.PoiSearch): a plain
 * map server. The city and keyword are looked up with Android's own Geocoder, so the host supplies
 * the places; their coordinates pass through unchanged. Results come on the main thread.
 */
public class PoiSearch {
    /** Places per result page. */
    private static final int PAGE_CAPACITY = 10;

    private final Geocoder mGeocoder;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    private PoiSearch(Context context) {
        mGeocoder = new Geocoder(context);
    }

    public static PoiSearch newInstance() {
        return new PoiSearch(SDKInitializer.getContext());
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    /**
     * Searches the keyword in the city; the answer goes to onGetPoiResult: NO_ERROR with the
     * places of the asked page, or RESULT_NOT_FOUND.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (TextUtils.isEmpty(option.keyword)) {
            return false;
        }
        final int page = Math.max(0, option.pageNum);
        String query = TextUtils.isEmpty(option.city) ? option.keyword : option.city + " " + option.keyword;
        mGeocoder.getFromLocationName(query, (page + 1) * PAGE_CAPACITY, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                PoiResult result = new PoiResult();
                for (int i = page * PAGE_CAPACITY; i < addresses.size(); i++) {
                    Address a = addresses.get(i);
                    if (a.hasLatitude() && a.hasLongitude()) {
                        PoiInfo poi = new PoiInfo();
                        poi.name = a.getFeatureName();
                        poi.address = SDKInitializer.addressText(a);
                        poi.location = new LatLng(a.getLatitude(), a.getLongitude());
                        result.getAllPoi().add(poi);
                    }
                }
                result.error = result.getAllPoi().isEmpty()
                        ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
                deliver(result);
            }

            @Override
            public void onError(String errorMessage) {
                PoiResult result = new PoiResult();
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                deliver(result);
            }
        });
        return true;
    }

    /** No result is delivered after it. */
    public void destroy() {
        mListener = null;
    }

    private void deliver(final PoiResult result) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
    }
}
