/*
 * Shows one fuel station's details on a Baidu map and lets the user pay there or navigate to it.
 * onCreate reads the station id, wires the views, starts location updates and navigation setup,
 * and registers an exit broadcast. The first successful location fix loads the station once: from
 * app-wide cached data when the id is -1, otherwise through a network request whose handler calls
 * initView. initView fills the views and price list and starts a reverse geocode of the station,
 * whose callback centres the map on it with a bubble. Navigation needs both the latest fix and the
 * station position.
 */
package com.misanor.youbangbang.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.UApp;
import com.misanor.youbangbang.UAppInitializer;
import com.misanor.youbangbang.adapter.OilAdapter;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.GetStationInfoParams;
import com.misanor.youbangbang.bean.responsen.OilInfo;
import com.misanor.youbangbang.bean.responsen.OilPriceInfo;
import com.misanor.youbangbang.bean.responsen.Station;
import com.misanor.youbangbang.bean.responsen.StationInfo;
import com.misanor.youbangbang.bean.responsen.StationInfos;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.LoctionUtils;
import com.misanor.youbangbang.utils.Logger;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * Serves as the click listener for the back, locate, navigate and pay views, and as the result
 * listener for mSearch.
 */
public class DetailsActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener {

	public static final String TAG = "DetailsActivity";

	private MapView mMapView;

	private BaiduMap mBaidumap = null;

	// 定位相关
	private LocationClient mLocClient;
	public MyLocationListenner myListener;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Built when the activity object is created; initBaiduLoction hands it to the my-location
	 * configuration as the marker icon.
	 */
	private BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);

	private static final int SCANSPAN = 100;				//扫描定位间隔 ms
	private static final String COORTYPE = "bd09ll";		//坐标 经纬度类型

	/**
	 * Starts false, so the first fix does not move the camera. Only the locate button sets it; the
	 * next fix then clears it, zooms to 14 and animates to the user.
	 */
	private boolean isFirstLoc = false;
	/**
	 * Starts true, so the station data is loaded only on the first successful fix. It is cleared
	 * before loading, so the repeated fixes every SCANSPAN ms do not reload it.
	 */
	private boolean isFirstInitData = true;

	/**
	 * Holds the latest successful fix. It stays null until then, and navigation shows a failure
	 * toast in that case.
	 */
	public LatLng nowLatLng;
	/**
	 * Set only by initView from the station's coordinates; null until station data arrives.
	 */
	private LatLng endLatLng;
	private InfoWindow mInfoWindow;		//气泡

	private GeoCoder mSearch;			//地图地理位置搜索

	private LinearLayout dv_ll_back;
	private TextView dv_tv_title;
	private ImageView dv_iv_loction;
	private ImageView dv_iv_brand;
	private TextView dv_tv_name;
	private ImageView dv_iv_pay;
	private ImageView dv_iv_wash;
	private TextView dv_tv_distance;
	private TextView dv_tv_address;
	private LinearLayout dv_ll_service;
	private ImageView dv_iv_navigation;
	private LinearLayout dv_ll_pay;

	private ListView dv_lv;
	private OilAdapter mOilAdapter;
	private ArrayList<OilInfo> oilInfos;

	//百度导航
	private boolean isNavi = false;				//是否初始化

	/**
	 * Stays -1 when there is no intent or no extra; -1 selects the cached location-station path in
	 * the location listener.
	 */
	private int id;							//站Id

	/**
	 * True from onCreate until onDestroy; the exit receiver finishes the activity only while it is
	 * true.
	 */
	private boolean isCreate = false;

	private Resources resources;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_view);
		isCreate = true;

		Intent intent = getIntent();
		if (intent != null) {
			id = intent.getIntExtra("stationId", -1);
			DebugLog.i("id = " + id);
		}
		resources = getResources();
		myListener = new MyLocationListenner();
		// The geocoder is created before any location fix can trigger initView, which calls
		// reverseGeoCode on it; results come back to this activity's listener methods.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		// Views must be found before setOnClick and hideZoom dereference them.
		findViewId();
		setOnClick();

		hideZoom();
		// Starting location here is what eventually drives data loading, so mSearch and all views
		// must already be set up.
		initBaiduLoction();			//初始化定位
		initNavi();
		registerReceiver();
	}

	private void findViewId() {
		dv_ll_back = (LinearLayout) findViewById(R.id.dv_ll_back);
		dv_tv_title = (TextView) findViewById(R.id.dv_tv_title);

		mMapView = (MapView) findViewById(R.id.dv_map);
		dv_iv_loction = (ImageView) findViewById(R.id.dv_iv_loction);
		dv_iv_brand = (ImageView) findViewById(R.id.dv_iv_brand);
		dv_tv_name = (TextView) findViewById(R.id.dv_tv_name);
		dv_iv_pay = (ImageView) findViewById(R.id.dv_iv_pay);
		dv_iv_wash = (ImageView) findViewById(R.id.dv_iv_wash);
		dv_tv_distance = (TextView) findViewById(R.id.dv_tv_distance);
		dv_tv_address = (TextView) findViewById(R.id.dv_tv_address);
		dv_ll_service = (LinearLayout) findViewById(R.id.dv_ll_service);
		dv_iv_navigation = (ImageView) findViewById(R.id.dv_iv_navigation);
		dv_ll_pay = (LinearLayout) findViewById(R.id.dv_ll_pay);
		dv_lv = (ListView) findViewById(R.id.dv_lv);
	}

	private void setOnClick() {
		dv_ll_back.setOnClickListener(this);
		dv_iv_loction.setOnClickListener(this);
		dv_iv_navigation.setOnClickListener(this);
		dv_ll_pay.setOnClickListener(this);
	}

	private void hideZoom() {
		//隐藏缩放控件
		int childCount = mMapView.getChildCount();
		View zoom = null;
		for (int i = 0; i < childCount; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);

		//隐藏百度logo
		mMapView.removeViewAt(1);
		mMapView.removeViewAt(2);
	}

	/**
	 * 初始化定位相关
	 */
	private void initBaiduLoction() {
		mBaidumap = mMapView.getMap();
		mBaidumap.setMyLocationEnabled(true);

		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;			//普通定位模式

		//定位初始化
		mLocClient = new LocationClient(this);
		// The listener is registered before start so no early fix is missed.
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);								//打开gps
		option.setCoorType(COORTYPE);							//设置坐标类型
		option.setScanSpan(SCANSPAN);							//设置扫描间隔
		mLocClient.setLocOption(option);
		mLocClient.start();

		mBaidumap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
	}

	/**
	 * 注册接收到关闭信息
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		// Any component broadcasting this action string closes this screen.
		filter.addAction("EXIT_DETAILS_ACTIVITY");
		registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.i(TAG, "接收到来自关闭的广播");
			if (isCreate) {
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared first so an exit broadcast arriving after destruction does not call finish.
		isCreate = false;
		mLocClient.stop();
		mBaidumap.setMyLocationEnabled(false);
		mSearch.destroy();
		mMapView.onDestroy();
		// Nulling the map view makes the location listener drop fixes that still arrive after
		// destroy.
		mMapView = null;
		Logger.i(TAG, "onDestroy");
	}

	//取消注册的导航
	private void unInitNavi() {
		if (isNavi) {
			UAppInitializer.getInstance(this).BaiduNaviKeyuninit(this);
		}
	}

	//注册百度导航
	private void initNavi() {
		// isNavi records that the key init ran; unInitNavi checks it before uninitialising.
		UAppInitializer.getInstance(this).BaiduNaviKeyInit(this);
		isNavi = true;
	}

	@Override
	protected void onResume() {
		// The map view is resumed before super here and paused before super in onPause, keeping it
		// in step with the activity.
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// This local id is the clicked view's id and shadows the station id field.
		int id = v.getId();
		switch (id) {
		case R.id.dv_ll_pay:
			DebugLog.i("click pay");
			//isUserLogin
			if (UserUtils.isUserLogin()) {
				launchCaptureBarActivity();
			} else {
				launchLoginActivity();
			}
			break;
		case R.id.dv_ll_back:
			DebugLog.i("click back");
			finish();
			break;
		case R.id.dv_iv_loction:
			DebugLog.i("click loction");
			// Restarting the client forces a fresh fix, which the listener handles with isFirstLoc
			// set and so recentres the map on the user.
			isFirstLoc = true;
			if (mLocClient != null) {
				mLocClient.stop();
				mLocClient.start();
			}
			break;
		case R.id.dv_iv_navigation:
			DebugLog.i("click navigation");
			// Uses route policy 1 from the latest fix to the station position.
			launchNavigator(nowLatLng, endLatLng, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * 启动CaptureActivity
	 */
	private void launchCaptureBarActivity() {
		Intent intent = new Intent(this, CaptureActivity.class);
		startActivity(intent);
	}

	private void launchLoginActivity() {
		Intent intent = new Intent(this, LoginActivity.class);
		// FROM_KEY tells LoginActivity which screen launched it.
		intent.putExtra("FROM_KEY", "FROM_DETAILS_ACTIVITY");
		startActivity(intent);
	}

	/**
	 * nRPPolicy 算路方式
	 * @param staLatLng
	 * @param ebdLatLng
	 * @param nRPPolicy
	 */
	private void launchNavigator(LatLng staLatLng, LatLng ebdLatLng, int nRPPolicy) {
		// Both points are required. Tapping before the first fix or before station data loads only
		// shows the failure toast.
		if (staLatLng != null && ebdLatLng != null) {
			BNaviPoint startPoint = new BNaviPoint(staLatLng.longitude, staLatLng.latitude, "",  BNaviPoint.CoordinateType.BD09_MC);
			BNaviPoint endPoint = new BNaviPoint(ebdLatLng.longitude, ebdLatLng.latitude, "", BNaviPoint.CoordinateType.BD09_MC);
			// Road condition display is switched on in the route planner before each launch.
			BNRoutePlaner.getInstance().EnableRoadCondition(true);					//打开路况
			BaiduNaviManager.getInstance().launchNavigator(this, startPoint, endPoint, nRPPolicy, true, 1, new BaiduNaviManager.OnStartNavigationListener() {
				
				@Override
				public void onJumpToNavigator(Bundle configParams) {
					// The SDK's configuration bundle is passed unchanged to BNavigatorActivity.
					Intent navIntent = new Intent(DetailsActivity.this, BNavigatorActivity.class);
					navIntent.putExtras(configParams);
					startActivity(navIntent);
				}
				
				@Override
				public void onJumpToDownloader() {
			
				}
			});
		} else {
			ToastUtils.showToast(R.string.navi_fail);
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	//EndLatLng to City
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		DebugLog.i("onGetReverseGeoCodeResult");
		// On a null or failed result the user sees a toast and the map is left as it was.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(DetailsActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		// Clears the map, then centres on the geocoded location and applies zoom 14 as a separate
		// status update.
		mBaidumap.clear();
		mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
		mBaidumap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14f).build()));
		showPop(result.getLocation());	//显示气泡
	}

	/**
	 * 显示气泡
	 */
	public void showPop(LatLng latLng) {	        
		// A fresh bubble view is inflated with no parent on each call; offset 0 anchors it exactly
		// at the given point.
		View view = View.inflate(this, R.layout.pop, null);
		mInfoWindow = new InfoWindow(view, latLng, 0);
		mBaidumap.showInfoWindow(mInfoWindow);
	}

	/**
	 * 初始化
	 * @param mStationInfo
	 */
	private void initView(StationInfo mStationInfo) {
		// A null station is only logged, and the views keep whatever they showed before.
		if (mStationInfo != null) {
			oilInfos = new ArrayList<OilInfo>();

			String address = mStationInfo.getAddress();
			String name = mStationInfo.getName();
			int stationtype = mStationInfo.getStationtype();
			DebugLog.d("stationtype = " + stationtype);
			// Type 0 shows the generic icon and 1 and 2 show brand icons; any other value leaves
			// the current image unchanged.
			switch (stationtype) {
			case 0:
				dv_iv_brand.setImageDrawable(resources.getDrawable(R.drawable.other_station));
				break;
			case 1:
				dv_iv_brand.setImageDrawable(resources.getDrawable(R.drawable.shiyou));
				break;
			case 2:
				dv_iv_brand.setImageDrawable(resources.getDrawable(R.drawable.shihua));
				break;

			default:
				break;
			}
			// coordinatey is read as latitude and coordinatex as longitude; for example y 30.5 and
			// x 114.3 give LatLng(30.5, 114.3).
			Double latitude = Double.valueOf(mStationInfo.getCoordinatey());
			Double longitude = Double.valueOf(mStationInfo.getCoordinatex());
			DebugLog.d("latitude = " + latitude  + " , " + "longitude = " + longitude);
			endLatLng = new LatLng(latitude, longitude);

			//地址搜索
			if (endLatLng != null) {
				DebugLog.i("Search reverseGeoCode");
				// The search is asynchronous; its answer arrives in onGetReverseGeoCodeResult,
				// which draws the map and bubble.
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(endLatLng));
			}

			float distance = mStationInfo.getDistance();

			dv_tv_name.setText(TextUtils.isEmpty(name) ? "" : name);
			dv_tv_title.setText(TextUtils.isEmpty(name) ? "" : name);
			dv_tv_address.setText(TextUtils.isEmpty(address) ? "" : address);
			// The distance is shown as the raw float, for example 1.5f gives "1.5", with no unit
			// or rounding added.
			dv_tv_distance.setText(String.valueOf(distance));

			// The pay entry appears only for cooperating stations; GONE also removes its space.
			if (mStationInfo.isCooperation()) {
				dv_ll_pay.setVisibility(View.VISIBLE);
			} else {
				dv_ll_pay.setVisibility(View.GONE);
			}

			// INVISIBLE keeps the icon's space, so the other service icon does not shift position.
			if (mStationInfo.isOnlinepayment()) {
				dv_iv_pay.setVisibility(View.VISIBLE);
			} else {
				dv_iv_pay.setVisibility(View.INVISIBLE);
			}

			if (mStationInfo.isCarwashing()) {
				dv_iv_wash.setVisibility(View.VISIBLE);
			} else {
				dv_iv_wash.setVisibility(View.INVISIBLE);
			}

			// The service row is hidden only when both icons are hidden; for example no online
			// payment but car washing gives pay INVISIBLE, wash VISIBLE and the row VISIBLE.
			if (dv_iv_pay.getVisibility() != View.VISIBLE && dv_iv_wash.getVisibility() != View.VISIBLE) {
				dv_ll_service.setVisibility(View.GONE);
			} else {
				dv_ll_service.setVisibility(View.VISIBLE);
			}

			// Each grade has a discount and a price, read here for 92, 95 and 0.
			float cheap92 = mStationInfo.getCheap92();			//优惠
			float price92 = mStationInfo.getPrice92();			//价格
			float cheap95 = mStationInfo.getCheap95();
			float price95 = mStationInfo.getPrice95();
			float cheap0 = mStationInfo.getCheap0();
			float price0 = mStationInfo.getPrice0();

			Logger.d(TAG, "distance = " + distance);
			Logger.d(TAG, "cheap92 = " + cheap92);
			Logger.d(TAG, "price92 = " + price92);
			Logger.d(TAG, "cheap95 = " + cheap95);
			Logger.d(TAG, "cheap0 = " + cheap0);
			Logger.d(TAG, "price0 = " + price0);

			// Rows are always added in the fixed order 92, 95, 0 into a list rebuilt on each call.
			oilInfos.add(new OilInfo(getResources().getString(R.string.u_92), price92, cheap92));
			oilInfos.add(new OilInfo(getResources().getString(R.string.u_95), price95, cheap95));
			oilInfos.add(new OilInfo(getResources().getString(R.string.u_0), price0, cheap0));

			// The adapter is created and attached once; later calls swap in the new list and
			// refresh it.
			if (mOilAdapter == null) {
				mOilAdapter = new OilAdapter(this);
				mOilAdapter.setList(oilInfos);
				dv_lv.setAdapter(mOilAdapter);
			} else {
				mOilAdapter.setList(oilInfos);
				mOilAdapter.notifyDataSetChanged(); 									//刷新数据
			}
		} else {
			DebugLog.e("mStationInfo is null");
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				Logger.e(TAG, "location == null || mMapView == null");
				return;
			}

			// Fixes whose type is not counted as successful are ignored completely, and no flags
			// change.
			if (LoctionUtils.isBaiduLocationSuccessful(location.getLocType())) {
				MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(100).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
				mBaidumap.setMyLocationData(locData);

				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				nowLatLng = new LatLng(latitude, longitude);
				if (isFirstLoc) {
					isFirstLoc = false;
					mBaidumap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14f).build()));
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(nowLatLng);
					mBaidumap.animateMapStatus(u);
				}

				//首次定位成功后获取数据
				if (isFirstInitData) {
					isFirstInitData = false;
					Logger.i(TAG, "当前经纬度定位成功 latitude = " + latitude + " , longitude =" + longitude);
					// With id -1 the station and prices come from app-wide cached data, with every
					// discount set to 0.0f and no network call.
					if (id == -1) {
						Station loctionStation = UApp.getInstance().getLoctionStation();
						OilPriceInfo priceInfo = UApp.getInstance().getPriceInfo();
						StationInfo mStationInfo = new StationInfo(id, loctionStation.getName(),
								loctionStation.getAddress(), loctionStation.getStationtype(), loctionStation.isOnlinepayment(),
								loctionStation.isCarwashing(), loctionStation.getDistance(),
								loctionStation.getCoordinatex(), loctionStation.getCoordinatey(), loctionStation.isCooperation(),
								priceInfo .getPrice92(), 0.0f, priceInfo.getPrice95(), 0.0f, priceInfo.getPrice0(), 0.0f);
						initView(mStationInfo);
					} else {
						// Sends the station id and current longitude and latitude as strings;
						// StationBack receives the reply and calls initView.
						mNetManger.getStationInfo(new GetStationInfoParams(String.valueOf(id), String.valueOf(longitude), String.valueOf(latitude)), new StationBack());
					}
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 获取加油站详情
	 */
	class StationBack extends BaseJsonHandler<StationInfos> {

		/**
		 * A non-null response is passed to initView, which itself handles a null station inside
		 * it.
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String rawJsonResponse, StationInfos response) {
			super.onSuccess(statusCode, headers, rawJsonResponse, response);
			Logger.d(TAG, "rawJsonResponse = " + rawJsonResponse);
			if (response != null) {
				initView(response.getStationInfos());
			}
		}

		/**
		 * Failure only defers to the superclass. Because isFirstInitData is already false, later
		 * fixes do not retry the request.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, String rawJsonData,
				StationInfos errorResponse) {
			super.onFailure(statusCode, headers, throwable, rawJsonData,
					errorResponse);
		}

		/**
		 * Parsing defers to the superclass unchanged.
		 */
		@Override
		protected StationInfos parseResponse(String rawJsonData,
				boolean isFailure) throws Throwable {
			return super.parseResponse(rawJsonData, isFailure);
		}
	}
}
