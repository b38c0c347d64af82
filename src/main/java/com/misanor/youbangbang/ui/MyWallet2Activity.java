/*
 * Shows the user's wallet: after a login check it fetches a wallet summary over the network and
 * fills three money labels, and its click handler sends each button or row to the recharge,
 * withdraw, bank card, VIP card, web page or trade detail screen. WalletBack is the only writer of
 * usablemoney and onlinecardlist, and the withdraw and VIP clicks forward these as extras, so
 * those clicks carry whatever the last successful response left there. The VIP section starts
 * hidden and appears only when that response lists at least one online card. A rejected or failed
 * request switches the page to the empty layout.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.AllowanceParams;
import com.misanor.youbangbang.bean.responsen.OnlineCardTradeItem;
import com.misanor.youbangbang.bean.responsen.TradeDetailResponse;
import com.misanor.youbangbang.utils.StringUtils;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class MyWallet2Activity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout normal, empty, netErr;
	private TextView tvUsableMoney, tvAllUsableMoney, tvAllPayMoney;
	private String usablemoney;
	private LinearLayout llVipHead, llVip, llServiceHead, llService,
			llOtherHead, llOther;
	private List<OnlineCardTradeItem> onlinecardlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet2);

		// Without a login, this opens the login screen tagged with FROM_KEY set to
		// mywallet2_activity and closes this screen.
		if (!UserUtils.isUserLogin()) {
			startActivity(new Intent(this, LoginActivity.class).putExtra(
					"FROM_KEY", "mywallet2_activity"));
			finish();
		}

		initView();
		// initView must run first because WalletBack writes into the views it looks up, and the
		// request can answer at any time after initData.
		initData();
	}

	private void initData() {
		// Asks for the wallet data with AllowanceParams(0, 10); WalletBack handles both outcomes.
		mNetManger.getPurseUrl(new AllowanceParams(0, 10), new WalletBack());
	}

	/**
	 * Each of these three helpers leaves exactly one of normal, empty_layout and net_err_layout
	 * visible; WalletBack uses setEmptyView both for a rejected answer and for a network failure.
	 */
	private void setEmptyView() {
		normal.setVisibility(View.GONE);
		empty.setVisibility(View.VISIBLE);
		netErr.setVisibility(View.GONE);
	}

	private void setNetErrView() {
		normal.setVisibility(View.GONE);
		empty.setVisibility(View.GONE);
		netErr.setVisibility(View.VISIBLE);
	}

	private void setNormalView() {
		normal.setVisibility(View.VISIBLE);
		empty.setVisibility(View.GONE);
		netErr.setVisibility(View.GONE);
	}

	@Override
	public void setBackAction() {
		startActivity(new Intent(mContext, Main2Activity.class));
		finish();
	}

	private void initView() {
		setTitleContent("钱包");
		setTitleRightContentWeb("交易明细", this);
		// This calls the base back handling, not the override above. The override, which goes to
		// Main2Activity, runs only from a title_left_iv click.
		super.setBackAction();
        normal = (LinearLayout) findViewById(R.id.normal);
        empty = (LinearLayout) findViewById(R.id.empty_layout);
        netErr = (LinearLayout) findViewById(R.id.net_err_layout);
		tvUsableMoney = (TextView) findViewById(R.id.tv_usable_money);
		tvAllUsableMoney = (TextView) findViewById(R.id.tv_all_usable_money);
		tvAllPayMoney = (TextView) findViewById(R.id.tv_all_pay_money);
		findViewById(R.id.bt_pay).setOnClickListener(this);
		findViewById(R.id.bt_get_back).setOnClickListener(this);
		findViewById(R.id.tv_introduction).setOnClickListener(this);
		llVipHead = (LinearLayout) findViewById(R.id.ll_vip_head);
		llVip = (LinearLayout) findViewById(R.id.ll_vip);
		llVip.setOnClickListener(this);
		llServiceHead = (LinearLayout) findViewById(R.id.ll_service_head);
		llService = (LinearLayout) findViewById(R.id.ll_service);
		llService.setOnClickListener(this);
		llOtherHead = (LinearLayout) findViewById(R.id.ll_other_head);
		llOther = (LinearLayout) findViewById(R.id.ll_other);
		llOther.setOnClickListener(this);
		// The service and VIP rows start hidden; WalletBack can reveal only the VIP pair.
		llServiceHead.setVisibility(View.GONE);
		llService.setVisibility(View.GONE);
		llVipHead.setVisibility(View.GONE);
		llVip.setVisibility(View.GONE);
		findViewById(R.id.ll_card).setOnClickListener(this);
		findViewById(R.id.ll_card2).setOnClickListener(this);


	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_left_iv:
				setBackAction();
				break;
			case R.id.bt_pay:
				startActivity(new Intent(mContext, RechargeActivity.class));
				break;
			case R.id.bt_get_back:
				Intent getbackintent = new Intent(this, GetMoneyBackActivity.class);
				getbackintent.putExtra("stationId", 0);
				// usablemoney is the formatted amount from the last successful response, or null
				// if none has arrived yet.
				getbackintent.putExtra("totalMoney", usablemoney);
				startActivity(getbackintent);
				break;
			case R.id.ll_card:
			case R.id.ll_card2:
				Intent intent = new Intent(this, MyBankCardActivity.class);
				intent.putExtra("mybankcard_type", 0);
				startActivity(intent);
				break;
			case R.id.ll_vip:
				Intent intentvip = new Intent(mContext, VipCardActivity.class);
				// The VIP row is visible only after a response with a non-empty card list, so a
				// tap sends that list as JSON under vip_card.
				intentvip.putExtra("vip_card", mGson.toJson(onlinecardlist));
				startActivity(intentvip);
				break;
			case R.id.ll_other:
				Intent intent1 = new Intent(mContext, NoTitleWebView.class);
				intent1.putExtra("commwebview_url",
						"https://www.partner-site.example");
				intent1.putExtra("commwebview_title", getString(R.string.anyin));
				startActivity(intent1);
				break;
			case R.id.tv_introduction:
				startActivity(new Intent(mContext, TradeDetailActivity.class));
				break;
			default:
				break;
		}
	}

	private class WalletBack extends
			BaseJsonHandler<TradeDetailResponse> {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString, TradeDetailResponse response) {
			super.onSuccess(statusCode, headers, responseString, response);
			// Error code 0 counts as success; any other code, or a null body, takes the error
			// branch.
			if (response != null && response.getErrorcode() == 0) {
				// Each amount goes through StringUtils.get2DigitsAfterPoint before display, and
				// the first one is also kept for the withdraw screen.
				usablemoney = StringUtils
						.get2DigitsAfterPoint(response.getUsablemoneypermouth());
				tvUsableMoney.setText(usablemoney);
				tvAllUsableMoney.setText(StringUtils
						.get2DigitsAfterPoint(response.getUsablesummoney()));
				tvAllPayMoney.setText(StringUtils.get2DigitsAfterPoint(response
						.getDepositmoney()));
				onlinecardlist = response.getOnlinecardlist();
				// Only a non-empty list reveals the VIP header and row; an empty one leaves them
				// hidden as initView set them.
				if (onlinecardlist.size() > 0) {
					llVipHead.setVisibility(View.VISIBLE);
					llVip.setVisibility(View.VISIBLE);
				}

			} else {
				// The toast shows the server's message when there is one and the generic err_net
				// text otherwise; for example, code 3 with an empty message shows err_net.
				ToastUtils
						.showToast(response != null
								&& !TextUtils.isEmpty(response.getMessage()) ? response
								.getMessage() : getString(R.string.err_net));
				setEmptyView();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, String responseString,
				TradeDetailResponse response) {
			super.onFailure(statusCode, headers, throwable, responseString,
					response);
			// Transport failures get the same err_net toast and empty layout as a rejected
			// response.
			ToastUtils.showToast(getString(R.string.err_net));
			setEmptyView();
		}
	}

}
