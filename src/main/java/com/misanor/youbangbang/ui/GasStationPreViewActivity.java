/*
 * Shows a Baidu map with one marker per gas station from the app-wide station list, plus the
 * user's own position, and opens a station's detail screen when its marker is tapped. onCreate
 * builds the views, draws the markers, wires the marker listener, starts the location client,
 * strips zoom controls, fills the title and fuel-type label from intent extras or saved user
 * settings, and registers a receiver that closes the screen. Each location fix stops the client,
 * so onResume and the locate button restart it and set isFirstLoc so that the next fix recenters
 * the map. Tapped markers are matched back to stations by their title text.
 */
package com.misanor.youbangbang.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ZoomControls;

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
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.UApp;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.responsen.GasNo;
import com.misanor.youbangbang.bean.responsen.Station;
import com.misanor.youbangbang.utils.ActionItem;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.LoctionUtils;
import com.misanor.youbangbang.utils.Logger;
import com.misanor.youbangbang.utils.ReplaceAllUtils;
import com.misanor.youbangbang.utils.TitlePopup;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class GasStationPreViewActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "GasStationPreViewActivity";
    /**
     * Passed to setScanSpan, but the listener stops the client on every callback, so each start
     * yields one fix rather than a repeating stream.
     */
    private static final int SCANSPAN = 100;
    /**
     * Baidu's latitude/longitude coordinate system, requested so fixes line up with what BaiduMap
     * draws.
     */
    private static final String COORTYPE = "bd09ll";

    /**
     * Last successful fix, written only by the location listener; it stays null until the first
     * good fix arrives.
     */
    public LatLng nowLatLng;
    private MapView mMapView;
    private BaiduMap mBaidumap;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
            .fromResource(R.drawable.ic_pin_blue);
    private LocationClient mLocClient;
    public MyLocationListenner myListener;
    /**
     * While true, the next successful fix zooms and recenters the map; onResume and the locate
     * button set it, and the listener clears it after one use.
     */
    private boolean isFirstLoc = false;
    private List<Station> stations;
    private TextView mTypeTv;
    /**
     * True from onCreate until onDestroy; the close receiver finishes the activity only while it
     * is set.
     */
    private boolean isCreate = false;
    private TitlePopup titlePopup;
    /**
     * Fuel grades from the "gasno" bundle extra; popup item positions index into this list, and it
     * stays empty if no bundle is passed.
     */
    private ArrayList<GasNo> gasNoList = new ArrayList<GasNo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView must run first because later steps use mBaidumap and mTypeTv,
        // myListener must exist before initBaiduLoction registers it, and the marker handler reads
        // the stations field that initOverlay fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_preview);
        isCreate = true;
        myListener = new MyLocationListenner();
        initView();
        initOverlay();
        setMarkerClick();
        initBaiduLoction();
        hideZoom();
        initData();
        registerReceiver();
    }

    /**
     * Builds the title from the "city_key" extra, where a missing city is only logged. The fuel
     * label prefers the saved grade text and otherwise falls back to the numeric grade converted
     * by ReplaceAllUtils.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String city = intent.getStringExtra("city_key");
            if (TextUtils.isEmpty(city)) {
                DebugLog.e("city is null");
            }
            Bundle bundle = intent.getBundleExtra("gasno");
            if (bundle != null) {
                // Replaces the default empty list; initPopContent checks for null in case the
                // bundle lacks the key.
                gasNoList = bundle.getParcelableArrayList("gasno");
            }
            setTitleContent(city + "加油站");

            if (!TextUtils.isEmpty(UserUtils.getGasNoString())) {
                mTypeTv.setText(UserUtils.getGasNoString());
            } else {
                reflashGasNo(String.valueOf(UserUtils.getGasNo()));
            }
        }
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        // Each return to the foreground asks for a fresh fix and recenter; stopping before
        // starting restarts a client that may already be running.
        isFirstLoc = true;
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient.start();
        }
        super.onResume();
    }

    private void initView() {
        findViewById(R.id.ssp_ll_back).setOnClickListener(this);
        findViewById(R.id.ssp_oil_type_tv).setOnClickListener(this);
        findViewById(R.id.ssp_iv_loction).setOnClickListener(this);
        mTypeTv = (TextView) findViewById(R.id.ssp_oil_type_tv);
        mMapView = (MapView) findViewById(R.id.ssp_map);
        mBaidumap = mMapView.getMap();
    }

    private void hideZoom() {
        // Hides the SDK's ZoomControls child and then removes the children at index 1 and 2.
        // Removals shift later children, so from [A,B,C,D] the first removal leaves [A,C,D] and
        // the second leaves [A,C]. The getChildAt checks skip a removal when there are too few
        // children.
        int count = mMapView.getChildCount();
        View zoom = null;
        for (int i = 0; i < count; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        if (zoom != null)
            zoom.setVisibility(View.GONE);
        mMapView.showZoomControls(false);
        if (mMapView.getChildAt(1) != null) {
            mMapView.removeViewAt(1);
        }
        if (mMapView.getChildAt(2) != null) {
            mMapView.removeViewAt(2);
        }
    }

    private void initBaiduLoction() {
        // Turns on the my-location layer, asks for GPS in bd09ll, starts the client, and shows the
        // user with the blue pin in NORMAL mode.
        mBaidumap.setMyLocationEnabled(true);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        //定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType(COORTYPE); // 设置坐标类型
        option.setScanSpan(SCANSPAN);
        mLocClient.setLocOption(option);
        mLocClient.start();

        mBaidumap
                .setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true,
                        mCurrentMarker));
    }

    public void initOverlay() {
        // Reads the shared station list and returns without drawing if it is empty. Coordinatex is
        // parsed as longitude and coordinatey as latitude, and Double.valueOf throws
        // NumberFormatException on text it cannot parse. Cooperating stations get the buyouhui
        // icon and the rest get youhui.
        stations = UApp.getInstance().stations;
        if (stations == null || stations.size() <= 0) {
            DebugLog.e("stations == null return");
            Logger.e(TAG, "stations == null return");
            return;
        }
        for (int i = 0; i < stations.size(); i++) {
            Station station = stations.get(i);
            double lng = Double.valueOf(station.getCoordinatex());
            double lat = Double.valueOf(station.getCoordinatey());
            LatLng point = new LatLng(lat, lng);
            boolean cooperation = station.isCooperation();
            DebugLog.d("lat = " + lat + " , lng = " + lng + " , cooperation is " + cooperation);
            Logger.e(TAG, "lat = " + lat + " , lng = " + lng + " , cooperation is " + cooperation + " , stationName = " + station.getName());
            int source = cooperation ? R.drawable.buyouhui : R.drawable.youhui;
            showPop(point, station, source);
        }
    }

    public void showPop(LatLng point, Station station, int source) {
        // The station name is stored as the marker title, which is the only link the click handler
        // has back to the Station.
        OverlayOptions options = new MarkerOptions()
                .position(point)
                .icon(BitmapDescriptorFactory.fromResource(source))
                .zIndex(10).title(station.getName());
        mBaidumap.addOverlay(options);
    }

    private void setMarkerClick() {
        // Scans stations for the first name equal to the marker title, stores that station on
        // UApp, passes its id to the detail screen, and finishes this one. With duplicate names
        // the earliest entry wins. Returning true consumes the tap.
        mBaidumap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Logger.i(TAG, "onMarkerClick");
                String title = marker.getTitle();
                Logger.d(TAG, "title = " + title);
                for (int i = 0; i < stations.size(); i++) {
                    Station station = stations.get(i);
                    String name = station.getName();
                    Logger.d(TAG, "name = " + name);
                    if (title.equals(name)) {
                        int id = station.getStationid();
                        Logger.d(TAG, "id = " + id);
                        Intent intent = new Intent(GasStationPreViewActivity.this, GasStationDetailActivity.class);
                        intent.putExtra("stationId", id);
                        UApp.getInstance().setLoctionStation(station);
                        startActivity(intent);
                        finish();
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ssp_iv_loction:
                DebugLog.i("click loction");
                isFirstLoc = true;
                if (mLocClient != null) {
                    mLocClient.stop();
                    mLocClient.start();
                    // Shows the "locating" toast only if the client still reports not started
                    // right after start().
                    if (!mLocClient.isStarted()) {
                        ToastUtils.showToast("正在定位中...");
                    }
                }
                break;
            case R.id.ssp_oil_type_tv:
                DebugLog.i("click type_tv");
                // A new popup is built on every tap and filled from gasNoList. Choosing an item
                // saves both the grade text and its id to UserUtils and updates the label.
                titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                initPopContent();
                titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
                    @Override
                    public void onItemClick(ActionItem item, int position) {
                        GasNo gasNo = gasNoList.get(position);
                        if (gasNo != null) {
                            String gasNoString = gasNo.getGasno();
                            UserUtils.setGasNoString(gasNoString);
                            UserUtils.setGasNoId(gasNo.getGasnoid());
                            mTypeTv.setText(gasNoString);
                        }
                    }
                });
                titlePopup.show(v);
                break;
            case R.id.ssp_ll_back:
                intent = new Intent(mContext, Main2Activity.class);
                // finish() does not stop this method, so the Main2Activity intent is still started
                // below.
                finish();
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void initPopContent() {
        if (gasNoList != null) {
            for (GasNo gasNo : gasNoList) {
                if (gasNo != null) {
                    titlePopup.addAction(new ActionItem(this, gasNo.getGasno(), R.drawable.mm_title_btn_compose_normal));
                }
            }
        }
    }

    private void reflashGasNo(String gasNo) {
        // Converts a numeric grade into display text for the label.
        String result = ReplaceAllUtils.getReplaceAllOilNo(gasNo);
        mTypeTv.setText(result);
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stopping on every callback makes each start a single fix. A null mMapView, set in
            // onDestroy, makes late callbacks return early, and fixes whose type fails
            // isBaiduLocationSuccessful are ignored.
            if (mLocClient != null && mLocClient.isStarted()) {
                mLocClient.stop();
            }
            if (location == null || mMapView == null) {
                DebugLog.e("location == null || mMapView == null");
                return;
            }
            boolean flag = LoctionUtils.isBaiduLocationSuccessful(location.getLocType());
            if (!flag)
                return;
            // Direction is fixed at 100 and does not come from the fix; accuracy uses the fix
            // radius.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius()).direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaidumap.setMyLocationData(locData);
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            nowLatLng = new LatLng(latitude, longitude);
            if (isFirstLoc) {
                isFirstLoc = false;
                // Zoom is set to 13.5 instantly, then the center is animated to the fix as a
                // separate update.
                MapStatus newMapStatus = new MapStatus.Builder().zoom(13.5f)
                        .build();
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newMapStatus(newMapStatus);
                mBaidumap.setMapStatus(u);
                MapStatusUpdate u2 = MapStatusUpdateFactory
                        .newLatLng(nowLatLng);
                mBaidumap.animateMapStatus(u2);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    private void launchCaptureBarActivity() {
        startActivity(new Intent(this, CaptureActivity.class));
    }

    private void registerReceiver() {
        // Listens for the "EXIT_DETAILS_ACTIVITY" broadcast; the receiver is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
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
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the location client, turns off the location layer, releases the map view, and
        // recycles the pin bitmap; nulling mMapView makes any later listener callback exit early.
        isCreate = false;
        mLocClient.stop();
        mBaidumap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        mCurrentMarker.recycle();
        unregisterReceiver(receiver);
        super.onDestroy();
    }

}
