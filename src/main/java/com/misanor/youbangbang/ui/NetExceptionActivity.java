/*
 * Lets the user re-query a payment or a recharge: the refresh button reads a flag and the order
 * data from the launching intent, then calls mNetManger.callBack with the order or deposit number
 * and that flag. For flag 1, GCallBack1 confirms the payment on an ok result, ConfirmBack copies
 * the confirmed order details into the fields, and goToSuccess forwards them to
 * PaySuccessActivity. For flag 2, GCallBack2 opens RechargeSuccessActivity with the recharge
 * extras on ok and CashBackActivity otherwise. The fields are the state shared between the click
 * handler and these callbacks, so they are filled before each request is sent.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.CofirmPaymentParams;
import com.misanor.youbangbang.bean.params.GExceptionParams;
import com.misanor.youbangbang.bean.responsen.Coupon;
import com.misanor.youbangbang.bean.responsen.RechargeConfirmResp;
import com.misanor.youbangbang.bean.responsen.ResultResponse;
import com.misanor.youbangbang.bean.responsen.SubmitResponse;
import com.misanor.youbangbang.utils.DebugLog;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class NetExceptionActivity extends BaseActivity implements View.OnClickListener{
	private Button netexception_bt_refresh;
	private String mOrderNum,mRednum;
	private int mOrderId,mScore,flag,mGainrice,mSumrice;
	private float mMoney,mDiscount;
	private boolean mIsreward;
	private List<Coupon> coupons;
	private int mRewardFlag;
	private String mRank, mTailnum, mUrl, mUrl2, mRewardUrl, mRewardreMind;
	private RechargeConfirmResp.UpgrademessageBean mUpgrademessageBean;
	private int depositid;
	private String rAllowancemoney,rDepositmoney,rRedpackagenum,rScore,rUrl,depositnum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_netexception);
		initView();

	}

	private void initView() {
		setTitleContent("网络异常");
		setBackAction();
		netexception_bt_refresh=(Button)findViewById(R.id.netexception_bt_refresh);
		netexception_bt_refresh.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			// Goes to Main2Activity and closes this screen instead of returning to the previous
			// one.
			case R.id.feedback_ll_back:
				DebugLog.i("点击返回");
				Intent intent = new Intent(this, Main2Activity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.netexception_bt_refresh:
				// flag is read on each tap; 1 and 2 select the branches below, while 0 (the
				// default when the extra is missing) or any other value sends nothing.
				flag = getIntent().getIntExtra("flag", 0);
				DebugLog.i("点击刷新结果   flag="+flag);
				switch (flag){
					// from payment
					case 1:
						mOrderId = getIntent().getIntExtra("orderid", 0);
						mScore = getIntent().getIntExtra("score",0);
						mOrderNum = getIntent().getStringExtra("order_num");
						// money and discount default to 0.0 here, and ConfirmBack overwrites them
						// when the confirmation succeeds with an empty message.
						mMoney = getIntent().getFloatExtra("money",0.0f);
						mDiscount = getIntent().getFloatExtra("discount",0.0f);
						// The payment branch sends order_num with flag 1; only this branch calls
						// showLoadingProgress.
						GExceptionParams gParams = new GExceptionParams(mOrderNum,flag);
						mNetManger.callBack(gParams,new GCallBack1());
						showLoadingProgress();
						break;

					// from recharge
					case 2:
						// The recharge extras are held in fields so that GCallBack2 can pass them
						// on unchanged to RechargeSuccessActivity.
						depositid=getIntent().getIntExtra("deposit_id",0);
						depositnum=getIntent().getStringExtra("depositnum");
						rAllowancemoney=getIntent().getStringExtra("rAllowancemoney");
						rDepositmoney=getIntent().getStringExtra("rDepositmoney");
						rRedpackagenum=getIntent().getStringExtra("rRedpackagenum");
						rScore=getIntent().getStringExtra("rScore");
						rUrl=getIntent().getStringExtra("rUrl");
						GExceptionParams gParams2 =new GExceptionParams(depositnum,flag);
						mNetManger.callBack(gParams2,new GCallBack2());
						break;
				}
				break;
		}

	}

	/**
	 * Extras are added only when both mOrderNum and mRednum are non-empty; otherwise
	 * PaySuccessActivity starts with a bare intent, and this screen closes in either case.
	 */
	private void goToSuccess() {
		Intent intent = new Intent(mContext, PaySuccessActivity.class);
		if (!TextUtils.isEmpty(mOrderNum)
				&& !TextUtils.isEmpty(mRednum)){
			// 订单号
			intent.putExtra("order_num", mOrderNum);
			// 积分
			intent.putExtra("score", mScore);
			// 支付金额
			intent.putExtra("money", mMoney);
			// 折扣
			intent.putExtra("discount", mDiscount);
			intent.putExtra("mRednum", mRednum);
			intent.putExtra("mUrl", mUrl);
			intent.putExtra("url2",mUrl2);
			intent.putExtra("orderid",mOrderId);
			intent.putExtra("mRewardUrl",mRewardUrl);
			intent.putExtra("mRewardFlag",mRewardFlag);
			intent.putExtra("mRewardreMind",mRewardreMind);
			// coupons travels as a JSON string rather than as a list.
			intent.putExtra("coupons", mGson.toJson(coupons));
			intent.putExtra("order_gainrice",mGainrice);
			intent.putExtra("order_sumrice",mSumrice);
			intent.putExtra("upgrademessage",mUpgrademessageBean);
		}
		startActivity(intent);
		finish();

	}

	class ConfirmBack extends
			BaseJsonHandler<SubmitResponse> {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
							  String responseString, SubmitResponse response) {
			super.onSuccess(statusCode, headers, responseString, response);
			DebugLog.i("ConfirmBack    " + responseString);
			// Success needs error code 0. With an empty message, the order details are copied in
			// before goToSuccess; with a non-empty message, goToSuccess runs on whatever the
			// fields already hold, for example a null mRednum, which gives the bare intent.
			if (response != null && (response.getErrorcode() == 0)) {
				if (TextUtils.isEmpty(response.getMessage())) {
					mOrderNum = response.getNum();
					mDiscount = response.getDiscount();
					mMoney = response.getFactmoney();
					mScore = response.getScore();
					mRednum = response.getRednum();
					mIsreward = response.isIsreward();
					mRank = response.getRank();
					mTailnum = response.getTailnum();
					mUrl = response.getUrl();
					mUrl2=response.getUrl2();
					mRewardFlag=response.getRewardflag();
					mRewardreMind=response.getRewardremind();
					mRewardUrl=response.getRewardurl();
					coupons = response.getCoupons();
					mGainrice=response.getGainrice();
					mSumrice=response.getSumrice();
					mUpgrademessageBean=response.getUpgrademessage();
				} else if (response.getErrorcode() == 701
						|| response.getErrorcode() == 702) {
					showNiftyDialog(0, response.getMessage(), null);
					return;
				}
				goToSuccess();
			} else {
				// A null response gets a fixed network-error text; otherwise the dialog shows the
				// server's message.
				showNiftyDialog(0,
						response == null ? "网络错误，请刷新重试！"
								: response.getMessage(), null);
			}
		}

		/**
		 * Only the base handling runs on failure, so this screen stays and its refresh button is
		 * still there.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
							  Throwable throwable, String responseString, SubmitResponse response) {
			super.onFailure(statusCode, headers, throwable, responseString,
					response);
		}

		@Override
		protected SubmitResponse parseResponse(
				String rawJsonData, boolean isFailure) throws Throwable {
			return super.parseResponse(rawJsonData, isFailure);
		}
	}

	class GCallBack2 extends BaseJsonHandler<ResultResponse>{
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString, ResultResponse response) {
			super.onSuccess(statusCode, headers, responseString, response);
			// A null response does nothing here. Any result other than the exact string ok,
			// including a null result, leads to CashBackActivity.
			if (response!=null){
				String result=response.getResult();
				DebugLog.d("result = "+result);
				if ("ok".equals(result)){
					// Passes on the recharge extras read at the refresh tap; deposit_id is 0 if
					// the extra was missing.
					Intent intent=new Intent(mContext,RechargeSuccessActivity.class);
					intent.putExtra("deposit_id",depositid);
					intent.putExtra("rAllowancemoney",rAllowancemoney);
					intent.putExtra("rDepositmoney",rDepositmoney);
					intent.putExtra("rRedpackagenum",rRedpackagenum);
					intent.putExtra("rScore",rScore);
					intent.putExtra("rUrl",rUrl);
					startActivity(intent);
					finish();
				}else {
					Intent intent=new Intent(mContext,CashBackActivity.class);
					startActivity(intent);
					finish();
				}

			}
		}


		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, ResultResponse response) {
			super.onFailure(statusCode, headers, throwable, responseString, response);

		}

		@Override
		protected ResultResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
			return super.parseResponse(rawJsonData, isFailure);
		}
	}

	class GCallBack1 extends BaseJsonHandler<ResultResponse>{
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString, ResultResponse response) {
			super.onSuccess(statusCode, headers, responseString, response);
			// Only the exact result ok goes on to confirmPayment, with the order id and number
			// from the intent and an empty third argument; any other result or a null response
			// leaves the screen unchanged.
			if (response!=null){
				String result=response.getResult();
				DebugLog.d("result = "+result);
				if ("ok".equals(result)){
					mNetManger.confirmPayment(new CofirmPaymentParams(mOrderId,
							mOrderNum, ""), new ConfirmBack());
				}
			}
		}


		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, ResultResponse response) {
			super.onFailure(statusCode, headers, throwable, responseString, response);

		}

		@Override
		protected ResultResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
			return super.parseResponse(rawJsonData, isFailure);
		}
	}



}
