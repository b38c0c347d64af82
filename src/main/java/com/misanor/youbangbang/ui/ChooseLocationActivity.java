/*
 * Lets the user pick a place on a Baidu map and returns its latitude, longitude and name to the
 * caller as an activity result. Location fixes, reverse geocoding of the map centre each time the
 * map stops moving, and keyword POI search in the current city feed two lists: nearby addresses
 * and search results. A city picker backed by a local database geocodes the chosen city and
 * recentres the map. Panels are swapped by visibility, with isSearchOn and isCityPicker tracking
 * which overlay is shown. The first locate is started by a one-shot global layout listener added
 * in onResume.
 */
package com.misanor.youbangbang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.adapter.NearAddressAdapter;
import com.misanor.youbangbang.adapter.SearchAddressAdapter;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.LoctionUtils;
import com.misanor.youbangbang.utils.ToastUtils;

import io.adapter.CityRecyclerAdapter;
import io.db.DBManager;
import io.model.City;
import io.view.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its views and as the listener for both the POI search and the
 * geocoder, so every search result is delivered to methods of this class.
 */
public class ChooseLocationActivity extends BaseActivity implements View.OnClickListener,
        OnGetPoiSearchResultListener, OnGetGeoCoderResultListener {

    private MapView mapView;
    private BaiduMap mBaiduMap;
    /**
     * When true, the next successful location fix zooms and recentres the map on the fix and
     * reverse geocodes the new centre; the listener clears it after one use. It is set by the
     * global layout listener and by the relocate button.
     */
    private boolean isFirstLoc = false;
    private BitmapDescriptor markers;
    private BitmapDescriptor markers_grey;
    /**
     * Marker drawn at the map centre by onMapStatus; created once and reused for every redraw
     * after clear().
     */
    private BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
            .fromResource(R.drawable.location_red);
    private LocationClient mLocClient;
    private MyLocationListenner myListener;
    private TextView city;
    private GeoCoder mSearch;
    private PoiSearch mPoiSearch;
    private boolean isCreate = false;
    /**
     * Backing list of the nearby-address adapter; reverse geocode results replace its contents in
     * place, so the adapter keeps the same list reference.
     */
    private List<PoiInfo> nearAddresses = new ArrayList<>();
    /**
     * Backing list of the search adapter, refilled in place by onGetPoiResult.
     */
    private List<PoiInfo> searchAddresses = new ArrayList<>();
    private NearAddressAdapter nearAddressAdapter;
    private SearchAddressAdapter searchAddressAdapter;
    private ListView listSearch;
    private TextView searchEmpty;
    private ListView locationsLv;
    private TextView item_address;
    private TextView item_address_detail;
    private LinearLayout searchLl;
    private LinearLayout searchNil;
    private EditText positionSearch;
    /**
     * Last known centre, set by a location fix or a geocoded city and handed to the search adapter
     * as currLL.
     */
    private LatLng mLatLng;
    private double mLatitude;
    private double mLongitude;
    private String currPos;
    private String currPosDetail;
    /**
     * City that scopes POI searches and is shown in the title; starts as 北京市 in initData, then
     * comes from location fixes or from the picker as the name plus 市.
     */
    private String cityName;
    private ImageView locationSearchIv;
    private ImageView arrow;
    private InputMethodManager imm;
    /**
     * True while the search results panel is meant to be shown; onBackPressed uses it to close
     * that panel instead of leaving.
     */
    private boolean isSearchOn = false;
    /**
     * Scan interval passed to setScanSpan; the listener stops the client after every fix, so each
     * stop/start pair yields one new locate.
     */
    private static final int SCANSPAN = 100;
    /**
     * Baidu's bd09ll latitude/longitude coordinate type, the system the Baidu map itself uses, so
     * fixes can be placed on the map directly.
     */
    private static final String COORTYPE = "bd09ll";
    private ImageView sspIvLoction;
    private LinearLayout mainContent;

    private LinearLayout chooseCity;
    private RelativeLayout cityPicker;
    private TextView contactDialog;
    private SideBar contactSidebar;
    private RecyclerView recyCity;
    private CityRecyclerAdapter adapter;
    private LinearLayoutManager linearLayoutManager;

    private List<City> allCities;
    private DBManager dbManager;
    /**
     * True while the city picker is open; only then does the location listener push a locate state
     * to the picker adapter.
     */
    private boolean isCityPicker = false;

    private View mEmptyView;
    private View mNetErrView;

    /**
     * Decor view of the window, set in initBaiduLoction; onResume and onPause dereference it, so
     * initData must have run before the first resume.
     */
    private View rootView;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must come before initData: initData uses mapView and the lists found in
        // initView, and it builds rootView and the layout listener that onResume then registers.
        super.onCreate(savedInstanceState);
        initView();
        initData();

    }

    @Override
    protected void onPause() {
        // Removing the listener here keeps a pending first-layout locate from firing while paused;
        // onResume adds it again.
        removeOnGlobalLayoutListener();
        mapView.onPause();
        super.onPause();
    }

    private void removeOnGlobalLayoutListener() {
        ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        // A ViewTreeObserver that is no longer alive throws on any call, so removal is skipped for
        // it; API 16 renamed the removal method, hence the version branch.
        if (viewTreeObserver.isAlive()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener);
            } else {
                viewTreeObserver.removeGlobalOnLayoutListener(onGlobalLayoutListener);
            }
        }
    }

    @Override
    protected void onResume() {
        // Re-registering on every resume means each return to this screen triggers one locate and,
        // through isFirstLoc, one recentre.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // mapView is nulled after destroy so a location fix arriving late hits the null check in
        // onReceiveLocation and returns early.
        mapView.onDestroy();
        mSearch.destroy();
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mapView = null;
        super.onDestroy();
    }

    private void initView() {
        setContentView(R.layout.activity_choose_location);
        setStatusBar(R.color.white_f7f7f7);
        setBackAction(0);

        findViewByIdAndSetClick();

        checkLoactionOnoff();
    }

    private void findViewByIdAndSetClick() {
        // Empty and network-error views come from the base class; tapping the error view starts
        // this screen again (see onClick).
        mEmptyView = getEmptyView();
        mNetErrView = getNetErrView();
        mNetErrView.setOnClickListener(this);

        city = (TextView) findViewById(R.id.city);


        chooseCity = (LinearLayout) findViewById(R.id.choose_city);
        chooseCity.setOnClickListener(this);

        positionSearch = (EditText) findViewById(R.id.position_search);
        positionSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        positionSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Every editor action is consumed by returning true; only unspecified, search and
                // go run the query, and an empty box closes the search panel and shows the map
                // again.
                switch (i) {
                    case EditorInfo.IME_ACTION_UNSPECIFIED:
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_GO:
                        String s = positionSearch.getText().toString();
                        if (!TextUtils.isEmpty(s)) {
                            search(s);
                        } else {
                            searchLl.setVisibility(View.GONE);
                            mainContent.setVisibility(View.VISIBLE);
                            isSearchOn = false;
                        }
                        return true;
                }
                return true;
            }
        });

        locationSearchIv = (ImageView) findViewById(R.id.location_search_iv);
        locationSearchIv.setOnClickListener(this);

        mainContent = (LinearLayout) findViewById(R.id.main_content);
        mapView = (MapView) findViewById(R.id.map_view);
        locationsLv = (ListView) findViewById(R.id.locations_lv);

        searchNil = (LinearLayout) findViewById(R.id.search_nil);
        searchLl = (LinearLayout) findViewById(R.id.search_ll);
        listSearch = (ListView) findViewById(R.id.search_address_list_view);
        searchEmpty = (TextView) findViewById(R.id.search_empty_tv);
        sspIvLoction = (ImageView) findViewById(R.id.ssp_iv_loction);
        sspIvLoction.setOnClickListener(this);


        dbManager = new DBManager(this);
        dbManager.copyDBFile();
        cityPicker = (RelativeLayout) findViewById(R.id.city_picker);
        recyCity = (RecyclerView) findViewById(R.id.recy_city);
        contactDialog = (TextView) findViewById(R.id.contact_dialog);
        contactSidebar = (SideBar) findViewById(R.id.contact_sidebar);
        contactSidebar.setTextView(contactDialog);
        arrow = (ImageView) findViewById(R.id.up_and_down_arrow);

        allCities = dbManager.getAllCities();
        adapter = new CityRecyclerAdapter(this, allCities);
        linearLayoutManager = new LinearLayoutManager(this);
        recyCity.setLayoutManager(linearLayoutManager);
        recyCity.setAdapter(adapter);
        adapter.setOnCityClickListener(new CityRecyclerAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String name) {
                DebugLog.e("onCityClick:" + name);
                // The picker supplies a bare name, so 市 is appended: 上海 becomes 上海市, used as both
                // city and address for the geocode, whose result arrives in onGetGeoCodeResult.
                cityName = name + "市";
                city.setText(cityName);
                positionSearch.setText("");
                mSearch.geocode(new GeoCodeOption().city(cityName).address(cityName));

            }

            @Override
            public void onLocateClick() {
                DebugLog.e("onLocateClick");
                // Restarts locating; onReceiveLocation reports the outcome back to this adapter
                // while the picker is open.
                adapter.updateLocateState(111, null);
                if (mLocClient != null) {
                    mLocClient.stop();
                    mLocClient.start();
                    ToastUtils.showToast("正在定位中...");
                }
            }
        });

        contactSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // When the adapter has no position for the touched letter it returns -1 and the
                // list stays where it is; otherwise that row is scrolled to the top with no
                // offset.
                int position = adapter.getPositionForSection(s);
                if (position != -1) {
                    linearLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }

    /**
     * Centres the given map on the fix at zoom level 5; the marker and the my-location data are
     * left unchanged.
     */
    protected void changeCity(BDLocation location, BaiduMap mMap) {

        LatLng latLng = new LatLng(location.getLatitude(),
                location.getLongitude());
        MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(5f).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mMap.setMapStatus(mMapStatusUpdate);
    }


    private void search(CharSequence cs) {
        if (TextUtils.isEmpty(cs)) {
            searchLl.setVisibility(View.GONE);
            cityPicker.setVisibility(View.GONE);
            mainContent.setVisibility(View.VISIBLE);
            arrow.setImageResource(R.drawable.down_arrow);
            isSearchOn = false;
            return;
        }

        // Set before the city check, so onBackPressed treats search as on even when the toast
        // below stops the query.
        isSearchOn = true;

        // cityName can be empty when a location fix carried no city, and a POI city search needs
        // both city and keyword.
        if (TextUtils.isEmpty(cityName) || TextUtils.isEmpty(cs)) {
            Toast.makeText(getApplicationContext(), "cityName or keyword is empty", Toast.LENGTH_SHORT)
                    .show();
            DebugLog.e(cityName + "xx" + cs);
            return;
        }

        // Asks for page 0 with up to 20 results; only that first page is requested here.
        mPoiSearch.searchInCity(new PoiCitySearchOption()
                .city(cityName)
                .keyword(cs.toString())
                .pageNum(0)
                .pageCapacity(20));
    }

    private void initData() {
        // Default city until a fix or the picker replaces it, so a search can run before locating
        // succeeds.
        cityName = "北京市";
        mapView.showZoomControls(false);
        // Removes the map view's child at index 1, then the one now at index 2; after the first
        // removal later children shift down, so the second call takes the child originally at
        // index 3.
        mapView.removeViewAt(1);
        mapView.removeViewAt(2);

        // This descriptor is replaced in initBaiduLoction just below, which sets the one the
        // my-location layer actually uses.
        markers = BitmapDescriptorFactory.fromResource(R.drawable.location);
        mBaiduMap = mapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);

        // Initial zoom only; the first fix later sets zoom 13.5 and recentres.
        MapStatus mapStatus = new MapStatus.Builder().zoom(18f).build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        initBaiduLoction();
        mSearch = GeoCoder.newInstance();

        // The geocoder and POI search exist before any fix can arrive, since the client is started
        // only by the layout listener after onResume.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mSearch.setOnGetGeoCodeResultListener(this);

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

                // Each time a map movement finishes, the centre is re-marked and reverse geocoded.
                onMapStatus(mapStatus);

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }
        });

        initAdapter();
    }

    /**
     * Closes search and picker, redraws a single marker at the map centre (clear() removes the
     * previous one) and reverse geocodes the centre; the POIs come back in
     * onGetReverseGeoCodeResult to fill the nearby list.
     */
    private void onMapStatus(MapStatus mapStatus) {
        searchLl.setVisibility(View.GONE);
        cityPicker.setVisibility(View.GONE);
        mainContent.setVisibility(View.VISIBLE);

        mBaiduMap.clear();
        OverlayOptions option = new MarkerOptions().position(mapStatus.target).icon(mCurrentMarker);
        mBaiduMap.addOverlay(option);

        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
    }

    private void initAdapter() {
        nearAddressAdapter = new NearAddressAdapter(this, R.layout.item_near_address, nearAddresses);

        // Header row for the current device position, inflated from the same item layout with the
        // location icon; its labels start as currPos and currPosDetail, which are null until a
        // fix, and the location listener rewrites them later.
        View v = LayoutInflater.from(this).inflate(R.layout.item_near_address, null, false);
        v.findViewById(R.id.item_location_iv).setBackgroundResource(R.drawable.location);

        item_address = (TextView) v.findViewById(R.id.item_address_name_tv);
        item_address.setText(currPos);
        item_address_detail = (TextView) v.findViewById(R.id.item_address_detail_tv);
        item_address_detail.setText(currPosDetail);

        // The header occupies list position 0, so item positions are one ahead of indexes in
        // nearAddresses.
        locationsLv.addHeaderView(v);
        locationsLv.setEmptyView(searchNil);
        locationsLv.setAdapter(nearAddressAdapter);
        locationsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                nearAddresses.add(new PoiInfo());
                PoiInfo p = null;
                // For position i the POI is nearAddresses[i - 1]; tapping position 3 returns the
                // POI at index 2.
                if (i > 0) {
                    p = nearAddresses.get(i - 1);
                }
                Bundle b = new Bundle();


                if (i == 0) {
                    // The header returns the last fix, mLatitude, mLongitude and currPos; these
                    // stay 0.0, 0.0 and null if no fix has succeeded yet.
                    b.putDouble("latitude", mLatitude);
                    b.putDouble("longitude", mLongitude);
                    b.putString("position", currPos);
                } else {
                    b.putDouble("latitude", p.location.latitude);
                    b.putDouble("longitude", p.location.longitude);
                    b.putString("position", p.name);
                }
                // The caller receives latitude, longitude and position extras with RESULT_OK, and
                // the activity finishes.
                Intent data = new Intent();
                data.putExtras(b);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        searchAddressAdapter = new SearchAddressAdapter(this, R.layout.item_search_address, searchAddresses);
        // mLatLng is usually still null here; the location listener and the geocode result set
        // currLL once a position is known.
        if (mLatLng != null)
            searchAddressAdapter.currLL = mLatLng;
        listSearch.setAdapter(searchAddressAdapter);
        listSearch.setEmptyView(searchEmpty);
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // This list has no header, so the position indexes searchAddresses directly.
                PoiInfo p = searchAddresses.get(i);
                Bundle b = new Bundle();
                b.putDouble("latitude", p.location.latitude);
                b.putDouble("longitude", p.location.longitude);
                b.putString("position", p.name);
                Intent data = new Intent();
                data.putExtras(b);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Configures the location client but does not start it: starting is left to the global layout
     * listener below, the relocate button and the picker.
     */
    private void initBaiduLoction() {

        markers = BitmapDescriptorFactory.fromResource(R.drawable.pin_red);

        mBaiduMap.setMyLocationEnabled(true);
        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

        mLocClient = new LocationClient(this);
        myListener = new MyLocationListenner();
        mLocClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();
        // GPS is allowed, coordinates come in bd09ll to match the map, and address and location
        // description are requested so a fix carries the city, the address and the detail text
        // shown in the header row.
        option.setOpenGps(true);// 打开gps
        option.setCoorType(COORTYPE); // 设置坐标类型
        option.setScanSpan(SCANSPAN);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true); // 获取位置描述信息
        mLocClient.setLocOption(option);

        // The listener is only created here; onResume registers it on the decor view's tree.
        rootView = getWindow().getDecorView();
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on the first layout pass after registration: marks the next fix for
                // recentring, restarts the client and unregisters itself, so one layout leads to
                // one locate.
                isFirstLoc = true;
                if (mLocClient != null) {
                    mLocClient.stop();
                    mLocClient.start();
                    removeOnGlobalLayoutListener();
                }
            }
        };

        // NORMAL mode keeps the map from following the fix; direction display is enabled and the
        // pin_red descriptor replaces the default location icon.
        MyLocationConfiguration configuration
                = new MyLocationConfiguration(mCurrentMode, true, markers);
        mBaiduMap.setMyLocationConfigeration(configuration);

    }

    /**
     * 监测gps开关
     */
    private void checkLoactionOnoff() {
        // When GPS is off a dialog offers a button that opens the system location settings and
        // then dismisses the dialog held by the base class.
        if (!LoctionUtils.isGPSEnable(this)) {
            showNiftyDialog(2, "为了定位更精确，请将位置打开", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoctionUtils.gotoGpsSystemSetting(ChooseLocationActivity.this);
                    dialogBuilder.dismiss();
                }
            });
        }
    }

    /**
     * At most one of the empty and network-error views is visible at a time; setNormalView hides
     * both.
     */
    private void setEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mNetErrView.setVisibility(View.GONE);
    }

    private void setNetErrView() {
        mEmptyView.setVisibility(View.GONE);
        mNetErrView.setVisibility(View.VISIBLE);
    }

    private void setNormalView() {
        mEmptyView.setVisibility(View.GONE);
        mNetErrView.setVisibility(View.GONE);
    }

    /**
     * Opening hides search and map panels and restarts locating so the picker's locate entry gets
     * a fresh result; closing restores the map panel. Both directions flip the arrow icon and
     * isCityPicker, which gates picker updates in the location listener.
     */
    private void setCityPicker(boolean isVisibility) {
        if (isVisibility) {
            searchLl.setVisibility(View.GONE);
            mainContent.setVisibility(View.GONE);
            cityPicker.setVisibility(View.VISIBLE);
            isCityPicker = true;
            arrow.setImageResource(R.drawable.up_arrow);

            if (mLocClient != null) {
                mLocClient.stop();
                mLocClient.start();
                ToastUtils.showToast("正在定位中...");
            }
        } else {
            searchLl.setVisibility(View.GONE);
            cityPicker.setVisibility(View.GONE);
            mainContent.setVisibility(View.VISIBLE);
            isCityPicker = false;
            arrow.setImageResource(R.drawable.down_arrow);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ssp_iv_loction:
                // 重新定位
                isFirstLoc = true;
                if (mLocClient != null) {
                    mLocClient.stop();
                    mLocClient.start();
                    ToastUtils.showToast("正在定位中...");
                    removeOnGlobalLayoutListener();
                }
                break;
            case R.id.choose_city:
                // Opens the picker when it is hidden and closes it when it is shown.
                setCityPicker(cityPicker.getVisibility() == View.GONE);
                break;
            case R.id.location_search_iv:
                String s = positionSearch.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    search(s);
                } else {
                    searchLl.setVisibility(View.GONE);
                    mainContent.setVisibility(View.VISIBLE);
                    isSearchOn = false;
                }
                break;
            case R.id.net_err_layout:
                // Starts another instance of this activity on top; the current one is not
                // finished.
                startActivity(new Intent(this, ChooseLocationActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // A failed lookup has no location; the map and the stored position stay, and the picker
        // stays open for another city.
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        // The only geocode request comes from the picker, so it is visible here and the toggle
        // closes it.
        mBaiduMap.clear();
        setCityPicker(cityPicker.getVisibility() == View.GONE ? true : false);
        mLatLng = geoCodeResult.getLocation();
        searchAddressAdapter.currLL = mLatLng;
        // Centres on the city at zoom 12.5, then treats the new status like a finished map move to
        // mark it and refresh the nearby list.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(mLatLng, 12.5f);
        mBaiduMap.setMapStatus(msu);
        MapStatus poiMapStatus = mBaiduMap.getMapStatus();
        onMapStatus(poiMapStatus);
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

        if (reverseGeoCodeResult == null
                || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }

        // A missing or empty POI list leaves the previous nearby addresses in place.
        List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
        if (poiList != null && poiList.size() > 0) {
            nearAddresses.clear();
            nearAddresses.addAll(poiList);
            nearAddressAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Null and not-found results only toast; error codes other than these and NO_ERROR are
        // ignored without feedback.
        if (poiResult == null
                || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            ToastUtils.showToast("抱歉，未能找到结果！");
            return;
        }

        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> allPoi = poiResult.getAllPoi();
            // The search panel is shown even for an empty page, in which case the previous results
            // remain in the list; the keyboard is hidden only after new results are loaded.
            searchLl.setVisibility(View.VISIBLE);
            mainContent.setVisibility(View.GONE);
            if (allPoi != null && allPoi.size() > 0) {
                searchAddresses.clear();
                searchAddresses.addAll(allPoi);
                searchAddressAdapter.notifyDataSetChanged();
                imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.hideSoftInputFromWindow(positionSearch.getWindowToken(), 0);
            }

        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onBackPressed() {
        // Back first closes the search panel; only when search is off does it leave the activity.
        if (isSearchOn) {
            searchLl.setVisibility(View.GONE);
            mainContent.setVisibility(View.VISIBLE);
            isSearchOn = false;
        } else
            super.onBackPressed();
    }

    /**
     * Handles each fix: stops the client, reports failures to an open picker, otherwise updates
     * the my-location layer, the stored position and the labels, recentres once when isFirstLoc is
     * set, and pushes the city to the picker.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Each fix stops the client, so every later locate needs an explicit stop/start; the
            // layout listener is dropped because locating has now run.
            removeOnGlobalLayoutListener();
            if (mLocClient.isStarted())
                mLocClient.stop();

            if (location == null || mapView == null) {
                DebugLog.e("location == null || mMapView == null");
                if (isCityPicker)
                    adapter.updateLocateState(666, null);
                return;
            }

            int locType = location.getLocType();
            // Fix types that LoctionUtils does not count as successful leave every stored position
            // field unchanged.
            if (!LoctionUtils.isBaiduLocationSuccessful(locType)) {
                if (isCityPicker)
                    adapter.updateLocateState(666, null);
                return;
            }

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(2).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            // These fields feed the header row's result, the search adapter's currLL and the
            // picker.
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            mLatLng = new LatLng(mLatitude, mLongitude);
            cityName = location.getCity();
            currPos = location.getAddrStr();
            currPosDetail = location.getLocationDescribe();
            DebugLog.e(cityName + "##" + currPos + "##" + mLatLng.toString());

            if (searchAddressAdapter != null)
                searchAddressAdapter.currLL = mLatLng;


            // Empty values from a fix without an address keep the previous labels.
            if (!TextUtils.isEmpty(cityName))
                city.setText(cityName);
            if (!TextUtils.isEmpty(currPos))
                item_address.setText(currPos);
            if (!TextUtils.isEmpty(currPosDetail)) {
                DebugLog.e("currPosDetail: " + currPosDetail);
                item_address_detail.setText(currPosDetail);
            }


            // Zooms to 13.5 and animates to the fix, then runs onMapStatus with the map's current
            // status to drop the marker and load nearby POIs.
            if (isFirstLoc) {
                isFirstLoc = false;
                MapStatus mMapStatus = new MapStatus.Builder().zoom(13.5f).build();
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mLatLng);
                mBaiduMap.animateMapStatus(u);
                MapStatus poiMapStatus = mBaiduMap.getMapStatus();
                onMapStatus(poiMapStatus);
            }

            // The located district or city is pushed to the picker only while it is open; a fix
            // without either counts as a failed locate.
            if (isCityPicker) {
                // With city 北京市 and district 朝阳区 this gives 北京; with district 密云县 it gives 密云.
                String s = extractLocation(cityName, location.getDistrict());
                adapter.updateLocateState(TextUtils.isEmpty(s) ? 666 : 888, s);
            }
        }

        public void onReceivePoi(BDLocation location) {
        }

        /**
         * Drops the last character: from the district when it contains "县", otherwise from the
         * city, so "北京市" becomes "北京". Returns null when neither applies, as for a pure
         * satellite fix without address.
         */
        private String extractLocation(String cityName, String district) {
            String c = null;
            if (!TextUtils.isEmpty(district) && district.contains("县")) {
                // substring(0, length - 1) drops exactly one character, so a one-character name
                // becomes empty and is reported as a failed locate at the call site.
                c = district.substring(0, district.length() - 1);
            } else if (!TextUtils.isEmpty(cityName)) {
                c = cityName.substring(0, cityName.length() - 1);
            }
            return c;
        }
    }
}
