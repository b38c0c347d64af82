/*
 * Shows a signed-in user's membership screen: a growth-value progress bar running across the tier
 * icons, a floating badge with the raw value, a hint about the next tier, and a two-column grid of
 * benefits. onCreate sends users who are not logged in to the login screen. Otherwise initView
 * binds the views and initData requests the member data. Once the layout exists, onStart sizes and
 * places the seek bar to span the icons and records the geometry that setLayoutRedRect later uses
 * to place the badge. Tapping a benefit opens its details, and the title's right text opens the
 * grade-rules page returned by the server.
 */
package com.misanor.youbangbang.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.adapter.MemberCenterAdapter;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.UserNameParams;
import com.misanor.youbangbang.bean.responsen.MemberCenterResponse;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 简介：会员中心
 */

public class MemBerCenterActivity extends BaseActivity implements View.OnClickListener {
    private TextView mPrefilesMessage;
    private TextView mMemberName;
    private TextView tvScoreBaiJin;
    private TextView tvScoreHuangJin;
    private TextView tvScoreBaiyin;
    private TextView tvScorePuTong;
    private RelativeLayout mMemberRelativeLayout;
    private LinearLayout mMemberLinearLayout;
    private RecyclerView mRecyclerView;
    /**
     * Benefits shown in the grid. The adapter receives this list at creation, initData later
     * replaces it with the server's list, and jumpToMemBerCenterDetails indexes it by the tapped
     * position.
     */
    private List<MemberCenterResponse.BenefitsListBean> mList;
    private ImageView mIcGrade;
    private ImageView mIvXiaoBai;
    private ImageView mIvPuTong;
    private ImageView mIvBaiYin;
    private ImageView mIvHuangJin;
    private ImageView mIvBaiJin;
    /**
     * initData swaps the drawables of these four icons according to which threshold range the
     * score falls in.
     */
    private ImageView icPT;
    private ImageView icBY;
    private ImageView icHJ;
    private ImageView icBJ;
    private MemberCenterAdapter mMemberCenterAdapter;
    private SeekBar mMemberCenterSeekBar;
    private TextView mTitle;
    private TextView mTitleRight;
    private TextView mTvJiFen;
    private LinearLayout mLinearLayoutJiFen;
    /**
     * mRedRectBottom holds the seek bar's top margin computed in onStart. setLayoutRedRect
     * subtracts mRedRectTop from it to get the badge height.
     */
    private int mRedRectBottom;
    /**
     * Measured badge width, captured in onStart and used to centre the badge on the progress
     * point.
     */
    private int mRedRectWith;
    private int mRedRectTop;
    /**
     * Seek bar left edge and width in pixels, read after onStart applies the new layout params;
     * setLayoutRedRect turns progress into an x offset with them.
     */
    private int mSeekBarLeft;
    private int mSeekBarWith;
    /**
     * Display width in pixels, read in onCreate; onStart derives the seek bar width from it.
     */
    private int mScreenWidth;
    /**
     * URL of the grade-rules page from the last successful response. It stays null until then, so
     * the title's right text does nothing before data arrives.
     */
    private String graderules;

    private static final String TAG = "MemBerCenterActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center);
        // Without a login, the screen opens the login activity tagged with its origin and
        // finishes. Calling finish() inside onCreate makes the system skip onStart, which would
        // otherwise read views that initView never bound on this path.
        if (UserUtils.isUserLogin()) {
            setStatusBar(R.color.coffe_color);
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            mScreenWidth = wm.getDefaultDisplay().getWidth();
            initView();
            initData();
        } else {
            startActivity(new Intent(this, LoginActivity.class).putExtra("FROM_KEY", "membercenter_activity"));
            finish();
        }
    }

    /**
     * On success, picks the threshold range that holds the score and updates icons, hint text and
     * the next-threshold label. It then fills the benefits grid and moves the seek bar and badge.
     * initView must have run first, because every step writes to views it binds.
     */
    private void initData() {
        //网络请求
        mNetManger.getMemberCenter(new UserNameParams(), new BaseJsonHandler<MemberCenterResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, MemberCenterResponse response) {
                super.onSuccess(statusCode, headers, responseString, response);
                if (response != null) {
                    if (response.getErrorcode() == 0) {
                        String gradeValue = response.getGradeValue();
                        // A null or empty grade value counts as 0.
                        Integer score = 0;
                        if (gradeValue != null && !gradeValue.isEmpty()) {
                            score = Integer.parseInt(gradeValue);
                        }
                        // Without a level list nothing on screen changes, including the benefits
                        // grid and the rules link.
                        if (response.getLevelList() != null) {
                            int noob = response.getLevelList().getNoob();
                            int ordinary = response.getLevelList().getOrdinary();
                            int silver = response.getLevelList().getSilver();
                            int gold = response.getLevelList().getGold();
                            int platinum = response.getLevelList().getPlatinum();
                            // Bar position in the same units as the bar max (platinum). The bar is
                            // split into four equal quarters, and each threshold range maps
                            // linearly onto one quarter, so reaching the next threshold lands
                            // exactly on a quarter mark.
                            double gradeWith = 0d;
                            // Ranges are half-open, so a score equal to a threshold belongs to the
                            // higher range. Only the label of the next threshold to reach stays
                            // visible.
                            if (score >= noob && score < ordinary) {
                                mIcGrade.setImageResource(R.drawable.ic_xiaobai);
                                icPT.setImageResource(R.drawable.ic_putongg);
                                icBY.setImageResource(R.drawable.ic_baiying);
                                icHJ.setImageResource(R.drawable.ic_huangjing);
                                icBJ.setImageResource(R.drawable.ic_zuanshig);
                                mPrefilesMessage.setText("还有" + (ordinary - score) + "成长值升为普通会员");
                                tvScorePuTong.setVisibility(View.VISIBLE);
                                tvScorePuTong.setText("(" + ordinary + ")");

                                tvScoreBaiyin.setVisibility(View.GONE);
                                tvScoreHuangJin.setVisibility(View.GONE);
                                tvScoreBaiJin.setVisibility(View.GONE);
                                // Maps 0..ordinary onto the first quarter. Example: ordinary 100,
                                // platinum 2000, score 50 gives 50 * (500 / 100) = 250.
                                gradeWith = (score) * (platinum / 4.0 / ordinary);
                            } else if (score >= ordinary && score < silver) {
                                // Example: ordinary 100, silver 500, platinum 2000, score 300
                                // gives 200 * (500 / 400) + 500 = 750.
                                gradeWith = (score - ordinary) * (platinum / 4.0 / (silver - ordinary)) + platinum / 4.0;
                                mIcGrade.setImageResource(R.drawable.ic_putong1);
                                mPrefilesMessage.setText("还有" + (silver - score) + "成长值升为白银会员");
                                tvScoreBaiyin.setVisibility(View.VISIBLE);
                                tvScoreBaiyin.setText("(" + silver + ")");

                                tvScorePuTong.setVisibility(View.GONE);
                                tvScoreHuangJin.setVisibility(View.GONE);
                                tvScoreBaiJin.setVisibility(View.GONE);
                                icPT.setImageResource(R.drawable.ic_putongd);
                                icBY.setImageResource(R.drawable.ic_baiying);
                                icHJ.setImageResource(R.drawable.ic_huangjing);
                                icBJ.setImageResource(R.drawable.ic_zuanshig);
                            } else if (score >= silver && score < gold) {
                                // Example: silver 500, gold 1000, platinum 2000, score 750 gives
                                // 250 * (500 / 500) + 1000 = 1250.
                                gradeWith = (score - silver) * (platinum / 4.0 / (gold - silver)) + platinum / 2.0;
                                mIcGrade.setImageResource(R.drawable.ic_baiyin1);
                                mPrefilesMessage.setText("还有" + (gold - score) + "成长值升为黄金会员");
                                tvScoreHuangJin.setVisibility(View.VISIBLE);
                                tvScoreHuangJin.setText("(" + gold + ")");

                                tvScoreBaiyin.setVisibility(View.GONE);
                                tvScorePuTong.setVisibility(View.GONE);
                                tvScoreBaiJin.setVisibility(View.GONE);
                                icPT.setImageResource(R.drawable.ic_putongd);
                                icBY.setImageResource(R.drawable.ic_baiyind);
                                icHJ.setImageResource(R.drawable.ic_huangjing);
                                icBJ.setImageResource(R.drawable.ic_zuanshig);
                            } else if (score >= gold && score < platinum) {
                                // Example: gold 1000, platinum 2000, score 1500 gives 500 * (500 /
                                // 1000) + 1500 = 1750.
                                gradeWith = (score - gold) * ((platinum / 4.0) / (platinum - gold)) + 3 * (platinum / 4.0);
                                mIcGrade.setImageResource(R.drawable.ic_huangjin1);
                                mPrefilesMessage.setText("还有" + (platinum - score) + "成长值升为白金会员");
                                tvScoreBaiJin.setVisibility(View.VISIBLE);
                                tvScoreBaiJin.setText("(" + platinum + ")");

                                tvScoreBaiyin.setVisibility(View.GONE);
                                tvScoreHuangJin.setVisibility(View.GONE);
                                tvScorePuTong.setVisibility(View.GONE);
                                icPT.setImageResource(R.drawable.ic_putongd);
                                icBY.setImageResource(R.drawable.ic_baiyind);
                                icHJ.setImageResource(R.drawable.ic_huangjind);
                                icBJ.setImageResource(R.drawable.ic_zuanshig);
                            } else {
                                gradeWith = platinum;
                                mPrefilesMessage.setText("");
                                mIcGrade.setImageResource(R.drawable.ic_zuanshi);

                                tvScorePuTong.setVisibility(View.GONE);
                                tvScoreBaiyin.setVisibility(View.GONE);
                                tvScoreHuangJin.setVisibility(View.GONE);
                                tvScoreBaiJin.setVisibility(View.GONE);
                                icPT.setImageResource(R.drawable.ic_putongd);
                                icBY.setImageResource(R.drawable.ic_baiyind);
                                icHJ.setImageResource(R.drawable.ic_huangjind);
                                icBJ.setImageResource(R.drawable.ic_zuanshih);
                            }
                            String gradeLevel = response.getGradeLevel();
                            mMemberName.setText(gradeLevel);
                            // Replaces the adapter's list, so clicked positions index the same
                            // list the grid shows.
                            mList = response.getBenefitsList();
                            mMemberCenterAdapter.setData(mList);
                            mMemberCenterAdapter.notifyDataSetChanged();
                            graderules = response.getGraderules();
                            // The cast truncates toward zero. Because the max is platinum, a score
                            // at or above platinum fills the bar.
                            Integer progress = (int) gradeWith;
                            mMemberCenterSeekBar.setMax(platinum);
                            mMemberCenterSeekBar.setProgress((progress));
                            // Passes the raw grade string, so the badge shows the server value and
                            // not the scaled bar position.
                            setLayoutRedRect(progress, platinum, response.getGradeValue());
                        }
                    } else {
                        // A non-zero error code is shown in a toast; a null response is ignored
                        // without feedback.
                        ToastUtils.showToast("数据异常" + response.getErrorcode());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errString, MemberCenterResponse response) {
                super.onFailure(statusCode, headers, throwable, errString, response);
                ToastUtils.showErrNet();
            }
        });
    }

    /**
     * Binds views, sets the title texts and click targets, and builds the benefits grid around the
     * initially empty mList.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        icPT = (ImageView) findViewById(R.id.ic_putong);
        icBY = (ImageView) findViewById(R.id.ic_baiyin);
        icHJ = (ImageView) findViewById(R.id.ic_huangjin);
        icBJ = (ImageView) findViewById(R.id.ic_baijin);
        mPrefilesMessage = (TextView) findViewById(R.id.prefiles_message);
        mMemberName = (TextView) findViewById(R.id.member_name);
        tvScoreBaiJin = (TextView) findViewById(R.id.tv_baijin_score);
        tvScoreHuangJin = (TextView) findViewById(R.id.tv_huangjin_score);
        tvScoreBaiyin = (TextView) findViewById(R.id.tv_baiyin_score);
        tvScorePuTong = (TextView) findViewById(R.id.tv_putong_score);
        mMemberRelativeLayout = (RelativeLayout) findViewById(R.id.rl_conter);
        mMemberLinearLayout = (LinearLayout) findViewById(R.id.ll_all);
        mLinearLayoutJiFen = (LinearLayout) findViewById(R.id.ll_jifen);
        findViewById(R.id.title_left_iv).setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title_center_text);
        mTitleRight = (TextView) findViewById(R.id.title_right_text);
        mTitle.setText("会员中心");
        mTitleRight.setText("等级规则");
        mTitleRight.setOnClickListener(this);
        mIcGrade = (ImageView) findViewById(R.id.ic_grade);
        mIvXiaoBai = (ImageView) findViewById(R.id.ic_xiaobai);
        mIvPuTong = (ImageView) findViewById(R.id.ic_putong);
        mIvBaiYin = (ImageView) findViewById(R.id.ic_baiyin);
        mIvHuangJin = (ImageView) findViewById(R.id.ic_huangjin);
        mIvBaiJin = (ImageView) findViewById(R.id.ic_baijin);
        mMemberCenterSeekBar = (SeekBar) findViewById(R.id.member_center_seekbar);
        mTvJiFen = (TextView) findViewById(R.id.tv_jifen);
        // the seek bar only displays progress and ignores touches
        mMemberCenterSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.member_recyclerview);
        // Two columns of benefit cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mMemberCenterAdapter = new MemberCenterAdapter(this, mList);
        mRecyclerView.setAdapter(mMemberCenterAdapter);
        onRecyclerItemClickListener();
    }

    /**
     * Only single taps act; long presses do nothing.
     */
    private void onRecyclerItemClickListener() {
        mMemberCenterAdapter.setOnRecyclerViewItemListener(new MemberCenterAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                jumpToMemBerCenterDetails(position);
            }

            @Override
            public void onItemLongClickListener(View view, int position) {

            }
        });
    }

    /**
     * The details screen reads this extra with getStringExtra and parses it as an integer.
     */
    private void jumpToMemBerCenterDetails(int position) {
        Intent intent = new Intent(this, MemberCenterDetailsActivity.class);
        intent.putExtra("benefitsId", mList.get(position).getBenefitsid());
        startActivity(intent);
    }

    /**
     * Work is posted so that it runs after layout and view bounds are real. The seek bar spans
     * from the first icon's centre to the mirrored point on the right, and is centred vertically
     * on that icon. This runs on every start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mIvXiaoBai.post(new Runnable() {
            @Override
            public void run() {
                int left = mIvXiaoBai.getLeft();
                int right = mIvXiaoBai.getRight();
                int top = mIvXiaoBai.getTop();
                int bottom = mIvXiaoBai.getBottom();
                Log.i(TAG, left + "-----" + right);
                int iconCenterX = (left + right) / 2;

                int topSeekbar = mMemberCenterSeekBar.getTop();
                int bottomSeekbar = mMemberCenterSeekBar.getBottom();

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMemberCenterSeekBar.getLayoutParams();
                // Example: screen 1080, icon left 20 and right 100 gives centre 60, so the width
                // is 1080 - 120 = 960 with 60-pixel margins on both sides.
                layoutParams.width = mScreenWidth - iconCenterX * 2;
                layoutParams.leftMargin = iconCenterX;
                layoutParams.rightMargin = iconCenterX;

                int topMargin = mMemberLinearLayout.getTop();

                // Aligns the bar's vertical centre with the icon's centre, offset by the
                // container's top. Example: icon 80 high, bar 20 high, container top 200 gives 40
                // - 10 + 200 = 230.
                int topY = ((bottom - top) / 2) - (bottomSeekbar - topSeekbar) / 2 + topMargin;
                mRedRectBottom = topY;

                layoutParams.topMargin = topY;
                mMemberCenterSeekBar.setLayoutParams(layoutParams);

                // The response handler sets the max to platinum; a bar it has already filled keeps
                // that max.
                if (mMemberCenterSeekBar.getProgress() == 0) {
                    mMemberCenterSeekBar.setMax(2000);
                }
                // A second post reads width and left only after the new layout params have been
                // applied.
                mMemberCenterSeekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        mSeekBarWith = mMemberCenterSeekBar.getMeasuredWidth();
                        mSeekBarLeft = mMemberCenterSeekBar.getLeft();
                    }
                });
            }
        });
        // The badge width is needed to centre the badge on the progress point.
        mLinearLayoutJiFen.post(new Runnable() {
            @Override
            public void run() {
                mRedRectWith = mLinearLayoutJiFen.getMeasuredWidth();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.title_right_text:
                if (graderules != null) {
                    startActivity(new Intent(mContext, NoTitleWebView.class).putExtra("commwebview_url", graderules).putExtra("commwebview_title", "等级规则"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Positions the score badge over the bar: clamps progress to the max, converts it to a pixel
     * offset along the seek bar, centres the badge on that point and sets its text. It depends on
     * mSeekBarWith, mSeekBarLeft and mRedRectWith from the runnables posted in onStart.
     */
    public void setLayoutRedRect(int jiFen, double maxProgress, String grade) {
        int jifen1 = jiFen;
        if (jiFen > maxProgress) {
            jifen1 = (int) maxProgress;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLinearLayoutJiFen.getLayoutParams();
        double progressWidth = (jifen1 * 1.0 / maxProgress) * mSeekBarWith;
        Log.i(TAG, "progressWidth==" + progressWidth);
        // Example: progress 750 of 2000 on an 800-pixel bar gives 300. With bar left 40 and badge
        // width 100 (halved as an int to 50), the result is 300 + 40 - 50 + 1 = 291.
        double redRectLeft = progressWidth + mSeekBarLeft - mRedRectWith / 2 + 1;
        Log.i(TAG, "redRectLeft==" + redRectLeft + "mRedRectWith==" + mRedRectWith);
        int redRectHeight = mRedRectBottom - mRedRectTop;
        layoutParams.leftMargin = (int) redRectLeft;
        layoutParams.height = redRectHeight;
        mLinearLayoutJiFen.setLayoutParams(layoutParams);
        String jiFenString = null;
        // A null or empty grade shows as "0".
        if (grade == null || grade.isEmpty()) {
            jiFenString = "0";
        } else {
            jiFenString = grade;
        }
        mTvJiFen.setText(jiFenString);
    }
}
