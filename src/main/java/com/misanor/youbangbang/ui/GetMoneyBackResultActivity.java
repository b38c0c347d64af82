/*
 * Shows the result of a withdrawal request. It parses the JSON in the "get_money_back" extra with
 * Gson into a GetMoneyBackResponse and fills in the card number, the amount, the fee, the credited
 * amount, and the estimated time. The three money fields are prefixed with the currency string,
 * and the button just closes the screen.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.responsen.GetMoneyBackResponse;

public class GetMoneyBackResultActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_money_back_result);
		initView();
	}
	
	private void initView() {
		setTitleContent(getString(R.string.get_money_back_result));
		setBackAction();
		// The introduction section of the shared layout is hidden on this screen.
		findViewById(R.id.ll_introduction).setVisibility(View.GONE);
		Intent intent = getIntent();
		String jsonStr = intent.getStringExtra("get_money_back");
		GetMoneyBackResponse response = mGson.fromJson(jsonStr, GetMoneyBackResponse.class);
		((TextView) findViewById(R.id.way)).setText(response.getBankcardnum());
		((TextView) findViewById(R.id.money)).setText(String.format("%s%s", getString(R.string.rmb) , response.getTakemoney()));
		((TextView) findViewById(R.id.rate)).setText(String.format("%s%s", getString(R.string.rmb) , response.getPoundage()));
		((TextView) findViewById(R.id.mongey2)).setText(String.format("%s%s", getString(R.string.rmb) , response.getAccountedmoney()));
		((TextView) findViewById(R.id.date)).setText(response.getEstimatetime());

		findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
