/*
 * Shows the recharge entry screen, but only to a logged-in user; anyone else is sent to
 * LoginActivity, with a FROM_KEY extra naming this screen, and the activity closes. For a
 * logged-in user, the two buttons wired in onCreate lead to the cash-back and card recharge
 * screens through the shared onClick.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.utils.UserUtils;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Login is checked before any view is wired. A guest never sees the buttons, and finish()
        // keeps the back key from returning to an empty page.
        if (UserUtils.isUserLogin()) {
            setTitleContent("充值");
            setBackAction();
            // The introduction block is hidden for every logged-in user.
            findViewById(R.id.ll_introduction).setVisibility(View.GONE);
            findViewById(R.id.recharge).setOnClickListener(this);
            findViewById(R.id.recharge_card).setOnClickListener(this);
        } else {
            startActivity(new Intent(this, LoginActivity.class).putExtra("FROM_KEY", "RECHARGE_ACTIVITY"));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Both listeners set in onCreate arrive here and are told apart by view id. Any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.recharge:
                startActivity(new Intent(this, CashBackActivity.class));
                break;
            case R.id.recharge_card:
                startActivity(new Intent(this, CardRechargeActivity.class));
                break;
        }
    }
}
