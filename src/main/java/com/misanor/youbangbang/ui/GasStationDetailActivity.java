/*
 * Shows one gas station's details, with loading driven by a device location fix rather than by
 * onCreate itself. The fix becomes the route start point. For the first fix, if no station id was
 * passed, a StationInfo is built from the app-wide cached station and prices; otherwise, and for
 * every later fix, the server is asked for the station with the current coordinates. initView then
 * fills prices, base info, opening time, phone, activities, service tags and the notice, and
 * stores the station coordinates as the route end. The navigation icon converts both points from
 * bd09ll to GCJ-02 and launches route planning, while the pay and card buttons open the scanner or
 * login screen and close this one.
 */
package com.misanor.youbangbang.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.UApp;
import com.misanor.youbangbang.adapter.ActivityAdapter;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.GetStationInfoParams;
import com.misanor.youbangbang.bean.responsen.ActivityContent;
import com.misanor.youbangbang.bean.responsen.OilPriceInfo;
import com.misanor.youbangbang.bean.responsen.Station;
import com.misanor.youbangbang.bean.responsen.StationInfo;
import com.misanor.youbangbang.bean.responsen.StationInfos;
import com.misanor.youbangbang.bean.responsen.StationPrice;
import com.misanor.youbangbang.bean.responsen.SupportService;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.LoctionUtils;
import com.misanor.youbangbang.utils.StringUtils;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;
import com.misanor.youbangbang.widget.CustomFixGridLayout;
import com.misanor.youbangbang.widget.ListViewForScroll;
import com.zbar.lib.CaptureActivity;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GasStationDetailActivity extends BaseActivity implements OnClickListener,OnGetGeoCoderResultListener {
	/**
	 * Bundle key under which BDRoutePlanListener puts the start node for BNavigatorActivity.
	 */
	public static final String ROUTE_PLAN_NODE = "routePlanNode";
	/**
	 * Scan interval for the location client; the listener stops the client on its first callback,
	 * so each start yields one reading.
	 */
	private static final int SCANSPAN =100 ;
	/**
	 * Requested coordinate type; launchNavigator treats both points as bd09ll when converting them
	 * to GCJ-02.
	 */
	private static final String COORTYPE = "bd09ll";

	private TextView mStationNameTv;
	private TextView mAddressTv;
	private TextView mstationKm;
	private TextView mOpenTimeTv;
	private TextView mPhoneNumberTv;
	private ImageView mStationImageIv;
	private LinearLayout mPriceLayout;
	private LinearLayout mGotoPayLayout;
	private LinearLayout mGotoCardLayout;
	private ImageView mNavigationIv;
	private ListViewForScroll mScrollListview;
	private ActivityAdapter mActivityAdapter;
	/**
	 * Stays -1 when the intent lacks "stationId"; on the first fix the listener treats -1 as
	 * "build the station from cached app data".
	 */
	private int mStationId;
	private GeoCoder mSearch;
	private LocationClient mLocClient;
	/**
	 * Registered with every LocationClient that initBaiduLoction creates.
	 */
	public GasStationDetailActivity.MyLocationListenner mMyListener = new MyLocationListenner();
	String authinfo = null;//百度导航返回信息
	private com.baidu.mapapi.map.MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	/**
	 * True between onCreate and onDestroy; the exit receiver only calls finish while it is set.
	 */
	private boolean isCreate = false;//生命周期标志

	/**
	 * Null until the first successful fix, so navigation shows the failure toast before then.
	 */
	private LatLng mStartLatLng;
	/**
	 * Set by saveStationLocation from the station's coordinates; null until station data has been
	 * rendered.
	 */
	private LatLng mEndLatLng;
	/**
	 * Lets only the first fix take the cached-data path; later fixes, such as those after a retry,
	 * always request the server.
	 */
	private boolean isFirstInitData = true;//是否第一次加载数据

	private View mEmptyView;
	private View mNetErrView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isCreate = true;
		setContentView(R.layout.activity_station_detail);
		super.setBackAction();
		// Views must be looked up before anything is rendered, because the location callback that
		// triggers rendering can follow.
		findViewId();
		//定位
		initBaiduLoction();

		Intent intent = getIntent();
		if (intent != null) {
			// Read before the first fix can arrive, because the listener branches on this value.
			mStationId = intent.getIntExtra("stationId", -1);
		}
		mActivityAdapter = new ActivityAdapter(GasStationDetailActivity.this);

//		注册 编码结果监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		//注册广播接收器
		registerReceiver();
		// initDirs目录创建
		if (initDirs()) {
			//初始化导航
			initNavi();
		}
	}

	/**
	 * Background palette cycled for service tags whose id is neither 1 nor 2; mColorIndex is never
	 * reset, so a second render continues from where the first stopped.
	 */
	private int[] mColors = new int[] {R.color.support_pale_green, R.color.support_green, R.color.support_yellow,
			R.color.support_blue };
	private int mColorIndex = 0;

	/**
	 * Response handler for getStationInfo. With a non-null object and errorcode 0 it restores the
	 * normal layout, then renders. A null object or other errorcode leaves the screen unchanged. A
	 * failure shows the network error view, whose click restarts location.
	 */
	class StationBack extends BaseJsonHandler<StationInfos> {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString, StationInfos object) {
			super.onSuccess(statusCode, headers, responseString, object);
			if (object != null && object.getErrorcode() == 0) {
				setNormalView();
				initView(object.getStationInfos());
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse, StationInfos errorObj) {
			super.onFailure(statusCode, headers, throwable, errorResponse, errorObj);
			setNetErrView();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so a late exit broadcast no longer calls finish.
		isCreate = false;
		if (mLocClient != null) {
			mLocClient.stop();
		}
		if (mSearch != null) {
			mSearch.destroy();
		}
		unregisterReceiver(receiver);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly; returning true skips the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Stays null for the navigation, dial and retry branches, so only pay and card start an
		// activity and finish this screen.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.navigation:
			launchNavigator(mStartLatLng,mEndLatLng);
			break;
		// 直接充值利用码支付，会员扣款
		case R.id.goto_pay:
			// Extra 1 marks pay and 2 marks card; a logged-out user goes to LoginActivity with the
			// same value plus the FROM_KEY marker.
			if (UserUtils.isUserLogin()) {
				intent = new Intent(mContext, CaptureActivity.class);
				intent.putExtra("FROM_CAPTURE_ACTIVITY", 1);
			} else {
				intent = new Intent(mContext, LoginActivity.class);
				intent.putExtra("FROM_CAPTURE_ACTIVITY", 1);
				intent.putExtra("FROM_KEY", "FROM_DETAILS_ACTIVITY");
			}
			break;
		// 兑换卡
		case R.id.goto_card:
			if (UserUtils.isUserLogin()) {
				intent = new Intent(mContext, CaptureActivity.class);
				intent.putExtra("FROM_CAPTURE_ACTIVITY", 2);
			} else {
				intent = new Intent(mContext, LoginActivity.class);
				intent.putExtra("FROM_CAPTURE_ACTIVITY", 2);
				intent.putExtra("FROM_KEY", "FROM_DETAILS_ACTIVITY");
			}
			break;
		case R.id.goto_dial:
			// Whatever showStationOptionInfo last wrote; an empty number opens no dialog.
			final String number = mPhoneNumberTv.getText().toString();
			if (!TextUtils.isEmpty(number)) {
				final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(GasStationDetailActivity.this);
				dialogBuilder
						.withTitle("提示")
						.withTitleSizeSP(14)
						.withMessage("确定要拨打电话？")
						.withTitleColor(ContextCompat.getColor(this, R.color.black_404040))
						.withmDivider(true)
						.withMessageSizeSP(13)
						.isCancelableOnTouchOutside(true).withDuration(700)
						.withButton1Text("取消").withButton2Text("拨打").withButtonSizeSP(14)
						.setButton1Click(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogBuilder.dismiss();
							}
						}).setButton2Click(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_CALL dials straight away without showing the dialer first.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
						startActivity(intent);
						dialogBuilder.dismiss();
					}
				}).show();

			}
			break;
		// Retry restarts location; its next fix is not the first, so it always requests the
		// server.
		case R.id.net_err_layout:
			initBaiduLoction();
			break;
		}
		if (intent != null) {
			startActivity(intent);
			finish();
		}
	}

	private void findViewId() {
		setTitleContent("油站详情");
		setBackAction();
		mStationImageIv = (ImageView) findViewById(R.id.station_image);
		mStationNameTv = (TextView) findViewById(R.id.station_name);
		mPriceLayout = (LinearLayout) findViewById(R.id.price_layout);
		mAddressTv = (TextView) findViewById(R.id.station_address);
		mstationKm = (TextView) findViewById(R.id.station_km);
		mOpenTimeTv = (TextView) findViewById(R.id.open_time);
		mPhoneNumberTv = (TextView) findViewById(R.id.phone_number);
		mScrollListview = (ListViewForScroll) findViewById(R.id.activity_list);
		mNavigationIv = (ImageView) findViewById(R.id.navigation);
		mGotoPayLayout = (LinearLayout) findViewById(R.id.goto_pay);
		mGotoCardLayout = (LinearLayout) findViewById(R.id.goto_card);

		mNavigationIv.setOnClickListener(this);
		mGotoPayLayout.setOnClickListener(this);
		mGotoCardLayout.setOnClickListener(this);
		findViewById(R.id.goto_pay).setOnClickListener(this);
		findViewById(R.id.goto_card).setOnClickListener(this);
		findViewById(R.id.goto_dial).setOnClickListener(this);

		// The empty and error views come from the base activity; the error view's click is handled
		// as net_err_layout in onClick.
		mEmptyView = getEmptyView();
		mNetErrView = getNetErrView();
		mNetErrView.setOnClickListener(this);
	}

	/**
	 * 加载 数据
	 * @param stationInfo
	 */
	private void initView(StationInfo stationInfo) {
		// isDestroyed exists only from API 17, so older devices check just isFinishing; this stops
		// a late response from touching views of a closing screen.
		if (Build.VERSION.SDK_INT >= 17) {
			if (this.isFinishing() || this.isDestroyed()) {
				return;
			}
		} else {
			if (this.isFinishing()) {
				return;
			}
		}

		if (stationInfo != null) {
			// Runs first so mEndLatLng is set as soon as any station data is shown.
			saveStationLocation(stationInfo);
			showStationPriceInfo(mPriceLayout,stationInfo);
			showStationBaseInfo(stationInfo);
			showStationOptionInfo(stationInfo);
			showStationSupportService(stationInfo);
			showStationMsgAndButton(stationInfo);
		}
	}

	private void saveStationLocation(StationInfo stationInfo) {
		//终点位置地图坐标获取
		Double lat = Double.valueOf(stationInfo.getCoordinatey());
		Double lng = Double.valueOf(stationInfo.getCoordinatex());
		mEndLatLng = new LatLng(lat,lng);
		// 反Geo搜索
		if (mEndLatLng != null) {
			if (mSearch != null) {
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(mEndLatLng));
			}
		}
	}

	// 上面信息展示
	private void showStationBaseInfo(StationInfo stationInfo) {
		// Types 0, 1 and 2 pick the station icon; any other value keeps the layout's image.
		switch (stationInfo.getStationtype()) {
		case 0:
			mStationImageIv.setImageDrawable(getResources().getDrawable(R.drawable.other_station));
			break;
		case 1:
			mStationImageIv.setImageDrawable(getResources().getDrawable(R.drawable.shiyou));
			break;
		case 2:
			mStationImageIv.setImageDrawable(getResources().getDrawable(R.drawable.shihua));
			break;
		}
		setTitleContent(TextUtils.isEmpty(stationInfo.getName()) ? "" : stationInfo.getName());
		mStationNameTv.setText(TextUtils.isEmpty(stationInfo.getName()) ? "" : stationInfo.getName());
		mAddressTv.setText(TextUtils.isEmpty(stationInfo.getAddress()) ? "" : stationInfo.getAddress());
		// Shows the distance's string form followed by the km string resource, e.g. 3.2 becomes
		// "3.2" plus that suffix.
		mstationKm.setText(TextUtils.isEmpty(String.valueOf(stationInfo.getDistance()))? "0km" : String.valueOf(stationInfo.getDistance())+getString(R.string.km));
	}

	// 加载价格信息
	private void showStationPriceInfo(LinearLayout layout,StationInfo stationInfo) {
		StationPrice childInfo;
		List<StationPrice> priceList = stationInfo.getPricelist();

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		DisplayMetrics dm = new DisplayMetrics();
		//取得窗口属性
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Converts 5dp to pixels, e.g. density 2.0 gives 10 px; the one params object is shared by
		// every row.
		int margin = (int) (5 * dm.density);//每个LinearLayout之间的距离为5dp
		params.rightMargin = margin;
		// An empty but non-null list is replaced by the three default rows from cached prices; a
		// null list adds nothing and leaves earlier rows.
		if (priceList != null && priceList.size() == 0) {
			setDefaultPrice(stationInfo);
			priceList = stationInfo.getPricelist();
		}
		if (priceList != null && priceList.size() > 0) {
			// 移除上次的所有价格信息
			if (layout.getChildCount() > 0) {
				layout.removeAllViews();
			}
			for (int i = 0; i < priceList.size(); i++) {
				// 正常展示
				View view;
				view = getLayoutInflater().inflate(R.layout.one_key_station_detail_item, null);
				childInfo = priceList.get(i);
				TextView gasNoTv = (TextView) view.findViewById(R.id.gasno);
				TextView cheapTv = (TextView) view.findViewById(R.id.cheap);
				TextView priceTv = (TextView) view.findViewById(R.id.price);
				LinearLayout llCheap = (LinearLayout) view.findViewById(R.id.ll_cheap);
				TextView tvCheap = (TextView) view.findViewById(R.id.tv_cheap);
				// 中划线
				cheapTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				// Cheap holds the original price, and values up to 0.0001 count as no discount.
				// E.g. cheap 7.5 with price "7.2" shows "¥7.5/L" crossed out and a drop of about
				// 0.3, formatted by get2DigitsAfterPoint.
				if (childInfo.getCheap() > 0.0001) {
					cheapTv.setVisibility(View.VISIBLE);
					cheapTv.setText(String.format("\u00A5%s/L", childInfo.getCheap()));
					llCheap.setVisibility(View.VISIBLE);
					tvCheap.setText(String.format("直降%s元/L", StringUtils.get2DigitsAfterPoint(childInfo.getCheap() - Float.parseFloat(childInfo.getPrice()))));
				} else {
					// INVISIBLE rather than GONE keeps each row the same size, so rows line up.
					cheapTv.setVisibility(View.INVISIBLE);
					llCheap.setVisibility(View.INVISIBLE);
				}
				priceTv.setText(String.format("\u00A5%s/L", childInfo.getPrice()));
				gasNoTv.setText(childInfo.getGasno());
				gasNoTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				//动态添加View
				view.setLayoutParams(params);

				layout.addView(view);

			}
		}
	}

	// 加载油站详情中下面部分信息
	private void showStationOptionInfo(StationInfo stationInfo) {
		String openTime =stationInfo.getOpentime();
		//开放时间
		if (!TextUtils.isEmpty(openTime)) {
			mOpenTimeTv.setText(openTime);
		}else{
			findViewById(R.id.open_time_ll).setVisibility(View.GONE);
		}
		//联系方式
		String phoneNumber = stationInfo.getTelephonenum();
		// Hiding the dial row leaves the phone text empty, which the dial click also guards
		// against.
		if (!TextUtils.isEmpty(phoneNumber)) {
			mPhoneNumberTv.setText(phoneNumber);
		}else{
			findViewById(R.id.goto_dial).setVisibility(View.GONE);
		}

		//活动
		List<ActivityContent> activityList = stationInfo.getActivitycontent();
		// Activities go through the adapter into a list that sizes itself inside the scroll view;
		// an empty list hides the section, its header and both divider lines.
		if (activityList!=null&&activityList.size()!=0) {
			mActivityAdapter.setList(activityList);
			mScrollListview.setAdapter(mActivityAdapter);
		}else{
			findViewById(R.id.activity_ll).setVisibility(View.GONE);
			findViewById(R.id.activity_ll_item).setVisibility(View.GONE);

			findViewById(R.id.line1).setVisibility(View.GONE);
			findViewById(R.id.line2).setVisibility(View.GONE);
			mScrollListview.setVisibility(View.GONE);

		}
	}

	private void showStationSupportService(StationInfo stationInfo) {
		List<SupportService> serviceList = stationInfo.getRenderservices();
		// Tags are built from the list fetched before setDefaultService runs; a null or empty list
		// renders nothing and leaves earlier tags in place.
		if (serviceList != null && serviceList.size()>0) {
			setDefaultService(stationInfo);
			CustomFixGridLayout gridView = (CustomFixGridLayout) findViewById(R.id.support_service);
			if (gridView.getChildCount() > 0) {
				gridView.removeAllViews();
			}
			TextView tvService;
			for (SupportService service : serviceList) {
				View view = getLayoutInflater().inflate(R.layout.support_service_item, null);
				tvService = (TextView) view.findViewById(R.id.service_name);
				//设置内容
				tvService.setText(service.getServicename());
				//设置颜色，"可提现"及"提现"固定颜色
				switch (service.getServiceid()) {
				case 1:
					tvService.setBackgroundColor(ContextCompat.getColor(this, R.color.text_version_green));
					break;
				case 2:
					tvService.setBackgroundColor(ContextCompat.getColor(this, R.color.color_ff9900));
					break;
				default:
					tvService.setBackgroundColor(ContextCompat.getColor(this, mColors[mColorIndex++ % mColors.length]));


				}

				gridView.addView(view);
			}
		}
	}

	private void showStationMsgAndButton(StationInfo stationInfo) {
		String news = stationInfo.getNoticemsg();
		// A notice shows the message row with a close button that hides it again; with no notice
		// the row keeps its layout visibility.
		if (!TextUtils.isEmpty(news)) {
			findViewById(R.id.message_ll).setVisibility(View.VISIBLE);
			TextView msg = (TextView) findViewById(R.id.message);
			msg.setVisibility(View.VISIBLE);
			msg.setText(news);
			findViewById(R.id.message_cancle).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					findViewById(R.id.message_ll).setVisibility(View.GONE);
				}
			});
		}
	}

	private void initBaiduLoction() {
		// Each call makes a new client and replaces the field, so onDestroy stops only the latest
		// one.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(mMyListener);    //注册监听函数
		LocationClientOption option  = new LocationClientOption();
		option.setOpenGps(true);                      //打开gps
		option.setCoorType(COORTYPE);                    //设置坐标类型
		// The first callback stops the client, so this interval only matters if that callback is
		// delayed.
		option.setScanSpan(SCANSPAN);
		mLocClient.setLocOption(option);
		mLocClient.start();             //调用此方法开始定位
	}

	/**
	 * 初始化导航sdk
	 *
	 */
	private String mSDCardPath = null;
	private static final String APP_FOLDER_NAME = "BNSDKDemo";
	/**
	 * Returns false when storage is not mounted or mkdir throws; otherwise true, leaving
	 * mSDCardPath set for initNavi.
	 */
	private boolean initDirs() {
		mSDCardPath = getSdcardDir();
		if (mSDCardPath == null) {
			return false;
		}
		File f = new File(mSDCardPath, APP_FOLDER_NAME);
		if (!f.exists()) {
			try {
				f.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	private void initNavi() {
		// Initialises the navigator with the storage path and folder; the callback only logs the
		// key check and the init stages, and the trailing arguments are passed as null.
		BaiduNaviManager.getInstance().init(this, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {


			public void onAuthResult(int status, String msg) {
				if (0 == status) {
					authinfo = "key校验成功!";
				} else {
					authinfo = "key校验失败, " + msg;
				}
				// Logs on the UI thread, since the auth callback may arrive on another thread.
				GasStationDetailActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						DebugLog.i(authinfo);
					}
				});
			}

			public void initStart() {
				DebugLog.i("百度导航引擎初始化开始");
			}

			public void initSuccess() {
				DebugLog.i("百度导航引擎初始化成功");
			}

			public void initFailed() {
				DebugLog.i("百度导航引擎初始化失败");
			}
		}, null, null, null);

	}


	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopping first makes each start deliver one fix; a null or unsuccessful fix then
			// returns before any data request, so nothing loads from that start.
			if (mLocClient != null && mLocClient.isStarted()) {
				mLocClient.stop();
			}
			//Receive Location
			if (location == null) {
				return;
			}
			if (!LoctionUtils.isBaiduLocationSuccessful(location.getLocType())) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			// Saved as the route start for launchNavigator, in bd09ll.
			mStartLatLng = new LatLng(latitude, longitude);
			if (isFirstInitData) {
				isFirstInitData= false;
				// Cached path: id -1, station fields from UApp, cheap values 0, all-day opening
				// time, the default service and three default price rows. It calls initView
				// directly, without setNormalView.
				if (mStationId == -1) {
					Station station = UApp.getInstance().getLoctionStation();
					OilPriceInfo priceInfo = UApp.getInstance().getPriceInfo();

					StationInfo stationInfo = new StationInfo(mStationId,station.getName(),
							station.getAddress(),station.getStationtype(), station.isOnlinepayment(),
							station.isCarwashing(), station.getDistance(),station.getCoordinatex(),
							station.getCoordinatey(),station.isCooperation(),priceInfo.getPrice92(), 0,
							priceInfo.getPrice95(), 0,priceInfo.getPrice0(), 0);

					stationInfo.setOpentime("00:00-24:00");
					setDefaultService(stationInfo);
					setDefaultPrice(stationInfo);
					initView(stationInfo);
				}else {
					// Sends the station id with the current longitude and latitude as strings;
					// StationBack renders the reply.
					mNetManger.getStationInfo(new GetStationInfoParams(String.valueOf(mStationId), String.valueOf(longitude),
							String.valueOf(latitude)), new StationBack());
				}

			}else {
				// Every fix after the first reloads from the server, even when the id is -1.
				mNetManger.getStationInfo(new GetStationInfoParams(String.valueOf(mStationId), String.valueOf(longitude),
						String.valueOf(latitude)), new StationBack());
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	/**
	 * 开始算路规划
	 *
	 * @param startLatLng
	 * 起点
	 * @param endLatLng
	 * 终点
	 */
	private void launchNavigator(LatLng startLatLng, LatLng endLatLng) {

		// Needs both a successful fix and rendered station data; otherwise only the navi_fail
		// toast is shown.
		if (startLatLng != null && endLatLng != null) {
			//起点坐标转换
			BDLocation startBdLocation = new BDLocation();
			startBdLocation.setLatitude(startLatLng.latitude);
			startBdLocation.setLongitude(startLatLng.longitude);
			// Converts bd09ll to GCJ-02 for the route nodes; each coordinate is converted in its
			// own call.
			double startGGLat = LocationClient.getBDLocationInCoorType(startBdLocation, BDLocation.BDLOCATION_BD09LL_TO_GCJ02).getLatitude();
			double satrtGGLng = LocationClient.getBDLocationInCoorType(startBdLocation, BDLocation.BDLOCATION_BD09LL_TO_GCJ02).getLongitude();

			// BNRoutePlanNode takes longitude before latitude.
			BNRoutePlanNode sNode = new BNRoutePlanNode(satrtGGLng, startGGLat, "我的位置", "我的位置");


			//终点坐标转换
			BDLocation endBdLocation = new BDLocation();
			endBdLocation.setLatitude(endLatLng.latitude);
			endBdLocation.setLongitude(endLatLng.longitude);
			double endGGLat = LocationClient.getBDLocationInCoorType(endBdLocation, BDLocation.BDLOCATION_BD09LL_TO_GCJ02).getLatitude();
			double endGGLng = LocationClient.getBDLocationInCoorType(endBdLocation, BDLocation.BDLOCATION_BD09LL_TO_GCJ02).getLongitude();

			BNRoutePlanNode eNode = new BNRoutePlanNode(endGGLng, endGGLat, "终点", "终点");
			ArrayList<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>(2);
			list.add(sNode);
			list.add(eNode);

			// The progress dialog is dismissed by BDRoutePlanListener on both success and failure.
			showLoadingProgress().show();
			// Plans from the start node to the end node; the listener carries the start node to
			// the navigator screen.
			BaiduNaviManager.getInstance().launchNavigator(mActivity, list, 1, true, new BDRoutePlanListener(sNode));
		} else {
			ToastUtils.showToast(R.string.navi_fail);
		}
	}


	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
		DebugLog.i("onGetReverseGeoCodeResult");
		// A null result or any error gives a long toast; success has no further effect.
		if (arg0 == null || arg0.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(GasStationDetailActivity.this, "抱歉，未能找到结果",

					Toast.LENGTH_LONG).show();
			return;
		}
	}

	/**
	 * 路线规划监听类
	 *
	 */
	public class BDRoutePlanListener implements BaiduNaviManager.RoutePlanListener {
		/*路线规划节点*/
		private BNRoutePlanNode mBNRoutePlanNode = null;

		public BDRoutePlanListener(BNRoutePlanNode node) {
			mBNRoutePlanNode = node;
		}

		@Override
		public void onJumpToNavigator() {
			Intent intent = new Intent(GasStationDetailActivity.this, BNavigatorActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
			intent.putExtras(bundle);
			startActivity(intent);
			// Dismissed after the navigator activity is started.
			showLoadingProgress().dismiss();
		}

		@Override
		public void onRoutePlanFailed() {
			ToastUtils.showToast("路径规划失败");
			showLoadingProgress().dismiss();
		}
	}

	/**
	 * Replaces any existing list with a single entry of id 2, which showStationSupportService
	 * colours with its fixed colour.
	 */
	private void setDefaultService(StationInfo stationInfo) {
		//默认服务数据
		List<SupportService> defaultService = new ArrayList<>();
		SupportService service;
		service = new SupportService();
		service.setServiceid(2);
		service.setServicename("可提现");
		defaultService.add(service);
		stationInfo.setRenderservices(defaultService);
	}

	/**
	 * Builds three rows in a fixed order from the app's cached prices, each price stored via
	 * String.valueOf, e.g. 6.5 becomes "6.5" and is shown as "¥6.5/L"; cheap is not set.
	 */
	private void setDefaultPrice(StationInfo stationInfo) {
		OilPriceInfo priceInfo = UApp.getInstance().getPriceInfo();

		List<StationPrice> priceList = new ArrayList<>();
		StationPrice stationPrice;
		stationPrice = new StationPrice();
		stationPrice.setGasno("93#(京92)");
		stationPrice.setPrice(String.valueOf(priceInfo.getPrice92()));
		StationPrice stationPrice1 = new StationPrice();
		stationPrice1.setGasno("97#(京95)");
		stationPrice1.setPrice(String.valueOf(priceInfo.getPrice95()));
		StationPrice stationPrice2 = new StationPrice();
		stationPrice2.setGasno("0#");
		stationPrice2.setPrice(String.valueOf(priceInfo.getPrice0()));
		priceList.add(stationPrice);
		priceList.add(stationPrice1);
		priceList.add(stationPrice2);
		stationInfo.setPricelist(priceList);
	}

	/**
	 * Shows each speech text as a toast and returns 0; the remaining callbacks do nothing and the
	 * state is always 0.
	 */
	private BNOuterTTSPlayerCallback mTTSCallback = new BNOuterTTSPlayerCallback() {
		@Override
		public void stopTTS() {
		}

		@Override
		public void resumeTTS() {
		}

		@Override
		public void releaseTTSPlayer() {
		}

		@Override
		public int playTTSText(String speech, int optType) {
			ToastUtils.showToast(speech);
			return 0;
		}

		@Override
		public void phoneHangUp() {
		}

		@Override
		public void phoneCalling() {
		}

		@Override
		public void pauseTTS() {
		}

		@Override
		public void initTTSPlayer() {
		}

		@Override
		public int getTTSState() {
			return 0;
		}
	};

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		// Any broadcast with this action closes the screen while it is created.
		filter.addAction("EXIT_DETAILS_ACTIVITY");
		registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Guards against finishing after onDestroy has already run.
			if (isCreate) {
				finish();
			}
		}
	};

	private void setEmptyView() {
		// Shows the empty placeholder and hides the error view.
		mEmptyView.setVisibility(View.VISIBLE);
		mNetErrView.setVisibility(View.GONE);
	}

	private void setNetErrView() {
		// The error view replaces the middle and bottom sections; setNormalView restores them.
		findViewById(R.id.middle).setVisibility(View.GONE);
		findViewById(R.id.bottom).setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
		mNetErrView.setVisibility(View.VISIBLE);
	}

	private void setNormalView() {
		// Undoes setNetErrView and is called before each successful render from the server.
		findViewById(R.id.middle).setVisibility(View.VISIBLE);
		findViewById(R.id.bottom).setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.GONE);
		mNetErrView.setVisibility(View.GONE);
	}
}
