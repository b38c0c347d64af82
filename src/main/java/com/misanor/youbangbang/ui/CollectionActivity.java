/*
 * Shows the user's collected items in a vertical list with pull-to-refresh and loading of further
 * pages. Items are fetched 20 per page. Page 1 replaces the list, and later pages are appended.
 * FindLastItem calls next() when the list end is reached; checkIsLastItem and isLoading decide
 * whether that sends a request, and a failed later page rolls the page number back. Tapping an
 * item opens a web view built from the item's id, state and title.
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
import com.misanor.youbangbang.adapter.CollectionAdapter;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.CollectionParams;
import com.misanor.youbangbang.bean.responsen.CollectionResponse;
import com.misanor.youbangbang.decoration.GridSpacingItemDecoration;
import com.misanor.youbangbang.utils.FindLastItem;
import com.misanor.youbangbang.utils.UserUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity implements FindLastItem.FindLastItemListener {

    private List<CollectionResponse.Data> mList;
    private CollectionAdapter collectionAdapter;
    private RecyclerView recyclerView;
    /**
     * 1-based page number, set to 1 by the first load and by each refresh, and raised by next().
     */
    private int page;
    /**
     * True once the server is taken to have no further pages; it blocks next() until a page-1
     * reply clears it.
     */
    private boolean checkIsLastItem;
    /**
     * Set while a next page is on its way, so reaching the end again asks for it only once.
     */
    private boolean isLoading;
    private TextView titleCenterText;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cc_list);
        initView();
        initData();
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(R.color.really_red
                ,R.color.yellow_f4d98b
                ,R.color.accent
                ,R.color.primary);
        findViewById(R.id.ll_introduction).setVisibility(View.GONE);
        findViewById(R.id.ll_back_webview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleCenterText = (TextView) findViewById(R.id.title_center_text);

        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(this, 0, R.drawable.line_drawable));
        mList = new ArrayList<>();
        collectionAdapter = new CollectionAdapter(this, mList);
        recyclerView.setAdapter(collectionAdapter);
        // This activity is passed as listener, so FindLastItem calls next() when the last item
        // comes into view.
        new FindLastItem(recyclerView, this, this).refresh();
        collectionAdapter.setOnRecyclerViewItemListener(new CollectionAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                Intent intent = new Intent(CollectionActivity.this,NoTitleWebView.class) ;
                CollectionResponse.Data data = mList.get(position);
                String tel = UserUtils.getUserName();
                // An empty user name is replaced by a fixed value before it goes into the page
                // address. A null name is left as is, and string concatenation writes it as
                // "null".
                if (tel != null && tel.isEmpty()) {
                    tel = "123";
                }
                // The address carries the phone value, the item's aspect id and state, and an app
                // open type. The extras add the title, a share flag of 1, and the same phone and
                // id.
                intent.putExtra("commwebview_url","https://service.example/Information/index.html?tel="+tel+
                        "&aspect_id="+data.getY_aspect_id()+"&aspect_type="+data.getAspect_state()+"&open_type=app")
                        .putExtra("commwebview_title",data.getTitle())
                        .putExtra("details_share",1)
                        .putExtra("tel_num",tel)
                        .putExtra("aspect_id",data.getY_aspect_id()) ;
                startActivity(intent);

            }

            @Override
            public void onItemLongClickListener(View v, int position) {

            }
        });
    }

    private void initData() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the reply replace the list rather than append to it.
                page = 1;
                getDataFromServer();
            }
        });
        titleCenterText.setText("收藏");
        page = 1;
        getDataFromServer();
    }

    private void getDataFromServer() {
        // The page size of 20 must match the threshold of 20 below that decides whether page 1 was
        // the last one.
        mNetManger.getCollection(new CollectionParams(page ,20), new BaseActivity.BaseJsonHandler<CollectionResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, CollectionResponse collectionResponse) {
                super.onSuccess(statusCode, headers, responseString, collectionResponse);
                // Cleared first, even when the reply turns out null, so later scroll triggers can
                // request again.
                isLoading = false;

                if (mSwipeRefreshLayout.isRefreshing()){
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (collectionResponse == null) {
                    return;
                } else {
                    if (page == 1){
                        // mList is reassigned to the new data so item clicks read the same list
                        // the adapter shows. For example, 13 items (fewer than 20) marks the end
                        // at once.
                        mList = collectionResponse.getData();
                        collectionAdapter.setData(mList);
                        if (mList.size()<20){
                            checkIsLastItem = true;
                            collectionAdapter.setIsLastData(true);
                        }else {
                            checkIsLastItem = false;
                            collectionAdapter.setIsLastData(false);
                        }
                    }else {
                        // Later pages are appended. Only an empty page marks the end, so after a
                        // short page of 5 items one more request is still sent.
                        collectionAdapter.addAll(collectionResponse.getData());
                        if (collectionResponse.getData().size() == 0) {
                            collectionAdapter.setIsLastData(true);
                            checkIsLastItem = true;
                        }else {
                            checkIsLastItem = false;
                            collectionAdapter.setIsLastData(false);
                        }
                    }
                }
                // Reached from both branches; a null reply returns earlier and leaves the list
                // untouched.
                collectionAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, CollectionResponse collectionResponse) {
                super.onFailure(statusCode, headers, throwable, responseString, collectionResponse);
                isLoading = false;
                if (mSwipeRefreshLayout.isRefreshing()){
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // A later page that failed is asked for again when the end is reached next.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public void next() {
        // Once the end has been reached, further scroll triggers send no request until a refresh
        // resets the page; while a page is on its way they send none either.
        if (checkIsLastItem || isLoading) {
            return;
        }
        isLoading = true;
        // For example, after page 1 returns 20 items this requests page 2; if that fails,
        // onFailure brings page back to 1.
        page++;
        getDataFromServer();
    }
}
