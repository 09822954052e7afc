/*
 * Shows companies near the user's position on a map, and optionally as a list, filtered by date
 * range and check item, and opens detail, record or new-check screens for one of them.
 * startLocation asks for a single location fix; the listener centres the map and calls getData.
 * getData posts the position and filters to the server and stores the parsed page in datas. The
 * map (refreshMap, drawPoint) and the list adapter both read datas, and the showList flag picks
 * which one is refreshed. A marker tap fills the shared bottom panel through doItemShow, and the
 * panel's buttons route through onClick, which reads the company from each button's tag.
 */
package com.aldelin.patrolcheck.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMyLocationClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldelin.mobile.library.entity.GridPage;
import com.aldelin.mobile.library.entity.PropertyDict;
import com.aldelin.mobile.library.framework.internet.HttpExecutor.Callback;
import com.aldelin.mobile.library.framework.internet.OkHttpClientManager;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.util.ToastUtil;
import com.aldelin.mobile.library.util.Utils;
import com.aldelin.mobile.library.view.dialog.datepicker.DatePickerWidget;
import com.aldelin.mobile.library.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.mobile.library.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.patrolcheck.R;
import com.aldelin.patrolcheck.cach.DataCache;
import com.aldelin.patrolcheck.dialog.SelectSafeCheckTypeDialog;
import com.aldelin.patrolcheck.dialog.SelectSafeCheckTypeDialog.ITypeSelectedListener;
import com.aldelin.patrolcheck.model.remote.RemoteCompany;
import com.aldelin.patrolcheck.pojo.ListData.Details;
import com.aldelin.patrolcheck.pojo.Org;
import com.aldelin.patrolcheck.pojo.SafeCheckListData;
import com.aldelin.patrolcheck.pojo.SafeCheckListData.SafetyCheckBasics;
import com.aldelin.patrolcheck.pop.TipsPop;
import com.aldelin.patrolcheck.umeng.UmBaseFragmentActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: NearByActivity
 * @Description: 附近
 */
public class NearByActivity extends UmBaseFragmentActivity implements
		OnClickListener {

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A fix can arrive after the activity starts finishing; mMapView is also set to null
			// in onDestroy, so the next check covers callbacks that come after destruction.
			if (isFinishing()) {
				return;
			}
			if (location == null || mMapView == null)
				return;
			// Stopping after the first fix makes each start yield one query; updateLocation
			// restarts the client for the next search.
			mLocClient.stop();
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			MapStatus.Builder builder = new MapStatus.Builder();
			builder.target(ll).zoom(18.0f);
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory
					.newMapStatus(builder.build()));
			// Stored before getData because bindView and refreshMap later read myLocation for
			// distances and the own-position marker.
			myLocation = location;
			getData(location);

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

		public void onConnectHotSpotMessage(String s, int i) {

		}
	}

	/**
	 * Caches the row widgets of an item_querycheck view; it serves both recycled list rows and the
	 * single bottom panel llItem, which evidently uses the same view ids.
	 */
	public class Holer {
		private TextView textName, textAddess, time, tv_distance;
		private Button mQiye, mCheck, mAddCheck;

		public Holer(View view) {
			textName = (TextView) view.findViewById(R.id.textName);
			textAddess = (TextView) view.findViewById(R.id.textAddess);
			time = (TextView) view.findViewById(R.id.time);
			tv_distance = (TextView) view.findViewById(R.id.tv_distance);
			mQiye = (Button) view.findViewById(R.id.companDetail);
			mCheck = (Button) view.findViewById(R.id.checkrecord);
			mAddCheck = (Button) view.findViewById(R.id.addcheck);
		}
	}

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private BDLocation myLocation;
	private LocationClient mLocClient;
	/**
	 * Created with the activity so the same listener instance is registered every time
	 * startLocation builds a new client.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	private Marker myLocationMarker;
	private static final String TAG_DATE_FORMATE = "yyyy-MM-dd";
	private static final String TAG_MARKER_INFO = "marker_info";
	private TextView tvStartDate;
	private TextView tvEndDate;
	private TextView tvCheckType;
	/**
	 * The format here must match TAG_DATE_FORMATE used by getDate, because the chosen text is
	 * parsed back with that pattern to bound the other picker.
	 */
	private DatePickerWidget picker = new DatePickerWidget(this)
			.setTimeFormat(TAG_DATE_FORMATE);
	/**
	 * Serves pages from the shared datas field rather than from its own request, so it only shows
	 * what getData last loaded.
	 */
	private AutoLoadPullToRefreshAdapter<SafetyCheckBasics> adapter;
	/**
	 * Last page parsed from the server; in map mode refreshMap also inserts an entry with id -1 at
	 * index 0 for the user's own position.
	 */
	private GridPage<SafetyCheckBasics> datas;
	private LinearLayout llItem;
	private TipsPop tipsPop;
	private TextView tvSearch;
	private Button rightBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		onBack();
		setTitle(getString(R.string.title_near_by));
		// initView must run before startLocation, because startLocation uses mBaiduMap, which
		// initView takes from the MapView.
		initView();
		startLocation();
		initListener();
	}

	private void initListener() {
		picker.hideTime();
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				if (datas != null) {
					SafetyCheckBasics info = (SafetyCheckBasics) marker
							.getExtraInfo().getSerializable(TAG_MARKER_INFO);
					// An id of -1 marks the user's own-position marker, which has no company
					// details, so tapping it opens no panel.
					if (info != null && -1 == info.getId()) {
						return false;
					}
					doItemShow(info);
				}
				// Returning false leaves the map's default marker handling in place.
				return false;
			}
		});
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

			@Override
			public void onTouch(MotionEvent event) {
				// Any touch on the map while the panel is open closes it and redraws with
				// checkedId -1, so no company marker stays enlarged.
				if (llItem.getVisibility() == View.VISIBLE) {
					showItem(false);
					drawPoint(datas.getRows(), -1);
				}
			}
		});
		mBaiduMap.setOnMyLocationClickListener(onMyLocationClicklistener);
		tvStartDate.setOnClickListener(mSearchListener);
		tvEndDate.setOnClickListener(mSearchListener);
		tvCheckType.setOnClickListener(mSearchListener);
		tvSearch.setOnClickListener(mSearchListener);
	}

	protected void doItemShow(SafetyCheckBasics info) {
		// Redraws only when the tapped company differs from the one shown or the panel is hidden,
		// so tapping the highlighted marker again does not replay the slide-in animation.
		if (currInfo == null || info == null
				|| info.getId() != currInfo.getId()
				|| llItem.getVisibility() != View.VISIBLE) {
			currInfo = info;
			// Passing the id makes drawPoint give this company the large icon and every other
			// company the small one.
			drawPoint(datas.getRows(), info.getId());
			showItem(true);
			setViewData(info);
		}
	}

	private void initView() {

		tvStartDate = (TextView) findViewById(R.id.start_time);
		tvEndDate = (TextView) findViewById(R.id.end_time);
		tvCheckType = (TextView) findViewById(R.id.check_type);
		tvSearch = (TextView) findViewById(R.id.search);
		llItem = (LinearLayout) findViewById(R.id.ll_item);
		findViewById(R.id.space).setVisibility(View.GONE);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// The help popup is built lazily on first tap and reused afterwards.
		setRightBtn("？", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tipsPop == null) {
					tipsPop = new TipsPop(NearByActivity.this);
				}
				tipsPop.show(v);
			}
		});
		rightBtn = (Button) findViewById(R.id.right_btn2);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passing the negation of the current flag switches between map and list; showList
				// flips the field itself.
				showList(!showList);
			}
		});
		listView = (AutoLoadPullToRefreshListView<SafetyCheckBasics>) findViewById(R.id.sgb_base_list);
		ll_map = findViewById(R.id.ll_map);

		View emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty,
				null);
		// The list shows the item_empty layout whenever the adapter has no rows.
		listView.setEmptyView(emptyView);
		initAdapter();
		// Starts in map mode, which matches the initial showList value of false.
		rightBtn.setText("显示列表");
		ll_map.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	private void initAdapter() {
		adapter = new AutoLoadPullToRefreshAdapter<SafetyCheckBasics>(listView) {

			@Override
			public com.aldelin.mobile.library.entity.GridPage<SafetyCheckBasics> getNextPage(
					int currentPage) {
				// Strips the own-position entry (id -1) that refreshMap adds, so the list never
				// shows a row without a company. Because iterator.remove edits datas in place, the
				// map must be redrawn through refreshMap to get that marker back.
				if (datas != null) {
					if (Utils.isListlegal(datas.getRows())) {
						for (Iterator iterator = datas.getRows().iterator(); iterator
								.hasNext();) {
							if (((SafetyCheckBasics) iterator.next()).getId() == -1) {
								iterator.remove();
							}
						}
					}
				}

				// The same datas page is returned whatever currentPage is asked for.
				return datas;
			};

			@Override
			public View buildView(List<SafetyCheckBasics> dataSource,
					int position, View convertView, ViewGroup parent) {

				return bindView(dataSource, position, convertView, parent);
			}

			@Override
			public void cancelLoading() {
				// Cancels requests tagged with this activity, which getData passes as the last
				// argument of scanCompanyByLocation.
				OkHttpClientManager.cancelTag(NearByActivity.this);
			}
		};
		listView.setAdapter(adapter);
	}

	private View bindView(List<SafetyCheckBasics> dataSource, int position,
			View convertView, ViewGroup parent) {
		Holer listHoler;
		// A recycled view without a Holer tag is inflated again instead of being cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(this).inflate(
					R.layout.item_querycheck, null);
			listHoler = new Holer(convertView);
			convertView.setTag(listHoler);
		} else {
			listHoler = (Holer) convertView.getTag();
		}
		SafetyCheckBasics mSafeCheckData = dataSource.get(position);
		if (mSafeCheckData != null) {

			listHoler.time.setText(mSafeCheckData.getLastCheckTime());
			listHoler.textAddess.setText(mSafeCheckData.getCompanyAddr());
			listHoler.textName.setText(mSafeCheckData.getCompanyName());
			// Cleared first because a recycled row may still show the distance of an earlier
			// company.
			listHoler.tv_distance.setText("");
			if (myLocation != null) {
				double longitude;
				double latitude;
				double longitude1;
				double latitude1;
				longitude = myLocation.getLongitude();
				latitude = myLocation.getLatitude();
				longitude1 = mSafeCheckData.getLongitude();
				latitude1 = mSafeCheckData.getLatitude();
				double d = getDistance(longitude, latitude, longitude1,
						latitude1);
				// getDistance returns 0 when any coordinate is below 1, so such rows show no
				// distance. Otherwise the metres are rounded, for example 111.3 shows as 111米.
				if (d > 0) {
					listHoler.tv_distance.setText(Math.round(d) + "米");
				}

			}
		}
		// Each button carries its company as its tag; onClick reads it from there, and this
		// activity listens for all three buttons.
		listHoler.mQiye.setTag(mSafeCheckData);
		listHoler.mAddCheck.setTag(mSafeCheckData);
		listHoler.mCheck.setTag(mSafeCheckData);
		listHoler.mQiye.setOnClickListener(this);
		listHoler.mAddCheck.setOnClickListener(this);
		listHoler.mCheck.setOnClickListener(this);
		return convertView;
	}

	private View ll_map;
	private boolean showList = false;
	private AutoLoadPullToRefreshListView<SafetyCheckBasics> listView;

	private void showList(boolean b) {
		// Callers pass the negation of the current flag, so toggling here leaves showList equal to
		// b.
		showList = !showList;
		if (b) {
			rightBtn.setText("显示地图");
			ll_map.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			rightBtn.setText("显示列表");
			ll_map.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}

		// Uses the loaded rows when there are any; otherwise it fetches again, but only once a
		// location is known.
		if (datas != null && Utils.isListlegal(datas.getRows())) {
			if (b) {
				refreshList();

			} else {
				refreshMap();
			}
		} else {
			if (myLocation != null) {
				getData(myLocation);
			}
		}
	}

	private int currTypeId = -1;

	private OnClickListener mSearchListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Date dateEnd;
			switch (v.getId()) {
			// A search hides the panel and asks for a fresh fix; the listener then calls getData,
			// which adds the current filters.
			case R.id.search:// 检索
				showItem(false);
				updateLocation();
				break;
			case R.id.start_time:// 开始时间
				// The start picker may not go past the chosen end date, and the end picker may not
				// go before the start date. getDate returns null for an empty field, which leaves
				// that side open.
				dateEnd = getDate(false);
				picker.setPickerCaller(v).setAllowDate(null, dateEnd);
				picker.showDatePicker();
				break;
			case R.id.end_time:// 结束时间

				Date dateStart = getDate(true);
				picker.setPickerCaller(v).setAllowDate(dateStart, null);
				picker.showDatePicker();
				break;
			case R.id.check_type:// 检查项
				popSafeCheckType1();
				break;

			default:
				break;
			}
		}

	};
	private Holer holer;
	private SafetyCheckBasics currInfo;

	private void popSafeCheckType1() {

		SelectSafeCheckTypeDialog selectdialog = new SelectSafeCheckTypeDialog(
				this, 0, 1, "请选择检查项", new ITypeSelectedListener() {

					@Override
					public void doSelected(int position,
							ArrayList<Details> _list) {
						// The dialog's position is used as one-based, so position 1 selects _list
						// index 0.
						Details details = null;
						if (_list != null)
							details = _list.get(position - 1);
						if (details != null) {
							tvCheckType.setText(details.getDisplayName());
							// Any value other than -1 makes addSearchParams send this id as the
							// check-item filter.
							currTypeId = details.getId();
						}
					}
				});
		selectdialog.setVerticalScrollBarEnabled(true);
		selectdialog.show();
	}

	private Date getDate(boolean flag) {
		String dateText = null;
		Date data = null;
		if (flag) {
			dateText = tvStartDate.getText().toString();
		} else {
			dateText = tvEndDate.getText().toString();
		}
		// Empty or unparsable text yields null; a parse error is only logged.
		if (!TextUtils.isEmpty(dateText)) {
			try {
				data = new SimpleDateFormat(TAG_DATE_FORMATE).parse(dateText);
			} catch (ParseException e) {
				Debug.Log(e);
			}
		}
		return data;
	}

	protected void setViewData(SafetyCheckBasics mSafeCheckData) {
		// The panel's Holer is created once and then reused for every company shown in it.
		if (holer == null) {
			holer = new Holer(llItem);
		}
		if (mSafeCheckData != null) {

			holer.time.setText(mSafeCheckData.getLastCheckTime());
			holer.textAddess.setText(mSafeCheckData.getCompanyAddr());
			holer.textName.setText(mSafeCheckData.getCompanyName());
		}
		holer.mQiye.setTag(mSafeCheckData);
		holer.mAddCheck.setTag(mSafeCheckData);
		holer.mCheck.setTag(mSafeCheckData);
		holer.mQiye.setOnClickListener(this);
		holer.mAddCheck.setOnClickListener(this);
		holer.mCheck.setOnClickListener(this);
	}

	/**
	 * @param flag true 显示，false 不显示
	 */
	protected void showItem(boolean flag) {

		// The animation is set before the visibility changes, so it plays on the transition in
		// either direction.
		if (flag) {
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.push_bottom_in);
			llItem.setAnimation(anim);
		} else {

			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.push_bottom_out);
			llItem.setAnimation(anim);
		}
		llItem.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	private void startLocation() {
		// Zooms relative to the current level until the first fix arrives; the listener then
		// animates to an absolute zoom of 18 around the user's position.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomBy(4);
		mBaiduMap.animateMapStatus(msu);
		mBaiduMap.setMyLocationEnabled(true);
		LocationMode mCurrentMode = LocationMode.NORMAL;
		boolean enableDirection = true;
		BitmapDescriptor mCurrentMarker = null;
		// A null bitmap leaves the map to draw its own default my-location icon.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, enableDirection, mCurrentMarker));
		// A new client is created on each call; updateLocation calls this only when mLocClient is
		// still null.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Periodic updates are not requested; the listener also stops the client after the first
		// fix.
		option.setScanSpan(0);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void onDestroy() {
		// The location client is stopped before the map is destroyed so that no fix is delivered
		// to a dead map.
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
		}

		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Nulling the view makes MyLocationListenner ignore any fix that still arrives after
		// destruction.
		mMapView = null;
		super.onDestroy();
	}

	@SuppressWarnings("unchecked")
	private synchronized void getData(final BDLocation bdLocation) {
		if (bdLocation != null) {
			Map<String, String> params = new HashMap<String, String>();
			// The organisation id comes from the logged-in user cached in DataCache.
			params.put("orgId", DataCache.LoginUser.getUserBelongOrg().getId()
					.toString());
			params.put("page", "1");
			params.put("rows", "30");
			params.put("sord", "desc");
			params.put("sidx", "lastCheckTime desc nulls last ,id");
			params.put("safetyCheckBasics.coverageSize", "5");
			params.put("safetyCheckBasics.longitude", bdLocation.getLongitude()
					+ "");
			params.put("safetyCheckBasics.latitude", bdLocation.getLatitude()
					+ "");
			// Adds the start and end dates and the check-item id only when they are set.
			addSearchParams(params);// 添加检索参数

			RemoteCompany.scanCompanyByLocation(params, new Callback() {

				@Override
				public void onResultAccept(String result, int... failureCode) {
					if (!TextUtils.isEmpty(result)) {
						Gson gson = new Gson();
						try {
							datas = gson
									.fromJson(result,
											new TypeToken<GridPage<SafeCheckListData.SafetyCheckBasics>>() {
											}.getType());
						} catch (Exception e) {
							Debug.Log(e);
						}
						// The mode active when the response arrives picks the view to refresh;
						// datas is shared, so switching later redraws from the same rows.
						if (datas != null && datas.getRows() != null) {

							if (showList) {
								refreshList();
							} else {
								refreshMap();
							}

						}
					}
				}

				// Failed requests are ignored, so the map or list keeps its previous content.
				@Override
				public void onErrorResponseAccept(String result,
						int... failureCode) {

				}

			}, this);
		}
	}

	/**
	 * Adds the user's own position as row 0 with id -1 so drawPoint gives it the myself icon and
	 * the click listeners can skip it.
	 */
	private void refreshMap() {
		if (myLocation != null) {
			SafetyCheckBasics my = new SafetyCheckBasics();
			my.setLatitude(myLocation.getLatitude());
			my.setLongitude(myLocation.getLongitude());
			my.setId(-1);
			datas.getRows().add(0, my);
		}
		if (datas != null && Utils.isListlegal(datas.getRows())) {
			drawPoint(datas.getRows(), -1);
		}

	}

	private void refreshList() {
		if (adapter != null) {
			adapter.resetAdapterAndRefresh();
		}
	}

	/**
	 * Sends the date texts exactly as the pickers wrote them in yyyy-MM-dd form.
	 */
	private void addSearchParams(Map<String, String> params) {
		String startTime = tvStartDate.getText().toString();
		String endTime = tvEndDate.getText().toString();
		if (!TextUtils.isEmpty(startTime)) {
			params.put("safetyCheckBasics.startTime", startTime);
		}

		if (!TextUtils.isEmpty(endTime)) {
			params.put("safetyCheckBasics.endTime", endTime);
		}
		// -1 means no check item has been chosen, so no filter is sent.
		if (currTypeId != -1) {
			params.put("safetyCheckInspectionVo.oneModuleDetail.id", ""
					+ currTypeId);
		}
	}

	/**
	 * Every redraw rebuilds all markers from rows. checkedId picks the one company drawn with the
	 * large icon.
	 */
	protected void drawPoint(List<SafetyCheckBasics> rows, int checkedId) {
		// All overlays are cleared first, so the old highlight and old companies disappear.
		mBaiduMap.clear();
		for (SafetyCheckBasics item : rows) {
			int id = R.drawable.increased_small;
			if (checkedId == item.getId()) {
				id = R.drawable.increased_big;
			}
			// Checked after the highlight test, so the own-position entry keeps the myself icon
			// even when checkedId is -1.
			if (-1 == item.getId()) {
				id = R.drawable.myself;
			}
			OverlayOptions mapOptions = new MarkerOptions()
					.position(
							new LatLng(item.getLatitude(), item.getLongitude()))
					.icon(BitmapDescriptorFactory.fromResource(id)).zIndex(1)
					.draggable(false);
			Marker mMarker = (Marker) mBaiduMap.addOverlay(mapOptions);

			// The row is stored in the marker's extras so the marker click listener can read it
			// back by TAG_MARKER_INFO.
			Bundle bundle = new Bundle();
			bundle.putSerializable(TAG_MARKER_INFO, item);
			mMarker.setExtraInfo(bundle);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView must follow the activity lifecycle, so resume and pause are forwarded to it.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	// 我的位置的点击
	private OnMyLocationClickListener onMyLocationClicklistener = new OnMyLocationClickListener() {
		public boolean onMyLocationClick() {
			if (myLocationMarker != null) {
				SafetyCheckBasics info = (SafetyCheckBasics) myLocationMarker
						.getExtraInfo().getSerializable(TAG_MARKER_INFO);
				if (info != null && -1 == info.getId()) {
					return false;
				}
				doItemShow(info);
			}
			return false;
		};
	};

	/**
	 * Earth radius in metres; the arc from getDistance is multiplied by it to give metres.
	 */
	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * 计算两点距离，单位米
	 */
	public double getDistance(double longitude1, double latitude1,
			double longitude2, double latitude2) {
		// Coordinates below 1 are treated as missing and give 0. Otherwise the haversine formula
		// is used: two points 0.001 degree of latitude apart on the same longitude give a =
		// 1.745e-5 rad, s is about a, and s × 6378137 is about 111 m.
		if (longitude1 >= 1 && latitude1 >= 1 && latitude2 >= 1
				&& longitude2 >= 1) {
			double Lat1 = rad(latitude1); // 纬度
			double Lat2 = rad(latitude2);
			double a = Lat1 - Lat2;// 两点纬度之差
			double b = rad(longitude1) - rad(longitude2); // 经度之差
			double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
					+ Math.cos(Lat1) * Math.cos(Lat2)
					* Math.pow(Math.sin(b / 2), 2)));// 计算两点距离的公式

			s = s * EARTH_RADIUS; // 弧长乘地球半径（半径为米）
			s = Math.round(s * 10000) / 10000;
			return s;
		} else {
			return 0;
		}
	}

	private double rad(double d) {
		return d * Math.PI / 180.0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the RESULT_COPMANY code triggers a refresh: the panel closes and a new fix reloads
		// the nearby companies.
		if (resultCode == IActivityResultCode.RESULT_COPMANY) {
			showItem(false);
			updateLocation();
		}
	}

	/**
	 * Restarts the existing client, whose listener stopped it after the last fix, or builds one if
	 * none exists yet.
	 */
	private void updateLocation() {
		if (mLocClient != null) {
			mLocClient.start();
		} else {
			startLocation();
		}
	}

	@Override
	public void onClick(View v) {
		int _id = v.getId();
		// The tag is the SafetyCheckBasics set by bindView or setViewData; a button without one
		// shows an error toast.
		SafetyCheckBasics mCompanyData = (SafetyCheckBasics) v.getTag();
		if(mCompanyData == null){
			ToastUtil.toast(mContext, "参数错误!", Toast.LENGTH_SHORT);
			return;
		}
		Org mOrg = mCompanyData.getOrg();
		switch (_id) {
		case R.id.companDetail:
			// 单位详情
			Intent intent;

			// The dictionary of company types is used to turn the company's type id into a display
			// name for the detail screen.
			Collection<PropertyDict> mCollection = DataCache.PropertyMap
					.getPropertyDictsByPropertyDomainName("平安检查企业类型");
				ArrayList<PropertyDict> mList1 = (ArrayList<PropertyDict>) mCollection;
				intent = new Intent(mContext, CompanyDetailActivity.class);
				intent.putExtra("title", "单位详情");
				intent.putExtra("companyId", mCompanyData.getId());
				intent.putExtra("companyName", mCompanyData.getCompanyName());
				intent.putExtra("companyAddr", mCompanyData.getCompanyAddr());
				intent.putExtra("companyOrg",
						mOrg != null ? mOrg.getOrgName() : "");
				intent.putExtra("companyOrgId", mOrg != null ? mOrg.getId() : 0);
				// When a dictionary entry has the same id, the companyType extra is replaced by
				// that id as a string and companyTypeName is added.
				if (mCompanyData.getCompanyType() != null) {
					intent.putExtra("companyType", mCompanyData.getCompanyType());
					if (mList1.size() != 0) {
						for (PropertyDict mPropertyDict : mList1) {
							if (mCompanyData.getCompanyType().getId() == mPropertyDict
									.getId().longValue()) {
								intent.putExtra("companyTypeName",
										mPropertyDict.getDisplayName());
								intent.putExtra("companyType",
										mPropertyDict.getId() + "");
								break;
							}
						}
					}
				}

			intent.putExtra("orgNo", mCompanyData.getOrgNo());
			// Started for a result so that onActivityResult can reload the nearby companies when
			// the detail screen returns RESULT_COPMANY.
			startActivityForResult(intent, 1);
			break;
		case R.id.checkrecord:
			// 检查记录
			Intent intent02 = new Intent(mContext,
					LastCheckRecordActivity.class);
			intent02.putExtra("title", "检查记录");
			intent02.putExtra("companyId", mCompanyData.getId());
			intent02.putExtra("companyName", mCompanyData.getCompanyName());
			intent02.putExtra("companyAddr", mCompanyData.getCompanyAddr());
			intent02.putExtra("companyOrg",
					mOrg != null ? mOrg.getOrgName() : "");
			intent02.putExtra("companyOrgId", mOrg != null ? mOrg.getId() : 0);
			intent02.putExtra("orgNo", mCompanyData.getOrgNo());
			// The record and add-check screens are started without waiting for a result, so
			// returning from them does not reload anything.
			mContext.startActivity(intent02);
			break;
		case R.id.addcheck:
			// 添加检查
			Intent intent03 = new Intent(mContext,
					InputContentActivity.class);
			intent03.putExtra("title", "添加检查");
			intent03.putExtra("companyId", mCompanyData.getId());
			intent03.putExtra("companyName", mCompanyData.getCompanyName());
			intent03.putExtra("companyAddr", mCompanyData.getCompanyAddr());
			intent03.putExtra("companyOrg",
					mOrg != null ? mOrg.getOrgName() : "");
			intent03.putExtra("companyOrgId", mOrg != null ? mOrg.getId() : 0);
			intent03.putExtra("orgNo", mCompanyData.getOrgNo());
			mContext.startActivity(intent03);
			break;
		}
	}

}
