/*
 * Shows the coupons that can apply to a pending fuel payment and returns the chosen one to the
 * calling screen. Intent extras describe the payment, and they are sent with every paged
 * coupon-list request and every fact-money check. CouponBack fills the adapter 10 coupons at a
 * time and switches between the list, empty and network-error views. Tapping a coupon, or the
 * header's do-not-use button, sends a fact-money check through MoneyBack. Only a zero error code
 * puts the coupon's id and value into the activity result and finishes.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.adapter.CouponseAdapter;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.FactMoneyParams;
import com.misanor.youbangbang.bean.params.PagingParams;
import com.misanor.youbangbang.bean.responsen.CouponItem;
import com.misanor.youbangbang.bean.responsen.CouponsResponse;
import com.misanor.youbangbang.bean.responsen.FactMoney;
import com.misanor.youbangbang.utils.CollectionUtils;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.widget.CustomDrawableCenterButton;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * @Description 优惠卷列表界面
 * @ClassName CouponsActivity
 */
public class CouponsActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * The list carries a header row with the do-not-use button and a footer with the spinner and
     * more button. ListView positions are therefore one ahead of the adapter's indices.
     */
    private ListView mListView;
    private CouponseAdapter mAdapter;
    /**
     * The empty and network-error views take the list's place; setEmptyView, setNetErrView and
     * setNormalView each leave exactly one of the three visible.
     */
    private View mEmptyView;
    private View mNetErrView;
    private LinearLayout loading;
    private Button btnmore;
    /**
     * 传递过来的参数
     */
    private float mFactmoney;
    /**
     * Along with mFactmoney, these intent values are copied unchanged into each PagingParams and
     * FactMoneyParams built here.
     */
    private String mOilNo;
    private int payType;
    private String mStationNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        // initData runs first so the extras are set before any request. initView must come before
        // showView, because the first request reads mAdapter's count.
        initData();
        initView();
        showView();
    }

    private void initData() {
        mOilNo = getIntent().getStringExtra("oil_No");
        // Missing extras fall back to an amount of 0 and a pay type of 0; the two string extras
        // become null.
        mFactmoney = getIntent().getFloatExtra("payment_method_factmoney", 0);
        payType = getIntent().getIntExtra("paytype", 0);
        mStationNum = getIntent().getStringExtra("station_number");
    }

    private void showView() {
        setNormalView();
        // mAdapter.getCount() counts loaded coupons only, so the first call sends 0. The 10 is the
        // same page size CouponBack compares against to decide whether another page may exist.
        mNetManger.getCouPonList(new PagingParams(mAdapter.getCount(), 10, 1, mStationNum, mOilNo, mFactmoney), new CouponBack());
    }

    private void initView() {
        setTitleContent(getString(R.string.coupons_title));
        setBackAction();

        mEmptyView = getEmptyView();
        mNetErrView = getNetErrView();
        mNetErrView.setOnClickListener(this);
        mListView = findViewById(R.id.listview);
        mAdapter = new CouponseAdapter(mActivity);

        // Inflated with a null parent and no attach, because ListView sizes header and footer rows
        // itself.
        LinearLayout load = (LinearLayout) LayoutInflater.from(CouponsActivity.this).inflate(R.layout.load_more, null, false);
        LinearLayout headView = (LinearLayout) LayoutInflater.from(CouponsActivity.this).inflate(R.layout.item_youhuiquan_header, null, false);
        CustomDrawableCenterButton doNotUseCoupon = headView.findViewById(R.id.do_not_use_coupon);
        doNotUseCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a stand-alone item from fixed arguments in place of a list entry. Its id
                // and value are what the result carries when no coupon is used.
                CouponItem item = new CouponItem(-1, 0, true);
                if (item.isUsable()) {
                    FactMoneyParams params = new FactMoneyParams(mStationNum, mOilNo, mFactmoney, item.getId(), payType);
                    mNetManger.getFactMoney(params, new MoneyBack(item));
                }
            }
        });

        mListView.addHeaderView(headView);
        // The footer is added as not selectable, so taps on it never reach onItemClick; only its
        // button reacts.
        mListView.addFooterView(load, null, false);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        loading = load.findViewById(R.id.foot_loading);
        btnmore = (Button) load.findViewById(R.id.btn_foot_more);
        btnmore.setVisibility(View.GONE);
        btnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the button before the request stops it from being tapped again while the
                // spinner shows. CouponBack hides the spinner again once the page arrives.
                btnmore.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                mNetManger.getCouPonList(new PagingParams(mAdapter.getCount(), 10, 1, mStationNum, mOilNo, mFactmoney), new CouponBack());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        List<CouponItem> list = mAdapter.getList();
        // On an empty list even the header row does nothing here; the header's own button listener
        // still works.
        if (!CollectionUtils.isEmpty(list)) {
            CouponItem item;
            // position 0 is the header: do not use a coupon
            if (position == 0) {
                item = new CouponItem(-1, 0, true);
            } else {
                // Subtracts one for the header. For example, position 3 maps to list index 2.
                item = list.get(position - 1);
            }
            if (item.isUsable()) {
                FactMoneyParams params = new FactMoneyParams(mStationNum, mOilNo, mFactmoney, item.getId(), payType);
                mNetManger.getFactMoney(params, new MoneyBack(item));
            } else {
                // Unusable coupons only get a toast; no request is sent.
                ToastUtils.showToast("优惠券不可用");
            }
        }
    }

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
        if (v.getId() == R.id.net_err_layout) {
            // Retries from the adapter's current count, so coupons already loaded are kept, and
            // the next page is requested.
            showView();
        }
    }

    class CouponBack extends BaseJsonHandler<CouponsResponse> {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CouponsResponse response) {
            super.onSuccess(statusCode, headers, rawJsonResponse, response);
            DebugLog.d("rawJsonResponse = " + rawJsonResponse);
            // A null or empty page hides both footer controls. The empty view appears only when
            // nothing has been loaded, so an empty later page keeps the list.
            if (response == null || CollectionUtils.isEmpty(response.getCoupons())) {
                btnmore.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                if (mAdapter.getCount() == 0) {
                    setEmptyView();
                }
                return;
            }

            List<CouponItem> list = response.getCoupons();
            // First page: a full 10 shows the more button, and fewer means no further page. Either
            // way setList replaces the adapter's contents.
            if (mAdapter.getCount() == 0) {
                if (list.size() <= 0) {
                    mAdapter.setList(list);
                } else {
                    if (list.size() == 10) {
                        btnmore.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                    } else {
                        btnmore.setVisibility(View.GONE);
                        loading.setVisibility(View.GONE);
                    }
                    mAdapter.setList(list);
                }
            } else {
                // Later page: if 10 are loaded and 4 arrive, the button hides and updateData grows
                // the adapter to 14 before the redraw.
                if (list.size() < 10) {
                    btnmore.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                } else {
                    btnmore.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                }
                mAdapter.updateData(list);
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, CouponsResponse errorResponse) {
            super.onFailure(statusCode, headers, throwable, rawJsonData, errorResponse);
            // Any failure, first page or later, hides the list behind the error view that onClick
            // retries from.
            setNetErrView();
        }
    }

    class MoneyBack extends BaseJsonHandler<FactMoney> {
        CouponItem couponItem;

        public MoneyBack(CouponItem item) {
            this.couponItem = item;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FactMoney response) {
            super.onSuccess(statusCode, headers, rawJsonResponse, response);
            // Error code 0 confirms the coupon. Its id and value go back as RESULT_OK extras, and
            // the screen closes.
            if (response != null && response.getErrorcode() == 0) {
                Intent data = new Intent();
                data.putExtra("youhuijuan_id", couponItem.getId());
                data.putExtra("youhuijuan_value", couponItem.getValue());
                setResult(RESULT_OK, data);
                finish();
            } else if (response != null && response.getErrorcode() == 404) {
                showNiftyDialog(0, response.getMessage(), null);
            }
        }
    }
}
