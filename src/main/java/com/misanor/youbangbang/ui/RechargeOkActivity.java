/*
 * Shows the result of a successful recharge from the extras gotoOK sets: the amount formatted by
 * StringUtils with 元 appended, the order number, the rice gained and the accumulated rice. If an
 * upgrade message with a grade name came along, a MemberDialog opens over the screen. The ok
 * button and the back key each open a new RechargeActivity and finish this one, while goto_btn
 * opens OilAndRiceActivity and leaves this screen in place.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.responsen.RechargeConfirmResp;
import com.misanor.youbangbang.utils.StringUtils;
import com.misanor.youbangbang.widget.MemberDialog;

public class RechargeOkActivity extends BaseActivity {


    private Button mButton;
    private TextView gasLeijiData;
    private TextView gasData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_ok);
        setTitleContent("充值详情");
        findViewById(R.id.title_right_iv).setVisibility(View.GONE);
        findViewById(R.id.title_right_iv).setVisibility(View.GONE);
        initView();
    }


    private void initView() {
        mButton = (Button) findViewById(R.id.goto_btn);
        gasLeijiData = (TextView) findViewById(R.id.gas_leiji_data);
        gasData = (TextView) findViewById(R.id.gas_data);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RechargeOkActivity.this, OilAndRiceActivity.class));
            }
        });
        Intent intent = getIntent();
        // A missing extra falls back to 0, so the screen shows zeros instead of failing.
        float money = intent.getFloatExtra("money", 0);
        int gainRice = intent.getIntExtra("order_gainrice", 0);
        int sumRice = intent.getIntExtra("order_sumrice", 0);
        RechargeConfirmResp.UpgrademessageBean upgrade = intent.getParcelableExtra("upgrademessage");
        // Joining with "" turns the int into text. TextView.setText(int) would treat the number as
        // a resource id.
        gasData.setText(gainRice + "");
        gasLeijiData.setText(sumRice + "");

        ((TextView) findViewById(R.id.money)).setText(String.format("%s元", StringUtils.get2DigitsAfterPoint(money)));
        String order = intent.getStringExtra("order_num");
        ((TextView) findViewById(R.id.order)).setText(order);
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, RechargeActivity.class));
                finish();
            }
        });
        // The dialog needs both the parcel and its grade name; a null in either means no upgrade
        // is shown.
        if (upgrade != null && upgrade.getGradename() != null) {
            showDialogFor(upgrade.getGradename(), upgrade.getRice(), upgrade.getGradevalue());
        }
    }

    /**
     * Back does not return to the previous screen: it starts RechargeActivity and closes this
     * result page.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, RechargeActivity.class));
        finish();
    }

    private void showDialogFor(String gradename, int rice, int gradevalue) {
        // The dialog is created and shown straight from initView, which means during onCreate.
        final MemberDialog dialog = new MemberDialog(this, gradename, rice, gradevalue);
        dialog.show();
    }
}
