/*
 * Lists the user's fuel cards, fetched from the server on every resume, and returns the chosen
 * card's pay type and account to the caller through setResult. The adapter gets the current type
 * and account from the intent, and again after each pick, via setDefaultThings. A tap on a row
 * past the card list either returns type 4 with an empty account or opens a card-binding screen.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.adapter.FuelCardAdapter;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.responsen.FuelCardItem;
import com.misanor.youbangbang.bean.responsen.FuelCardResp;
import com.misanor.youbangbang.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class ChooseCardActivity extends BaseActivity {

	private List<FuelCardItem> rechargercars;
	private FuelCardAdapter adapter;
	private int type;
	private String account;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_card);
		setTitleContent("加油卡");
		setBackAction();
		setTitleRightContentWeb("绑卡说明", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, NoTitleWebView.class).putExtra("commwebview_url", "http://www.help-site.example/service_agreement/help/bindingCardDescription_a.html").putExtra("commwebview_title", "绑卡说明"));
			}
		});
		initView();
	}

	/**
	 * Fetching again on each resume means a card bound on a screen started from here shows up when
	 * the user comes back.
	 */
	@Override protected void onResume() {
		super.onResume();
		initData();
	}

	private void initData() {
		mNetManger.getRechargeType(new BaseJsonHandler<FuelCardResp>() {
		@Override public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			String rawJsonData, FuelCardResp errorResponse) {
			super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
			ToastUtils.showToast(getString(R.string.err_request));
		}

		@Override public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FuelCardResp response) {
			super.onSuccess(statusCode, headers, rawJsonResponse, response);
			// A success with a null card list keeps whatever the adapter already holds. Errors
			// show the server message if there is one, or else a generic error text.
			if(response!=null&&response.getErrorcode()==0) {
				rechargercars = response.getRechargercars();
				if(rechargercars!=null) {
					adapter.setLists(rechargercars);
				}
			} else {
				ToastUtils.showToast(response!=null&& !TextUtils.isEmpty(response.getMessage())?response.getMessage():getString(R.string.err_request));
			}
		}
	});
	}

	private void initView() {
		ListView list= (ListView) findViewById(R.id.list);
		adapter = new FuelCardAdapter();
		Intent intent = getIntent();
		// type defaults to 0, and account is null when the extra is missing.
		type = intent.getIntExtra("recharge_type",0);
		account = intent.getStringExtra("recharge_account");
		adapter.setDefaultThings(type,account);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows past the cards are handled by position. With 3 cards, positions 0 to 2
				// return that card, 3 returns type 4 with an empty account, and 4 or more opens
				// binding. Binding goes to MyBankCardActivity when the list is empty, and
				// otherwise to a fuel-card first bind (cardFlag 2, changeType 2). A tap before any
				// data has loaded only fetches again.
				if(rechargercars!=null) {
					int size = rechargercars.size();
					//点击末尾
					if(position==size) {
						type = 4;
						account = "";
						adapter.setDefaultThings(type,account);
						setResult(RESULT_OK,new Intent().putExtra("recharge_type",type).putExtra("recharge_account", account));
						finish();
					} else if(position>size) {
						// 需要去绑卡
						if(size==0) {
							startActivity(new Intent(mContext, MyBankCardActivity.class));
						} else {
							startActivity(new Intent(mContext, ChangeBankCardActivity.class).putExtra("mybankcard_cardflag", 2).putExtra("mybankcard_changetype", 2));
						}
					} else {
						FuelCardItem item = rechargercars.get(position);
						type = item.getPaytype();
						account = item.getAccountnum();
						adapter.setDefaultThings(type,account);
						setResult(RESULT_OK,new Intent().putExtra("recharge_type",type).putExtra("recharge_account", account));
						finish();
					}
				}else {
					initData();
				}
			}
		});
	}

}
