/*
 * Shows the result of a recharge: the paid amount digit by digit, points, allowance, accumulated
 * rice and an optional red-packet offer. Data comes either straight from the launching intent or,
 * when a non-zero deposit id is passed, from a CashBackPayment request. ConfirmBack overwrites the
 * r* fields with the server values and then calls showView. The scroll view, empty view and
 * network-error view are switched by three helpers so that only one of them is visible at a time.
 * Buttons lead on to other screens or start a WeChat share of rUrl.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.RechargeConfirmParams;
import com.misanor.youbangbang.bean.responsen.CashBackSubmitResponse;
import com.misanor.youbangbang.bean.responsen.RechargeConfirmResp;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.ShareUtils;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.widget.MemberDialog;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

import cz.msebera.android.httpclient.Header;

public class RechargeSuccessActivity extends BaseActivity implements View.OnClickListener {
    private static UMImage img;
    /**
     * Share controller handed to ShareUtils by sendPocket, so the share uses this activity's
     * service instance.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
    private TextView mLeiJiYouMi;
    private TextView mScoreTv;
    private TextView mDiscountTv;
    private TextView recharge_red_packet_num;
    private Button   recharge_ok_bt;
    private Button   recharge_share_bt;
    private ImageView recharge_red_packet_noshare;
    private RelativeLayout recharge_packet_layout;
    private ScrollView recharge_money_scrollview;
    private Button goto_btn;
    /**
     * These r* strings start as intent extras and are replaced by ConfirmBack when a server answer
     * arrives, so showView always reads the latest source.
     */
    private String rDepositmoney;
    private String rAllowancemoney;
    private String rScore;
    private String rRedpackagenum;
    private String rUrl;
    /**
     * A non-zero deposit id selects the server path in initView; it is also reused by every retry
     * request.
     */
    private int rDepositid;
    /**
     * Sent as the first RechargeConfirmParams argument on the first request only; the fallback and
     * retry requests send 0 instead.
     */
    private int rPackageFlag;
    private View mEmptyView;
    private View mNetErrView;
    private TextView mMoneyTv0;
    private TextView mMoneyTv1;
    private TextView mMoneyTv2;
    private TextView mMoneyTv3;
    private TextView mMoneyTv4;
    private TextView mMoneyTv5;
    private TextView mMoneyTv6;
    private int gainrice;
    private Intent intent;
    private Intent receivedIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_success);

        // initData must run first: initView branches on rDepositid and writes gainrice, and both
        // are read from the intent here.
        initData();
        initView();
    }

    private void initData() {
        receivedIntent = getIntent();

        rAllowancemoney = receivedIntent.getStringExtra("rAllowancemoney");
        rDepositmoney = receivedIntent.getStringExtra("rDepositmoney");
        rRedpackagenum = receivedIntent.getStringExtra("rRedpackagenum");
        rScore = receivedIntent.getStringExtra("rScore");//积分
        rUrl = receivedIntent.getStringExtra("rUrl");//分享的URL

        // rDepositid is still 0 here, so a missing extra leaves 0 and initView takes the
        // intent-only path.
        rDepositid = receivedIntent.getIntExtra("deposit_id", rDepositid);//充值单号
        rPackageFlag = receivedIntent.getIntExtra("packageFlag", 0);
        gainrice = receivedIntent.getIntExtra("order_gainrice", 0);//获得的油米
        receivedIntent.getIntExtra("order_sumrice", 0);

        //用于显示等级
        final RechargeConfirmResp.UpgrademessageBean parcelableExtra = receivedIntent.getParcelableExtra("upgrademessage");
        // The member dialog appears only when the upgrade message exists and carries a grade name.
        if (parcelableExtra != null && null != parcelableExtra.getGradename()) {
            showDialogFor(parcelableExtra.getGradename(),parcelableExtra.getRice(),parcelableExtra.getGradevalue());
        }
    }

    private void initView() {
        mEmptyView = getEmptyView();
        mNetErrView = getNetErrView();
        mNetErrView.setOnClickListener(this);
        mLeiJiYouMi = (TextView) findViewById(R.id.leiji_youmi);

        recharge_money_scrollview = (ScrollView) findViewById(R.id.recharge_money_scrollview);
        
        goto_btn = (Button) findViewById(R.id.goto_btn);

        mScoreTv = (TextView) findViewById(R.id.recharge_score_tv);
        // Shows the rice gained until showView replaces it with rScore. On the server path that
        // happens only after a successful response.
        mScoreTv.setText("" + gainrice);
        mDiscountTv = (TextView) findViewById(R.id.recharge_discount_tv);
        recharge_red_packet_num = (TextView) findViewById(R.id.recharge_red_packet_num);
        mMoneyTv0 = (TextView) findViewById(R.id.recharge_money_0);
        mMoneyTv1 = (TextView) findViewById(R.id.recharge_money_1);
        mMoneyTv2 = (TextView) findViewById(R.id.recharge_money_2);
        mMoneyTv3 = (TextView) findViewById(R.id.recharge_money_3);
        mMoneyTv4 = (TextView) findViewById(R.id.recharge_money_4);
        mMoneyTv5 = (TextView) findViewById(R.id.recharge_money_5);
        mMoneyTv6 = (TextView) findViewById(R.id.recharge_money_6);
        recharge_ok_bt = (Button) findViewById(R.id.recharge_ok_bt);
        recharge_share_bt = (Button) findViewById(R.id.recharge_share_bt);
        recharge_red_packet_noshare = (ImageView) findViewById(R.id.recharge_red_packet_noshare);
        recharge_packet_layout = (RelativeLayout) findViewById(R.id.recharge_packet_layout);
        // With a deposit id, the page waits for ConfirmBack to call showView. setNormalView shows
        // the scroll view meanwhile, with the digit fields not yet filled.
        if (rDepositid != 0) {
            mNetManger.CashBackPayment(new RechargeConfirmParams(rPackageFlag, rDepositid), new ConfirmBack());
            setNormalView();
        } else {
            showView();
        }
        goto_btn.setOnClickListener(this);
    }

    private void showView() {
        mScoreTv.setText("" + rScore);
        mDiscountTv.setText("" + rAllowancemoney);

        // A null or empty count means the intent carried no result data, so the else branch
        // fetches it from the server.
        if (!TextUtils.isEmpty(rRedpackagenum)) {
            // "0" shows only the finish button. Any other count shows the packet layout, whose
            // share and no-share buttons replace it.
            if (rRedpackagenum.equals("0")) {
                recharge_packet_layout.setVisibility(View.GONE);
                recharge_ok_bt.setVisibility(View.VISIBLE);
            } else {
                recharge_packet_layout.setVisibility(View.VISIBLE);
                recharge_ok_bt.setVisibility(View.GONE);
                recharge_red_packet_num.setText("恭喜您，获得" + rRedpackagenum + "个补贴红包~");
            }
        } else {
            DebugLog.i("返回数据为空");
            // The fallback request always sends packageFlag 0. Its answer comes back through
            // ConfirmBack, which sets the count to at least "0", so this branch is not reached
            // again.
            mNetManger.CashBackPayment(new RechargeConfirmParams(0, rDepositid), new ConfirmBack());
            setNormalView();
        }

        recharge_ok_bt.setOnClickListener(this);
        recharge_share_bt.setOnClickListener(this);
        recharge_red_packet_noshare.setOnClickListener(this);
        // The amount is split at the dot into integer and fraction digits. For example, "123.45"
        // gives "123" and "45", which fill money fields 0–2 and 5–6 and hide fields 3–4.
        if (rDepositmoney.contains(".")) {
            String[] split = rDepositmoney.split("\\.");
            if (null != split) {
                if (split.length > 0) {
                    String integer = split[0];
                    String afterDot = split[1];
                    setInteger(integer);
                    setFloat(afterDot);
                }
            }

        } else {
            // A whole amount such as "50" fills fields 0 and 1 only. The fraction fields keep
            // their layout text.
            setInteger(rDepositmoney);
        }
    }

    /**
     * Fills at most two decimal places. "5" sets field 5 only. A fraction of three or more digits
     * sets nothing.
     */
    private void setFloat(String afterDot) {
        if (TextUtils.isEmpty(afterDot)) {
            return;
        }
        if (afterDot.length() == 1) {
            mMoneyTv5.setText(afterDot);
        } else if (afterDot.length() == 2) {
            mMoneyTv5.setText(afterDot.substring(0, 1));
            mMoneyTv6.setText(afterDot.substring(1, 2));
        }
    }

    /**
     * Writes one digit per field, left to right, for integers of 1 to 5 digits, and hides the
     * unused higher fields. For example, "1234" fills fields 0–3 and hides field 4. Longer or
     * empty strings match no case and leave the fields untouched.
     */
    private void setInteger(String integer) {
        switch (integer.length()) {
            case 1:
                mMoneyTv0.setText(integer);
                mMoneyTv1.setVisibility(View.GONE);
                mMoneyTv2.setVisibility(View.GONE);
                mMoneyTv3.setVisibility(View.GONE);
                mMoneyTv4.setVisibility(View.GONE);
                break;
            case 2:
                String zero = integer.substring(0, 1);
                String first = integer.substring(1, 2);
                mMoneyTv0.setText(zero);
                mMoneyTv1.setText(first);
                mMoneyTv2.setVisibility(View.GONE);
                mMoneyTv3.setVisibility(View.GONE);
                mMoneyTv4.setVisibility(View.GONE);
                break;
            case 3:
                zero = integer.substring(0, 1);
                first = integer.substring(1, 2);
                String second = integer.substring(2, 3);
                mMoneyTv0.setText(zero);
                mMoneyTv1.setText(first);
                mMoneyTv2.setText(second);
                mMoneyTv3.setVisibility(View.GONE);
                mMoneyTv4.setVisibility(View.GONE);
                break;
            case 4:
                zero = integer.substring(0, 1);
                first = integer.substring(1, 2);
                second = integer.substring(2, 3);
                String third = integer.substring(3, 4);
                mMoneyTv0.setText(zero);
                mMoneyTv1.setText(first);
                mMoneyTv2.setText(second);
                mMoneyTv3.setText(third);
                mMoneyTv4.setVisibility(View.GONE);
                break;
            case 5:
                zero = integer.substring(0, 1);
                first = integer.substring(1, 2);
                second = integer.substring(2, 3);
                third = integer.substring(3, 4);
                String fourth = integer.substring(4, 5);
                mMoneyTv0.setText(zero);
                mMoneyTv1.setText(first);
                mMoneyTv2.setText(second);
                mMoneyTv3.setText(third);
                mMoneyTv4.setText(fourth);
                break;
        }
    }

    /**
     * Handles every CashBackPayment response: the first request, the fallback from showView and
     * retries from the error view.
     */
    class ConfirmBack extends BaseJsonHandler<CashBackSubmitResponse> {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString, CashBackSubmitResponse response) {
            super.onSuccess(statusCode, headers, responseString, response);
            if (null != response) {
                String message = response.getMessage();
                // An empty message marks success. A non-empty message is shown as a toast, and the
                // views stay as they were.
                if (TextUtils.isEmpty(message)) {
                    rDepositmoney = response.getDepositmoney();
                    rAllowancemoney = response.getAllowancemoney();
                    rScore = response.getScore();
                    // The server's answer is final: no count means no red packets, not another request.
                    rRedpackagenum = TextUtils.isEmpty(response.getRedpackagenum()) ? "0" : response.getRedpackagenum();
                    rUrl = response.getUrl();
                    // The accumulated rice total is set only here, so it appears only on the
                    // server path.
                    mLeiJiYouMi.setText("" + response.getSumrice());
                    DebugLog.i("rDepositmoney=" + rDepositmoney);
                    DebugLog.i("rAllowancemoney=" + rAllowancemoney);
                    DebugLog.i("rScore=" + rScore);
                    DebugLog.i("rRedpackagenum=" + rRedpackagenum);
                    DebugLog.i("rUrl=" + rUrl);
                    // Shows the scroll view before showView fills it, in case an earlier failure
                    // left the empty or error view visible.
                    setNormalView();
                    showView();
                } else {
                    ToastUtils.showToast(message);
                }
            } else {
                // A null body counts as no data, which is different from a failed request.
                setEmptyView();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, CashBackSubmitResponse response) {
            super.onFailure(statusCode, headers, throwable, responseString, response);
            // The error view is clickable. Its click in onClick repeats the request with
            // packageFlag 0.
            setNetErrView();
        }
    }

    /**
     * The three view helpers below each make one of the scroll view, empty view and error view
     * visible and hide the other two.
     */
    private void setEmptyView() {
        recharge_money_scrollview.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mNetErrView.setVisibility(View.GONE);
    }

    private void setNetErrView() {
        recharge_money_scrollview.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mNetErrView.setVisibility(View.VISIBLE);
    }

    private void setNormalView() {
        recharge_money_scrollview.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mNetErrView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each navigation case below finishes this activity after starting the next screen, so
            // back does not return to the result page.
            case R.id.goto_btn:
                intent = new Intent(mContext, OilAndRiceActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.recharge_ok_bt://完成
                intent = new Intent(mContext, MyWallet2Activity.class);
                startActivity(intent);
                finish();
                break;
            // Sharing does not finish the activity. The user stays here after the share sheet.
            case R.id.recharge_share_bt://分享
                sendPocket(rUrl);
                break;
            case R.id.recharge_red_packet_noshare://不分享
                intent = new Intent(mContext, MyWallet2Activity.class);
                startActivity(intent);
                finish();
                break;
            // Tapping the network-error view retries with packageFlag 0 and the same deposit id.
            // The result arrives again in ConfirmBack.
            case R.id.net_err_layout:
                if (!TextUtils.isEmpty(String.valueOf(rDepositid))) {
                    mNetManger.CashBackPayment(new RechargeConfirmParams(0, rDepositid), new ConfirmBack());
                }
                break;
        }
    }

    private void sendPocket(String url) {
        ShareUtils.prepareForWechatShare(url,mActivity,mController);

    }

    /**
     * The upgrade message's rice and grade value are passed in as the dialog's second and third
     * arguments.
     */
    private void showDialogFor(String gradename, int enoughrice, int allowance) {
        MemberDialog memberDialog = new MemberDialog(this, gradename, enoughrice, allowance);
        memberDialog.show();
    }
}
