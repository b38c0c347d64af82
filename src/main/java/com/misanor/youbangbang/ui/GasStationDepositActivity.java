/*
 * Runs an in-station card recharge screen for the station and employee numbers passed in the
 * intent. It loads that station's packages and default pay method, lets the user pick a package
 * and a pay method, submits an order, starts the matching payment, and confirms the payment with
 * the server before opening a success screen. Three network callbacks run in that order:
 * StationRechargeBack fills the list or radio group, SubmitBack starts payment, and ConfirmBack
 * stores the reward figures and leaves. Payment results arrive through onActivityResult or as
 * messages to mHandler, which PayManager is given at creation. rechargeButton's clickable state is
 * the shared guard against a second submit.
 */
package com.misanor.youbangbang.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.adapter.StationPackageListAdapter;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.NowRechargeParams;
import com.misanor.youbangbang.bean.params.RechargeConfirmParams;
import com.misanor.youbangbang.bean.params.StationRechargeParams;
import com.misanor.youbangbang.bean.responsen.CashBackSubmitResponse;
import com.misanor.youbangbang.bean.responsen.NowRechargeResponse;
import com.misanor.youbangbang.bean.responsen.RechargeConfirmResp;
import com.misanor.youbangbang.bean.responsen.StationRechargeItem;
import com.misanor.youbangbang.bean.responsen.StationRechargeResponse;
import com.misanor.youbangbang.utils.AppUtils;
import com.misanor.youbangbang.utils.ColorPhrase;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.PayManager;
import com.misanor.youbangbang.utils.ReplaceAllUtils;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class GasStationDepositActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * Message what for SDK payment results.
	 */
	private static final int SDK_UP_FLAG = 0x002;
	private StationRechargeItem mPosition;    //当前选择的item
	RadioButton rb;
	private RadioGroup rg;
	private Button rechargeButton;
	private TextView employeNum, stationAddress, payType_tv;
	private ListView mListView;
	private ImageView packageDialogIcon;
	private RelativeLayout mNormalView;
	/**
	 * gainRice, sumRice and upgrademessageBean are filled only by ConfirmBack and forwarded to the
	 * success screen or the retry screen.
	 */
	private int gainRice;
	private int sumRice;
	private RechargeConfirmResp.UpgrademessageBean upgrademessageBean;
	LinearLayout l1;    //单项选择
	private StationPackageListAdapter mAdapter;
	private PayManager mPayManager;
	SpannableStringBuilder ssb = new SpannableStringBuilder();
	/**
	 * depositnum and depositid come from SubmitBack's order response; depositid is the order id
	 * that every confirm call sends unless message 2000 carries another one.
	 */
	private String depositnum;
	private int depositid;
	//支付方式
	private String tn;//银联
	/**
	 * 0 means no pay method is chosen, and onClick refuses to submit while it is 0; it is set from
	 * the server's default name or from the pay method screen.
	 */
	private int mPayType = 0;
	/**
	 * The r fields hold the confirm response's strings and are only read when building the success
	 * or retry intent.
	 */
	private String rAllowancemoney;
	private String rDepositmoney;
	private String rScore;
	private String rRedpackagenum;
	private String rUrl;
	/** 价格 */
	private float depositmoney;
	/** 选中的套餐id */
	private int depositpackageid;
	/**
	 * Serves two roles: the request code for the web payment page and the message what that
	 * carries its result to mHandler.
	 */
	protected static final int YIFUBAO_FLAG = 400;
	/**
	 * Starts at 1 until the station response replaces it; 0 shows the radio group, 1 shows the
	 * list. Each confirm call sends it with the order id.
	 */
	private int packageFlag = 1;
	/**
	 * defaultPayType, dialogTtile and dialogContent are copied from the station response;
	 * dialogContent becomes the package dialog's message.
	 */
	private String defaultPayType;
	private String dialogTtile;
	private String dialogContent;
	private View mEmptyView;
	private View mNetErrView;
	private String mStationName;
	private String mStationNum;
	private String mEmployeNum;
	private String mOilNo;
	private LinearLayout choosePayMethod;
	private TextView packageTitle;
	private LinearLayout unStation_package_view;
	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity, and
	 * its messages run on that thread.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				// Unlike SDK_UP_FLAG, this branch never changes whether rechargeButton is
				// clickable; onActivityResult frees it when the page returns.
				case YIFUBAO_FLAG://易付宝支付结果
					String yifubaoResult = (String) msg.obj;
					if (yifubaoResult.equalsIgnoreCase("success"))
					{    //交易成功，调用服务器充值成功接口通知支付结果

						mNetManger.CashBackPayment(new RechargeConfirmParams(packageFlag, depositid), new ConfirmBack());
					}
					else
					{
						ToastUtils.showToast("充值失败");
					}
					break;
				case SDK_UP_FLAG:
					String strRet = (String) msg.obj;
					if (strRet.equalsIgnoreCase("success"))
					{
						DebugLog.i("支付成功");
						//支付成功，调用服务器充值接口通知支付结果
						mNetManger.CashBackPayment(new RechargeConfirmParams(packageFlag, depositid), new ConfirmBack());
					}
					else if (strRet.equalsIgnoreCase("fail"))
					{
						DebugLog.i("支付失败");
					}
					else if (strRet.equalsIgnoreCase("cancel"))
					{
						DebugLog.i("用户取消了支付");
					}
					rechargeButton.setClickable(true);
					break;

				// arg1 may carry an order id; 0 falls back to depositid. For example arg1 = 0 with
				// depositid = 58 confirms order 58, while arg1 = 61 confirms 61.
				case 2000:
					int message = msg.arg1;
					if (message == 0)
					{
						message = depositid;
					}
					mNetManger.CashBackPayment(new RechargeConfirmParams(packageFlag, message), new ConfirmBack());
					break;
				case 2001://支付失败
					ToastUtils.showToast("支付失败");
					rechargeButton.setClickable(true);
					break;
				// Sent by ConfirmBack.onFailure after payment succeeded but confirmation failed;
				// the retry screen gets the order id and number plus whatever reward fields are
				// set, and finish() removes this screen from the back stack.
				case 2002://网络异常
					ToastUtils.showToast("支付结果确认中");
					Intent intent = new Intent(mContext, NetExceptionActivity.class);
					intent.putExtra("depositnum", depositnum);
					intent.putExtra("deposit_id", depositid);
					intent.putExtra("rAllowancemoney", rAllowancemoney);
					intent.putExtra("rDepositmoney", rDepositmoney);
					intent.putExtra("rRedpackagenum", rRedpackagenum);
					intent.putExtra("rScore", rScore);
					intent.putExtra("rUrl", rUrl);
					intent.putExtra("order_gainrice", gainRice);
					intent.putExtra("order_sumrice", sumRice);
					intent.putExtra("upgrademessage", upgrademessageBean);
					intent.putExtra("flag", 2);
					startActivity(intent);
					finish();
					break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gasstation_deposit);
		// PayManager must exist before any submit, since SubmitBack calls it; it reports back
		// through mHandler.
		mPayManager = new PayManager(mActivity, mHandler);
		// initData must come before initView because findViewId writes mEmployeNum and
		// mStationName into text views, and showView needs the views initView finds.
		initData();
		initView();

		showView();
	}

	/**
	 * Also the retry path from the error view: it shows the normal view first, and the request's
	 * callbacks then switch to the empty or error view.
	 */
	private void showView()
	{
		setNormalView();
		// 请求网络
		mNetManger.stationRecharge(new StationRechargeParams(mStationNum, mEmployeNum), new StationRechargeBack());
	}

	/**
	 * Each field stays null when its extra is absent.
	 */
	private void initData()
	{
		Intent intent = getIntent();
		mStationNum = intent.getStringExtra("station_number");
		mEmployeNum = intent.getStringExtra("employee_number");
		mOilNo = intent.getStringExtra("oil_No");
		mStationName = intent.getStringExtra("station_name");
	}

	private void initView()
	{
		setTitleContent("站内办卡");
		mEmptyView = getEmptyView();
		mNetErrView = getNetErrView();

		findViewId();
		setOnClick();
		setBackAction();
	}

	/**
	 * The adapter is attached empty here; StationRechargeBack fills it once the packages arrive.
	 */
	private void findViewId()
	{
		rechargeButton = (Button) findViewById(R.id.recharge_bt);
		payType_tv = (TextView) findViewById(R.id.payment_method_tv);
		employeNum = (TextView) findViewById(R.id.employe_num_tv);
		stationAddress = (TextView) findViewById(R.id.sta_addr_tv);
		mNormalView = (RelativeLayout) findViewById(R.id.normview_relativelayout);
		choosePayMethod = (LinearLayout) findViewById(R.id.payment_method_ll);
		l1 = (LinearLayout) findViewById(R.id.sl);
		rg = (RadioGroup) findViewById(R.id.radioGroup1);
		unStation_package_view = (LinearLayout) findViewById(R.id.unStation_package_view);
		packageTitle = (TextView) findViewById(R.id.package_view_title);
		packageDialogIcon = (ImageView) findViewById(R.id.package_dialog_icon);
		mListView = (ListView) findViewById(R.id.station_package_listview);
		mAdapter = new StationPackageListAdapter(mActivity);
		mListView.setAdapter(mAdapter);

		employeNum.setText(mEmployeNum + "号加油员");
		stationAddress.setText(mStationName);
	}

	private void setOnClick()
	{
		mNormalView.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		mNetErrView.setOnClickListener(this);
		choosePayMethod.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		findViewById(R.id.package_dialog_icon).setOnClickListener(this);
		findViewById(R.id.recharge_bt).setOnClickListener(this);
	}

	/**
	 * setEmptyView, setNetErrView and setNormalView each show one of the three containers and hide
	 * the other two.
	 */
	private void setEmptyView()
	{
		mNormalView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
		mNetErrView.setVisibility(View.GONE);
	}

	private void setNetErrView()
	{
		mNormalView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
		mNetErrView.setVisibility(View.VISIBLE);
	}

	private void setNormalView()
	{
		mNormalView.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.GONE);
		mNetErrView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
			// Tapping the error view repeats the station request.
			case R.id.net_err_layout:
				showView();
				break;
			case R.id.recharge_bt:
				// Disabled to block a second submit while a request is open. It is re-enabled by
				// the empty pay type dialog, a SubmitBack error or failure, the WeChat branch, an
				// SDK result, the wallet web page's return, message 2001, or choosing a pay method.
				rechargeButton.setClickable(false);
				if (mPayType == 0)
				{
					showNiftyDialog(0, "当前支付方式为空，请选择支付方式。", null);
					rechargeButton.setClickable(true);
				}
				else
				{
					// depositpackageid is whatever the default package, a list tap or a radio
					// change last set; referralCode is always empty in this activity.
					NowRechargeParams params = new NowRechargeParams(mPayType, depositpackageid, referralCode, packageFlag,
							mStationNum, mEmployeNum);
					mNetManger.nowRecharge2(params, new SubmitBack());
				}
				break;
			// Request code 300 is matched in onActivityResult, where the chosen method's id and
			// title are read back.
			case R.id.payment_method_ll:
				// 跳转到支付方式选择界面
				Intent intent = new Intent(mContext, PayMethodActivity.class);
				intent.putExtra("payment_method_moneynum", "");
				intent.putExtra("payment_method_factmoney", 0);
				intent.putExtra("payment_method_isuserable", 1);
				intent.putExtra("station_number", "");
				intent.putExtra("payment_method_flag", 1);
				startActivityForResult(intent, 300);
				break;
			case R.id.package_dialog_icon:
				showHandleCardInformation(dialogTtile + "  ", false, true);
				break;
		}
	}

	/**
	 * ColorPhrase colors text between the {} separators red and the rest dark gray, so "get {20}
	 * back" shows 20 in red. The result is appended to ssb, not swapped in, so each call adds to
	 * what earlier calls left.
	 */
	private void initHandleCardInformation()
	{
		CharSequence cp = ColorPhrase.from(dialogContent).withSeparator("{}")
				.innerColor(ContextCompat.getColor(this, R.color.red_e8150b))
				.outerColor(ContextCompat.getColor(this, R.color.black_4c4c4c))
				.format();
		ssb.append(cp);
	}

	private NiftyDialogBuilder dialogBuilder;

	/**
	 * The dialog's message is ssb, so it is empty until initHandleCardInformation has run;
	 * packageDialogIcon is only made visible in the flag 1 branch, right after that call. The
	 * Flipv effect runs for 700 ms, and button 1 closes the dialog.
	 */
	private void showHandleCardInformation(String title, boolean isCancelable, boolean b)
	{
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		Effectstype effect = Effectstype.Flipv;
		dialogBuilder
				.withTitle(title)
				.withTitleSizeSP(17)
				.withTitleColor(ContextCompat.getColor(this, R.color.red_e8150b))
				.withGravityLeftMessage(ssb)
				.withGravityLeftMessageSizeSP(12)
				.isCancelableOnTouchOutside(true)
				.withDuration(700)
				.withEffect(effect)
				.withButton1Text("知道了")
				.withButtonSizeSP(13)
				.withIcon(R.drawable.package_dialog_icon)
				.withmDivider(b)
				.withBackgroundChe(isCancelable)
				.setButton1Click(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialogBuilder.dismiss();
					}
				}).show();

	}

	/**
	 * 充值成功页面
	 * 跳转到支付成功界面
	 */
	private void goToSuccess()
	{
		// The broadcast goes out before the success screen opens, and finish() then closes this
		// screen so the flow ends there.
		sendBroadcast(new Intent("EXIT_DETAILS_ACTIVITY"));
		Intent intent = new Intent(mContext, RechargeSuccessActivity.class);
		intent.putExtra("deposit_id", depositid);
		intent.putExtra("rAllowancemoney", rAllowancemoney);
		intent.putExtra("rDepositmoney", rDepositmoney);
		intent.putExtra("rRedpackagenum", rRedpackagenum);
		intent.putExtra("rScore", rScore);
		intent.putExtra("rUrl", rUrl);
		intent.putExtra("packageFlag", packageFlag);
		intent.putExtra("order_gainrice", gainRice);
		intent.putExtra("order_sumrice", sumRice);
		intent.putExtra("upgrademessage", upgrademessageBean);
		startActivity(intent);
		finish();
	}


	/**
	 * retey holds the pay_result string for both payment request codes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		String retey = "";
		switch (requestCode)
		{
			case 300:    //支付方式选择页
				// A cancel or missing data leaves mPayType and the button state unchanged; a
				// missing payment_method_id gives 1.
				if (resultCode == Activity.RESULT_OK && data != null)
				{
					mPayType = data.getIntExtra("payment_method_id", 1);
					String result = data.getStringExtra("payment_method_tittle");
					payType_tv.setText(result);
					rechargeButton.setClickable(true);
				}
				break;
			case YIFUBAO_FLAG://易付宝支付返回
				// The web page's result is handed to mHandler under the same code, so both success
				// checks live in handleMessage.
				if (resultCode == Activity.RESULT_OK && data != null)
				{
					retey = data.getExtras().getString("pay_result");
					Message msg = mHandler.obtainMessage();
					msg.what = YIFUBAO_FLAG;
					msg.obj = retey;
					mHandler.sendMessage(msg);
				}
				// Paid or not, the page is closed, so the button can be used again.
				rechargeButton.setClickable(true);
				break;
			// Any other request code that returns data is treated as an SDK payment result and
			// posted as SDK_UP_FLAG.
			default:
				if (data == null)
				{
					return;
				}
				retey = data.getExtras().getString("pay_result");
				//结果返回到mHandler做处理
				Message msg = mHandler.obtainMessage();
				msg.what = SDK_UP_FLAG;
				msg.obj = retey;
				mHandler.sendMessage(msg);
				break;
		}
	}

	/**
	 * position indexes the adapter's list, so the package id comes from the row tapped, and
	 * setSeclection marks that row.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		StationRechargeItem item = mAdapter.getList().get(position); //选择对应的行model
		depositpackageid = item.getDepositpackageid();
		mAdapter.setSeclection(position);
		mAdapter.notifyDataSetChanged();
	}

	//获取默认的支付方式
	private void getDefaultPayType(String payType)
	{
		if (!TextUtils.isEmpty(payType))
		{
			if (payType.equals("请选择支付方式"))
			{
				mPayType = ReplaceAllUtils.TransformPayTypeCashBack(payType);
			}
			else
			{
				mPayType = ReplaceAllUtils.TransformPayTypeCashBack(payType);
				switch (mPayType)
				{
					case 1:
						payType_tv.setText("支付宝");
						break;
					case 2:
						payType_tv.setText("微信支付");
						break;
					case 3:
						payType_tv.setText("银联");
						break;
					case 4:
						payType_tv.setText("钱包支付");
						break;
					case 7:
						payType_tv.setText("易付宝支付");
						break;
				}
			}
		}
		else
		{
			DebugLog.i("默认的支付方式为空");
		}
	}

	private String referralCode = "";

	/**
	 * Handles the package query. A non-null response with errorcode 0 fills the screen; anything
	 * else shows the empty view, and a transport failure shows the error view.
	 */
	class StationRechargeBack extends BaseJsonHandler<StationRechargeResponse>
	{
		private List<StationRechargeItem> list;

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, StationRechargeResponse response)
		{
			super.onSuccess(statusCode, headers, rawJsonResponse, response);
			DebugLog.i("rawJsonResponse = " + rawJsonResponse);
			if (response != null && response.getErrorcode() == 0)
			{

				/**套餐标志位：0-油帮帮套餐选择；1-本站线上卡套餐*/
				packageFlag = response.getFlag();
				list = response.getPackagelist();
				/** 支付方式名称 */
				defaultPayType = response.getDefaultpaytype();
				dialogTtile = response.getBoxtitle();
				dialogContent = response.getBoxcontent();
				//设置支付方式
				getDefaultPayType(defaultPayType);
				// The adapter gets the list in both modes, though the list view is only visible
				// when packageFlag is 1.
				mAdapter.setList(list);
				switch (packageFlag)
				{
					case 0:
						// The package flag is also stored through UserUtils, so code outside this
						// activity can read it.
						UserUtils.savePackageFlag(0);
						mListView.setVisibility(View.GONE);
						l1.setVisibility(View.VISIBLE);
						packageDialogIcon.setVisibility(View.GONE);
						unStation_package_view.setVisibility(View.VISIBLE);
						packageTitle.setText("油帮帮套餐选择：");
						break;

					case 1:
						UserUtils.savePackageFlag(1);
						mListView.setVisibility(View.VISIBLE);
						l1.setVisibility(View.GONE);
						packageDialogIcon.setVisibility(View.VISIBLE);
						unStation_package_view.setVisibility(View.GONE);
						packageTitle.setText("本站线上卡套餐：");
						initHandleCardInformation();
						showHandleCardInformation(dialogTtile + "  ", false, true);
						break;
				}

				// A radio button is built for each package in both modes. Its id is the package
				// id, so the change listener can use checkedId as the package id. If several
				// packages are flagged default, the last one's id wins.
				for (int i = 0; i < list.size(); i++)
				{
					StationRechargeItem item = list.get(i);
					//添加RadioButton
					rb = new RadioButton(mContext);
					rb.setText(item.getDepositpackagename());
					rb.setId(item.getDepositpackageid());
					rb.setChecked(item.isDefaultstatus());/*是否为默认套餐*/
					rb.setButtonDrawable(R.drawable.cashback_check_img);

					if (item.isDefaultstatus())
					{
						mAdapter.setSeclection(i);
						depositpackageid = item.getDepositpackageid();/*设置默认套餐进行支付*/
					}
					try
					{
						// Any failure while loading the color list is caught, and the button keeps
						// its default text color and size.
						XmlResourceParser xrp = getResources().getXml(R.drawable.cashback_check_color);
						ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
						rb.setTextColor(csl);//设置文字颜色
						rb.setTextSize(16);
					}
					catch (Exception e)
					{
					}
					rb.setPadding(20, 4, 0, 5);
					rb.setMaxLines(4);
					rb.setSingleLine();
					rg.addView(rb, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				//监听事件
				rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId)
					{
						depositpackageid = checkedId; //获取当前选项id
					}
				});
			}
			else
			{
				setEmptyView();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, StationRechargeResponse errorResponse)
		{
			super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
			setNetErrView();
		}

		@Override
		protected StationRechargeResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable
		{
			return super.parseResponse(rawJsonData, isFailure);
		}
	}

	//网络请求返回
	class SubmitBack extends BaseJsonHandler<NowRechargeResponse>
	{
		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, NowRechargeResponse response)
		{
			super.onSuccess(statusCode, headers, rawJsonResponse, response);
			DebugLog.i("rawJsonResponse=" + rawJsonResponse);
			if (response != null && response.getErrorcode() == 0)
			{
				if (TextUtils.isEmpty(response.getMessage()))
				{
					// These order fields must be stored before payment starts, because every later
					// confirm call and both result screens read them.
					depositid = response.getDepositid();
					depositnum = response.getDepositnum();
					depositmoney = response.getDepositmoney();
					tn = response.getTn();
					String prepayId = response.getPrepayId();
					String nonceStr = response.getNonceStr();
					String timeStamp = response.getTimeStamp();
					String sign = response.getSign();
					String suningparam = response.getSuningparam();//易付宝 URL
					String suningcallbackurl = response.getSuningcallbackurl();//易付宝 回调
					switch (mPayType)
					{
						case 1://支付宝
							mPayManager.aliPay2(sign, depositid);
							break;
						case 2://微信
							// The button is made clickable again in both outcomes, so after the
							// external app opens it no longer guards against a second submit.
							if (!AppUtils.isWeixinAvilible(mContext))
							{
								ToastUtils.showToast("您尚未安装微信客户端,\n请安装后重新支付！");
								rechargeButton.setClickable(true);
								return;
							}
							else
							{
								rechargeButton.setClickable(true);
							}
							mPayManager.wxPay(prepayId, nonceStr, timeStamp, sign);
							// Only this branch stores the result type, order id and order number
							// through UserUtils.
							UserUtils.saveResultType(1);
							UserUtils.saveOrderId(depositid);
							UserUtils.saveDepositNum(depositnum);//充值记录单号
							break;
						case 3://银联
							mPayManager.doStartUnionPayPlugin(tn);
							break;
						case 7://易付宝 URL
							// Opened for result under YIFUBAO_FLAG; its pay_result comes back
							// through onActivityResult and then mHandler.
							Intent intent = new Intent(mContext, YiFuBaoWebView.class);
							intent.putExtra("commwebview_url", suningparam);
							intent.putExtra("commwebview_title", getString(R.string.cashbadk_webtitle));
							intent.putExtra("suning_callback_url", suningcallbackurl);
							startActivityForResult(intent, YIFUBAO_FLAG);
							break;
					}
				}
				else
				{
					ToastUtils.showToast(response.getMessage());
				}
			}
			else
			{
				// A null response shows the generic request error text instead of a server
				// message, and the button is freed either way.
				showNiftyDialog(0, response != null ? response.getMessage() : getString(R.string.err_request), null);
				rechargeButton.setClickable(true);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, NowRechargeResponse errorResponse)
		{
			super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
			ToastUtils.showToast(getString(R.string.err_request));
			rechargeButton.setClickable(true);
		}

		@Override
		protected NowRechargeResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable
		{
			return super.parseResponse(rawJsonData, isFailure);
		}
	}

	//网络请求返回
	class ConfirmBack extends BaseJsonHandler<CashBackSubmitResponse>
	{
		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CashBackSubmitResponse response)
		{
			super.onSuccess(statusCode, headers, rawJsonResponse, response);
			if (response != null && response.getErrorcode() == 0)
			{
				rDepositmoney = response.getDepositmoney();
				rAllowancemoney = response.getAllowancemoney();
				rScore = response.getScore();
				rRedpackagenum = response.getRedpackagenum();
				rUrl = response.getUrl();
				DebugLog.i("rDepositmoney=" + rDepositmoney);
				DebugLog.i("rAllowancemoney=" + rAllowancemoney);
				DebugLog.i("rScore=" + rScore);
				DebugLog.i("rRedpackagenum=" + rRedpackagenum);
				DebugLog.i("rUrl=" + rUrl);
				DebugLog.i("通知服务器充值成功");
				gainRice = response.getGainrice();
				sumRice = response.getSumrice();
				upgrademessageBean = response.getUpgrademessage();
				goToSuccess();
			}
			else
			{
				ToastUtils.showToast(response != null ? response.getMessage() : "支付结果异常！");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, CashBackSubmitResponse errorResponse)
		{
			super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
			// Paid but not confirmed: the retry screen asks the server again.
			mHandler.sendEmptyMessage(2002);
		}

		/**
		 * Delegates directly to BaseJsonHandler's parsing, as the other two callbacks do.
		 */
		@Override
		protected CashBackSubmitResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable
		{
			return super.parseResponse(rawJsonData, isFailure);
		}
	}


}
