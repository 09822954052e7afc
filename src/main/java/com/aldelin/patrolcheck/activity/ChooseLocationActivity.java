/*
 * Lets the user pick a place on a map and hands its address and coordinates back to the calling
 * activity. A location client's first fix sets the current city, selects the device's address and
 * centers the map. After that, user pans reverse-geocode the map center, and keyword searches in
 * that city draw a point-of-interest overlay whose clicked item is selected. Every selection
 * passes through onSelectAddress, which stores the address and coordinates, writes the address
 * into the search box and moves one shared marker. Confirm returns the result only while the box
 * text still equals the selected address.
 */
package com.aldelin.patrolcheck.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.aldelin.mobile.library.helper.UtilHelper;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.umeng.UmBaseFragmentActivity;
import com.aldelin.patrolcheck.util.ActivityUtils;

public class ChooseLocationActivity extends UmBaseFragmentActivity implements OnGetPoiSearchResultListener, View.OnClickListener {
    /**
     * Result extra keys; commit writes the address under TAG_LOCATION and the coordinates, as
     * doubles, under TAG_LONGITUDE and TAG_LATITUDE.
     */
    public static final String TAG_LOCATION = "tag_location";
    public static final String TAG_DEPARTMENT_NO = "tag_department_no";
    public static final String TAG_ORG_NAME = "tag_org_name";
    public static final String TAG_LONGITUDE = "tag_longitude";
    public static final String TAG_LATITUDE = "tag_latitude";
    public static final String TAG_THEME_LIST = "tag_theme_list";
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    private GeoCoder mGeoSearch;
    /**
     * Set to true just before the code itself animates the camera. onMapStatusChangeFinish then
     * skips the reverse geocode and resets it, so only that one finished move is ignored.
     */
    private boolean mAutoMove;
    /**
     * City from the first location fix. While null, both keyword search and pan geocoding are
     * blocked; once set, the location listener ignores every later fix.
     */
    private String mCurrentCity;
    private View mClearView;
    private View mSearchView;
    /**
     * Coordinates of the current selection, in the bd09ll system requested from the location
     * client; commit returns them.
     */
    private double latitude;
    private double longitude;
    /**
     * Last accepted address; updateSearchBar and commit compare the trimmed box text with it.
     */
    private String selectAddress;
    private PoiOverlay mPoiOverlay;
    /**
     * Single selection marker: created on the first selection, moved afterwards, and removed when
     * a new search result is drawn.
     */
    private Marker mMarker;
    private AutoCompleteTextView mKeyWorldsView = null;
    private PoiSearch mPoiSearch = null;
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Icon for the selection marker; recycled in onDestroy.
     */
    private BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.map);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_location);
        onBack();
        setTitle(getString(R.string.choose_location));
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mKeyWorldsView = (AutoCompleteTextView) findViewById(R.id.search_key);
        mClearView = findViewById(R.id.clear);
        mSearchView = findViewById(R.id.search);
        mSearchView.setOnClickListener(this);
        mClearView.setOnClickListener(this);
        // mMapView and mBaiduMap are assigned only inside this call, so selections and the
        // lifecycle overrides depend on it having run.
        startLocation();
        mKeyWorldsView.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable text) {
                // Runs on every change, including the setText in onSelectAddress, so the buttons
                // follow programmatic fills too.
                updateSearchBar();

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

            }
        });
        // Sets the starting state: with an empty box, clear is hidden and search is disabled.
        updateSearchBar();
        setRightBtn(getString(R.string.confirm), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commit();

            }
        });

    }

    /**
     * Clear is shown whenever the trimmed text is non-empty. Search is enabled only when that text
     * is non-empty and differs from selectAddress. For example, with selectAddress "A", typing "A
     * " trims to "A" and keeps search disabled.
     */
    private void updateSearchBar() {
        String key = mKeyWorldsView.getText().toString().trim();
        if (key.length() > 0) {
            mClearView.setVisibility(View.VISIBLE);
        } else {
            mClearView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(key) || key.equals(selectAddress)) {
            mSearchView.setEnabled(false);
        } else {
            mSearchView.setEnabled(true);
        }
    }


    private void startLocation() {
        mMapView = (MapView) findViewById(R.id.mapview);
        mBaiduMap = mMapView.getMap();
        // Raises the zoom level by four steps from the map's starting level.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomBy(4);
        mBaiduMap.animateMapStatus(msu);
        mBaiduMap.setMyLocationEnabled(true);

        /*------------ 百度定位---------------*/
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Requests bd09ll coordinates, the same values later passed to the map and returned by
        // commit.
        option.setCoorType("bd09ll");
        // Asks for a fix every 600000 ms, that is ten minutes, although the listener acts only
        // until a city is known.
        option.setScanSpan(600000);
        // Address data is required for getCity and getAddrStr on the received location.
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();


        /*------------ 百度地理解析 ---------------*/
        mGeoSearch = GeoCoder.newInstance();
        mGeoSearch.setOnGetGeoCodeResultListener(new MyOnGetGeoCoderResultListener());
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Geocodes only after the first fix and only for moves the user made. The flag is
                // cleared on every finish whether or not a geocode ran.
                if (mCurrentCity != null && !mAutoMove) {
                    mGeoSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
                }
                mAutoMove = false;

            }
        });
    }


    @Override
    public void onClick(View v) {
        String key = mKeyWorldsView.getText().toString().trim();
        switch (v.getId()) {
            case R.id.clear:
                // Clearing fires afterTextChanged, which hides the clear view and disables search.
                mKeyWorldsView.setText("");
                break;
            case R.id.search:
                // The search waits for the city from the first fix; page 0 is the first result
                // page. The keypad is hidden in every case.
                if (mCurrentCity != null&&!TextUtils.isEmpty(key)) {
                    mPoiSearch.searchInCity((new PoiCitySearchOption()).city(mCurrentCity).keyword(key).pageNum(0));
                }
                UtilHelper.hideSoftKeyPad(ChooseLocationActivity.this,mKeyWorldsView);
                break;
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult arg0) {

    }

    @Override
    public void onGetPoiResult(PoiResult res) {
        // Finishing, a null result or not-found all end here with the empty-result tip. Error
        // codes other than NO_ERROR and AMBIGUOUS_KEYWORD fall through without any message.
        if (isFinishing() || res == null || res.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            ActivityUtils.showTip(R.string.search_empty_result);
            return;
        }
        if (res.error == SearchResult.ERRORNO.NO_ERROR) {
            // The overlay is built once and registered as the marker click handler; later searches
            // only strip its old markers.
            if (mPoiOverlay == null) {
                mPoiOverlay = new MyPoiOverlay(mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(mPoiOverlay);
            } else {
                mPoiOverlay.removeFromMap();
            }
            // The old selection marker goes, so the next selection creates a fresh one above the
            // new overlay.
            if (mMarker != null) {
                mMarker.remove();
                mMarker = null;
            }
            mPoiOverlay.setData(res);
            mPoiOverlay.addToMap();
            // When exactly one result exists, it is selected at once, as if clicked.
            if (mPoiOverlay.getOverlayOptions() != null && mPoiOverlay.getOverlayOptions().size() == 1) {
                mPoiOverlay.onPoiClick(0);
            }
            mPoiOverlay.zoomToSpan();
        } else if (res.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = "在";
            // Lists each suggested city followed by a comma. Two cities X and Y give "在X,Y,找到结果".
            for (CityInfo cityInfo : res.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            ActivityUtils.showTip(strInfo, false);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult arg0) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult arg0) {

    }

    private class MyPoiOverlay extends PoiOverlay {

        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        /**
         * The index points into getAllPoi of the result set last passed to setData. Bus stations
         * are selected by name and other places by address; an empty string makes onSelectAddress
         * ignore the click. The camera then moves to the place with mAutoMove set, so no geocode
         * overwrites the choice. Returning true marks the click as handled.
         */
        @Override
        public boolean onPoiClick(int index) {
            super.onPoiClick(index);
            PoiInfo poi = getPoiResult().getAllPoi().get(index);
            if (poi.type == PoiInfo.POITYPE.BUS_STATION) {
                onSelectAddress(poi.name, poi.location.latitude, poi.location.longitude);
            } else {
                onSelectAddress(poi.address, poi.location.latitude, poi.location.longitude);
            }
            mAutoMove = true;
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(poi.location));
            return true;
        }
    }


    /**
     * An empty address is ignored and the previous selection stays. selectAddress is stored before
     * setText, so the text watcher sees matching text and disables search. Coordinates are updated
     * only for accepted addresses.
     */
    private void onSelectAddress(String address, double latitude, double longitude) {
        if (isFinishing() || TextUtils.isEmpty(address)) {
            return;
        }
        selectAddress = address;
        mKeyWorldsView.setText(address);
        this.latitude = latitude;
        this.longitude = longitude;
        LatLng ll = new LatLng(this.latitude, this.longitude);
        if (mMarker == null) {
            MarkerOptions ooA = new MarkerOptions().position(ll).icon(bd).zIndex(1).title(selectAddress).draggable(false);
            // Only the first selection sets the marker title; later selections move the existing
            // marker.
            mMarker = (Marker) mBaiduMap.addOverlay(ooA);
        } else {
            mMarker.setPosition(ll);
        }
    }


    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Acts only until a city is known, so if getCity returns null the next fix tries
            // again. The mMapView check makes callbacks after onDestroy return early.
            if (isFinishing() || location == null || mMapView == null || mCurrentCity != null) {
                return;
            }
            mCurrentCity = location.getCity();
            onSelectAddress(location.getAddrStr(), location.getLatitude(), location.getLongitude());
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Flags this centering so the pan listener does not reverse-geocode it.
            mAutoMove = true;
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

    public class MyOnGetGeoCoderResultListener implements OnGetGeoCoderResultListener {

        public MyOnGetGeoCoderResultListener() {
        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {


        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (isFinishing()) {
                return;
            }
            // Selects only when the result carries a location. The geocoded address replaces the
            // current selection unless it is empty.
            LatLng location = result.getLocation();
            if (location != null) {
                onSelectAddress(result.getAddress(), location.latitude, location.longitude);
            }
        }
    }

    private void onPoiSeachSuccess() {
    }

    private void commit() {
        String key = mKeyWorldsView.getText().toString().trim();
        // A manual edit after a selection blocks confirm until a new selection makes the texts
        // match again.
        if (TextUtils.isEmpty(selectAddress)||!selectAddress.equals(key)) {
            ActivityUtils.showTip(R.string.choose_location_error, false);
            return;
        }
        Intent intent = new Intent();
        // key equals selectAddress here, so the returned text is the selected address.
        intent.putExtra(TAG_LOCATION, key);
        intent.putExtra(TAG_LONGITUDE, longitude);
        intent.putExtra(TAG_LATITUDE, latitude);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPause() {
        // The map view follows the activity's pause and resume.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the marker icon, location client, my-location layer, map view, search and
        // geocoder. Nulling mMapView lets a late location callback exit at its null check.
        bd.recycle();
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        mPoiSearch.destroy();
        mGeoSearch.destroy();
        super.onDestroy();
    }
}
