/*
 * Shows the logged-in user's oil-rice balance, its expiry and a grid of goods to exchange, and
 * hosts a sign-in calendar panel that slides down over the screen. onCreate sends users who are
 * not logged in to the login screen; otherwise addData, then initView, set up the lists and views,
 * and onResume loads the balance through initData. getSignDetails fetches the month's sign-in
 * record, rebuilds the shared dateList for signInAdapter and opens the panel with showSignIn,
 * while shouqi slides it away. mCheckSignin records whether the panel is open and drives the title
 * bar texts and the right-hand link target. Tapping the circle signs in, and closing the resulting
 * dialog reloads both the calendar and the balance.
 */
package com.misanor.youbangbang.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.adapter.OilAndRiceAdapter;
import com.misanor.youbangbang.adapter.SignInAdapter;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.UserNameParams;
import com.misanor.youbangbang.bean.responsen.BeanDate;
import com.misanor.youbangbang.bean.responsen.GasRiceResponse;
import com.misanor.youbangbang.bean.responsen.GoodsItem;
import com.misanor.youbangbang.bean.responsen.SignInDetailsResponse;
import com.misanor.youbangbang.bean.responsen.SignInResponse;
import com.misanor.youbangbang.decoration.GridSpacingItemDecoration;
import com.misanor.youbangbang.utils.DisplayUtils;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;
import com.misanor.youbangbang.widget.SevenDayDialog;
import com.misanor.youbangbang.widget.SignInDialog;
import com.misanor.youbangbang.widget.SignInRelativeLayout;
import com.zbar.lib.CaptureActivity;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 首页-我的油米
 */
public class OilAndRiceActivity extends BaseActivity implements View.OnClickListener, OilAndRiceAdapter.OnRecyclerViewItemListener {
    private TextView mTitle;
    private TextView mTitleRight;
    private ImageView mTitleLeftIv;

    /**
     * Holds the last response that initData accepted with errorcode 0.
     */
    private GasRiceResponse mGasRiceResponse;    // 我的油米响应数据

    private TextView mOilRiceList;  // 油米列表
    private TextView mOilRiceNumber;   // 我的油米
    private TextView mOilDate;  // 保质期
    private TextView mYouBangBangJiaYo; // 佑帮帮加油
    private TextView mJiaYouKaChongZhi; // 加油卡充值
    private TextView mTaoCanChongZhi;   // 套餐充值
    private Button mButtonQianDao; // 签到领油米
    private TextView mQianDao;  // 我要签到
    private RecyclerView mRecyclerView; // 油米
    /**
     * Replaced by the server's goods list in initData and read by position in onItemClickListener,
     * so it must stay the same list the grid adapter shows.
     */
    private List<GoodsItem> mList;
    private OilAndRiceAdapter mOilAndRiceAdapter;   // 油米适配器

    /**
     * True while the sign-in panel is open; handleTitleBox, the right title link and the early
     * return in showSignIn all read it.
     */
    private boolean mCheckSignin; // 是否签到中
    private TextView mTextViewShouQi;   // 收起按钮
    /**
     * One BeanDate per day of the current month; signInAdapter gets this same instance, and
     * getSignDetails clears and refills it in place.
     */
    private List<BeanDate> dateList;    // 日期数据
    private SignInAdapter signInAdapter;    // 签到适配器
    private RecyclerView mSignInRecyclerView;   // 签到RecyclerView
    private LinearLayoutManager linearLayoutManager;
    private SignInRelativeLayout mRelativeLayoutSignin; // 签到布局
    private TextView mTvSignInCircle;   // 领油米圈圈
    private TextView mLableSignin;
    private TextView tvSignMsg1;

    /**
     * Pixel distance the sign-in panel slides: the background image height plus the title bar
     * height, set in addData.
     */
    private int mRelativeLayoutSigninHight;

    /**
     * Taken from the "sign" extra; 1 opens the sign-in panel right after creation, and a missing
     * extra leaves it 0.
     */
    private int signFlag;

    /**
     * Title bar height in dp, converted to pixels in addData.
     */
    private static final int TITLE_HEIGHT = 49;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_rice);
        //验证用户登录
        if (!UserUtils.isUserLogin()) {
            startActivity(new Intent(this, LoginActivity.class).putExtra("FROM_KEY", "oilandrice_activity"));
            finish();
        } else {
            setStatusBar(R.color.coffe_color);
            // addData must run before initView, because initView hands mList and dateList to the
            // adapters.
            addData();
            initView();
            if (signFlag == 1) {
                // 签到
                getSignDetails();
            }
        }
    }

    /**
     * 获取数据
     */
    private void initData() {

        // On errorcode 0 this fills the goods grid, balance, expiry text and sign-in button;
        // otherwise it shows the server message, or a generic error when the response is null.
        mNetManger.getGasRice(new UserNameParams(), new BaseJsonHandler<GasRiceResponse>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, GasRiceResponse errorResponse) {
                super.onFailure(statusCode, headers, throwable, responseString, errorResponse);
                ToastUtils.showErrNet();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, GasRiceResponse response) {
                super.onSuccess(statusCode, headers, responseString, response);

                if (response != null && response.getErrorcode() == 0) {
                    mGasRiceResponse = response;
                    mList = response.getGoodsList();
                    mOilAndRiceAdapter.setData(mList);
                    mOilAndRiceAdapter.notifyDataSetChanged();
                    mOilRiceNumber.setText(response.getGasRice());
                    mOilDate.setText(response.getExpiryDate() + "到期");

                    // A signState of 0 shows the unsigned button look; any other value shows the
                    // signed look.
                    if (response.getSignState() == 0) {
                        mButtonQianDao.setBackgroundResource(R.drawable.ic_weiqiandao);
                        mButtonQianDao.setText("签到领油米");
                    } else {
                        mButtonQianDao.setBackgroundResource(R.drawable.ic_yiqiandao);
                        mButtonQianDao.setText("已签到");
                    }

                } else {
                    String errMsg = response != null ? response.getMsg() : getString(R.string.err_request);
                    ToastUtils.showErrReq(errMsg);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is fetched on every resume, not only on create, so coming back from another
        // screen shows fresh data.
        initData();
    }

    private void addData() {
        // A non-empty extra must be a decimal integer, or Integer.parseInt throws
        // NumberFormatException; null or empty leaves signFlag at 0.
        String sign = getIntent().getStringExtra("sign");
        if (!TextUtils.isEmpty(sign)) {
            signFlag = Integer.parseInt(sign);
        }
        dateList = new ArrayList<>();
        mCheckSignin = false;
        mList = new ArrayList<>();

        // 只取签到背景图的高度
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeResource(getResources(), R.drawable.bj_qiandao, options);
        // For example, a 600 px image with 49 dp converting to 98 px on a density-2 screen gives a
        // slide distance of 698 px.
        mRelativeLayoutSigninHight = options.outHeight + DisplayUtils.dip2px(this, TITLE_HEIGHT);
    }

    private void initView() {

        tvSignMsg1 = (TextView) findViewById(R.id.tv_qiandao_msg_1);
        mTextViewShouQi = (TextView) findViewById(R.id.tv_shouqi);
        mRelativeLayoutSignin = (SignInRelativeLayout) findViewById(R.id.rl_qiandao);
        mTvSignInCircle = (TextView) findViewById(R.id.tv_qiandao_circle);
        mLableSignin = (TextView) findViewById(R.id.lable_signin);

        mTitleLeftIv = (ImageView) findViewById(R.id.title_left_iv);    // 标题左边按钮
        mTitle = (TextView) findViewById(R.id.title_center_text);  // 标题
        mTitleRight = (TextView) findViewById(R.id.title_right_text);  // 标题右边按钮

        mTitle.setText("我的油米");
        mTitleRight.setText("油米规则");

        mOilRiceList = (TextView) findViewById(R.id.oil_rice_list); // 油米列表
        mOilRiceNumber = (TextView) findViewById(R.id.oil_rice_text);   // 我拥有油米
        mOilDate = (TextView) findViewById(R.id.tv_time);   //油米到期时间
        mYouBangBangJiaYo = (TextView) findViewById(R.id.tv_youbangbang_jiayou);    // 佑帮帮加油
        mJiaYouKaChongZhi = (TextView) findViewById(R.id.tv_jiayouka_chongzhi); //加油卡充值
        mTaoCanChongZhi = (TextView) findViewById(R.id.tv_taocan_chongzhi);  //套餐充值
        mQianDao = (TextView) findViewById(R.id.tv_qiandao);   // 签到
        mButtonQianDao = (Button) findViewById(R.id.button_qiandao);
        // Every view listed here must be non-null, because setOnClick calls setOnClickListener on
        // each one; onClick then dispatches by view id.
        setOnClick(mTitleRight, mYouBangBangJiaYo, mJiaYouKaChongZhi, mTaoCanChongZhi, mButtonQianDao, mQianDao, mOilRiceList, mTvSignInCircle, mTextViewShouQi, mTitleLeftIv);

        mRecyclerView = (RecyclerView) findViewById(R.id.oil_recyclerview);
        mSignInRecyclerView = (RecyclerView) findViewById(R.id.signin_recyclerview);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSignInRecyclerView.setLayoutManager(linearLayoutManager);
        // Goods are laid out in two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(this, GridSpacingItemDecoration.GRID, R.drawable.line_drawable));
        mOilAndRiceAdapter = new OilAndRiceAdapter(this, mList);
        mRecyclerView.setAdapter(mOilAndRiceAdapter);
        mOilAndRiceAdapter.setOnRecyclerViewItemListener(this);
        mRecyclerView.setFocusable(false);

        // The adapter shares dateList, so later in-place edits plus notifyDataSetChanged are
        // enough to refresh it.
        signInAdapter = new SignInAdapter(this, dateList);
        mSignInRecyclerView.setAdapter(signInAdapter);

    }

    /**
     * Registers this activity as the click listener of each given view, in order.
     */
    public void setOnClick(View... view) {
        for (int index = 0; index < view.length; index++) {
            view[index].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Cases that only act locally leave intent null; only cases that set it start an activity
        // after the switch.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.title_left_iv:    // 标题左边按钮
                finish();
                break;
            case R.id.title_right_text: // 标题右边按钮
                intent = new Intent(this, NoTitleWebView.class);
                String url, title;
                // While the panel is open the link opens the sign-in instructions page, otherwise
                // the rules page, matching the labels set by handleTitleBox.
                if (mCheckSignin) {
                    url = "http://www.app.example/service_agreement/sign/instructions.html";
                    title = "说明";
                } else {
                    url = "http://www.app.example/service_agreement/yoMiRulrs/yomi.html";
                    title = "油米规则";
                }
                intent.putExtra("commwebview_url", url);
                intent.putExtra("commwebview_title", title);
                break;
            case R.id.oil_rice_list:
                intent = new Intent(this, OilRiceRecordActivity.class);   //油米列表记录界面
                break;
            case R.id.tv_youbangbang_jiayou:  // 佑帮帮加油
                intent = new Intent(this, CaptureActivity.class);
                break;
            case R.id.tv_jiayouka_chongzhi:   // 加油卡充值
                intent = new Intent(this, CardRechargeActivity.class);
                break;
            case R.id.tv_taocan_chongzhi: // 套餐充值
                intent = new Intent(this, CashBackActivity.class);
                break;
            // Both controls only fetch details and open the panel; the sign-in itself happens
            // through the circle.
            case R.id.button_qiandao: // 签到领油米
            case R.id.tv_qiandao:   // 我要签到
                getSignDetails();
                break;
            case R.id.tv_qiandao_circle:    // 圈圈签到
                // Sends the sign-in request; the circle is made unclickable once today is signed.
                getDataForShowDialogForSignIn();
                break;
            case R.id.tv_shouqi:    // 收起按钮
                shouqi();
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 签到
     */
    private void getDataForShowDialogForSignIn() {
        // Only errorcode 0 leads to a dialog; a failure or a non-zero errorcode shows nothing to
        // the user.
        mNetManger.signIn(new UserNameParams(), new BaseJsonHandler<SignInResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, SignInResponse response) {
                super.onSuccess(statusCode, headers, responseString, response);
                if (response != null && response.getErrorcode() == 0) {
                    // Exactly 7 days opens the seven-day dialog, while 6 or 8 days, for example,
                    // open the normal one.
                    if (response.getSumSigndays() == 7) {
                        show7Dialog(response.getGainscore(), response.getSumSigndays());
                    } else {
                        showDialogForSignIn(response.getGainscore(), response.getSumSigndays());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, SignInResponse errorResponse) {
                super.onFailure(statusCode, headers, throwable, responseString, errorResponse);
            }
        });
    }

    /**
     * 签到详情
     */
    private void getSignDetails() {
        // Fetches the sign-in record, updates the circle and label, rebuilds dateList with its
        // signed, seventh-day and today flags, scrolls to today and opens the panel.
        mNetManger.signInDetails(new UserNameParams(), new BaseJsonHandler<SignInDetailsResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, SignInDetailsResponse response) {
                super.onSuccess(statusCode, headers, responseString, response);
                if (response != null && response.getErrorcode() == 0) {
                    mTvSignInCircle.setBackgroundResource(R.drawable.ic_qiandao_big);
                    List<String> signInDateList = response.getSignInDateList();
                    // Strings in "yyyy-MM-dd" form for every day of the current month by the
                    // device clock; server dates only match when they use the same form.
                    List<String> days = getAllTheDateOftheMonth(new Date());

                    // Calendar.MONTH is zero-based, so in March it gives 2 and the label reads 3月.
                    int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    mLableSignin.setText(month + "月");
                    // 0为未签到 1为已签到
                    if (response.getSignstate() == 0) {
                        mTvSignInCircle.setText("签到");
                        mTvSignInCircle.setBackgroundResource(R.drawable.ic_qiandao_big);
                        mTvSignInCircle.setClickable(true);
                        tvSignMsg1.setText(R.string.sign_text_1);
                    } else {
                        mTvSignInCircle.setText(response.getSumSigndays() + "天");
                        mTvSignInCircle.setBackgroundResource(R.drawable.ic_yiqian);
                        mTvSignInCircle.setClickable(false);
                        tvSignMsg1.setText("已连续签到" + response.getSumSigndays() + "天");
                    }

                    // Clearing first keeps repeated calls, for example after a dialog closes, from
                    // appending a second month of entries.
                    dateList.clear();
                    //将整个月的日期，都加入集合
                    for (int index = 0; index < days.size(); index++) {
                        dateList.add(new BeanDate(days.get(index), false, false, false));
                    }

                    //将已经签到的日期，变更状态：设置为签到
                    for (int index = 0; index < signInDateList.size(); index++) {
                        String date = signInDateList.get(index);
                        // A signed date outside the current month is not in days and is skipped.
                        if (days.contains(date)) {
                            int i = days.indexOf(date);
                            dateList.get(i).setSignIn(true);
                        }
                    }

                    //将连续签到7天的日期，设置状态为连续7天图标
                    String signInSeventhDays = response.getSignInSeventhDays();
                    // When signInSeventhDays is null or outside this month, contains returns false
                    // and no day gets the seven-day mark.
                    if (days.contains(signInSeventhDays)) {
                        int i = days.indexOf(signInSeventhDays);
                        dateList.get(i).setSevenDay(true);
                    }

                    String nowDate = getNowDate();
                    if (days.contains(nowDate)) {
                        // The adapter is refreshed and the row scrolled only inside this branch;
                        // offset 0 puts today at the left edge.
                        int todayIndex = days.indexOf(nowDate);
                        if (linearLayoutManager != null) {
                            dateList.get(todayIndex).setNowDay(true);
                            signInAdapter.setData(dateList);
                            signInAdapter.notifyDataSetChanged();
                            linearLayoutManager.scrollToPositionWithOffset(todayIndex, 0);
                        }
                    }
                    // If the panel is already open, showSignIn returns at once, so a refresh after
                    // a dialog only updates the calendar.
                    showSignIn();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, SignInDetailsResponse errorResponse) {
                super.onFailure(statusCode, headers, throwable, responseString, errorResponse);
            }
        });

    }

    /**
     * The dialog cannot be dismissed with back; its confirm reloads the calendar and the balance,
     * so the circle and the button both show the signed state.
     */
    private void showDialogForSignIn(int score, int days) {
        SignInDialog dialog = new SignInDialog(this, score, days);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setInterface(new SignInDialog.onOkClickListener() {
            @Override
            public void click() {

                getSignDetails();
                initData();
            }
        });
    }


    private void show7Dialog(int score, int days) {

        // Only the score reaches this dialog, as text.
        SevenDayDialog dialog2 = new SevenDayDialog(this, score + "");

        dialog2.show();
        dialog2.setCancelable(false);
        dialog2.setInterface(new SevenDayDialog.CloseInterface() {
            @Override
            public void close() {

                getSignDetails();
                // Same reload as the normal dialog's confirm.
                initData();
            }
        });
    }


    private void shouqi() {
        // Slides the panel from its resting place up by its full height over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                mRelativeLayoutSignin, "translationY",
                0, 0 - mRelativeLayoutSigninHight);
        animator.setDuration(300);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The panel is hidden and the title restored only when the animation ends, so the
                // title keeps its sign-in texts while the panel moves.
                mRelativeLayoutSignin.setVisibility(View.GONE);
                mCheckSignin = false;
                handleTitleBox();
            }
        });
        animator.start();
    }


    private void showSignIn() {
        // Already open: no second animation.
        if (mCheckSignin) {
            return;
        }

        // Visibility, flag and title change before the animation starts.
        mRelativeLayoutSignin.setVisibility(View.VISIBLE);

        mCheckSignin = true;

        handleTitleBox();

        // Starts one panel height above its resting place and slides down to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                mRelativeLayoutSignin, "translationY",
                0 - mRelativeLayoutSigninHight, 0);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });
        animator.start();
    }

    private void handleTitleBox() {
        // The back icon is hidden while the panel is open, so the panel is closed through the
        // collapse button.
        if (mCheckSignin) {
            mTitleLeftIv.setVisibility(View.GONE);
            mTitle.setText("签到");
            mTitleRight.setText("说明");
        } else {
            mTitleLeftIv.setVisibility(View.VISIBLE);
            mTitle.setText("我的油米");
            mTitleRight.setText("油米规则");
        }
    }

    @Override
    public void onItemClickListener(View view, int position) {

        // position indexes mList, whose goods name and id go to the details screen.
        Intent intent = new Intent(this, ExChangeGoodsDetailsActivity.class);    // 兑换商品详情页界面
        intent.putExtra("title", mList.get(position).getGoodsName());
        intent.putExtra("id", mList.get(position).getGoodsId());
        startActivity(intent);

    }

    @Override
    public void onItemLongClickListener(View view, int position) {

    }

    /**
     * Shared by the calendar builder and getNowDate so that both produce matching zero-padded date
     * strings.
     */
    static DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Starts on day 1 and adds one day until the month changes; February of a non-leap year gives
     * 28 strings.
     */
    private static List<String> getAllTheDateOftheMonth(Date date) {
        List<String> list = new ArrayList<>();

        Calendar cale = Calendar.getInstance();
        cale.setTime(date);
        cale.set(Calendar.DAY_OF_MONTH, 1);
        int month = cale.get(Calendar.MONTH);
        while (cale.get(Calendar.MONTH) == month) {
            list.add(format.format(cale.getTime()));
            cale.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }


    /**
     * Uses the same format as the calendar so that days.indexOf can find today.
     */
    public String getNowDate() {
        Date date = new Date();
        return format.format(date);
    }


}
