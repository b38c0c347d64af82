/*
 * Lets the user pick a bank name from a list fetched from the server, and hands the choice back to
 * the calling screen as an activity result. onCreate reads the card flag from the launching intent
 * and wires up the list, then asks the network manager for bank names. The BankNameBack callback
 * then fills the adapter, or switches to the empty view or the network-error view. Tapping the
 * error view repeats the request. Tapping a row sets RESULT_OK with the chosen name and finishes.
 */
package com.misanor.youbangbang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.adapter.BankAdapter;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.SelectCardParams;
import com.misanor.youbangbang.bean.responsen.BankNameItem;
import com.misanor.youbangbang.bean.responsen.BankNameResponse;
import com.misanor.youbangbang.utils.CollectionUtils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class BankChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView mListView;
    private BankAdapter mAdapter;
    private View mEmptyView, mNetErrView;
    /**
     * Read once in initView from the intent extra, defaulting to 1. It picks the title and is
     * passed to both the adapter and the request params, so it must be set before showView runs.
     */
    private int cardflag;//银行卡类型标志

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_choose);
        // initView must run first, because showView uses the views and the cardflag it sets up.
        initView();
        showView();
    }

    private void showView() {
        // Switching back to the list first means that a retry from the error screen hides that
        // screen while the request is in flight.
        setNormalView();
        mNetManger.selectBankCard(new SelectCardParams(cardflag), new BankNameBack());
    }

    /**
     * Flags 1 and 2 each choose a title string; any other value leaves the title unset.
     */
    private void setTitleContent(int cardflag) {
        switch (cardflag) {
            case 1:
                setTitleContent(getString(R.string.bankchoose_title_bank));
                break;
            case 2:
                setTitleContent(getString(R.string.bankchoose_title_type));
                break;
        }
    }

    private void initView() {
        setBackAction();
        //得到当前是什么要选择的银行状态
        cardflag = getIntent().getIntExtra("mybankcard_cardflag", 1);
        setTitleContent(cardflag);
        mEmptyView = getEmptyView();
        mNetErrView = getNetErrView();
        mNetErrView.setOnClickListener(this);
        mListView = (ListView) this.findViewById(R.id.bank_choose_listview);
        mAdapter = new BankAdapter(mActivity,cardflag);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<BankNameItem> bankNameItems = mAdapter.getList();
        // Guards against taps before the list has arrived. Position indexes the adapter's own
        // list, so it matches the row that was tapped.
        if (!CollectionUtils.isEmpty(bankNameItems) ){
            BankNameItem bankNameItem = bankNameItems.get(position);
            Intent intent = new Intent();
            intent.putExtra("choosebank_name",bankNameItem.getBankname());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 空数据页面
     */
    private void setEmptyView() {
        mListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mNetErrView.setVisibility(View.GONE);
    }

    /**
     * 一般为没网络的情形下
     */
    private void setNetErrView() {
        mListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mNetErrView.setVisibility(View.VISIBLE);
    }

    /**
     * 正常显示页面
     */
    private void setNormalView() {
        mListView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mNetErrView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.net_err_layout:
                showView();
                break;
        }
    }

    class BankNameBack extends BaseJsonHandler<BankNameResponse> {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BankNameResponse response) {
            super.onSuccess(statusCode, headers, rawJsonResponse, response);
            // A null response and an empty list are treated alike and show the empty view.
            // Otherwise the list stays visible, as setNormalView left it before the request.
            if (null == response || CollectionUtils.isEmpty(response.getBanknamelist())) {
                setEmptyView();
            } else {
                mAdapter.setList(response.getBanknamelist());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BankNameResponse response) {
            super.onFailure(statusCode, headers, throwable, rawJsonData, response);
            // Any failure shows the error view, whose click listener calls showView again to
            // retry.
            setNetErrView();
        }

        @Override
        protected BankNameResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            // Only delegates to the base parser, adding no handling of its own.
            return super.parseResponse(rawJsonData, isFailure);
        }
    }
}
