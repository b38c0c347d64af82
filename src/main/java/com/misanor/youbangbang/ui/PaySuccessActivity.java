/*
 * Shows the result of a finished payment from values carried by the launching intent, and offers
 * follow-up actions. onCreate runs initData, initView and showViewData in that order. initData
 * opens a membership dialog when an upgrade message is present and parses the coupons that
 * initView shows in a popup. showViewData fills the amounts and the red packet area, then shows
 * either a lottery dialog or, by mRewardFlag, a reward dialog whose text initRewardInfo builds
 * into the shared ssb. Button taps share through ShareUtils with mController, or move to another
 * screen and finish this one.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.gson.reflect.TypeToken;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.adapter.NewCouponAdapter;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.responsen.Coupon;
import com.misanor.youbangbang.bean.responsen.RechargeConfirmResp;
import com.misanor.youbangbang.utils.ColorPhrase;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.ShareUtils;
import com.misanor.youbangbang.widget.MemberDialog;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Shows the outcome of a payment: the amount, discount, order number, rice points, red packets,
 * coupons, and any lottery or reward dialog. Back and the finish buttons open Main2Activity instead
 * of returning to the previous screen.
 */
public class PaySuccessActivity extends BaseActivity implements OnClickListener {

    private int mScore;
    private String mOrderNum;
    private float mMoney;
    private float mDiscount;
    private TextView mOrderNumTv;
    private TextView mDiscountTv;
    private TextView mMoneyTv;
    private TextView mMoneyTv1;
    private TextView mMoneyTv2;
    private TextView mMoneyTv3;
    private TextView mMoneyTv4;
    private TextView mMoneyTv5;
    private TextView mMoneyTv6;
    private Button mOkShareBt;
    private Button mOkBt;
    private ImageView mPaysuccessPrize;
    private RelativeLayout mPacketLayout;
    /**
     * Set only by showUnRewardInfo; the lottery and win dialogs keep their builder in a local
     * variable instead.
     */
    private NiftyDialogBuilder dialogBuilder;
    private String mRewardUrl;
    private String mRednum;
    /**
     * Reward message in which initRewardInfo colours the text between braces green.
     */
    private String mRewardreMind;
    private String mUrl;
    /**
     * Lottery page address; when non-empty it replaces the whole reward flow in showViewData.
     */
    private String mUrl2;
    /**
     * Selects the reward branch in showViewData. 0 hides the prize icon, 1 shows it with a win
     * dialog, and 2 and 3 show a no-prize dialog; any other value does nothing.
     */
    private int mRewardFlag;
    private String mDialogContent;

    private TextView mRedPocketNum;
    private ImageView mHomeBack;

    private int gainrice, ordernice;
    private TextView scoreAll;
    /**
     * Share controller handed to ShareUtils for both the red packet share and the reward share.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
    private TextView mScoreTv;
    /**
     * Message read by the win and no-prize dialogs. initRewardInfo only appends to it, and tapping
     * the prize icon later reuses what it already holds.
     */
    private SpannableStringBuilder ssb = new SpannableStringBuilder();
    private ListView listview;
    private Button goToBtn;

    /**
     * Parsed from the "coupons" JSON extra; it is null when the extra is absent, which keeps the
     * coupon popup hidden.
     */
    private List<Coupon> coupons;
    private LinearLayout show;
    private LinearLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        // initData must run before initView, which reads coupons, and both must run before
        // showViewData, which writes into the views initView looked up.
        initData();
        initView();
        showViewData();
    }

    private void initData() {
        Intent intent = getIntent();
        mScore = intent.getIntExtra("score", 0);
        mOrderNum = intent.getStringExtra("order_num");
        mMoney = intent.getFloatExtra("money", 0);
        mDiscount = intent.getFloatExtra("discount", 0);
        mRednum = intent.getStringExtra("mRednum");
        mRewardreMind = intent.getStringExtra("mRewardreMind");
        mUrl = intent.getStringExtra("mUrl");
        mUrl2 = intent.getStringExtra("url2");
        mRewardUrl = intent.getStringExtra("mRewardUrl");
        mRewardFlag = intent.getIntExtra("mRewardFlag", 0);
        gainrice = intent.getIntExtra("order_gainrice", 0);
        ordernice = intent.getIntExtra("order_sumrice", 0);
        // The upgrade dialog opens here, during onCreate, only when the message and its grade name
        // are both present.
        RechargeConfirmResp.UpgrademessageBean upgrademessageBean = intent.getParcelableExtra("upgrademessage");
        if (upgrademessageBean != null && upgrademessageBean.getGradename() != null) {
            showDialogFor(upgrademessageBean.getGradename(), upgrademessageBean.getRice(), upgrademessageBean.getGradevalue());
        }
        String couponString = intent.getStringExtra("coupons");
        // The anonymous TypeToken subclass keeps the generic type List<Coupon> available to Gson
        // at run time.
        coupons = mGson.fromJson(couponString, new TypeToken<List<Coupon>>() {
        }.getType());
    }

    private void initView() {
        goToBtn = (Button) findViewById(R.id.goto_btn);
        scoreAll = (TextView) findViewById(R.id.score_all_tv);
        mScoreTv = (TextView) findViewById(R.id.score_tv);
        mOrderNumTv = (TextView) findViewById(R.id.order_num);
        mDiscountTv = (TextView) findViewById(R.id.discount_tv);
        mMoneyTv = (TextView) findViewById(R.id.pay_success_money_tv);
        mOkShareBt = (Button) findViewById(R.id.ok_share_bt);
        mOkBt = (Button) findViewById(R.id.paysuccess_ok_bt);
        mRedPocketNum = (TextView) findViewById(R.id.paysuccess_red_packet_num);
        mPaysuccessPrize = (ImageView) findViewById(R.id.paysuccess_iv_prize);
        mHomeBack = (ImageView) findViewById(R.id.paysuccess_red_packet_noshare);
        mPacketLayout = (RelativeLayout) findViewById(R.id.paysuccess_packet_layout);
        mOkShareBt.setOnClickListener(this);
        mOkBt.setOnClickListener(this);
        mPaysuccessPrize.setOnClickListener(this);
        mHomeBack.setOnClickListener(this);
        goToBtn.setOnClickListener(this);

        show = (LinearLayout) findViewById(R.id.show);
        root = (LinearLayout) findViewById(R.id.root);
        findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show.setVisibility(View.GONE);
            }
        });
        listview = (ListView) findViewById(R.id.listview);

        // The popup shows only for a non-empty list; exactly one coupon gets the smaller
        // background.
        if (coupons != null && coupons.size() > 0) {
            show.setVisibility(View.VISIBLE);
            if (coupons.size() == 1) {
                root.setBackgroundResource(R.drawable.ic_tanchuang_small);
            } else {
                root.setBackgroundResource(R.drawable.ic_tanchuang);
            }
            NewCouponAdapter adapter = new NewCouponAdapter(coupons, 1);
            listview.setAdapter(adapter);
        }
    }

    private void showViewData() {
        // This format uses the device's default locale, so its decimal separator can differ from a
        // dot.
        DecimalFormat myformat = new DecimalFormat("0.00");
        mScoreTv.setText("" + gainrice);
        scoreAll.setText("" + ordernice);
        mOrderNumTv.setText(mOrderNum);
        mDiscountTv.setText("¥" + myformat.format(mDiscount));
        // ColorPhrase draws the text inside the braces in the inner colour and the rest in the
        // outer colour. For example, mMoney 88.5 yields "成功付款{¥88.50}元!" with "¥88.50" in yellow.
        CharSequence charSequence = ColorPhrase.from("成功付款{¥" + myformat.format(mMoney) + "}元!")
                .withSeparator("{}")
                .innerColor(ContextCompat.getColor(this, R.color.yellow_ff9600))
                .outerColor(ContextCompat.getColor(this, R.color.black_4c4c4c)).format();
        mMoneyTv.setText(charSequence);
        // mRednum must be a decimal integer when present. "0" hides the packet area but keeps its
        // space, and shows the OK button. Any other count shows the packet area and hides the OK
        // button. A missing value leaves both views as the layout defines them.
        if (!TextUtils.isEmpty(mRednum)) {
            DebugLog.e(mRednum);
            if (Integer.parseInt(mRednum) == 0) {
                mPacketLayout.setVisibility(View.INVISIBLE);
                mOkBt.setVisibility(View.VISIBLE);
            } else {
                mPacketLayout.setVisibility(View.VISIBLE);
                mOkBt.setVisibility(View.GONE);
                mRedPocketNum.setText("恭喜您，获得" + mRednum + "个加油红包~");
            }
        }

        // A non-empty mUrl2 shows the lottery dialog and returns early, so on this path no prize
        // icon or reward dialog appears.
        if (!TextUtils.isEmpty(mUrl2)) {
            NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
            Effectstype effect = Effectstype.Newspager;
            dialogBuilder.setCancelable(true);
            dialogBuilder.withTitle("获得抽奖机会")
                    .withTitleSizeSP(17)
                    .withMessage("参与抽奖，赢取iPone 8 Plus")
                    .withMessageSizeSP(15)
                    .withTitleColor("#e8150b")
                    .withmDivider(true)
                    .withIcon(R.drawable.paysuccess_prize)
                    .withMessageSizeSP(12)
                    .isCancelableOnTouchOutside(false)
                    .withDuration(700)
                    .withEffect(effect)
                    .withButton1Text("去抽奖")
                    .withButton2Text("放弃")
                    .withButtonSizeSP(13)
                    .setButton1Click(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the lottery page in NoTitleWebView with mUrl2 and the welfare
                            // title, then closes the dialog.
                            Intent intent = new Intent(mContext, NoTitleWebView.class);
                            intent.putExtra("commwebview_url",mUrl2);
                            intent.putExtra("commwebview_title", getString(R.string.drawer_welfare_title));
                            startActivity(intent);
                            dialogBuilder.dismiss();
                        }
                    }).setButton2Click(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogBuilder.dismiss();
                }
            }).show();
            return;
        }
        // Each branch that shows a dialog first calls initRewardInfo once, so that ssb holds the
        // message.
        switch (mRewardFlag) {
            case 0:

                mPaysuccessPrize.setVisibility(View.GONE);
                break;
            case 1: //中奖

                mPaysuccessPrize.setVisibility(View.VISIBLE);
                // The icon stays tappable so that onClick can reopen the win dialog with the ssb
                // text already built.
                mPaysuccessPrize.setClickable(true);
                initRewardInfo();
                showRewardInfo();
                break;
            case 2: //奖品已领完
                mPaysuccessPrize.setVisibility(View.GONE);
                String dialogTitle = "很遗憾，奖品已领完~";
                initRewardInfo();
                showUnRewardInfo(dialogTitle, false, true);
                break;
            case 3: //没有中奖
                mPaysuccessPrize.setVisibility(View.GONE);
                String dialogContent = "很遗憾，您没有中奖~";
                initRewardInfo();
                showUnRewardInfo(dialogContent, false, true);
                break;
        }
    }

    /**
     * Win dialog: the first button shares mRewardUrl through ShareUtils and closes, the second
     * only closes, and a touch outside also closes it.
     */
    private void showRewardInfo() {
        NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
        Effectstype effect = Effectstype.Newspager;
        dialogBuilder.withTitle("恭喜您，中奖啦！")
                .withTitleSizeSP(17)
                .withTitleColor("#e8150b")
                .withMessage(ssb)
                .withmDivider(true)
                .withIcon(R.drawable.paysuccess_prize)
                .withMessageSizeSP(12)
                .isCancelableOnTouchOutside(true)
                .withDuration(700)
                .withEffect(effect)
                .withButton1Text("高调秀出")
                .withButton2Text("低调离开")
                .withButtonSizeSP(13)
                .setButton1Click(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareRewardContent(mRewardUrl);
                        dialogBuilder.dismiss();
                    }
                }).setButton2Click(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        }).show();
    }

    /**
     * Shows dialogContent as the title above the ssb message, with a single button that closes.
     * isVisible goes to withBackgroundChe and visibilty to the divider; both callers pass false
     * and true.
     */
    private void showUnRewardInfo(String dialogContent, boolean isVisible, boolean visibilty) {
        dialogBuilder = NiftyDialogBuilder.getInstance(this);
        Effectstype effect = Effectstype.Newspager;
        dialogBuilder.withTitle(dialogContent)
                .withTitleSizeSP(17)
                .withTitleColor("#009a49")
                .withMessage(ssb)
                .withMessageSizeSP(12)
                .isCancelableOnTouchOutside(true)
                .withDuration(700)
                .withEffect(effect)
                .withButton1Text("知道了")
                .withButtonSizeSP(13)
                .withmDivider(visibilty)
                .withBackgroundChe(isVisible)
                .withBackground(R.drawable.customdialog_bg)
                .setButton1Click(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                    }
                }).show();
    }

    /**
     * Builds the reward message into ssb: mRewardreMind with its brace-enclosed text in green,
     * then, only for a win, a red warning line about leaving the station.
     */
    private void initRewardInfo() {
        mDialogContent = mRewardreMind;
        CharSequence charSequence = ColorPhrase.from(mDialogContent)
                .withSeparator("{}")
                .innerColor(ContextCompat.getColor(this, R.color.green_009a49))
                .outerColor(ContextCompat.getColor(this, R.color.black_4c4c4c)).format();
        // Appended rather than replaced, so a second call would repeat the text in both dialogs.
        ssb.append(charSequence);
        if (mRewardFlag == 1) {
            CharSequence charSequence1 = ColorPhrase.from("\n{注意:离开加油站则视为放弃礼品哦~}")
                    .withSeparator("{}")
                    .innerColor(ContextCompat.getColor(this, R.color.red_e8150b))
                    .outerColor(ContextCompat.getColor(this, R.color.black_4c4c4c)).format();
            ssb.append(charSequence1);
        }

    }

    private void setFloat(String money) {
        if (!TextUtils.isEmpty(money)) {
            if (money.length() == 1) {
                mMoneyTv5.setText(money);
            } else if (money.length() == 2) {
                mMoneyTv5.setText(money.substring(0, 1));
                mMoneyTv6.setText(money.substring(1, 2));
            }
        }
    }

    private void setInteger(String money) {
        switch (money.length()) {
            case 1:
                mMoneyTv1.setText(money);
                mMoneyTv2.setVisibility(View.GONE);
                mMoneyTv3.setVisibility(View.GONE);
                mMoneyTv4.setVisibility(View.GONE);
                break;
            case 2:
                String m1 = money.substring(0, 1);
                String m2 = money.substring(1, 2);
                mMoneyTv1.setText(m1);
                mMoneyTv2.setText(m2);
                mMoneyTv3.setVisibility(View.GONE);
                mMoneyTv4.setVisibility(View.GONE);
                break;
            case 3:
                String m3 = money.substring(0, 1);
                String m4 = money.substring(1, 2);
                String m5 = money.substring(2, 3);
                mMoneyTv1.setText(m3);
                mMoneyTv2.setText(m4);
                mMoneyTv3.setText(m5);
                mMoneyTv4.setVisibility(View.GONE);
                break;
            case 4:
                String m6 = money.substring(0, 1);
                String m7 = money.substring(1, 2);
                String m8 = money.substring(2, 3);
                String m9 = money.substring(3, 4);
                mMoneyTv1.setText(m6);
                mMoneyTv2.setText(m7);
                mMoneyTv3.setText(m8);
                mMoneyTv4.setText(m9);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_share_bt:
                // Hands mUrl to the red packet share through ShareUtils.
                sendPocket(mUrl);
                break;
            case R.id.paysuccess_ok_bt:
                // Like the no-share image below, this opens Main2Activity and finishes, so this
                // screen leaves the back stack.
                startActivity(new Intent(mContext, Main2Activity.class));
                finish();
                break;
            case R.id.paysuccess_iv_prize:
                // Reopens the win dialog; ssb already holds the text built in showViewData.
                showRewardInfo();
                break;
            case R.id.paysuccess_red_packet_noshare:
                startActivity(new Intent(mContext, Main2Activity.class));
                finish();
                break;
            case R.id.goto_btn:
                // Leaves for OilAndRiceActivity and also finishes this screen.
                startActivity(new Intent(mContext, OilAndRiceActivity.class));
                finish();
                break;
        }
    }

    /**
     * Back opens Main2Activity, finishes this screen and consumes the key, so the default back
     * handling never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(mContext, Main2Activity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void sendPocket(String url) {
        // Passes the red packet address, this activity and mController to the cash share helper.
        ShareUtils.prepareForWechatShareCash(url, mActivity, mController);
    }

    private void ShareRewardContent(String url) {
        // Passes the reward address, this activity and mController to the reward share helper.
        ShareUtils.prepareForWechatShareJiang(url, mActivity, mController);
    }

    private void showDialogFor(String name, int theTotalCind, int nexRank) {
        // Opens the membership dialog with the grade name, rice total and grade value taken from
        // the upgrade message.
        new MemberDialog(this, name, theTotalCind, nexRank).show();
    }
}
