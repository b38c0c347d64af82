/*
 * Lets the user pick a refueling day and time slot for a location, then returns the choice to the
 * caller. Location, the earlier date and time, and the page index come from the launching intent,
 * and a request for available times is sent. RefuelingTime splits each day of the reply into three
 * lists that share an index: dates, hour slots and tab titles. It then sets page count and
 * installs IOPagerAdapter, which builds a two-column grid per day. Tapping a slot sends date, time
 * and page index back with RESULT_OK. Empty and error views replace the pager when there is no
 * data, and tapping the error view resends the request.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.adapter.DateTimeRecyclerAdapter;
import com.misanor.youbangbang.adapter.holder.DateTimeRecyclerViewHolder;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.DateTimePickerParams;
import com.misanor.youbangbang.bean.responsen.HourItem;
import com.misanor.youbangbang.bean.responsen.RefuelingTimeResponse;
import com.misanor.youbangbang.bean.responsen.TimeItem;
import com.misanor.youbangbang.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChooseDateTimeActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * pages is what the adapter reports as its count. It is overwritten with the number of days in
     * the reply before any adapter is set. curr is the page to reopen, and -1 means none.
     */
    private int pages = 6, curr = -1;
    private IOPagerAdapter viewPagerAdapter;
    private View mEmptyView;
    private View mNetErrView;
    private String latitude;
    private String longitude;
    private List<TimeItem> times;
    private List<String> dates;
    /**
     * One hour-slot list per day, at the same index as dates and titles. The adapter reads it by
     * page position.
     */
    private List<List<HourItem>> tims;
    private List<String> titles;
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            latitude = intent.getStringExtra("latitude");
            longitude = intent.getStringExtra("longitude");
            date = intent.getStringExtra("date");
            time = intent.getStringExtra("time");
            // getIntExtra yields 0 when the extra is absent, so curr stays -1 only when there was
            // no intent at all.
            curr = intent.getIntExtra("currentItem", 0);
        }

        // Views must be found before the request, because the response handler toggles mEmptyView,
        // mNetErrView and the pager.
        initView();

        initData();
    }

    /**
     * The earlier chosen slot, handed to the adapter only for page curr so it can be marked there;
     * replaced by the slot the user taps.
     */
    private String time;
    private void initData() {
        initNetData();
    }

    private void initNetData() {
        // Both coordinates are required; with either one missing no request is sent and only a
        // toast appears.
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            DateTimePickerParams dateTimePickerParams = new DateTimePickerParams(longitude, latitude);
            mNetManger.getRefuelingTime(dateTimePickerParams, new RefuelingTime());
        } else {
            ToastUtils.showToast("位置信息不能为空哦~");
        }
    }

    private void initView() {
        setContentView(R.layout.activity_choose_datetime);

        setTitleContent("预约加油时间");
        setTitleRightContentWeb(null,null);
        setBackAction();

        findViewByIdAndSetClick();
    }
    private void findViewByIdAndSetClick() {
        mEmptyView = getEmptyView();
        mNetErrView = getNetErrView();
        // A tap on the error view reaches onClick, which resends the same request.
        mNetErrView.setOnClickListener(this);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.container);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.net_err_layout:
                initNetData();
                break;
        }
    }

    /**
     * These three methods keep at most one of the empty and error views visible; setNormalView
     * hides both so the pager shows.
     */
    private void setEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mNetErrView.setVisibility(View.GONE);
    }

    private void setNetErrView() {
        mEmptyView.setVisibility(View.GONE);
        mNetErrView.setVisibility(View.VISIBLE);
    }

    private void setNormalView() {
        mEmptyView.setVisibility(View.GONE);
        mNetErrView.setVisibility(View.GONE);
    }

    // Turns "yyyy-MM-dd" into "MM-dd", falling back to the legacy Date parser.
    private String getFormatedDate(String s) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        try {
            return format.format(new SimpleDateFormat("yyyy-MM-dd").parse(s));
        } catch (ParseException e) {
            e.printStackTrace();
            return format.format(new Date(s));
        }
    }

/**
 * Handles the times reply. Only a non-null reply with errorcode 0 counts as data; anything else
 * shows the error view.
 */
private class RefuelingTime extends BaseJsonHandler<RefuelingTimeResponse> {

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, RefuelingTimeResponse refuelingTimeResponse) {
        super.onSuccess(statusCode, headers, responseString, refuelingTimeResponse);

        if (refuelingTimeResponse != null && refuelingTimeResponse.getErrorcode() == 0) {

            times = refuelingTimeResponse.getTime();


            // A null or empty list shows the empty view and sets no adapter.
            if (times != null && times.size() > 0) {
                // Assigned before the adapter exists so getCount matches the list sizes, e.g. 3
                // days gives 3 pages and 3 tabs.
                pages = times.size();
                dates = new ArrayList<>();
                tims = new ArrayList<>();
                titles = new ArrayList<>();
                for (int i = 0; i < pages; i++) {
                    TimeItem item = times.get(i);
                    dates.add(item.getDate());
                    tims.add(item.getTimeList());
                    titles.add(item.getDay());
                }

                // The loop adds one entry per day to each list, so all three sizes equal pages
                // here. A mismatch falls to the error view.
                if (dates.size() == pages && tims.size() == pages && titles.size() == pages) {

                    setNormalView();
                    viewPagerAdapter = new IOPagerAdapter();
                    viewPager.setAdapter(viewPagerAdapter);
                    // Tabs are rebuilt from the adapter, taking their text from getPageTitle.
                    tabLayout.setupWithViewPager(viewPager);
                    viewPagerAdapter.notifyDataSetChanged();

                    // Reopens the page of the earlier choice; an index passed in that exceeds the
                    // new page count is handled by ViewPager itself.
                    if (curr != -1) {
                        viewPager.setCurrentItem(curr);
                    }
                } else {
                    setNetErrView();
                }
            } else {
                setEmptyView();
            }

        } else {
            ToastUtils.showToast("网络可能有问题哦，请重试~");
            setNetErrView();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, RefuelingTimeResponse refuelingTimeResponse) {
        super.onFailure(statusCode, headers, throwable, responseString, refuelingTimeResponse);

        ToastUtils.showToast("网络可能有问题哦，请重试~");
        setNetErrView();
    }
}

    /**
     * Creates one RecyclerView per day on demand and hands it back as the page key, which
     * isViewFromObject compares against.
     */
    private class IOPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            RecyclerView view = new RecyclerView(container.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
            view.setLayoutManager(new GridLayoutManager(container.getContext(), 2));

            // Only the page equal to curr gets the earlier time. For example, with curr 2, page 2
            // receives it and every other page receives null.
            DateTimeRecyclerAdapter dateTimeAdapter = new DateTimeRecyclerAdapter(tims.get(position), position == curr ? time : null);

            view.setAdapter(dateTimeAdapter);
            dateTimeAdapter.setOnItemClickListener(new DateTimeRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(DateTimeRecyclerViewHolder vh, String time) {
                    // Marks the tapped cell green with light grey text right away, before the
                    // activity closes.
                    vh.cardView.setBackgroundResource(R.drawable.bg_item_green);
                    vh.textView.setTextColor(ContextCompat.getColor(vh.textView.getContext(), R.color.io_grey_E5E5E5));

                    // The date is taken from the page currently shown, which is the page whose
                    // grid received the tap.
                    date = dates.get(viewPager.getCurrentItem());
                    ChooseDateTimeActivity.this.time = time;
                    if (TextUtils.isEmpty(date) || TextUtils.isEmpty(ChooseDateTimeActivity.this.time)) {
                        ToastUtils.showToast("网络异常，请重试");
                        finish();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("date", date);
                    intent.putExtra("time", ChooseDateTimeActivity.this.time);
                    // The index is stored under the same key that onCreate reads, so passing it
                    // back reopens this page.
                    intent.putExtra("currentItem", viewPager.getCurrentItem());

                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the RecyclerView returned by instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object item) {
            return view == item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Gives an empty title before data arrives or when the titles do not match the page
            // count.
            return (titles != null && titles.size() == pages) ? titles.get(position) : "";
        }
    }

}
