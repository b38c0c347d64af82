/*
 * Shows the signed-in user's message list in a pull-to-refresh list and opens a detail screen for
 * a tapped message. When no user is logged in, creation also starts the login screen on top of
 * this one. Every pull, every resume and every retry goes through the refresh handler, which sends
 * the request with the shared isClear flag and then puts the flag back to "0". The clear action
 * sets the flag to "1" before it requests and refreshes. RecordBack turns each reply into one of
 * three states: the list, the empty panel or the network-error panel.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.adapter.MessageCenterAdapter;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.MessageCenterParams;
import com.misanor.youbangbang.bean.responsen.MessageCenterResponse;
import com.misanor.youbangbang.utils.CollectionUtils;
import com.misanor.youbangbang.utils.UserUtils;
import com.misanor.youbangbang.widget.ptr.PtrClassicFrameLayout;
import com.misanor.youbangbang.widget.ptr.PtrDefaultHandler;
import com.misanor.youbangbang.widget.ptr.PtrFrameLayout;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class MessageCenterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView mListView;
    private LinearLayout mLinearLayout;
    private PtrClassicFrameLayout mPrtLayout;
    private MessageCenterAdapter mAdapter;
    private View mEmptyView;
    private View mNetErrView;
    /**
     * Set on each refresh; the clear action reuses the value stored by the most recent refresh
     * instead of reading it again.
     */
    private String userName ;
    /**
     * "0" requests the list as it is and "1" asks for it to be cleared. Only onRefreshBegin puts
     * the flag back to "0", after sending its request.
     */
    private String isClear = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        initData();
        initView();
    }

    /**
     * When logged out, this starts LoginActivity but does not finish this activity, so it stays
     * underneath and resumes, and refreshes, once login returns.
     */
    private void initData() {
        Intent intent = null;
        if (!UserUtils.isUserLogin()) {
            intent = new Intent(mContext, LoginActivity.class);
            // Tags the login intent with an extra naming this screen as its origin.
            intent.putExtra("FROM_KEY_MESSAGECENTER", "FROM_MESSAGECENTER_ACTIVITY");
            initView();
        }
        if (intent != null) {
            startActivity(intent);
        }
    };

    private void initView() {
        setTitleContent(getString(R.string.message_center_title));
        setTitleRightContentWeb(getString(R.string.message_center_webtitle),this);
        mPrtLayout = (PtrClassicFrameLayout) findViewById(R.id.message_center_prt_layout);
        mListView = (ListView) findViewById(R.id.message_center_listview);
        mLinearLayout = (LinearLayout) findViewById(R.id.message_center_empty_layout);
        mEmptyView = findViewById(R.id.empty_layout);
        mNetErrView = findViewById(R.id.net_err_layout);
        mEmptyView.setOnClickListener(this);
        mNetErrView.setOnClickListener(this);
        findViewById(R.id.title_left_iv).setOnClickListener(this);
        findViewById(R.id.tv_introduction).setOnClickListener(this);
        mAdapter = new MessageCenterAdapter(mActivity);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // Runs for a manual pull and for each autoRefresh(). It reads the current user name, sends
        // the request with the current flag, and then resets the flag so later refreshes do not
        // ask for a clear.
        mPrtLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                userName = UserUtils.getUserName();
                mNetManger.getMessageCenter(new MessageCenterParams(userName,isClear), new RecordBack());
                isClear = "0";
            }
        });
        mPrtLayout.setLastUpdateTimeRelateObject(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Posted with a 100 ms delay instead of being called directly. The list reloads on every
        // return to this screen, including coming back from the login or detail screens.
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
                finish();
                break;
            case R.id.tv_introduction:
                // On confirm, the flag becomes "1" and one request is sent. The delayed
                // autoRefresh then sends a second request that still carries "1", because
                // onRefreshBegin resets the flag only after that call. Only then does it become
                // "0" again.
                showNiftyDialog(2, "确认要清空吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isClear = "1";
                        mNetManger.getMessageCenter(new MessageCenterParams(userName,isClear),new RecordBack());
                        mPrtLayout.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                mPrtLayout.autoRefresh();
                            }
                        }, 100);
                        dialogBuilder.dismiss();
                    }
                });
                break;
            case R.id.net_err_layout:
                // Brings the list layout back before the delayed refresh, because setNetErrView
                // hid it.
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
    class RecordBack extends BaseActivity.BaseJsonHandler<MessageCenterResponse>{

        @Override
        protected MessageCenterResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            return super.parseResponse(rawJsonData, isFailure);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MessageCenterResponse response) {
            super.onSuccess(statusCode, headers, rawJsonResponse, response);
            // Stops the refresh spinner before checking content, so it also stops when the
            // response is null. A null response leaves the current panel unchanged.
            mPrtLayout.refreshComplete();
            if (response != null) {
                List<MessageCenterResponse.Message> messages = response.getMessages();
                // A non-empty list replaces the adapter's data. A null or empty list switches to
                // the empty panel.
                if (!CollectionUtils.isEmpty(messages)) {
                    setNormalView();
                    mAdapter.setList(messages);
                } else {
                    setEmptyView();
                }
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MessageCenterResponse response) {
            super.onFailure(statusCode, headers, throwable, rawJsonData, response);
            // Any transport or parse failure ends the spinner and shows the network-error panel,
            // whose tap retries through onClick.
            mPrtLayout.refreshComplete();
            setNetErrView();
        }
    }
    /**
     * Hides all three alternative panels, so this is the only state that fully resets visibility.
     */
    private void setNormalView() {
        mPrtLayout.setVisibility(View.VISIBLE);
        mLinearLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mNetErrView.setVisibility(View.GONE);


    }

    /**
     * The empty state is shown through mLinearLayout, not mEmptyView. mEmptyView keeps whatever
     * visibility it already had.
     */
    private void setEmptyView() {
        mPrtLayout.setVisibility(View.GONE);
        mLinearLayout.setVisibility(View.VISIBLE);
        mNetErrView.setVisibility(View.GONE);

    }

    /**
     * mLinearLayout's visibility is left as it was, so this state does not touch the empty-list
     * panel.
     */
    private void setNetErrView() {
        mPrtLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mNetErrView.setVisibility(View.VISIBLE);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's current list directly. The ids passed on therefore
        // come from the most recent successful response.
        int messageid = mAdapter.getList().get(position).getMessageid();
        int tableflag = mAdapter.getList().get(position).getTableflag();
        Intent intent = new Intent(this, MessageDetailsActivity.class);
        intent.putExtra("messageid", messageid);
        intent.putExtra("tableflag", tableflag);
        startActivity(intent);
    }
}
