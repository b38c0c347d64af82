/*
 * Lists the articles of one type page by page, with pull-to-refresh and load-more. The caller's
 * extras set the title, aspect_type and column_id, and each request sends the current page, a page
 * size of 20, the type and the column id. Page 1 replaces the list and later pages are appended,
 * while checkIsLastItem records when no more pages should be asked for. Reaching the bottom calls
 * next(), which advances page and sets isLoading until either callback clears it. Tapping a row
 * opens the article web page with the type that was received.
 */
package com.misanor.youbangbang.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.adapter.AspectAdapter;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.AspectListParams;
import com.misanor.youbangbang.bean.responsen.AspectListResponse;
import com.misanor.youbangbang.decoration.GridSpacingItemDecoration;
import com.misanor.youbangbang.utils.FindLastItem;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯---- 列表页
 */


public class ConsultingColumnListActivity extends BaseActivity implements FindLastItem.FindLastItemListener{

    private RecyclerView recyclerView;
    private TextView titleCenterText;
    private List<AspectListResponse.Data> mList;
    private AspectAdapter mAspectAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * One-based page number of the last request; reset to 1 on create and on refresh.
     */
    private int page;
    /**
     * True once a response shows there is no further page; next() then sends nothing.
     */
    private boolean checkIsLastItem;
    /**
     * Set while a next page is on its way, so reaching the end again asks for it only once.
     */
    private boolean isLoading;
    /**
     * Defaults to -1 when the caller put no aspect_type extra; it is sent with every request and
     * also placed in the article URL.
     */
    private int aspect_type;
    /**
     * Defaults to -1 when absent, as happens for the "show all" entry, which passes no column id.
     */
    private int column_id;
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cc_list);
        initView();
        initData();
    }

    private void initData () {
        page = 1;
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // The adapter learns the type before any data arrives, so rows are built for that type
        // from the first response on.
        aspect_type = intent.getIntExtra("aspect_type",-1);
        mAspectAdapter.setCheckColumn(aspect_type);
        column_id = intent.getIntExtra("column_id",-1);
        titleCenterText.setText(title);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh () {
                // A refresh starts from page 1 again; its response replaces the list and
                // recomputes checkIsLastItem.
                page = 1;
                getDataFromServer();
            }
        });
        getDataFromServer();
    }

    private void getDataFromServer () {
        // The page size of 20 here is also the threshold used below for deciding that page 1 was
        // the last page.
        mNetManger.getAspectList(new AspectListParams(page,20,aspect_type,column_id), new BaseJsonHandler<AspectListResponse>() {
            @Override
            public void onSuccess (int statusCode, Header[] headers, String responseString, AspectListResponse response) {
                super.onSuccess(statusCode, headers, responseString, response);
                // Cleared in both callbacks, before any other check, so a null response or an
                // error code does not block later load-more calls.
                isLoading = false;
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (response == null) {
                    return;
                }
                if(response.getErrorcode()==0){
                    if(page == 1){
                        mList.clear();
                        mList = response.getData();
                        mAspectAdapter.setData(mList);
                        // Page 1 is the last page when it is short: 12 items marks it last, while
                        // exactly 20 allows a request for page 2.
                        if(mList.size()<20){
                            checkIsLastItem = true;
                            mAspectAdapter.setIsLastData(true);
                        }else {
                            checkIsLastItem = false;
                            mAspectAdapter.setIsLastData(false);
                        }
                    }else{
                        // The adapter appends into mList, the list it was given, which also backs
                        // click lookups.
                        mAspectAdapter.addAll(response.getData());//拼接数据
                        // Later pages are only marked last when they come back empty: if page 2
                        // returns 5 items, page 3 is still asked for and, returning 0, ends
                        // loading.
                        if(response.getData().size() == 0){
                            checkIsLastItem = true;
                            mAspectAdapter.setIsLastData(true);
                        }else{
                            checkIsLastItem = false;
                            mAspectAdapter.setIsLastData(false);
                        }
                    }
                    mAspectAdapter.notifyDataSetChanged();
                }else{
                    ToastUtils.showToast(response.getMessage());
                }

            }

            @Override
            public void onFailure (int statusCode, Header[] headers, Throwable throwable, String responseString, AspectListResponse errorResponse) {
                super.onFailure(statusCode, headers, throwable, responseString, errorResponse);
                isLoading = false;
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                ToastUtils.showErrNet();
                // A later page that failed is asked for again when the end is reached next.
                if (page > 1) {
                    // For example, if page 3 fails, page goes back to 2 and the next bottom
                    // notification asks for page 3 again; page 1 is never lowered.
                    page--;
                }
            }
        });
    }

    @SuppressLint ("ResourceAsColor")
    private void initView () {
        mList = new ArrayList<>();
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // The colors are passed as resource ids, which is why the ResourceAsColor lint check is
        // suppressed on this method.
        mSwipeRefreshLayout.setColorSchemeColors(R.color.really_red,R.color.yellow_f4d98b,R.color.accent,R.color.primary);
        findViewById(R.id.ll_introduction).setVisibility(View.GONE);
        findViewById(R.id.ll_back_webview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                finish();
            }
        });
        titleCenterText = (TextView) findViewById(R.id.title_center_text);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(this, 0, R.drawable
                .line_drawable));
        // The adapter is built over mList, the same list the click handler reads rows from.
        mAspectAdapter = new AspectAdapter(this,mList);
        recyclerView.setAdapter(mAspectAdapter);
        //实现加载更多
        FindLastItem findLastItem = new FindLastItem(recyclerView, this,this);
        // This activity is both the context and the listener, so bottom-of-list notifications
        // arrive in next().
        findLastItem.refresh();

        mAspectAdapter.setOnRecyclerViewItemListener(new AspectAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener (View view, int pos) {
                Intent intent = new Intent(ConsultingColumnListActivity.this,NoTitleWebView.class);
                // Rows are looked up in mList by adapter position; an empty user name is replaced
                // by a fixed value, and a null name appears as "null" in the query.
                AspectListResponse.Data data = mList.get(pos);
                String tel = UserUtils.getUserName();
                if(tel!=null){
                    if(tel.isEmpty()){
                        tel = "123";
                    }
                }
                String url = "https://backend.example/Information/index.html?tel="+tel+"&aspect_id="+
                        data.getY_aspect_id()+"&aspect_type="+aspect_type+"&open_type=app";
                intent.putExtra("commwebview_url", url)
                        .putExtra("commwebview_title", data.getTitle()).putExtra
                        ("details_share",1).putExtra("tel_num", tel).putExtra
                        ("aspect_id",data.getY_aspect_id());
                startActivity(intent);
            }

            @Override
            public void onItemLongClickListener (View view, int pos) {

            }
        });
    }

    /**
     * 滑动到底部时，接收通知；
     */
    @Override
    public void next () {
        // FindLastItem calls this when the list reaches the bottom; once the last page is known,
        // no further request is sent, nor while a page is on its way.
        if (checkIsLastItem || isLoading) {//判断是否还有更多数据；
            return;
        }
        // The flag is set before the page is advanced and the request sent, so another
        // notification during the request returns early instead of skipping a page.
        isLoading = true;
        page = page + 1;
        getDataFromServer();
    }
}
