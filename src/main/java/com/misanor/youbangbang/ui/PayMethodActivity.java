/*
 * Lets the user pick a payment method for a station. onCreate reads the order amounts and flags
 * from the launching intent, builds the list and asks mNetManger for the station's pay types.
 * PayTypeBack then fills the adapter, or switches to the empty or network-error view. A tap runs
 * onItemClick, which checks the amount against the chosen item's quota or balance. It then either
 * shows a dialog, or returns the item's type, name and available money to the caller with
 * RESULT_OK and finishes.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.adapter.PayMethodAdapter;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.PayMethodParams;
import com.misanor.youbangbang.bean.responsen.PayMethodResponse;
import com.misanor.youbangbang.bean.responsen.PayTypesItem;
import com.misanor.youbangbang.utils.CollectionUtils;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class PayMethodActivity extends BaseActivity implements OnItemClickListener, OnClickListener {

    private ListView mListView;
    private PayMethodAdapter mAdapter;
    private float mFactmoney;
    private float realMoney;
    private String discount;
    private String mStationNum;
    private View mEmptyView;
    private View mNetErrView;
    private String mMoneyNum;
    /**
     * Read from the intent; a value of 0 together with a non-empty mMoneyNum refuses pay type 4
     * without checking its quota.
     */
    private int mIsUserable = 0;
    private int payType;
    private int mFlag;
    /**
     * Pay type code that, like any code from 10000000 to 99999999, marks a card payment in
     * onItemClick.
     */
    private static final int BASE_PAYMETHORDS = 6;
    private int defaultPayType;
    /**
     * Amount added to the balance of the item whose type equals prePayType; 0 means nothing is
     * added.
     */
    private float prePay;
    private int prePayType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);
        initData();
        initView();
        showView();
    }

    private void initData() {
        Intent intent = getIntent();
        mFactmoney = intent.getFloatExtra("payment_method_factmoney", 0);
        discount = intent.getStringExtra("discount");
        payType = intent.getIntExtra("paytype", -1);
        mMoneyNum = intent.getStringExtra("payment_method_moneynum");
        mIsUserable = intent.getIntExtra("payment_method_isuserable", 0);
        mStationNum = intent.getStringExtra("station_number");
        mFlag = intent.getIntExtra("payment_method_flag", 0);
        defaultPayType = intent.getIntExtra("default_paytype", 0);
        prePay = intent.getFloatExtra("prepay", 0);
        prePayType = intent.getIntExtra("default_paytype", 0);
    }

    private void showView() {
        setNormalView();
        // The station number and mFlag select the list; the reply arrives in PayTypeBack, which
        // may replace this normal view with the empty or error view.
        mNetManger.getPayType(new PayMethodParams(mStationNum, mFlag), new PayTypeBack());
    }

    private void initView() {
        setBackAction();
        Intent itent = getIntent();
        mStationNum = itent.getStringExtra("station_number");
        setTitleContent("支付方式");
        mEmptyView = getEmptyView();
        mNetErrView = getNetErrView();
        // The error view is clickable so that onClick can repeat the request through showView.
        mNetErrView.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.payment_method_listview);
        mAdapter = new PayMethodAdapter(mActivity);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<PayTypesItem> list = mAdapter.getList();
        if (mFlag == 0) {
            // Read again from the intent on every tap, so the conversion below always starts from
            // the passed amount and does not compound across taps.
            mFactmoney = getIntent().getFloatExtra("payment_method_factmoney", 0);
            // Tests the intent's paytype, not the tapped item. For types other than 6 and the
            // eight-digit codes, the passed amount counts as already discounted and is scaled back
            // up: with discount "9.5折" and 95, realMoney is 95 and mFactmoney is 95*10/9.5 = 100.
            // Otherwise the amount is the full price, and 100 gives realMoney 100*9.5/10 = 95. The
            // discount extra must begin with a number before "折".
            if (!(payType == BASE_PAYMETHORDS || payType >= 10000000 && payType <= 99999999)) {
                realMoney = mFactmoney;
                mFactmoney = getFormatedFloat(mFactmoney * 10 / Float.parseFloat(discount.split("折")[0]));
            } else {
                realMoney = getFormatedFloat(mFactmoney * Float.parseFloat(discount.split("折")[0]) / 10);
            }
        }
        if (!CollectionUtils.isEmpty(list)) {
            PayTypesItem payTypeItem = list.get(position);
            if (mIsUserable == 0 && (payTypeItem.getPaytype() == 4 && !mMoneyNum.equals(""))) {
                showNiftyDialog(0, "当月可用额度不足，请充值后使用。", null);
            } else if (payTypeItem.getPaytype() == 4) {
                // The quota is compared with the discounted realMoney. When mFlag is nonzero the
                // block above never runs and realMoney keeps its default 0, so this check passes
                // for any non-negative moneynum.
                if (realMoney > Float.parseFloat(payTypeItem.getMoneynum())) {
                    showNiftyDialog(0, "当月可用额度不足，请充值后使用。", null);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("payment_method_id", payTypeItem.getPaytype());
                    intent.putExtra("payment_method_tittle", payTypeItem.getPayname());
                    // Type 4 returns its moneynum string as received, while the other branches
                    // return a reformatted sum.
                    intent.putExtra("pay_method_moneynum", payTypeItem.getMoneynum());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                // Card pay types: the balance must cover the amount
                if (payTypeItem.getPaytype() == 6 || payTypeItem.getPaytype() > 10000000 && payTypeItem.getPaytype() <= 99999999) {
                    // Available card money is moneynum plus balancemoney when balancetype is 1.
                    // For example, 80 and 30 give 110, so an amount of 100 passes and 120 is
                    // refused. The undiscounted mFactmoney is what is compared here.
                    if (mFactmoney > Float.parseFloat(payTypeItem.getMoneynum()) + (payTypeItem.getBalancetype() == 1 ? Float.parseFloat(payTypeItem.getBalancemoney()) : 0)) {
                        showNiftyDialog(0, "很抱歉，该卡余额不足。", null);
                    } else {
                        Intent it = new Intent();
                        it.putExtra("payment_method_id", payTypeItem.getPaytype());
                        it.putExtra("payment_method_tittle", payTypeItem.getPayname());
                        // Locale.US keeps a dot as the decimal separator, so 110 is returned as
                        // "110.00" whatever the device locale.
                        it.putExtra("pay_method_moneynum", new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(Float.parseFloat(payTypeItem.getMoneynum()) + (payTypeItem.getBalancetype() == 1 ? Float.parseFloat(payTypeItem.getBalancemoney()) : 0)));
                        setResult(RESULT_OK, it);
                        finish();
                    }
                } else {
                    // Pay types that are neither 4 nor a card type are returned without any
                    // balance check.
                    Intent intent = new Intent();
                    intent.putExtra("payment_method_id", payTypeItem.getPaytype());
                    intent.putExtra("payment_method_tittle", payTypeItem.getPayname());
                    intent.putExtra("pay_method_moneynum", new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(Float.parseFloat(payTypeItem.getMoneynum()) + (payTypeItem.getBalancetype() == 1 ? Float.parseFloat(payTypeItem.getBalancemoney()) : 0)));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    /**
     * Each of the three view setters makes exactly one of the list, the empty view and the error
     * view visible.
     */
    private void setEmptyView() {
        mListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mNetErrView.setVisibility(View.GONE);
    }

    private void setNetErrView() {
        mListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mNetErrView.setVisibility(View.VISIBLE);
    }

    private void setNormalView() {
        mListView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mNetErrView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.net_err_layout:
                showView();
                break;
        }
    }

    /**
     * Returns the index of the first eight-digit card type, skipping index 1, or 0 when there is
     * none. For example, types [6, 12345678, 4, 23456789] give 3. PayTypeBack hands the result to
     * the adapter's setPosition.
     */
    private int shouldShowCustomView(List<PayTypesItem> list) {
        for (int i = 0; i < list.size(); i++) {
            int payType = list.get(i).getPaytype();
            if (i != 1 && (payType >= 10000000 && payType <= 99999999)) {
                return i;
            }
        }
        return 0;
    }


    class PayTypeBack extends BaseJsonHandler<PayMethodResponse> {

        @Override
        protected PayMethodResponse parseResponse(String rawJsonData,
                                                  boolean isFailure) throws Throwable {
            return super.parseResponse(rawJsonData, isFailure);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String rawJsonResponse, PayMethodResponse response) {
            super.onSuccess(statusCode, headers, rawJsonResponse, response);

            // A null reply or an empty pay type list shows the empty view instead of the list.
            if (response == null || CollectionUtils.isEmpty(response.getPaytypes())) {
                setEmptyView();
            } else {
                List<PayTypesItem> paytypes = response.getPaytypes();
                for (PayTypesItem p : paytypes) {
                    // Adds prePay to the balance of the item matching prePayType, so moneynum "50"
                    // with prePay 20 becomes "70.00". A prePay of 0 leaves every item as received.
                    if (p.getPaytype() == prePayType && prePay != 0) {
                        p.setMoneynum(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(Float.parseFloat(p.getMoneynum()) + prePay));
                    }
                }
                mAdapter.setList(paytypes);
                mAdapter.setPosition(shouldShowCustomView(mAdapter.getList()));
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              Throwable throwable, String rawJsonData, PayMethodResponse response) {
            super.onFailure(statusCode, headers, throwable, rawJsonData,
                    response);
            // The error view stays until the user taps it, which sends the request again.
            setNetErrView();
        }
    }

    /**
     * Rounds to at most two decimals by formatting and parsing back. DecimalFormat rounds
     * half-even by default, so 105.263 gives 105.26 and 100.0 gives 100. Locale.US keeps the dot
     * that Float.parseFloat expects.
     */
    private float getFormatedFloat(float num) {
        DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
        return Float.parseFloat(df.format(num));
    }
}
