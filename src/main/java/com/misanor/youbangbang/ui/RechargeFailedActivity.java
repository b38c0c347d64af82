/*
 * Lets the user retry confirming a recharge whose confirmation did not get through. It reads the
 * recharge_id and order_num extras, and each tap on the refresh button either sends
 * rechargeConfirm to the server or, once the limit is passed, offers a dialog leading back to
 * RechargeActivity. A confirmed recharge goes through gotoOK to RechargeOkActivity and closes this
 * screen. Every other outcome shows a toast and leaves the user here to tap again.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.RechargeConfirm2Params;
import com.misanor.youbangbang.bean.responsen.RechargeConfirmResp;
import com.misanor.youbangbang.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;

public class RechargeFailedActivity extends BaseActivity {

    private int count;
    private int recharge_id;
    private String ordernum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_failed);
        setTitleContent("网络异常");
        setBackAction();
        // The tap counter starts at zero each time the activity is created, and nothing else
        // resets it.
        count = 0;
        Intent intent = getIntent();
        // A missing recharge_id becomes 0, and a missing order_num leaves ordernum null; both are
        // sent as they are.
        recharge_id = intent.getIntExtra("recharge_id", 0);
        ordernum = intent.getStringExtra("order_num");
        findViewById(R.id.netexception_bt_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is raised before the check. Taps one and two give 1 and 2 and send a
                // request. Tap three gives 3, which is above 2, so the dialog appears, and every
                // later tap shows it again.
                ++count;
                // after more than two retries, give up and offer to go back to recharging
                if (count > 2) {
                    showNiftyDialog(1, getString(R.string.pay_failed_msg), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogBuilder.dismiss();
                            // Opens a fresh RechargeActivity and finishes this one, so the retry
                            // screen is not left behind it.
                            startActivity(new Intent(mContext, RechargeActivity.class));
                            finish();
                        }
                    });
                } else {
                    RechargeConfirm2Params params = new RechargeConfirm2Params(recharge_id, ordernum);
                    mNetManger.rechargeConfirm(params, new BaseJsonHandler<RechargeConfirmResp>() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String response, RechargeConfirmResp data) {
                            super.onSuccess(statusCode, headers, response, data);
                            // Only an errorcode of 0 leads to reading the recharge fields. Any
                            // other code, or a null body, goes to the toast in the else branch.
                            if (data != null && data.getErrorcode() == 0) {
                                float money = data.getRechargemoney();
                                String rechargeOrderNum = data.getRechargeordernum();
                                // All three must hold: the result equals "ok" ignoring case, the
                                // money is above zero, and the order number is not empty. For
                                // example, "OK" with 50.0 and an order number goes to gotoOK,
                                // while "ok" with 0 shows the failure toast.
                                if (data.getResult().equalsIgnoreCase("ok") && money > 0 && !TextUtils.isEmpty(rechargeOrderNum)) {
                                    gotoOK(money, rechargeOrderNum, data.getGainrice(), data.getSumrice(), data.getUpgrademessage());
                                } else {
                                    ToastUtils.showToast(TextUtils.isEmpty(data.getMsg()) ? "支付失败~" : data.getMsg());
                                }
                            } else {
                                // Uses the generic request-error string when there is no body or
                                // the body has no message.
                                ToastUtils.showToast(data == null || TextUtils.isEmpty(data.getMsg()) ? getString(R.string.err_request) : data.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse, RechargeConfirmResp data) {
                            super.onFailure(statusCode, headers, throwable, errorResponse, data);
                            // The tap that led to this failure still counts toward the limit of
                            // two requests.
                            ToastUtils.showToast(getString(R.string.err_request));
                        }
                    });
                }
            }
        });
    }

    /**
     * The keys must match the ones RechargeOkActivity reads.
     */
    private void gotoOK(float money, String order, int gainRice, int sumRice, RechargeConfirmResp.UpgrademessageBean upgrade) {
        // The order number forwarded is the one the server returned, not the ordernum extra.
        // finish() takes this retry screen off the back stack.
        startActivity(new Intent(this, RechargeOkActivity.class)
                .putExtra("money", money)
                .putExtra("order_num", order)
                .putExtra("order_gainrice", gainRice)
                .putExtra("order_sumrice", sumRice)
                .putExtra("upgrademessage", upgrade)
        );
        finish();
    }
}
