/*
 * Implements a station checkout screen where the user picks a fuel grade from a row of chips,
 * types the pump amount, and pays. On create, and again on each grade change, the screen asks the
 * server for the default pay type, balance and discount; GetDefaultPaytypeBack stores these in
 * shared fields and updates the labels. Each amount edit and each choice that changes the price
 * schedules a delayed message on mGetPriceHandler, which requests the payable amount; MoneyBack
 * then sets mFactmoney and enables the pay button. Coupon and pay-method choices come back through
 * onActivityResult and trigger a new price request, and the pay button submits whatever the last
 * price response left in the fields.
 */
package com.misanor.youbangbang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.FactMoneyParams;
import com.misanor.youbangbang.bean.params.StationOffersParams;
import com.misanor.youbangbang.bean.params.SubmitPaymentParams;
import com.misanor.youbangbang.bean.params.SubmitRefuelPaymentParams;
import com.misanor.youbangbang.bean.responsen.DefaultPaytypeResponse;
import com.misanor.youbangbang.bean.responsen.FactMoney;
import com.misanor.youbangbang.utils.ClickUtils;
import com.misanor.youbangbang.utils.ColorPhrase;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.GetScreenHWUtil;
import com.misanor.youbangbang.utils.ReplaceAllUtils;
import com.misanor.youbangbang.utils.ResourceReader;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

public class PayActivity extends PayBaseActivity implements
		OnClickListener {
	/**
	 * Request codes that onActivityResult uses to tell coupon results from pay-method results.
	 */
	public static final int REQUEST_CHOOSE_CONPON = 100;
	public static final int REQUEST_CHOOSE_PAYMETHOD = 200;
	private String mStationName;
	private String mStationNum;
	private String mEmployeNum;
	private String no;
	/**
	 * Last amount parsed from the money field, kept in [0, 10000); 0 means empty, and the price
	 * requests and child screens all check for a positive value first.
	 */
	private float mInputMoney;
	private TextView mYouhuijuanTv,mYouhuijuanTvCoupon;
	private ImageView mCouponArrow;
	private TextView mPaymentMethodTv;
	private EditText mMoneyEt;
	private View youHuiQuan;
	/**
	 * Coupon id sent with price and payment requests. It is set by the coupon screen or by
	 * MoneyBack, reset to 0 on warnings and errors, and the server may return -1 for it.
	 */
	private int mYouhuijuanId;
	private LinearLayout gass;
	private LinearLayout stationOffers;
	private TextView stationOffersTv;
	/**
	 * Prepaid amount and its pay type from the default-pay-type response; the pay-method screen
	 * receives them only when an order number exists and the type has eight digits.
	 */
	private float prePay;
	private int prePayType;
	/**
	 * Discount label from the server, replaced with "10折" when the server returns it empty or as
	 * "0折".
	 */
	private String discount;

	/**
	 * Builds styled text with ColorPhrase using {} as the separator. Callers wrap only the balance
	 * in braces, as in "name({¥12.00})", so the balance gets a different color from the pay-type
	 * name.
	 */
	public static CharSequence getColorTextWithDefaultSeparator(String text,
			int textColor, int keyColor) {

		return ColorPhrase.from(text).withSeparator("{}").innerColor(textColor)
				.outerColor(keyColor).format();
	}

	/**
	 * Each chip's child index in gas_nos is used as the index into this array, so the chip order
	 * must match it. Entry 0 is preselected, and the amount watcher rejects input when the current
	 * grade is not in this list.
	 */
	private String[] gasNos = new String[] { "92", "95", "0", "98", "-10", "-20", "-35"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		initData();
		initView();

		// Loads pay-type data for the first grade, which matches the chip that initGasNos
		// highlights.
		getData(gasNos[0]);

	}

	/**
	 * Requests the default pay type, balance and discount for this station and grade;
	 * GetDefaultPaytypeBack handles the reply.
	 */
	private void getData(String gasNo) {
		mNetManger.getDefaultPayType(new StationOffersParams(mStationNum,
				gasNo), new GetDefaultPaytypeBack());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isFirstBlood is cleared at the end of this method, so the first resume does nothing.
		// Later resumes with an amount disable the pay button and reprice after 1.5 s, sending the
		// coupon id when one was picked.
		if (!isFirstBlood && !TextUtils.isEmpty(mMoneyEt.getText().toString())) {
			mPayBt.setEnabled(isFirstBlood);
			if (isFromChoose) {
				mGetPriceHandler.sendEmptyMessageDelayed(GET_PRICE_WITH_YOUHUIQUAN, 1500);
			} else {
				mGetPriceHandler.sendEmptyMessageDelayed(GET_PRICE, 1500);
			}
		}
		isFirstBlood = false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs before onResume on a return to this screen. When the button is still disabled and
		// an amount exists, it schedules a reprice and locks the coupon row until MoneyBack
		// decides whether the row can be tapped.
		if (!mPayBt.isEnabled()
				&& !TextUtils.isEmpty(mMoneyEt.getText().toString())) {
			mPayBt.setEnabled(isFirstBlood);
			if (isFromChoose) {
				mGetPriceHandler.sendEmptyMessageDelayed(GET_PRICE_WITH_YOUHUIQUAN, 1500);
				youHuiQuan.setEnabled(false);
			} else {
				mGetPriceHandler.sendEmptyMessageDelayed(GET_PRICE, 1500);
				youHuiQuan.setEnabled(false);
			}
		}
	}

	/**
	 * Reads the launch extras. The grade from the intent is shown by initView, but initGasNos then
	 * overwrites no with the first grade.
	 */
	private void initData() {
		Intent intent = getIntent();
		mStationNum = intent.getStringExtra("station_number");
		mEmployeNum = intent.getStringExtra("employee_number");
		no = intent.getStringExtra("oil_No");
		mStationName = intent.getStringExtra("station_name");
		orderNumber = intent.getStringExtra("orderNumber");
		// GET_PRICE always prices without a coupon (id 0). GET_PRICE_WITH_YOUHUIQUAN sends
		// mYouhuijuanId. Both messages do nothing while mInputMoney is 0.
		mGetPriceHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case GET_PRICE:
					if (mInputMoney > 0) {
						FactMoneyParams params = new FactMoneyParams(mStationNum,
								no, mInputMoney, 0, mPayType);
						mNetManger.getFactMoney(params,
								new MoneyBack());
					}
					break;
				case GET_PRICE_WITH_YOUHUIQUAN:
					if (mInputMoney > 0) {
						// The server uses -1 to mean no coupon applies. When the user has not
						// picked one, 0 is sent instead of echoing -1 back.
						if (!isFromChoose && mYouhuijuanId == -1) {
							FactMoneyParams params = new FactMoneyParams(mStationNum,
									no, mInputMoney, 0, mPayType);
							mNetManger.getFactMoney(params,
									new MoneyBack());
						} else {
							FactMoneyParams params = new FactMoneyParams(mStationNum,
									no, mInputMoney, mYouhuijuanId, mPayType);
							mNetManger.getFactMoney(
									params, new MoneyBack());
						}
					}
					break;
				}
			}
		};
	}

	/**
	 * Binds the views and wires the click handlers. The pay button starts disabled and stays that
	 * way until MoneyBack returns a payable amount.
	 */
	private void initView() {
		setTitleContent("收银台");
		setBackAction();
		mainContent = (LinearLayout) findViewById(R.id.mainContent);
		mYouhuijuanTv = (TextView) findViewById(R.id.youhuijuan_tv);
		mYouhuijuanTvCoupon = (TextView) findViewById(R.id.youhuijuan_tv_coupon);
		mCouponArrow = (ImageView) findViewById(R.id.youhuijuan_iv_arrow);
		mPaymentMethodTv = (TextView) findViewById(R.id.payment_method_choose_tv);
		youHuiQuan = findViewById(R.id.youhuijuan_layout);
		stationOffers = (LinearLayout) findViewById(R.id.station_offers);
		stationOffersTv = (TextView) findViewById(R.id.station_offers_tv);
		if (!TextUtils.isEmpty(mStationName)) {
			((TextView) findViewById(R.id.sta_addr_tv)).setText(mStationName);
		}
		if (!TextUtils.isEmpty(no)) {
			String replaceAllOilNo = ReplaceAllUtils.getReplaceAllOilNo(no);
			((TextView) findViewById(R.id.pay_oil_type_tv))
					.setText(replaceAllOilNo);
		}
		findViewById(R.id.payment_method_layout).setOnClickListener(this);
		youHuiQuan.setOnClickListener(this);
		mPayBt = (Button) findViewById(R.id.pay_bt);
		mPayBt.setOnClickListener(this);
		mPayBt.setEnabled(false);
		initGasNos();
		mMoneyEt = (EditText) findViewById(R.id.money_et);
		mMoneyEt.addTextChangedListener(new TextWatcher() {
			private String content;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Runs on every edit, including the setText calls made inside this method, which
			// re-enter it with the corrected text. Each pass disables the pay button until a new
			// price arrives.
			@Override
			public void afterTextChanged(Editable s) {
				// 限制小数位数

				content = mMoneyEt.getText().toString().trim();
				mPayBt.setEnabled(false);
				// Clears any amount typed while the current grade is empty or outside gasNos.
				if ((TextUtils.isEmpty(no) || !Arrays.asList(gasNos).contains(no))
						&& !TextUtils.isEmpty(content)) {
					ToastUtils.showToast("请先选择正确的油号！");
					mMoneyEt.setText("");
					return;
				}
				try {
					if (!TextUtils.isEmpty(content)) {
						if (content.contains(".")) {
							// Cuts the input to two decimals: for "12.345", the value 6-1-2=3 is
							// greater than 2, so the text becomes substring(0,5) = "12.34".
							if (content.length() - 1 - content.indexOf(".") > 2) {

								content = content.substring(0, content.indexOf(".") + 3);
								mMoneyEt.setText(content);
								mMoneyEt.setSelection(content.length());
							}
						}
						// A lone "." becomes "0.", with the cursor placed after the point.
						if (content.equals(".")) {
							content = "0" + content;
							mMoneyEt.setText(content);
							mMoneyEt.setSelection(2);
						}
						// Rejects a leading zero that is not followed by a point: "05" is reset to
						// "0", and the method returns without pricing.
						if (content.startsWith("0") && content.length() > 1) {
							if (!content.substring(1, 2).equals(".")) {
								mMoneyEt.setText(s.subSequence(0, 1));
								mMoneyEt.setSelection(1);
								return;
							}
						}
						// Resets the payable amount so that a tap on pay before the new price
						// arrives shows the wait message and reprices.
						mFactmoney = 0;
						// Debounces the request: a pending coupon-priced request is cancelled, so
						// only an edit followed by 1.5 s of no typing reaches the server.
						if (mGetPriceHandler.hasMessages(GET_PRICE_WITH_YOUHUIQUAN)) {
							mGetPriceHandler.removeMessages(GET_PRICE_WITH_YOUHUIQUAN);
						}
						if (!TextUtils.isEmpty(content)) {
							float money = Float.parseFloat(content);
							if (money >= 0.00f && money < 10000) {
								mInputMoney = Float.parseFloat(content);
								mGetPriceHandler.sendEmptyMessageDelayed(GET_PRICE_WITH_YOUHUIQUAN, 1500);
								youHuiQuan.setEnabled(false);
							} else {
								// Amounts of 10000 or more keep their first four characters:
								// "12345" becomes "1234", which the re-entered watcher then
								// prices.
								content = content.substring(0, 4);
								mMoneyEt.setText(content);
								mMoneyEt.setSelection(content.length());
								ToastUtils.showToast("金额输入错误，请重新输入");

							}
						}
					} else {
						// An empty field resets the amount and the button label.
						mInputMoney = 0;
						mPayBt.setText("待付0,  支付");
						mPayBt.setEnabled(false);
					}

				} catch (Exception e) {
					// Clears the field when parseFloat rejects the text, for example "1.2.", which
					// is left after truncating "1.2.3".
					mMoneyEt.setText("");

				}

			}
		});
		// Handles Enter on key-down by hiding the keyboard and clearing amounts under 0.01 (such
		// as "0.00"). The key is consumed so that nothing else acts on it.
		mMoneyEt.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					// 按下完成按键
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (inputManager.isActive()) {
						inputManager.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					} // 输入法
					String input = mMoneyEt.getText().toString();
					if (!TextUtils.isEmpty(input) && Float.parseFloat(input) < 0.01f) {
						mMoneyEt.setText("");
						ToastUtils.showToast("金额输入错误，请重新输入");
					} // 金额
					return true;
				} else {
					return false;
				}
			}
		});
	}

	/**
	 * Adds one chip per entry in gasNos to gas_nos. Each chip is 60 dp wide, converted to pixels
	 * with rounding: at density 2, 120.5 is truncated to 120 px.
	 */
	private void initGasNos() {
		gass = (LinearLayout) findViewById(R.id.gas_nos);
		for (String str : gasNos) {
			TextView text = new TextView(this);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			param.rightMargin = 10;
			param.leftMargin = 10;
			param.width = (int) (60 * GetScreenHWUtil.getScreenDensity(this) + 0.5);
			text.setLayoutParams(param);
			text.setGravity(Gravity.CENTER);
			text.setText(String.format("%s#", str));
			text.setTextSize(18);
			// The first chip added is highlighted and becomes the current grade.
			if (gass.getChildCount() == 0) {
				text.setTextColor(ContextCompat.getColor(this,R.color.white));
				text.setBackgroundResource(R.drawable.corners_bg_primary_padding);
				no = gasNos[0];
			} else {
				text.setTextColor(ContextCompat.getColor(this,R.color.green));
				text.setBackgroundResource(R.drawable.corners_bg_grey_padding);
			}
			gass.addView(text);
			text.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Walks the chips by index, which relies on gas_nos containing only these
					// chips in gasNos order.
					for (int index = 0; index < gass.getChildCount(); index++) {
						TextView child = (TextView) gass.getChildAt(index);
						String gasNo = gasNos[index];
						// Tapping a new grade highlights that chip, reloads pay-type data, resets
						// the button and reprices at once with the current coupon. Tapping the
						// current grade does nothing, and every other chip is greyed.
						if (v == child && !gasNo.equals(no)) {
							((TextView) v).setTextColor(ContextCompat.getColor(v.getContext(),R.color.white));
							v.setBackgroundResource(R.drawable.corners_bg_primary_padding);
							getData(gasNo);
							no = gasNo;
							mPayBt.setEnabled(false);
							mPayBt.setText("待付0,  支付");

							if (mInputMoney > 0) {

								FactMoneyParams params = new FactMoneyParams(
										mStationNum, no, mInputMoney,
										mYouhuijuanId, mPayType);
								mNetManger.getFactMoney(params,
										new MoneyBack());
							}

						} else if (v == child && gasNo.equals(no)) {
						} else {
							child.setTextColor(ContextCompat.getColor(v.getContext(),R.color.green));
							child.setBackgroundResource(R.drawable.corners_bg_grey_padding);
						}
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击优惠券
		case R.id.youhuijuan_layout:
			// The coupon screen opens only after an amount is entered; it receives the station,
			// grade, amount and pay type.
			if (mInputMoney > 0) {
				Intent intent = new Intent(mContext, CouponsActivity.class);
				intent.putExtra("station_number", mStationNum);
				intent.putExtra("oil_No", no);
				intent.putExtra("payment_method_factmoney", mInputMoney);
				intent.putExtra("paytype", mPayType);
				startActivityForResult(intent, REQUEST_CHOOSE_CONPON);
			} else {
				ToastUtils.showToast("请输入加油机上的金额!");

			}
			break;
		// 点击支付方式
		case R.id.payment_method_layout:
			if (mInputMoney > 0) {

				// When no balance is known yet, tapping refetches the default pay type instead of
				// opening the chooser, so the user has to tap again. This request passes no grade.
				if (TextUtils.isEmpty(mMoneyNum)) {
					mNetManger.getDefaultPayType(new StationOffersParams(
							mStationNum), new GetDefaultPaytypeBack());
				} else {
					// Marks the balance as insufficient when the payable amount exceeds it. The
					// flag is forwarded only for pay type 4; every other type gets 1.
					if (mFactmoney > Float.parseFloat(mMoneyNum)) { // 用户余额不足
						isUserable = 0;
					}
					Intent tempIntent = new Intent(mContext,
							PayMethodActivity.class);
					tempIntent.putExtra("payment_method_moneynum", mMoneyNum);
					tempIntent.putExtra("payment_method_factmoney", mFactmoney);
					tempIntent.putExtra("discount", discount);
					tempIntent.putExtra("paytype", mPayType);
					tempIntent.putExtra("payment_method_isuserable", mPayType == 4 ? isUserable : 1);
					tempIntent.putExtra("station_number", mStationNum);
					tempIntent.putExtra("payment_method_flag", 0);
					// Prepay data is forwarded only when an order number exists, prepay is
					// nonzero, and the prepay type is an eight-digit value.
					if (!TextUtils.isEmpty(orderNumber) && prePay != 0
							&& prePayType >= 10000000 && prePayType <= 99999999) {
						tempIntent.putExtra("prepay", prePay);
						tempIntent.putExtra("default_paytype", prePayType);
					}
					startActivityForResult(tempIntent, REQUEST_CHOOSE_PAYMETHOD);
				}

			} else {
				ToastUtils.showToast("请输入加油机上的金额!");
			}

			break;
		// 点击去支付
		case R.id.pay_bt:
			// ClickUtils.isFastClick drops rapid repeat taps before any payment is submitted.
			if (ClickUtils.isFastClick()) {
				return;
			}
			UserUtils.setFromCamera();
			// A positive payable amount is required to pay. Otherwise the user is asked to wait
			// and the price is requested at once.
			if (mFactmoney > 0) {
				mPayBt.setEnabled(false);
				if (0 == mPayType) {
					showNiftyDialog(0, "当前支付方式为空，请选择支付方式。", null);
					return;
				}
				showLoadingProgress();
				// When an order number exists, the refuel payment is submitted with that number;
				// otherwise the plain payment is submitted. Both use PayBack.
				if(!TextUtils.isEmpty(orderNumber)){
					SubmitRefuelPaymentParams params = new SubmitRefuelPaymentParams(
							mStationNum, no, mInputMoney, mYouhuijuanId, mEmployeNum,
							mPayType, mFactmoney,orderNumber);
					mNetManger.submitRefuelPayment2(params,
							new PayBack());
				}else{
					SubmitPaymentParams params = new SubmitPaymentParams(
							mStationNum, no, mInputMoney, mYouhuijuanId, mEmployeNum,
							mPayType, mFactmoney);
					mNetManger.submitPayment2(params,
							new PayBack());
				}
			} else {
				ToastUtils.showToast("数据计算中，请稍后再试！");
				mGetPriceHandler.sendEmptyMessage(GET_PRICE_WITH_YOUHUIQUAN);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CHOOSE_CONPON:
			if (resultCode == RESULT_OK && null != data) {
				// The coupon value is truncated to int, so 15.5 displays as "15.00" and 0 displays
				// the no-coupon text. isFromChoose makes the reprices in onRestart and onResume
				// send this id.
				mYouhuijuanId = data.getIntExtra("youhuijuan_id", 0);
				int value = (int) data.getFloatExtra("youhuijuan_value", 0);
				mYouhuijuanTv.setText(value == 0 ? "不使用优惠券" : value + ".00");
				isFromChoose = true;
			}
			break;
		case REQUEST_CHOOSE_PAYMETHOD:
			if (resultCode == RESULT_OK && null != data) {
				// Pay type defaults to 1 when the extra is missing.
				mPayType = data.getIntExtra("payment_method_id", 1);
				String payName = data.getStringExtra("payment_method_tittle");
				String discountForStr;
				// Types 4, 6 and eight-digit types show the returned balance in braces. Among
				// these, only type 4 keeps the discount row; other types always show the discount.
				if (mPayType == 4 || mPayType == 6
						|| mPayType >= 10000000 && mPayType <= 99999999) {
					mMoneyNum = data.getStringExtra("pay_method_moneynum");
					CharSequence content = PayActivity
							.getColorTextWithDefaultSeparator(payName
											+ "({\u00a5"
											+ mMoneyNum
											+ "})",
									ContextCompat.getColor(this,R.color.yellow_ff9600),
									ContextCompat.getColor(this,R.color.black_4c4c4c));
					mPaymentMethodTv.setText(content);
					discountForStr = mPayType == 4 ? discount :null;
				} else {
					mPaymentMethodTv.setText(payName);
					discountForStr = discount ;

				}
				setStationOffers(discountForStr);
				// Reprices 1.5 s later with the new pay type; the button stays disabled and reads
				// zero until MoneyBack replies.
				mGetPriceHandler.sendEmptyMessageDelayed(GET_PRICE_WITH_YOUHUIQUAN, 1500);
				mPayBt.setEnabled(false);
				mPayBt.setText("待付0,  支付");
			}
			break;
		}
	}
	
	/**
	 * Hides the offers row when the text is empty or "10折", and otherwise shows the text.
	 */
	private void setStationOffers(String content){
		if (!TextUtils.isEmpty(content) && !content.equals("10折")) {
			stationOffers.setVisibility(View.VISIBLE);
			stationOffersTv.setText(content);
		} else {
			stationOffers.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the server's default pay type, balance and discount, then refreshes the coupon and
	 * pay-method rows.
	 */
	class GetDefaultPaytypeBack extends
			BaseActivity.BaseJsonHandler<DefaultPaytypeResponse> {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String rawJsonResponse, DefaultPaytypeResponse response) {
			super.onSuccess(statusCode, headers, rawJsonResponse, response);
			DebugLog.i(rawJsonResponse);
			if (null != response && response.getErrorcode() == 0 ) {
				discount = response.getDiscount();
				if(TextUtils.isEmpty(discount) || discount.equals("0折")){
					discount = "10折";
				}
				String defaultpaytype = response.getDefaultpaytype();
				// When paytype is 0, the pay type is derived from the default pay-type name by
				// ReplaceAllUtils.TransformPayType.
				if (response.getPaytype() == 0) {
					mPayType = ReplaceAllUtils
							.TransformPayType(defaultpaytype);
				} else {
					mPayType = response.getPaytype();
				}
				mMoneyNum = response.getMoneynum();
				prePayType = response.getPrePayType();
				prePay = response.getPrepay();
				// With an order and a matching eight-digit prepay type, the prepay is added to the
				// balance: "50.00" + 20 gives "70.00". Locale.US keeps a point as the separator so
				// that Float.parseFloat can read the result back later.
				if(!TextUtils.isEmpty(orderNumber) && prePayType >= 10000000 && prePayType <= 99999999 && prePay > 0 && mPayType == prePayType){
					DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
					mMoneyNum = df.format(Float.parseFloat(mMoneyNum)+prePay);
				}
				int defaultstatus = response.getDefaultstatus();
				int banlancetype = response.getBalancetype();
				String banlancemoney = response.getBalancemoney();
				// Balance type 1 with an eight-digit pay type adds balancemoney as well: "30" +
				// "70.00" gives "100.00".
				if (banlancetype == 1 && !TextUtils.isEmpty(banlancemoney)) {
					if (!TextUtils.isEmpty(defaultpaytype)
							&& mPayType >= 10000000 && mPayType <= 99999999) {
						DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
						mMoneyNum = df.format(Float.parseFloat(banlancemoney)
								+ Float.parseFloat(mMoneyNum));
					}
				}
				// defaultstatus 1 shows the used-today text, hides the arrow and disables the
				// coupon row.
				if (defaultstatus == 1) {

					mYouhuijuanTv.setText("您今天已经使用过优惠券");
					mCouponArrow.setVisibility(View.GONE);
					mYouhuijuanTvCoupon.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
					youHuiQuan.setEnabled(false);
				}
				// An empty default pay-type name leaves the pay-method label and offers row
				// unchanged.
				if (!TextUtils.isEmpty(defaultpaytype)) {
					if (mPayType == 4 || mPayType == 6
							|| mPayType >= 10000000 && mPayType <= 99999999) {
						CharSequence content = PayActivity
								.getColorTextWithDefaultSeparator(defaultpaytype
												+ "({\u00a5" + mMoneyNum + "})",
										ContextCompat.getColor(PayActivity.this,R.color.yellow_ff9600),
										ContextCompat.getColor(PayActivity.this,R.color.black_4c4c4c));
						mPaymentMethodTv.setText(content);
						setStationOffers(mPayType == 4 ? discount :null);
					} else {
						mPaymentMethodTv.setText(defaultpaytype);

						// Pay type 0 hides the offers row; any other type shows the discount.
						if (mPayType == 0) {
							setStationOffers(null);
						} else {
							setStationOffers(discount);
						}
					}

				} else {
					DebugLog.i("默认的支付方式为空");
				}

			} else {
				// A null response or a nonzero error code only shows a toast, so the previous pay
				// type and balance remain.
				ToastUtils.showToast("网络似乎有问题哦~请重新扫码支付");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, String rawJsonData,
				DefaultPaytypeResponse errorResponse) {
			DebugLog.i(rawJsonData);
			super.onFailure(statusCode, headers, throwable, rawJsonData,
					errorResponse);
			// Re-enables the button after a failed request. Tapping it still needs mFactmoney > 0
			// before any payment is sent.
			mPayBt.setEnabled(true);
		}

		@Override
		protected DefaultPaytypeResponse parseResponse(String rawJsonData,
				boolean isFailure) throws Throwable {
			return super.parseResponse(rawJsonData, isFailure);
		}

	}

	/**
	 * Applies a price response: it updates the coupon row, the payable amount, the balance flag
	 * and the button label, or clears the coupon on errors.
	 */
	class MoneyBack extends
			BaseActivity.BaseJsonHandler<FactMoney> {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String rawJsonResponse, FactMoney response) {
			super.onSuccess(statusCode, headers, rawJsonResponse, response);
			if (null != response && response.getErrorcode() == 0) {
				String warnStr = response.getMessage();
				// A non-empty message is treated as a warning. The coupon is cleared and
				// mFactmoney is not set here, so the button stays disabled.
				if (!TextUtils.isEmpty(warnStr)) {
					ToastUtils.showToast(warnStr);
					mYouhuijuanId = 0;
					mYouhuijuanTv.setText("");
				} else {
					
					mYouhuijuanId = response.getCouponsid();
					// A -1 coupon clears isFromChoose, so the next GET_PRICE_WITH_YOUHUIQUAN sends
					// 0 instead.
					if (mYouhuijuanId == -1) {
						isFromChoose = false;
					}
					int setClick = response.getSetclick();
					
					// setclick 0 lets the user open the coupon screen; any other value locks the
					// coupon row.
					if(setClick == 0){
						mYouhuijuanTv.setText( response.getCouponsname());
						youHuiQuan.setEnabled(true);
					}else{
						mYouhuijuanTv.setText(response.getCouponsname());
						youHuiQuan.setEnabled(false);
					}
					// Formats the payable amount with two decimals for the label: 12.5 becomes
					// "12.50".
					DecimalFormat df = new DecimalFormat("0.00");
					mFactmoney = response.getFactmoney();
					mFactmoneyStr = df.format(mFactmoney);
					mPayBt.setEnabled(true);
					// Recomputes the insufficient-balance flag only when a balance is known;
					// otherwise the flag keeps its previous value.
					if(TextUtils.isEmpty(mMoneyNum)){
						DebugLog.i("为空"+mMoneyNum);
					}else if (mFactmoney > Float.parseFloat(mMoneyNum)) { // 用户余额不足
						isUserable = 0;
					} else {
						isUserable = 1;
					}

					mPayBt.setText("待付" + mFactmoneyStr + "元,  支付");
				}
			} else if (null != response && (response.getErrorcode() == 404)) {
				mYouhuijuanId = 0;
				mYouhuijuanTv.setText("");
				mGetPriceHandler.sendEmptyMessage(GET_PRICE);
				showNiftyDialog(0, response.getMessage(), null);
			} else {
				// Other errors clear the coupon and leave the pay button disabled.
				mYouhuijuanId = 0;
				mYouhuijuanTv.setText("");
			}
		}

		/**
		 * Passes parsing through unchanged to BaseJsonHandler.
		 */
		@Override
		protected FactMoney parseResponse(String rawJsonData,
				boolean isFailure) throws Throwable {
			return super.parseResponse(rawJsonData, isFailure);
		}
	}
}
