/*
 * Shows the signed-in user's order records in a pull-to-refresh list that reloads itself shortly
 * after every resume. Pulling, or an automatic refresh, calls getOrderRecord with RecordBack,
 * which fills the list adapter or switches to the empty or network-error view. Tapping a row opens
 * OrderDetailsActivity for that order, and a per-row detail callback fetches line items into a
 * lazily built dialog. cancelOrder and payOrder send requests whose handlers react to the server's
 * result, with a successful cancel triggering another refresh.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.adapter.OrderRecordAdapter;
import com.misanor.youbangbang.adapter.RechargeDetailedAdapter;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.DetailedParams;
import com.misanor.youbangbang.bean.responsen.DetailedItem;
import com.misanor.youbangbang.bean.responsen.DetailedResp;
import com.misanor.youbangbang.bean.responsen.OrderRecords;
import com.misanor.youbangbang.bean.responsen.ResultResponse;
import com.misanor.youbangbang.utils.CollectionUtils;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;
import com.misanor.youbangbang.widget.ptr.PtrClassicFrameLayout;
import com.misanor.youbangbang.widget.ptr.PtrDefaultHandler;
import com.misanor.youbangbang.widget.ptr.PtrFrameLayout;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class OrderRecordActivity extends PayBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView leftIv;
    private PtrClassicFrameLayout mPrtLayout;
    private ListView mListView;
    /**
     * Adapter for the main order list; onItemClick reads its list by row position.
     */
    private OrderRecordAdapter mAdapter;
    /**
     * Adapter for the detail dialog's own ListView, built together with the dialog and refilled on
     * each successful detail request.
     */
    private RechargeDetailedAdapter adapter;
    private View dialogView;
    /**
     * Created once on the first detail request and reused afterwards, so dialogView and adapter
     * stay bound to this one dialog for the activity's lifetime.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_record);
        // Both views must be assigned before initView runs, because initView attaches the click
        // listener to mNetErrView.
        mEmptyView = getEmptyView();
        mNetErrView = getNetErrView();
        initView();
    }

    private void initView() {
        setTitleContent("加油记录");
        UserUtils.setFromOrderRecord();
        leftIv = (ImageView) findViewById(R.id.title_left_iv);
        leftIv.setImageResource(R.drawable.ic_back);
        mPrtLayout = (PtrClassicFrameLayout) findViewById(R.id.prt_layout);
        mListView = (ListView) findViewById(R.id.listview);

        mNetErrView.setOnClickListener(this);
        mAdapter = new OrderRecordAdapter(mActivity);
        // Each detail tap sends a fresh request, but the dialog is shown only after a successful
        // response with at least one item. On the first tap no dialog exists, so it is built here;
        // on later taps an already open dialog is dismissed first.
        mAdapter.setOnDetailedListener(new OrderRecordAdapter.OnDetailedListener() {
            @Override
            public void onDetailed(int orderId) {
                if (dialog != null) {
                    if (dialog.isShowing()){
                        dialog.dismiss();
                    }
                } else {
                    dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_recharge_detailed, null, false);
                    dialogView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    adapter = new RechargeDetailedAdapter();
                    ListView list = (ListView) dialogView.findViewById(R.id.list);
                    list.setAdapter(adapter);
                    dialog = new AlertDialog.Builder(mContext, R.style.dialog_transparent).setCancelable(true).setView(dialogView).create();
                    // Back can still cancel the dialog, but touches outside it do not, so the
                    // close button or back are the only ways out.
                    dialog.setCanceledOnTouchOutside(false);
                }

                mNetManger.getDetailed(new DetailedParams(1,orderId),new BaseJsonHandler<DetailedResp>(){
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, DetailedResp errorResponse) {
                        super.onFailure(statusCode, headers, throwable, responseString, errorResponse);
                        ToastUtils.showToast(getString(R.string.err_request));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString, DetailedResp response) {
                        super.onSuccess(statusCode, headers, responseString, response);
                        // Only errorcode 0 counts as success. Otherwise the server's msg is shown
                        // if it is non-empty, falling back to the generic request error string,
                        // which also covers a null response.
                        if (response != null&&response.getErrorcode()==0) {
                            List<DetailedItem> items = response.getArrivaldate();
                            // A successful response with a null or empty item list is still
                            // treated as a failure, so the dialog never opens empty.
                            if (items==null||items.size()<=0) {
                                ToastUtils.showToast("数据拉取有误，请重新拉取~");
                                return;
                            }
                            if (adapter != null) {
                            } else {
                                adapter = new RechargeDetailedAdapter();
                            }
                            adapter.setItems(items);
                            // The dialog is shown only from this branch, after the items have been
                            // handed to the adapter.
                            dialog.show();
                        }else {
                            ToastUtils.showToast(response != null && !TextUtils.isEmpty(response.getMsg()) ? response.getMsg() : getString(R.string.err_request));
                        }
                    }
                });
            }

        });
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        leftIv.setOnClickListener(this);
        // Every refresh, whether the user pulls or autoRefresh runs, goes through this handler and
        // issues one getOrderRecord request.
        mPrtLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mNetManger.getOrderRecord(new RecordBack());
            }
        });
        mPrtLayout.setLastUpdateTimeRelateObject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from OrderDetailsActivity, so the list
        // reflects changes made there. The 100 ms delay lets the layout settle before autoRefresh
        // starts.
        mPrtLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPrtLayout.autoRefresh();
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                setBackAction();
                break;
            // Tapping the error view restores the normal list view before refreshing, so the
            // refresh header is visible while the reload runs.
            case R.id.net_err_layout:
                setNormalView();
                mPrtLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mPrtLayout.autoRefresh();
                    }
                }, 100);
            default:
                break;
        }
    }

    @Override
    public void setBackAction() {
        super.setBackAction();
        // Back always opens Main2Activity and finishes this screen, rather than returning to
        // whatever screen was below it.
        startActivity(new Intent(this, Main2Activity.class));
        finish();
    }

    /**
     * Handles the order-list response. Both outcomes call refreshComplete first so the pull header
     * always collapses.
     */
    class RecordBack extends BaseJsonHandler<OrderRecords> {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString, OrderRecords response) {
            super.onSuccess(statusCode, headers, responseString, response);
            mPrtLayout.refreshComplete();
            if (response != null) {
                List<OrderRecords.Order> orders = response.getOrder();
                // mMoneyNum is stored even when the order list turns out to be empty.
                mMoneyNum = response.getMoneynum();
                // A non-null response with no orders shows the empty view. A null response only
                // ends the refresh and leaves the current view as it is.
                if (!CollectionUtils.isEmpty(orders)) {
                    mAdapter.setList(orders);
                } else {
                    setEmptyView();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, OrderRecords errorResponse) {
            super.onFailure(statusCode, headers, throwable, responseString, errorResponse);
            mPrtLayout.refreshComplete();
            setNetErrView();
        }
    }

    /**
     * The three view-state methods each leave exactly one of the list, empty and error views
     * visible.
     */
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
     * The result of the cancel request goes to CancelBack.
     */
    public void cancelOrder(int orderId) {
        mNetManger.cancelOrder(orderId, new CancelBack());
    }

    public void payOrder(int orderId){
        // The pay request's result is handled by PayBack.
        mNetManger.payOrderOnRecord2(orderId,new PayBack());
    }
    /**
     * Cancel succeeds only when errorcode is 0 and result equals "ok". That case shows a
     * confirmation toast and schedules a list refresh so the order's new state appears.
     */
    class CancelBack extends BaseJsonHandler<ResultResponse> {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString, ResultResponse response) {
            super.onSuccess(statusCode, headers, responseString, response);
            if (response == null) {
                ToastUtils.showErrRequest();
            } else if (response.getErrorcode() == 0) {
                if ("ok".equals(response.getResult())){
                    ToastUtils.showToast("订单已经取消");
                    mPrtLayout.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mPrtLayout.autoRefresh();
                        }
                    }, 100);
                }
                else{
                    // Error code 0 without an "ok" result is reported as a generic request error,
                    // not as a cancellation.
                    ToastUtils.showErrRequest();
                }
            } else {
                // A non-zero error code shows the server's message in a dialog instead of a toast.
                showNiftyDialog(0, response.getMessage(), null);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position maps straight onto the adapter's list index, since no header views are added to
        // mListView. The id and type are passed under the extras "orderid" and "order_type", which
        // OrderDetailsActivity must read with the same keys.
        int orderId = mAdapter.getList().get(position).getId();
        int orderType  =mAdapter.getList().get(position).getOrdertype();
        Intent intent = new Intent(OrderRecordActivity.this, OrderDetailsActivity.class);
        intent.putExtra("orderid", orderId);
        intent.putExtra("order_type", orderType);
        startActivity(intent);
    }

}
