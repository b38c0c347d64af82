/*
 * Lists the user's refuelling orders in a RecyclerView inside a pull-to-refresh layout. onCreate
 * fetches once directly, and each onResume schedules an autoRefresh whose handler fetches again,
 * so the first opening sends two requests. In the reply handler, error code 0 with orders fills a
 * new adapter, and code 0 with no orders shows the empty panel. Any other code, or a failed
 * request, shows the network-error panel. Tapping that panel requests once directly and once more
 * through the delayed refresh.
 */
package com.misanor.youbangbang.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.adapter.RefuelOrderRecordAdapter;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.UserNameParams;
import com.misanor.youbangbang.bean.responsen.ItemOrderRecord;
import com.misanor.youbangbang.bean.responsen.MobileRefuelingRecordResponse;
import com.misanor.youbangbang.widget.ptr.PtrClassicFrameLayout;
import com.misanor.youbangbang.widget.ptr.PtrDefaultHandler;
import com.misanor.youbangbang.widget.ptr.PtrFrameLayout;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class MobileRefuelRecordActivity extends BaseActivity implements View.OnClickListener {


    private RecyclerView listView;
    private PtrClassicFrameLayout mPrtLayout;
    private View mEmptyView;
    private View mNetErrView;
    /**
     * Replaced wholesale by each successful reply and handed straight to a new adapter.
     */
    private List<ItemOrderRecord> order;
    private RefuelOrderRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }


    private void initView() {
        setContentView(R.layout.refuel_record);
        setTitleContent(getString(R.string.refuel_record));
        setBackAction();
        setTitleRightContentWeb(null, null);
        setUpView();
    }

    /**
     * The empty and error panels come from the base activity's getters, not from findViewById.
     * Only the error panel gets a click listener, for retry.
     */
    private void setUpView() {
        mEmptyView = getEmptyView();
        mNetErrView = getNetErrView();
        mNetErrView.setOnClickListener(this);
        listView = (RecyclerView) findViewById(R.id.record_lists);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(linearLayoutManager);
        mPrtLayout = (PtrClassicFrameLayout) findViewById(R.id.prt_layout);
        mPrtLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every pull and autoRefresh goes through initNetData, each time with a new
                // response handler.
                initNetData();
            }
        });
        mPrtLayout.setLastUpdateTimeRelateObject(this);
    }

    /**
     * Fetches once at creation, separately from the refresh that onResume schedules 100 ms later.
     */
    private void initData() {
        initNetData();
    }

    private void initNetData() {
        mNetManger.getMobileRefuelingRecord(new UserNameParams(), new MobileRefuelingRecord());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.net_err_layout:
                // Issues one request here and another through the delayed autoRefresh. Whichever
                // reply arrives last decides the final panel.
                initNetData();
                setNormalView();
                mPrtLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPrtLayout.autoRefresh();
                    }
                }, 100);
                break;
        }
    }

    private void setNormalView() {
        mPrtLayout.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mNetErrView.setVisibility(View.GONE);


    }

    private void setEmptyView() {
        mPrtLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mNetErrView.setVisibility(View.GONE);

    }

    private void setNetErrView() {
        mPrtLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mNetErrView.setVisibility(View.VISIBLE);

    }

    /**
     * Each return to the screen reloads the records through the pull layout, so the refresh header
     * shows while loading.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPrtLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPrtLayout.autoRefresh();
            }
        }, 100);
    }

    private class MobileRefuelingRecord extends BaseJsonHandler<MobileRefuelingRecordResponse> {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MobileRefuelingRecordResponse response) {
            super.onSuccess(statusCode, headers, rawJsonResponse, response);
            mPrtLayout.refreshComplete();
            // A non-zero error code is handled like a failed request: the error panel appears, not
            // the empty one.
            if (response != null && response.getErrorcode() == 0) {
                order = response.getOrder();
                if (order != null && order.size() > 0) {
                    setNormalView();
                    // A new adapter is built on each success instead of updating the old one, so
                    // the list restarts from the new data.
                    adapter = new RefuelOrderRecordAdapter(order);
                    listView.setAdapter(adapter);
                } else {
                    setEmptyView();
                }
            } else {
                setNetErrView();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MobileRefuelingRecordResponse response) {
            super.onFailure(statusCode, headers, throwable, rawJsonData, response);
            // The panel switches before the spinner stops. Both happen on every failure.
            setNetErrView();
            mPrtLayout.refreshComplete();
        }
    }
}
