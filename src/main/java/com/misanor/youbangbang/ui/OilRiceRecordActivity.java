/*
 * Lists oil and rice records 20 at a time, replacing the list for page 0 and appending every later
 * page. Pull-to-refresh resets the page to 0 and reloads. The FindLastItem helper is given this
 * activity as its listener, and its next() callback asks for the following page. Two flags gate
 * next(): isLoading while a request is out, and checkIsLastItem once a response shows there is
 * nothing more. Both network callbacks clear isLoading and stop the refresh spinner.
 */
package com.misanor.youbangbang.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.adapter.OilAndRiceRecordAdapter;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.GasRiceRecordParams;
import com.misanor.youbangbang.bean.responsen.GasRiceRecordResponse;
import com.misanor.youbangbang.decoration.GridSpacingItemDecoration;
import com.misanor.youbangbang.utils.FindLastItem;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class OilRiceRecordActivity extends BaseActivity implements OilAndRiceRecordAdapter.OnRecyclerViewItemListener,FindLastItem.FindLastItemListener{
    private     OilAndRiceRecordAdapter             mAdapter;
    private     SwipeRefreshLayout                  mSwipeRefreshLayout;
    private     RecyclerView                        mOilRiceRecyclerview;
    private     TextView           mTitleCenterText;
    /**
     * Becomes true when page 0 returns fewer than 20 records or a later page returns none; while
     * it is true, next() does nothing.
     */
    private boolean checkIsLastItem;
    /**
     * Set while a next page is on its way, so reaching the end again asks for it only once.
     */
    private boolean isLoading;

    /**
     * Zero-based page index sent with a page size of 20; the value 0 also tells onSuccess to
     * replace rather than append.
     */
    private    int page;

    /**
     * Starts as an empty list handed to the adapter, and is swapped for the server's list whenever
     * page 0 arrives.
     */
    private     List<GasRiceRecordResponse.RiceRecordBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_rice_record);
        initViews();
        initData();
    }
    @SuppressLint("ResourceAsColor")
    private void initViews() {
        //  设置下拉刷新
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById( R.id.swipeRefreshLayout );
        mSwipeRefreshLayout.setColorSchemeColors( R.color.really_red, R.color.yellow_f4d98b,R.color.accent,R.color.primary
        ); //  进度条的颜色
        //  recyclerView
        mOilRiceRecyclerview = (RecyclerView) findViewById(R.id.oil_rice_recyclerview);
        mTitleCenterText = (TextView) findViewById(R.id.title_center_text);
        mTitleCenterText.setText(getResources().getString(R.string.title_oilrice_list));

        findViewById(R.id.ll_introduction).setVisibility(View.GONE);

        findViewById(R.id.ll_back_webview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // State is reset before the first request so the first response is treated as page 0.
        checkIsLastItem = false;
        list = new ArrayList<>();
        page = 0;
        mAdapter = new OilAndRiceRecordAdapter(this, list);
        LinearLayoutManager layoutManager  = new LinearLayoutManager(this );
        mOilRiceRecyclerview.setLayoutManager(layoutManager);
        mOilRiceRecyclerview.addItemDecoration(new GridSpacingItemDecoration(this, 1,
                2, R.color.divider_color));
        mOilRiceRecyclerview.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemListener(this );
        //  下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With page back at 0, the response replaces the whole list and re-evaluates
                // whether more pages exist.
                page=0;
                getDataFromServer( );
            }
        });
        getDataFromServer( );
        // Set up after the first request is sent; next() still waits for that request if isLoading
        // is already set.
        new FindLastItem(mOilRiceRecyclerview,this,this).refresh();
    }




    public void getDataFromServer() {
        // The second argument is the page size that the end-of-data checks below compare against.
        GasRiceRecordParams params = new GasRiceRecordParams(page, 20);
        mNetManger.getGasRiceRecord(params, new BaseJsonHandler<GasRiceRecordResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, GasRiceRecordResponse response) {
                super.onSuccess(statusCode, headers, responseString, response);
                isLoading = false;
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (response != null) {
                    // Page 0 decides the end by count: 13 records is under 20, so checkIsLastItem
                    // becomes true; exactly 20 leaves paging open.
                    if (page == 0) {
                        list = response.getRiceRecord();
                        mAdapter.setList(list);
                        if (list.size() < 20) {
                            checkIsLastItem = true;
                            mAdapter.setIsLastData(true);
                        } else {
                            checkIsLastItem = false;
                            mAdapter.setIsLastData(false);
                        }
                    } else {
                        // Later pages are appended first, and only an empty page ends paging, so a
                        // short non-empty page still allows one more request.
                        mAdapter.add(response.getRiceRecord());
                        if (response.getRiceRecord().size() ==0) {
                            mAdapter.setIsLastData(true);
                            checkIsLastItem = true;
                        } else {
                            checkIsLastItem = false;
                            mAdapter.setIsLastData(false);
                        }

                    }
                    // Runs only for a non-null response; a null one leaves the list as it was.
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, GasRiceRecordResponse errorResponse) {
                super.onFailure(statusCode, headers, throwable, responseString, errorResponse);
                isLoading = false;
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);

                }
                // A later page that failed is asked for again when the end is reached next.
                if (page > 0) {
                    page--;
                }
            }
        });
    }

    @Override
    public void onItemClickListener(View view, int postion) {

    }

    @Override
    public void onItemLongClickListener(View view, int postion) {

    }

    @Override
    public void next() {
        // Incrementing page only past this guard keeps page equal to the last page actually asked
        // for.
        if(checkIsLastItem || isLoading) return;
        isLoading = true;
        page++;
        getDataFromServer();
    }
}
