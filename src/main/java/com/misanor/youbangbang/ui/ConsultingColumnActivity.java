/*
 * Shows a news screen with an image carousel on top and two lists below, one of articles and one
 * of columns. onCreate first binds the views to adapters over empty lists, then sends two
 * independent requests: the banner request fills the picture URLs and starts the carousel, and the
 * home-list request replaces the article and column data. Tapping an article opens a web page
 * built from the user name and the article id, while tapping a column or "show all" opens
 * ConsultingColumnListActivity with a type and, for a column, its id. Tapping a banner first sends
 * a count request whose first argument depends on a per-item flag kept in preferences, then
 * navigates from both the success and the failure callbacks. Autoplay is restarted in onResume
 * when pictures exist and stopped in onStop.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.adapter.ColumnAdapter;
import com.misanor.youbangbang.adapter.ConsultAdapter;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.BannerCountParams;
import com.misanor.youbangbang.bean.params.BannerListParams;
import com.misanor.youbangbang.bean.params.ExamineHomeListParams;
import com.misanor.youbangbang.bean.responsen.Aspect;
import com.misanor.youbangbang.bean.responsen.BannerItemResponse;
import com.misanor.youbangbang.bean.responsen.BannerListResponse;
import com.misanor.youbangbang.bean.responsen.BaseResponse;
import com.misanor.youbangbang.bean.responsen.Column;
import com.misanor.youbangbang.bean.responsen.ExamineHomeListResponse;
import com.misanor.youbangbang.decoration.GridSpacingItemDecoration;
import com.misanor.youbangbang.utils.GlideImageLoader;
import com.misanor.youbangbang.utils.PreferenceUtils;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯页：banner、资讯和专栏列表
 */


public class ConsultingColumnActivity extends BaseActivity {
    private TextView tvShowAll;
    private RecyclerView recycleConsult,recycleColumn;
    private Banner mBanner;
    private List<Column> mListColumn;
    private List<Aspect> mListAspect;
    private ConsultAdapter consultAdapter;
    private ColumnAdapter columnAdapter;
    /**
     * Banner items from the last successful banner response, kept so that a carousel position can
     * be mapped back to its item on click; null until that response arrives.
     */
    private List<BannerItemResponse> result;
    /**
     * Picture URLs in the same order as result, so carousel position i matches result.get(i).
     */
    List<String> images = new ArrayList<>();

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulting_column);
        initViews();
        initData();
    }

    @Override
    protected void onResume () {
        super.onResume();
        // On the first resume the banner request has usually not returned yet and the list is
        // still empty, so autoplay is only restarted here on later resumes, after onStop has
        // stopped it.
        if (images.size() != 0) {
            mBanner.startAutoPlay();
        }
    }

    private void initViews () {
        tvShowAll = (TextView) findViewById(R.id.tv_show_all);
        recycleConsult = (RecyclerView) findViewById(R.id.recycle_consult);
        recycleConsult.setNestedScrollingEnabled(false);//禁止滑动，显示所有的内容
        recycleColumn = (RecyclerView) findViewById(R.id.recycle_column);
        recycleColumn.setNestedScrollingEnabled(false);//禁止滑动，显示所有的内容
        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);//layoutManager
        LinearLayoutManager consultlayoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleColumn.setLayoutManager(layoutManager);
        recycleConsult.setLayoutManager(consultlayoutManager);
        recycleConsult.addItemDecoration(new GridSpacingItemDecoration(this, 0, R.drawable
                .line_drawable));
        mListAspect = new ArrayList<>();
        mListColumn = new ArrayList<>();
        // Both adapters start on empty lists; the home-list callback later hands them the server
        // lists through setData.
        consultAdapter = new ConsultAdapter(this,mListAspect);
        columnAdapter = new ColumnAdapter(this,mListColumn);
        recycleConsult.setAdapter(consultAdapter);
        recycleColumn.setAdapter(columnAdapter);

        mBanner = (Banner) findViewById(R.id.banner);
        mBanner.setImageLoader(new GlideImageLoader());
        findViewById(R.id.ll_back_webview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                finish();
            }
        });
        // No-op listener until the banner request succeeds, which installs one that routes taps to
        // doBannerClick.
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick (int pos) {
            }
        });

        ((TextView)findViewById(R.id.title_center_text)).setText("资讯");
        findViewById(R.id.ll_introduction).setVisibility(View.GONE);
        tvShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                Intent intent = new Intent(ConsultingColumnActivity.this,ConsultingColumnListActivity.class);
                intent.putExtra("title","资讯列表");
                // A type of 1 with no column_id makes the list screen read column_id as its
                // default of -1.
                intent.putExtra("aspect_type",1);
                startActivity(intent);
            }
        });

        consultAdapter.setOnRecyclerViewItemListener(new ConsultAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener (View view, int pos) {
                Intent intent = new Intent(ConsultingColumnActivity.this,NoTitleWebView.class);
                // pos indexes mListAspect, which the home-list callback reassigns to the same list
                // given to the adapter, so row and data stay in step.
                Aspect data = mListAspect.get(pos);
                String tel = UserUtils.getUserName();
                // An empty user name is replaced by a fixed value; a null name is left as is and,
                // through string concatenation, appears as the text "null" in the query and is
                // also passed as tel_num.
                if(tel!=null){
                    if(tel.isEmpty()){
                        tel = "123";
                    }
                }
                // The article type is fixed at 1 here, while the list screen puts its received
                // aspect_type into the same query.
                String url = "https://backend.example/Information/index.html?tel="+tel+"&aspect_id="+data.getY_aspect_id()+"&aspect_type="+1+"&open_type=app";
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

        columnAdapter.setOnRecyclerViewItemListener(new ColumnAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener (View view, final int pos) {
                Intent intent = new Intent(ConsultingColumnActivity.this,ConsultingColumnListActivity.class);
                // Type 2 together with the column id tells the list screen to request that
                // column's articles.
                intent.putExtra("aspect_type",2);
                intent.putExtra("title",mListColumn.get(pos).getColumn_name());
                intent.putExtra("column_id",mListColumn.get(pos).getSpecial_column_id());//专栏Id
                startActivity(intent);
            }

            @Override
            public void onItemLongClickListener (View view, int pos) {

            }
        });
    }

    private void initData () {
        Intent intent = getIntent();//获取上个页面传过来的参数
        String province = intent.getStringExtra("province");
        String city_key = intent.getStringExtra("city_key");
        // Province and city key come from the caller's extras and may be null if it did not supply
        // them.
        mNetManger.getBannerList(new BannerListParams(2,province,city_key),new
                BaseJsonHandler<BannerListResponse>() {
                    @Override
                    public void onSuccess (int statusCode, Header[] headers, String
                            responseString, BannerListResponse response) {
                        super.onSuccess(statusCode, headers, responseString, response);
                        // The list is cleared before the null check, so a null response leaves no
                        // pictures and onResume no longer starts autoplay.
                        images.clear();
                        if (response == null) return;
                        if (response.getErrorcode() == 0) {
                            // A total of zero hides the carousel; otherwise the first total items
                            // are copied, so for a total of 3 the URLs of result[0..2] are shown.
                            if (response.getTotal() == 0) {
                                mBanner.setVisibility(View.GONE);
                            } else {
                                mBanner.setVisibility(View.VISIBLE);
                                result = response.getResult();
                                for (int i = 0; i < response.getTotal(); i++) {
                                    images.add(result.get(i).getPictureurl());
                                }
                                mBanner.setImages(images);
                            }
                            // The click listener is installed only after a response with error
                            // code 0, so taps before that do nothing.
                            mBanner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick (int pos) {
                                    doBannerClick(pos);
                                }
                            });
                            // start() is called for both the empty and the filled case once the
                            // error code is 0.
                            mBanner.start();
                        }
                    }
                });
        //资讯和专栏列表
        mNetManger.getExamineHomeList(new ExamineHomeListParams
                (3), new BaseJsonHandler<ExamineHomeListResponse>() {
            @Override
            public void onSuccess (int statusCode, Header[] headers, String
                    responseString, ExamineHomeListResponse response) {
                super.onSuccess(statusCode, headers, responseString, response);
                if (response == null) return;
                if (response.getErrorcode() == 0) {
                    // The fields are reassigned to the lists from the response, so the click
                    // handlers index the same data the adapters show; a null list keeps the
                    // earlier one on screen.
                    mListAspect = response.getData().getAspect();
                    if (mListAspect != null) {
                        consultAdapter.setData(mListAspect);//适配器
                        consultAdapter.notifyDataSetChanged();
                    }
                    mListColumn = response.getData().getColumn();
                    if (mListColumn != null) {
                        columnAdapter.setData(mListColumn);//适配器
                        columnAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A non-zero error code shows the server message and leaves both lists
                    // unchanged.
                    ToastUtils.showToast(response.getMessage());
                }
            }

            @Override
            public void onFailure (int statusCode, Header[] headers, Throwable
                    throwable, String responseString, ExamineHomeListResponse response) {
                super.onFailure(statusCode, headers, throwable, responseString, response);
                // Only a failure of the home-list request shows the network error; a failed banner
                // request has no handler for it here.
                ToastUtils.showErrNet();
            }
        });
    }

    private void doBannerClick (int pos) {
        // Delegates only when banner items exist; pos is the carousel position, which matches the
        // order of images built from result.
        if (result != null && result.size() > 0) doBannerClick(result.get(pos));
    }

    @Override
    protected void onStop () {
        super.onStop();
        // Pairs with onResume, so the carousel does not keep cycling while the screen is hidden.
        mBanner.stopAutoPlay();
    }

    /**
     * 1、请求banner数量统计；
     * 2、goto 模块所对应的页面： 普通网页： web容器实现
     */
    private void doBannerClick (final BannerItemResponse item) {
        final String activityid = item.getActivityid();
        // The preference key is the activity id prefixed with "banner_", so the flag is stored
        // separately for each banner item; it defaults to false.
        boolean clicked = PreferenceUtils.get("banner_" + activityid, false);
        //处理本地缓存， 是否被点击过的字段
        if (clicked) {
            // An item already counted sends 2 as the first argument and never changes the flag;
            // navigation happens in both callbacks, so the tap still leads somewhere if the count
            // request fails.
            mNetManger.bannerCount(new BannerCountParams(2, activityid),
                    new BaseJsonHandler<BaseResponse>() {
                        @Override
                        public void onFailure (int statusCode, Header[] headers, Throwable
                                throwable, String responseString, BaseResponse errorResponse) {
                            super.onFailure(statusCode, headers, throwable, responseString, errorResponse);
                            gotoBannerClick(item);
                        }

                        @Override
                        public void onSuccess (int statusCode, Header[] headers, String
                                responseString, BaseResponse response) {
                            super.onSuccess(statusCode, headers, responseString, response);
                            gotoBannerClick(item);
                        }
                    });
        } else {
            // An item not yet counted sends 1; the flag is saved only when this request succeeds
            // with error code 0, so later taps on it send 2, while a failed count keeps sending 1.
            mNetManger.bannerCount(new BannerCountParams(1, activityid),
                    new BaseJsonHandler<BaseResponse>() {
                        @Override
                        public void onFailure (int statusCode, Header[] headers, Throwable
                                throwable, String responseString, BaseResponse errorResponse) {
                            super.onFailure(statusCode, headers, throwable, responseString, errorResponse);
                            gotoBannerClick(item);
                        }

                        @Override
                        public void onSuccess (int statusCode, Header[] headers, String
                                responseString, BaseResponse response) {
                            super.onSuccess(statusCode, headers, responseString, response);
                            // Navigation runs before the response is checked, so even a null or
                            // rejected response still opens the target.
                            gotoBannerClick(item);
                            if (response == null) return;
                            if (response.getErrorcode() == 0) {
                                PreferenceUtils.put("banner_" + activityid, true);//统计完成；保存本地缓存；
                                PreferenceUtils.commit();
                            }
                        }
                    });
        }
    }

    /**
     * banner 跳转相应的页面
     */
    private void gotoBannerClick (BannerItemResponse item) {
        String jumpUrl = item.getJumpurl();
        // Any jump URL with an http or https scheme opens in the web container with the banner
        // title; every other value is treated as a module key.
        if (jumpUrl.startsWith("http://") || jumpUrl.startsWith("https://")) {
            startActivity(new Intent(ConsultingColumnActivity.this, NoTitleWebView.class)
                    .putExtra("commwebview_url", jumpUrl)
                    .putExtra("commwebview_title", item.getActivitytitle()));
        } else {
            String module = jumpUrl;
            // Unknown keys, and "information", start nothing, so the tap only has the counting
            // effect.
            switch (module) {
                case "notification"://通知
                    startActivity(new Intent(this, MessageCenterActivity.class));
                    break;
                case "wallet"://钱包
                    startActivity(new Intent(this, MyWallet2Activity.class));
                    break;
                case "favourable"://优惠券
                    startActivity(new Intent(this, CouponActivity.class));
                    break;
                case "member"://会员中心
                    startActivity(new Intent(this, MemBerCenterActivity.class));
                    break;
                case "recharge"://支付
                    startActivity(new Intent(this, RechargeActivity.class));
                    break;
                case "recharge1"://返油米页面
                    startActivity(new Intent(this, CashBackActivity.class));
                    break;
                case "recharge2"://充值卡
                    startActivity(new Intent(this, CardRechargeActivity.class));
                    break;
                case "bonuspoints":
                    startActivity(new Intent(this, OilAndRiceActivity.class));
                    break;
                case "information":
                    break;
                case "map":
                    startActivity(new Intent(this, Main2Activity.class));
            }
        }
    }
}
