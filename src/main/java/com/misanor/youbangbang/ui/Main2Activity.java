/*
 * Shows fuel stations near the user's current location for a chosen fuel grade, with a side drawer
 * of account pages. On each resume, and on each pull-to-refresh, updateData takes one location
 * fix. When the isFirstBlood flag is set, that fix posts a NETWORK_REQUEST message whose handler
 * fetches prices, the station list and splash images, and may upload the location once a day.
 * StationBack fills HallAdapter from the server list; when that list is empty it starts a map POI
 * search within 5000 m, whose results getLoctionStations turns into Station objects priced from
 * the cached price info. Callbacks share fields such as stations, gasNoList, mLatLng and the grade
 * strings, and switch between the list, empty and network-error views as results arrive.
 */
package com.misanor.youbangbang.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.UApp;
import com.misanor.youbangbang.adapter.HallAdapter;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.GeoLocationIDSubmitParams;
import com.misanor.youbangbang.bean.params.StationMsg;
import com.misanor.youbangbang.bean.responsen.GasNo;
import com.misanor.youbangbang.bean.responsen.OilPriceInfo;
import com.misanor.youbangbang.bean.responsen.PersonCenter;
import com.misanor.youbangbang.bean.responsen.ResultResponse;
import com.misanor.youbangbang.bean.responsen.Splash;
import com.misanor.youbangbang.bean.responsen.SplashResponse;
import com.misanor.youbangbang.bean.responsen.Station;
import com.misanor.youbangbang.bean.responsen.Stations;
import com.misanor.youbangbang.engine.LoctionService;
import com.misanor.youbangbang.splash.SplashManager;
import com.misanor.youbangbang.update.DialogManager;
import com.misanor.youbangbang.update.UpdateUtils;
import com.misanor.youbangbang.utils.ActionItem;
import com.misanor.youbangbang.utils.CollectionUtils;
import com.misanor.youbangbang.utils.LoctionUtils;
import com.misanor.youbangbang.utils.Logger;
import com.misanor.youbangbang.utils.NetUtils;
import com.misanor.youbangbang.utils.ReplaceAllUtils;
import com.misanor.youbangbang.utils.StringUtils;
import com.misanor.youbangbang.utils.TitlePopup;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;
import com.misanor.youbangbang.widget.CustomDrawerLayout;
import com.misanor.youbangbang.widget.ptr.PtrClassicFrameLayout;
import com.misanor.youbangbang.widget.ptr.PtrDefaultHandler;
import com.misanor.youbangbang.widget.ptr.PtrFrameLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener for every clickable view wired in initView and
 * OnGetPoiSearchResultListener so searchNearby can pass this activity as the POI callback.
 */
public class Main2Activity extends BaseActivity implements View.OnClickListener, OnGetPoiSearchResultListener {

    private static final String TAG = "Main2Activity";
    /**
     * Message code that triggers the batch of server requests; onPause, onStop and onDestroy drop
     * pending ones so no batch starts after the screen leaves the foreground.
     */
    private static final int NETWORK_REQUEST = 16;
    private TitlePopup titlePopup;
    /**
     * 地图类
     */
    private PoiSearch mPoiSearch;

    private TextView mMessageCenterTv;
    /**
     * Centre of the POI fallback search and origin of distances in getLoctionStations; replaced by
     * each successful location fix.
     */
    private LatLng mLatLng;
    private List<Station> loctionStations;
    /**
     * Search radius in metres given to the nearby POI search, so 5000 means 5 km, matching the log
     * text in onGetPoiResult.
     */
    private static final int KM = 5000;
    private TextView mTypeTv,qianbao_tv;
    private PtrClassicFrameLayout mPrtLayout;
    private ListView mListView;
    /**
     * Gate for the request batch. updateData's location callback sends NETWORK_REQUEST only while
     * this is true, and flips it to false first, so one refresh yields at most one batch. It is
     * set true before each refresh and false by StationBack on a non-null result; onResume re-adds
     * the drawer listener only while it is false.
     */
    private boolean isFirstBlood = true;
    /**
     * Coordinates of the last fix, used in the StationMsg, the daily location upload and the
     * GotoRefuelActivity intent.
     */
    private double mLatitude;
    private double mLongitude;
    private HallAdapter mAdapter;
    private CustomDrawerLayout mDrawerLayout;
    private LoctionService mLoctionService;
    private String city;
    private String province;
    private String district;
    private View mEmptyView;
    private View mNetErrView;
    /**
     * Numeric grade read from UserUtils and passed to HallAdapter; refreshGasNo reads it again
     * after a new selection.
     */
    private int gasNo;

    /**
     * One-decimal format for distances in km, e.g. 1.234 becomes "1.2".
     */
    private DecimalFormat df = new DecimalFormat("#.0");

    /**
     * Station list currently shown, from the server or the POI fallback. While it is empty,
     * setEmptyView and setNetErrView replace the list; once it is filled, later failures leave the
     * list on screen.
     */
    private List<Station> stations;
    private TextView drawer_gasno;
    private TextView mUserNameTv;
    private TextView mJifenTv;
    private TextView mYouhuiTv;
    /**
     * 双击标志位
     */
    private boolean isExit = false;
    private LinearLayout goto_refuel;
    /**
     * State from the last station response; 0 shows the goto_refuel entry and any other value
     * hides it.
     */
    private int state = -1;
    /**
     * Address string of the last location fix, passed to GotoRefuelActivity.
     */
    private String position;
    /**
     * Grade options from the server response. refreshGasNo and initPopContent fall back to three
     * built-in grades while it is null, and onClick hands it to the map preview screen.
     */
    private ArrayList<GasNo> gasNoList;
    private String gasNoShowString;
    private int gasNoId;

    /**
     * Day-level format, so the stored last upload date and today compare equal all day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Grade label sent as the gasno field of each StationMsg; reloaded from UserUtils before each
     * refresh.
     */
    private String gasNoString;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == NETWORK_REQUEST) {
                mNetManger.getPrice(new PriceBack());
                mNetManger.getStationMessage((StationMsg) msg.obj, new StationBack());
                mNetManger.getSplash(new GetSplashBack());
                // 启动以后做一次上传
                uploadGeoLocationInfo();
            }
        }
    };

    /**
     * 上传用户的GPS地理数据，每天只上传一次
     * 上传成功的话，再记录下今天的日期
     */
    private void uploadGeoLocationInfo() {
        // True until a success callback stores today's yyyy-MM-dd string; a user with no stored
        // name never uploads.
        boolean isFirstToday = !UserUtils.getLastUploadTime().equals(getTodayDate());
        String userName = UserUtils.getUserName();
        if (isFirstToday && !TextUtils.isEmpty(userName)){
            // Uses the coordinates that updateData assigned just before sending the message that
            // leads here.
            GeoLocationIDSubmitParams params = new GeoLocationIDSubmitParams(userName, mLongitude, mLatitude, "", getDeviceInfo(), PushAgent.getInstance(UApp.getInstance()).getRegistrationId());
            mNetManger.geoLocationIDSubmit(params, new UploadGeoLocationBack());
        }
    }

    /**
     * 依次取IMEI、MAC地址、ANDROID_ID作为设备标识
     */
    private String getDeviceInfo() {
        // Preference order is IMEI, then the Wi-Fi MAC address, then ANDROID_ID. If reading the
        // IMEI throws, the method returns an empty string at once; if reading the MAC throws, it
        // returns the IMEI as read.
        String imei;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        String deviceId;
        try {
            WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wm.getConnectionInfo();
            deviceId = wifiInfo.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
            return imei;
        }
        // A non-empty IMEI overrides the MAC read above, so the MAC is kept only when the IMEI is
        // empty or null.
        if(!TextUtils.isEmpty(imei)){
            deviceId = imei;
        }
        try {
            // ANDROID_ID is read only when both earlier sources gave nothing; if this read throws,
            // deviceId keeps its empty value.
            if(TextUtils.isEmpty(deviceId)){
                deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Today's date in the form UserUtils stores as the last upload time, compared in
     * uploadGeoLocationInfo.
     */
    private String getTodayDate() {
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.enableEncrypt(true);
        // Shared location service instance, reused by every updateData call.
        mLoctionService = LoctionService.getInstance(mContext);
        // initView must run before the checks so the drawer, list and views exist; the network and
        // GPS checks only warn and do not stop the loading.
        initView();
        checkNetwork();
        checkLoactionOnoff();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume skips this because initDrawer already added the listener; after onStop
        // removes it, it is added back here once data has loaded.
        if (!isFirstBlood) {
            mDrawerLayout.addDrawerListener(drawerListener);
        }
        // Pull-to-refresh reapplies the stored grade label and resets isFirstBlood, so the next
        // location fix sends a fresh request batch.
        mPrtLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                gasNoString = UserUtils.getGasNoString();
                if (!TextUtils.isEmpty(UserUtils.getGasNoString())) {
                    mTypeTv.setText(gasNoString);
                }
                isFirstBlood = true;
                updateData();
            }
        });

        // Delayed 500 ms so the load starts after the layout is shown; because it runs on every
        // resume, coming back to the screen reloads the list.
        mPrtLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                gasNoString = UserUtils.getGasNoString();
                if (!TextUtils.isEmpty(UserUtils.getGasNoString())) {
                    mTypeTv.setText(gasNoString);
                }
                isFirstBlood = true;
                updateData();
            }
        }, 500);
    }

    /**
     * Builds the title bar, grade selector, drawer and list, and registers the two broadcast
     * receivers that onDestroy unregisters.
     */
    private void initView() {
        setContentView(R.layout.activity_main2);
        setTitleContent("附近油站");

        ImageView left = getTitleLeftIv();
        left.setImageResource(R.drawable.back);
        // The left title icon opens the drawer through onClick.
        left.setOnClickListener(this);

        ImageView right = getTitleRightIv();
        right.setImageResource(R.drawable.ic_map_model);
        // The right title icon opens the map preview, passing the grade list and city.
        right.setOnClickListener(this);

        goto_refuel = (LinearLayout) findViewById(R.id.goto_refuel);
        goto_refuel.setOnClickListener(this);
        mEmptyView = getEmptyView();
        mEmptyView.setOnClickListener(this);
        mNetErrView = getNetErrView();
        mNetErrView.setOnClickListener(this);

        findViewById(R.id.oil_type_tv).setOnClickListener(this);
        // The label shows the stored grade string when one exists; otherwise it shows text derived
        // from the numeric grade.
        gasNo = UserUtils.getGasNo();
        mTypeTv = (TextView) findViewById(R.id.oil_type_tv);
        if (!TextUtils.isEmpty(UserUtils.getGasNoString())) {
            mTypeTv.setText(gasNoString);
        } else {
            mTypeTv.setText(ReplaceAllUtils.getReplaceAllOilNo(String.valueOf(gasNo)));
        }

        /*
         * 加载Drawerlayout
		 */
        initDrawer();
        initListView();
        registerReceiver();
        registerUpdateReceiver();
    }

    private void initDrawer() {
        mDrawerLayout = (CustomDrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, the drawer cannot be swiped open, but openDrawer calls from the title
        // icon and the FROM_SETTING_ACTIVITY broadcast still open it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        mUserNameTv = (TextView) findViewById(R.id.drawer_user_name);
        drawer_gasno = (TextView) findViewById(R.id.drawer_gasno);
        mMessageCenterTv = (TextView) findViewById(R.id.drawer_message_num);
        mJifenTv = (TextView) findViewById(R.id.drawer_jifen);
        mYouhuiTv = (TextView) findViewById(R.id.drawer_youhui_num);
        qianbao_tv = (TextView) findViewById(R.id.drawer_qianbao_money);
        // Each time the drawer opens, it refreshes the user name and grade and requests the
        // personal-center data that PersonCenterBack fills in.
        drawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                mUserNameTv.setText(UserUtils.getUserName());
                drawer_gasno.setText(ReplaceAllUtils.getReplaceAllOilNo(String.valueOf(UserUtils.getGasNo())));
                drawer_gasno.setGravity(Gravity.CENTER);
                /*
                * 调用用户中心的接口
                 */
                mNetManger.getPersonalCenter(new PersonCenterBack());
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        };
        mDrawerLayout.addDrawerListener(drawerListener);
    }

    private void initListView() {
        // Wires the pull-to-refresh frame and the list. The pay button asks for confirmation when
        // the user is logged in; otherwise it opens login and finishes this screen.
        mPrtLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mPrtLayout.setLastUpdateTimeRelateObject(this);
        mListView = (ListView) findViewById(R.id.listview);
        mAdapter = new HallAdapter(mActivity, gasNo);
        mAdapter.setOnPayClickListener(new HallAdapter.OnPayClickListener() {
            @Override
            public void onPayClick(final String id, final String name) {
                if(UserUtils.isUserLogin()){
                    showNiftyDialog(2,String.format("请确认是否支付到\n%s", name),new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {

                            // The station id and name come from the tapped row; employee number
                            // and grade are sent as the fixed strings "1" and "0".
                            startActivity(new Intent(mContext, PayActivity.class)
                                            .putExtra("station_number", id)
                                            .putExtra("station_name", name)
                                            .putExtra("employee_number", "1")
                                            .putExtra("oil_No", "0")

                            );
                            dialogBuilder.dismiss();
                        }
                    });
                }else{
                    startActivity(new Intent(mContext,LoginActivity.class).putExtra("FROM_KEY","from_mainactivity2"));
                    finish();
                }
            }
        });
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops a pending request batch so none starts while paused; the next onResume schedules a
        // new load.
        if (handler.hasMessages(NETWORK_REQUEST)) {
            handler.removeMessages(NETWORK_REQUEST);
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * hallStations列表项的点击监听
     */
    private void setOnItemClick(){
        // Registered again on each successful station response. It reads the row from the
        // adapter's current list, so it serves both server and POI rows. An id of zero or below is
        // sent as -1, and the Station object itself is stored in UApp for the detail screen.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int stationId = mAdapter.getList().get(position).getStationid();
                if (stationId <=0 ){
                    stationId = -1;
                }
                Station station = mAdapter.getList().get(position);
                if (station != null) {
                    UApp.getInstance().setLoctionStation(station);
                }
                Intent intent = new Intent(mContext,GasStationDetailActivity.class);
                intent.putExtra("stationId",stationId);
                startActivity(intent);
            }
        });
    }

    /**
     * Caches the price info in UApp, where getLoctionStations reads it to price POI stations. A
     * failure ends the refresh animation and shows the error view when no stations are loaded.
     */
    class PriceBack extends BaseJsonHandler<OilPriceInfo> {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString, OilPriceInfo data) {
            super.onSuccess(statusCode, headers, responseString, data);
            if ( data != null ){
                UApp.getInstance().setPriceInfo(data);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, OilPriceInfo data) {
            super.onFailure(statusCode, headers, throwable, responseString, data);
            mPrtLayout.refreshComplete();
            setNetErrView();
        }

        @Override
        protected OilPriceInfo parseResponse(String responseString, boolean isFailure) throws Throwable {
            return super.parseResponse(responseString, isFailure);
        }
    }

    /**
     * Handles the station-list request sent with each NETWORK_REQUEST, and ends the
     * pull-to-refresh animation on both success and failure.
     */
    class StationBack extends BaseJsonHandler<Stations> {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString, Stations data) {
            super.onSuccess(statusCode, headers, responseString, data);
            mPrtLayout.refreshComplete();
            //为列表项设置点击事件
            setOnItemClick();

            if (data != null) {
                // Clearing the flag keeps further location fixes from starting another batch until
                // a refresh or grade change sets it again.
                isFirstBlood = false;
                state = data.getState();
                if ( state == 0 ){
                    //显示去加油
                    goto_refuel.setVisibility(View.VISIBLE);
                }else {
                    //隐藏去加油
                    goto_refuel.setVisibility(View.GONE);
                }
                // A non-empty server list replaces the adapter data and is shared through UApp. An
                // empty list falls back to the map POI search around mLatLng, which the fix that
                // started this request has set.
                if (!CollectionUtils.isEmpty(data.getStations())) {
                    setNormalView();
                    stations = data.getStations();
                    gasNoList = data.getGasnolist();
                    setGasNos(gasNoList);
                    mAdapter.setList(stations);
                    UApp.getInstance().stations = stations;
                } else {
                    /**********地图定位**************/
                    searchNearby();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, Stations data) {
            super.onFailure(statusCode, headers, throwable, responseString, data);
            mPrtLayout.refreshComplete();
            setNetErrView();
        }

        @Override
        protected Stations parseResponse(String responseString, boolean isFailure) throws Throwable {
            return super.parseResponse(responseString, isFailure);
        }
    }

    /**
     * 获取到最新的数据
     */
    private void updateData() {
        // Stops any running location request first so only one listener is active, then asks for a
        // single fix.
        if (mLoctionService.isStarted()) {
            mLoctionService.stop();
        }
        mLoctionService.startLoctionOnes(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Each non-null fix overwrites province, city and district.
                if (location != null) {
                    if (TextUtils.isEmpty(city))
                        city = location.getCity();
                    province = location.getProvince();
                    city = location.getCity();
                    district = location.getDistrict();
                }
                if (mLoctionService.isStarted()) {
                    mLoctionService.stop();
                }
                // With no fix or no city, the refresh ends and the empty view is shown if nothing
                // is loaded yet; no server request is made.
                if (location == null || TextUtils.isEmpty(city)){
                    mPrtLayout.refreshComplete();
                    setEmptyView();
                }else{
                    //定位成功,则发起网络请求
                    position = location.getAddrStr();
                    mLatitude = location.getLatitude();//获取纬度信息
                    mLongitude = location.getLongitude();//获取经度信息
                    Logger.d(TAG,"当前经纬度定位成功 latitude = " + mLatitude + " , longitude =" + mLongitude);
                    mLatLng = new LatLng(mLatitude,mLongitude);
                    Logger.d(TAG,"当前城市 = " + city);

                    // Longitude goes in coordinatex and latitude in coordinatey, the same pairing
                    // getLoctionStations uses for Station fields.
                    StationMsg stationmsg = new StationMsg();
                    stationmsg.setGasno(gasNoString);
                    stationmsg.setLogin(UserUtils.isUserLogin());
                    stationmsg.setCoordinatex(mLongitude + "");
                    stationmsg.setCoordinatey(mLatitude + "");
                    stationmsg.setGasnoid(UserUtils.getGasNoId());
                    // Example: after a finished load the flag is false; a pull sets it true, this
                    // fix flips it to false and sends one message. A second fix before the next
                    // refresh finds false and sends nothing.
                    if (isFirstBlood) {
                        isFirstBlood = !isFirstBlood;
                        Message message = handler.obtainMessage();
                        message.what =  NETWORK_REQUEST;
                        message.obj = stationmsg;
                        handler.sendMessage(message);
                    }
                }

            }
        });
    }

    /**
     * 空界面
     */
    private void setEmptyView() {
        //设置空数据时的空视图
        if (CollectionUtils.isEmpty(stations)) {
            mPrtLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mNetErrView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        // Releases the POI search, drawer listener and pending messages, and unregisters both
        // receivers registered once in initView; unregistering a receiver that is not registered
        // throws, so these calls belong only here.
        super.onDestroy();
        if (mPoiSearch != null)
            mPoiSearch.destroy();
        mDrawerLayout.removeDrawerListener(drawerListener);
        if (handler.hasMessages(NETWORK_REQUEST)) {
            handler.removeMessages(NETWORK_REQUEST);
            handler.removeCallbacksAndMessages(null);
        }
        unregisterReceiver(updateReceiver);
        unregisterReceiver(receiver);
    }

    private void checkNetwork() {
        // Only shows a toast; loading still goes ahead, and its failure callbacks show the error
        // view.
        if (!NetUtils.isOpenNetwork(this)) {
            ToastUtils.showToast("网络连接不可用");
        }
    }

    private void checkLoactionOnoff() {
        // With GPS off, shows a dialog whose button opens the system location settings; loading
        // continues either way.
        if (!LoctionUtils.isGPSEnable(this)) {
            showNiftyDialog(2,"为了定位更精确，请将位置打开",new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    LoctionUtils.gotoGpsSystemSetting(Main2Activity.this);
                    dialogBuilder.dismiss();
                }
            });
        }
    }

    @Override
    protected void onStop() {
        // Closes the drawer and removes its listener so nothing fires while stopped, and onResume
        // re-adds it. The POI search is released too; searchNearby creates a new one when needed.
        super.onStop();
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawers();
        }
        if (mPoiSearch != null)
            mPoiSearch.destroy();
        mDrawerLayout.removeDrawerListener(drawerListener);
        if (handler.hasMessages(NETWORK_REQUEST)) {
            handler.removeMessages(NETWORK_REQUEST);
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Cases that open a screen only set intent, and the single startActivity at the end
        // launches it; cases that act in place leave it null.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.title_left_iv:
                mDrawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.title_right_iv:
                intent = new Intent(this, GasStationPreViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("gasno", gasNoList);
                intent.putExtra("gasno", bundle);
                intent.putExtra("city_key", city);
                break;
            case R.id.oil_type_tv:
                // A new popup is built on each tap and filled from gasNoList; the chosen row index
                // goes to refreshGasNo, which indexes the same list.
                titlePopup = new TitlePopup(this, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                titlePopup.show(mTypeTv);
                //给titlePopup添加动作
                initPopContent();
                //监听actionItem的点击事件
                titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
                    @Override
                    public void onItemClick(ActionItem item, int position) {
                        refreshGasNo(position);
                        ToastUtils.showToast(" 数据刷新中！");
                    }
                });
                titlePopup.show(v);
                break;
            case R.id.drawer_record:
                intent = new Intent(this, OrderRecordActivity.class);
                break;
            case R.id.drawer_youhuijuan:
                intent = new Intent(this, CouponActivity.class);
                break;
            case R.id.drawer_qianbao:
                intent = new Intent(this, MyWallet2Activity.class) ;
                break;
            case R.id.drawer_bank_card:
                intent = new Intent(this, MyBankCardActivity.class);
                intent.putExtra("mybankcard_type",0);
                break;
            case R.id.drawer_message_center:
                intent = new Intent(this, MessageCenterActivity.class);
                break;
            case R.id.drawer_setting:
                intent = new Intent(this, SettingActivity.class);
                break;
            case R.id.drawer_welfare:
                //埋点
                Map<String,String> map = new HashMap<>();
                // Analytics event keyed by user name, with the click time as the value.
                map.put(UserUtils.getUserName(),new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").format(new Date()));
                MobclickAgent.onEvent(mContext,"welfareHouseClick",map);
                intent = new Intent(this, NoTitleWebView.class);
                intent.putExtra("commwebview_url","http://weixin.example/index.php?m=ServiceNo&c=WelfareResidence");
                intent.putExtra("commwebview_title",getString(R.string.drawer_welfare_title));
                break;
            case R.id.goto_refuel:
                // Logged-in users get the last fix's address and coordinates; everyone else is
                // sent to login.
                if (UserUtils.isUserLogin()) {
                    intent = new Intent(this, GotoRefuelActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("latitude", mLatitude);
                    intent.putExtra("longitude", mLongitude);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                break;
            case R.id.empty_layout:
                // Retry from the empty or error view: the list frame is shown again, then 100 ms
                // later an automatic refresh runs onRefreshBegin and so updateData.
                setNormalView();
                mPrtLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPrtLayout.autoRefresh();
                    }
                },100);
                break;
            case R.id.net_err_layout:
                setNormalView();
                mPrtLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPrtLayout.autoRefresh();
                    }
                },100);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 刷新指定类型的油价数据
     *
     * @param position 刷新数据的油价类型
     */
    private void refreshGasNo(int position) {
        // The fallback list matches the three built-in popup entries in initPopContent, so
        // positions 0, 1 and 2 map to grade ids 92, 95 and 0.
        if (gasNoList == null) {
            gasNoList = new ArrayList<>();
            GasNo gasNo = new GasNo(92, "93#(京92)");
            GasNo gasNo1 = new GasNo(95, "97#(京95)");
            GasNo gasNo2 = new GasNo(0, "0#");
            gasNoList.add(gasNo);
            gasNoList.add(gasNo1);
            gasNoList.add(gasNo2);
        }
        // position must be a valid index into gasNoList; the popup rows are built from this same
        // list.
        GasNo picked = gasNoList.get(position);
        if (picked != null) {
            gasNoShowString = picked.getGasno();
            gasNoId = picked.getGasnoid();
            // The choice is stored so later refreshes, the drawer and getLoctionStations' label
            // check use it.
            UserUtils.setGasNoId(gasNoId);
            UserUtils.setGasNoString(gasNoShowString);
            mTypeTv.setText(gasNoShowString);
        }
        gasNo = UserUtils.getGasNo();
        mAdapter.setGasNo(gasNo);
        gasNoString = UserUtils.getGasNoString();
        // Toggled rather than set: after a finished load the flag is false, so this makes it true,
        // and the fix in updateData sends a new request.
        isFirstBlood = !isFirstBlood;
        updateData();
        ToastUtils.showToast(" 数据刷新中！");
    }

    private void initPopContent() {
        // Popup rows follow gasNoList and skip null entries; with no server list, three built-in
        // grades are shown.
        if (gasNoList != null) {
            for (GasNo gasNo : gasNoList) {
                if (gasNo != null)
                    titlePopup.addAction(new ActionItem(this, gasNo.getGasno(), R.drawable.mm_title_btn_compose_normal));
            }
        } else {
            titlePopup.addAction(new ActionItem(this, "93#(京92)", R.drawable.mm_title_btn_compose_normal));
            titlePopup.addAction(new ActionItem(this, "97#(京95)", R.drawable.mm_title_btn_receiver_normal));
            titlePopup.addAction(new ActionItem(this, "0#", R.drawable.mm_title_btn_keyboard_normal));
        }
    }


    /**
     * 显示正常的ListView列表
     */
    private void setNormalView() {
        // These three helpers keep exactly one of the list frame, empty view and error view
        // visible.
        mPrtLayout.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mNetErrView.setVisibility(View.GONE);
    }

    /**
     * 搜索到的油站数据为null，则加载网络错误用户显示的视图
     */
    private void setNetErrView() {
        if (CollectionUtils.isEmpty(stations)) {
            mPrtLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mNetErrView.setVisibility(View.VISIBLE);
        }
    }

    private void searchNearby() {
        //初始化检索对象
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        //以定位点为中心进行周边检索
        mPoiSearch.searchNearby(new PoiNearbySearchOption().
                keyword("加油站").
                location(mLatLng).
                radius(KM));
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A missing result or a not-found error leaves the current view unchanged.
        if (result == null
                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            return;
        }
        // Converted stations replace the list and the UApp copy, as a server list would; an empty
        // conversion shows the empty view when nothing was loaded before.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<Station> loctionStations = getLoctionStations(result);
            if (loctionStations != null && loctionStations.size()>0){
                Logger.d(TAG, "成功获取附近5公里内的加油站数据");
                setNormalView();
                stations = loctionStations;
                UApp.getInstance().stations = stations;
                mAdapter.setList(stations);
            }else{
                Logger.d(TAG,"loctionStations = null");
                setEmptyView();
            }
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

        }
    }


    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * 根据周边检索结果生成油站列表
     *
     * @param result 加油站
     * @return
     */
    private List<Station> getLoctionStations(PoiResult result) {
        Logger.i(TAG, "getLoctionStations");
        // Reuses the loctionStations field, cleared on each call, so every call returns the same
        // list object, refilled.
        if (loctionStations == null) {
            loctionStations = new ArrayList<>();
        } else {
            loctionStations.clear();
        }
        Station station = null;
        List<PoiInfo> allPoi = result.getAllPoi();
        for (PoiInfo poiInfo : allPoi) {
            String address = poiInfo.address;
            String name = poiInfo.name;
            LatLng latLng = poiInfo.location;
            // POI entries become stations with id -1, no online payment, no cooperation, no car
            // wash and no discount.
            station = new Station();
            station.setAddress(address);
            station.setCarwashing(false);
            station.setOrder("");
            station.setId(-1);
            station.setName(name);

            // 站点的类型 -  中石油-1 中石化-2 其他-0
            if (name.contains("中国石油")) {
                station.setStationtype(1);
            } else if (name.contains("中国石化")) {
                station.setStationtype(2);
            } else {
                station.setStationtype(0);
            }

            station.setOnlinepayment(false);
            station.setCooperation(false);
            station.setCoordinatey(String.valueOf(latLng.latitude));
            station.setCoordinatex(String.valueOf(latLng.longitude));

            // 直接取服务端获取的最新价格
            OilPriceInfo priceInfo = UApp.getInstance().getPriceInfo();
            if ( priceInfo != null && !TextUtils.isEmpty(mTypeTv.getText().toString())){
                if ( mTypeTv.getText().toString().contains("93#")){
                    station.setPrice(String.valueOf(priceInfo.getPrice92()));
                }
                if ( mTypeTv.getText().toString().contains("97#")){
                    station.setPrice(String.valueOf(priceInfo.getPrice95()));
                }
                if ( mTypeTv.getText().toString().contains("0#")){
                    station.setPrice(String.valueOf(priceInfo.getPrice0()));
                }
            }else{
                station.setPrice("0");
            }

            station.setCheap(0);
            // DistanceUtil returns metres, and dividing by 1000 gives km, rounded to one decimal:
            // 2468 m gives 2.468, then "2.5", then 2.5f.
            double distanceKm = DistanceUtil.getDistance(mLatLng, new LatLng(latLng.latitude, latLng.longitude))/1000;
            // 设置对应的距离
            station.setDistance(Float.valueOf(df.format(distanceKm)));
            loctionStations.add(station);
        }
        return loctionStations;
    }

    /**
     * Fills the drawer after onDrawerOpened requests personal data. Values are written only while
     * the drawer layout is shown; otherwise the server message is shown as a toast.
     */
    class PersonCenterBack extends BaseJsonHandler<PersonCenter> {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString, PersonCenter data) {
            super.onSuccess(statusCode, headers, responseString, data);
            // A response reporting an empty user name only shows a toast and leaves the drawer
            // values as they were.
            if (responseString.contains("用户名为空")) {
                ToastUtils.showToast("网络不给力,请耐心等待！");
                return;
            }
            if (data != null && mDrawerLayout.isShown()) {
                    //显示消息中心
                if (!TextUtils.isEmpty(data.getMessagenum())){
                    // A count of zero hides its badge; any other count is shown as text.
                    if(Integer.parseInt(data.getMessagenum()) == 0 ){
                        mMessageCenterTv.setVisibility(View.INVISIBLE);
                    }else{
                        mMessageCenterTv.setVisibility(View.VISIBLE);
                        mMessageCenterTv.setText(data.getMessagenum());
                    }

                    //积分
                    mJifenTv.setText(data.getScore());
                    //优惠券
                    if(Integer.parseInt(data.getCouponnum()) == 0){
                        mYouhuiTv.setVisibility(View.INVISIBLE);
                    }else{
                        mYouhuiTv.setVisibility(View.VISIBLE);
                        mYouhuiTv.setText(data.getCouponnum());
                    }

                    // 钱包零钱
                    float money = data.getUsablesummoney();
                    // Wallet balance, shown with two decimals after a currency sign.
                    qianbao_tv.setText("¥" + StringUtils.get2DigitsAfterPoint(money));
                }
            }else if (data != null){
                ToastUtils.showToast(data.getMessage());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, PersonCenter data) {
           super.onFailure(statusCode,headers,throwable,responseString,data);
        }

        @Override
        protected PersonCenter parseResponse(String responseString, boolean isFailure) throws Throwable {
            return super.parseResponse(responseString,isFailure);
        }
    }

    private void setGasNos(List<GasNo> gasNos) {
    }

    /**
     * 注册升级的广播
     */
    private void registerUpdateReceiver(){
        // Registered with UpdateUtils.UPDATE_PERMISSION, so only senders holding that permission
        // can deliver APP_UPDATE here.
        IntentFilter filter = new IntentFilter();
        filter.addAction("APP_UPDATE");
        registerReceiver(updateReceiver,filter,UpdateUtils.UPDATE_PERMISSION,null);
    }

    /**
     * Listens for FROM_SETTING_ACTIVITY; the receiver opens the drawer.
     */
    private void registerReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("FROM_SETTING_ACTIVITY");
        registerReceiver(receiver,filter);
    }

    /**
     * Created in initDrawer; onStop and onDestroy remove it, and onResume re-adds it.
     */
    private DrawerLayout.DrawerListener drawerListener;

    // 弹出对话框后点击监听
    private DialogManager.OnButtonListener listener = new DialogManager.OnButtonListener() {
        @Override
        public void onClickLeft() {
            LoctionUtils.gotoGpsSystemSetting(Main2Activity.this);
        }
        @Override
        public void onClickCancel() {}};

    //升级广播
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Installs only when the broadcast carries a non-empty APK_PATH.
            String apkPath = intent.getStringExtra("APK_PATH");
            if (!TextUtils.isEmpty(apkPath)){
                UpdateUtils.execInstall(Main2Activity.this,apkPath);
            }
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    };


    /**
     * On error code 0, hands the splash picture list to SplashManager and also stores today as the
     * last upload time that uploadGeoLocationInfo checks.
     */
    class GetSplashBack extends BaseJsonHandler<SplashResponse>{
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString, SplashResponse data) {
            super.onSuccess(statusCode, headers, responseString, data);
            if (data != null){
                if(data.getErrorcode() == 0){
                    List<Splash> dataList = data.getPicturelist();
                    SplashManager.getInstance().parse(dataList);
                    UserUtils.setLastUploadTime(getTodayDate());
                }
            }
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, SplashResponse data) {
            super.onFailure(statusCode, headers, throwable, responseString, data);
        }

        @Override
        protected SplashResponse parseResponse(String responseString, boolean isFailure) throws Throwable {
            return super.parseResponse(responseString, isFailure);
        }
    }

    /**
     * Any success callback stores today's date before the base handling, so the daily upload is
     * not repeated that day; a failure leaves the date unchanged, so the next batch tries again.
     */
    class UploadGeoLocationBack extends BaseJsonHandler<ResultResponse>{
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString, ResultResponse data) {
            UserUtils.setLastUploadTime(getTodayDate());
            super.onSuccess(statusCode, headers, responseString, data);
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, ResultResponse data) {
            super.onFailure(statusCode, headers, throwable, responseString, data);
        }

        @Override
        protected ResultResponse parseResponse(String responseString, boolean isFailure) throws Throwable {
            return super.parseResponse(responseString, isFailure);
        }
    }
}
