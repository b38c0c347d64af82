/*
 * Shows the user's trade details as a list fetched ten rows at a time, reusing the wallet layout
 * with every wallet-only section hidden. showView resets the screen and requests a page, and the
 * load-more button and the error-view retry also lead to getData. TradeDetailBack then decides
 * whether the screen shows the list, the empty view or the network-error view. The adapter's row
 * count doubles as the paging offset, so the adapter is the single record of what has been loaded.
 */
package com.misanor.youbangbang.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.adapter.TradedetailAdapter;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.AllowanceParams;
import com.misanor.youbangbang.bean.responsen.TradedetailItem;
import com.misanor.youbangbang.bean.responsen.WalletResponse;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.widget.ListViewForScroll;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class TradeDetailActivity extends BaseActivity implements View.OnClickListener {

    private ListViewForScroll mListView;
    private TradedetailAdapter mAdapter;
    private List<TradedetailItem> mTradeItemList;
    //无内容时显示
    private View mEmptyView;
    private View mNetErrView;
    private ScrollView mScrollView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        initView();
        showView();
        // The list sits inside the ScrollView, so the ScrollView is given its starting position
        // and the list is kept from taking focus.
        mScrollView.smoothScrollTo(0, 20);
        mListView.setFocusable(false);
    }

    private void initView() {
        setTitleContent("交易明细");
        setBackAction();
        mListView = (ListViewForScroll) findViewById(R.id.wallet_mingxi_lv);
        mAdapter = new TradedetailAdapter(this);
        // The shared footer is added before setAdapter, which ListView required on older Android
        // releases.
        mListView.addFooterView(mFooterLinearLayout);
        mListView.setAdapter(mAdapter);
        // These sections belong to the wallet layout and are hidden so only the trade list
        // remains.
        findViewById(R.id.ll_introduction).setVisibility(View.GONE);
        findViewById(R.id.user_account).setVisibility(View.GONE);
        findViewById(R.id.wallet_cashback_bt).setVisibility(View.GONE);
        findViewById(R.id.online_card_description).setVisibility(View.GONE);
        findViewById(R.id.wallet_ll).setVisibility(View.GONE);
        findViewById(R.id.money_bg).setVisibility(View.GONE);
        mEmptyView = getEmptyView();
        mNetErrView = getNetErrView();
        mNetErrView.setOnClickListener(this);
        mScrollView = (ScrollView) findViewById(R.id.wallet_scrollview);
        // Load more swaps the button for the loading indicator until the next page's callback
        // decides whether the button comes back.
        mLoadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadMoreButton.setVisibility(View.GONE);
                mLoadingLinearLayout.setVisibility(View.VISIBLE);
                //调接口获取数据
                getData();
            }
        });
    }

    private void getData() {
        // The offset is the number of rows already in the adapter and the page size is 10: after a
        // first page of 10 rows, the next request asks from offset 10.
        mNetManger.getPurseDetailUrl(new AllowanceParams(mAdapter.getCount(),
                10), new TradeDetailBack());
    }

    /**
     * Shared by the first load and the error-view retry, so a retry also resumes from the current
     * adapter count.
     */
    private void showView() {
        setNormalView();
        getData();
    }

    /**
     * Each of the three view-state methods leaves exactly one of the ScrollView, empty view and
     * error view visible.
     */
    private void setEmptyView() {
        mScrollView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mNetErrView.setVisibility(View.GONE);
    }

    private void setNetErrView() {
        mScrollView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mNetErrView.setVisibility(View.VISIBLE);
    }

    private void setNormalView() {
        mScrollView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mNetErrView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.net_err_layout:
                showView();
                break;
        }
    }

    class TradeDetailBack extends BaseJsonHandler<WalletResponse> {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString, WalletResponse
                response) {
            super.onSuccess(statusCode, headers, responseString, response);
            DebugLog.i("TradeDetailBack = " + responseString);
            // A null response or a nonzero error code switches to the empty view even when earlier
            // pages are already shown.
            if (response == null || response.getErrorcode() != 0) {
                hiddenLoadMore();
                setEmptyView();
                return;
            }
            mTradeItemList = response.getTradedetail();
            if (mTradeItemList != null) {
                // An empty page only means "no data" when nothing was loaded before; an empty
                // later page falls to the else branch, where 0 < 10 hides load more.
                if (mTradeItemList.size() <= 0 && mAdapter.getCount() == 0) {
                    mListView.setVisibility(View.GONE);
                    hiddenLoadMore();
                    setEmptyView();
                } else {
                    if (mAdapter.getCount() == 0) {
                        // A full first page of 10 suggests more rows exist; a first page of, say,
                        // 7 is treated as the last one.
                        if (mTradeItemList.size() == 10) {
                            showLoadMore();
                        } else {
                            hiddenLoadMore();
                        }
                        mAdapter.setList(mTradeItemList);
                    } else {
                        if (mTradeItemList.size() < 10) {
                            hiddenLoadMore();
                        } else {
                            showLoadMore();
                        }
                        mAdapter.updateData(mTradeItemList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // A missing list is handled like an empty first page.
                mListView.setVisibility(View.GONE);
                hiddenLoadMore();
                setEmptyView();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable
                throwable, String responseString, WalletResponse response) {
            super.onFailure(statusCode, headers, throwable, responseString, response);
            // Clicking this error view calls showView, which retries the request.
            setNetErrView();
        }


        @Override
        protected WalletResponse parseResponse(String rawJsonData, boolean
                isFailure) throws Throwable {
            // Parsing is left to the base handler unchanged.
            return super.parseResponse(rawJsonData, isFailure);
        }
    }

}
