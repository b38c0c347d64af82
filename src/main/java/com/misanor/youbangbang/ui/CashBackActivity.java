/*
 * Lets a logged-in user pick a deposit package and a pay type, optionally enter a referral code,
 * and then submit, pay for and confirm a recharge order. onCreate sends users who are not logged
 * in to LoginActivity. Otherwise it builds the views and asks the server for the package list,
 * which walletBack uses to fill the radio group, set the referral rows' visibility and set the
 * default pay type. The submit button calls nowRecharge2 with SubmitBack, which stores the order
 * fields and starts the pay route chosen by mPayType. Pay results arrive as mHandler messages,
 * from PayManager or onActivityResult, and lead to CashBackPayment with ConfirmBack, which opens
 * the success or exception screen. now_cash_bt is disabled while a step is in progress and
 * re-enabled on each exit path, so the shared order fields are not overwritten by a second submit.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.NowRechargeParams;
import com.misanor.youbangbang.bean.params.RechargeConfirmParams;
import com.misanor.youbangbang.bean.responsen.CashBackSubmitResponse;
import com.misanor.youbangbang.bean.responsen.CashbackItem;
import com.misanor.youbangbang.bean.responsen.CashbackResponse;
import com.misanor.youbangbang.bean.responsen.NowRechargeResponse;
import com.misanor.youbangbang.bean.responsen.RechargeConfirmResp;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.PayManager;
import com.misanor.youbangbang.utils.ReplaceAllUtils;
import com.misanor.youbangbang.utils.StringUtils;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 充值
 */

public class CashBackActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private View mEmptyView;
    private View mNetErrView;

    private ImageView leftIv;
    private TextView tv_introduction;
    private LinearLayout cashback_ll;
    private Button now_cash_bt;
    private RadioGroup rg;
    RadioButton rb;
    /**
     * Package chosen for the order. It is set from the item flagged as default and then by the
     * radio group listener. Each package's RadioButton id is its package id, so the checked id can
     * be stored as it is.
     */
    private int depositpackageid;
    private RelativeLayout cashback_view_rl;
    private TextView payType_tv;
    private LinearLayout cashback_paymethod_ll, referral_code_ll, referral_code_introduction_ll;
    LinearLayout l1;
    /**
     * Token from the submit response, passed only to doStartUnionPayPlugin for pay type 3.
     */
    private String tn;
    /**
     * Order id from the submit response. It is sent in every confirm request and put into the
     * success and exception screen extras.
     */
    private int depositid;
    private String depositnum;
    private float depositmoney;
    /**
     * Pay type code. 0 means none is chosen and blocks submit. The codes 1, 2, 3, 4 and 7 have
     * labels in walletBack, and SubmitBack starts a payment for 1, 2, 3 and 7.
     */
    private int mPayType = 0;
    private RadioButton zhifbBt, upBt;
    private View line;
    private EditText referral_code_et;
    /**
     * Trimmed referral code text, kept in step with the input field by the TextWatcher. An empty
     * string means no code is given.
     */
    private String referralCode = "";
    /**
     * Stays true until the first onResume has run, so that call does not touch the button.
     */
    private boolean isFirstBlood = true;
    private PayManager mPayManager;
    /**
     * Message code for pay results routed through the default branch of onActivityResult. It is
     * also sent as the "flag" extra to NetExceptionActivity.
     */
    private static final int SDK_UP_FLAG = 2;
    /**
     * Message code for the result returned by YiFuBaoWebView under request code 400.
     */
    protected static final int YIFUBAO_FLAG = 3;
    private String defaultpaytype;
    /**
     * The r* fields are filled only by a successful ConfirmBack, and until then they stay null.
     * They are forwarded to the success and exception screens.
     */
    private String rDepositmoney;
    private String rAllowancemoney;
    private String rScore;
    private String rRedpackagenum;
    private String rUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashback);
        // The login check runs before any setup, and return skips initView and the network
        // request. The view fields therefore stay unset for a user who is not logged in.
        if (!UserUtils.isUserLogin()) {
            startActivity(new Intent(this, LoginActivity.class).putExtra("FROM_KEY", "cashback_activity"));
            finish();
            return;
        }
        // PayManager is given mHandler, so pay outcomes it reports come back as messages handled
        // by the switch in mHandler.
        mPayManager = new PayManager(mActivity, mHandler);
        initView();
        showView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume after the first re-enables the submit button, for example when the user
        // comes back from a pay screen or web view. Inside this branch !isFirstBlood is always
        // true.
        if (isFirstBlood == false) {
            now_cash_bt.setEnabled(!isFirstBlood);
        }
        isFirstBlood = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-enables the button when the activity is restarted, which covers returning from an
        // activity started during payment.
        if (!now_cash_bt.isEnabled()) {
            now_cash_bt.setEnabled(true);
        }
    }

    /**
     * Shows the normal content and then requests the packages. The error view's click handler
     * reuses this method to retry.
     */
    private void showView() {
        setNormalView();
        mNetManger.cashBack(new walletBack());
    }

    private void initView() {
        setTitleContent(getString(R.string.cashbadk_title));
        setTitleRightContentWeb(getString(R.string.cashbadk_webtitle), this);
        // Builds the intro text in two colours with PayActivity's separator helper.
        CharSequence meaasge = PayActivity.getColorTextWithDefaultSeparator(getString(R.string.cashback_shuoming), ContextCompat.getColor(this, R.color.green), ContextCompat.getColor(this, R.color.grey_b2b2b2));
        ((TextView) findViewById(R.id.cash_intruduction)).setText(meaasge);
        mEmptyView = getEmptyView();
        mNetErrView = getNetErrView();

        findViewId();
        setOnClick();
        RadioGroup type = (RadioGroup) findViewById(R.id.cash_type_rg);
        // The listener is attached before upBt is checked below. The RadioGroup reports that
        // check, so onCheckedChanged runs with cash_up_rb and sets mPayType to 3 before the server
        // reply arrives.
        type.setOnCheckedChangeListener(this);
        zhifbBt = (RadioButton) findViewById(R.id.cash_zhifubao_rb);
        upBt = (RadioButton) findViewById(R.id.cash_up_rb);
        upBt.setChecked(true);

        //推荐码输入框
        referral_code_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the trimmed text on every edit, so onClick reads referralCode without
                // going back to the view. Clearing the field also resets referralCode to "".
                referralCode = referral_code_et.getText().toString().trim();
            }
        });


    }

    private void findViewId() {
        leftIv = (ImageView) findViewById(R.id.title_left_iv);
        // The back arrow is set here. Its clicks go to onClick, which finishes the activity.
        leftIv.setImageResource(R.drawable.ic_back);
        tv_introduction = (TextView) findViewById(R.id.tv_introduction);
        cashback_ll = (LinearLayout) findViewById(R.id.cashback_ll);
        now_cash_bt = (Button) findViewById(R.id.now_cash_bt);
        payType_tv = (TextView) findViewById(R.id.cash_payment_method_choose_tv);
        cashback_view_rl = (RelativeLayout) findViewById(R.id.cashback_view_rl);
        cashback_paymethod_ll = (LinearLayout) findViewById(R.id.cash_zhifufangshi);

        //推荐码控件
        referral_code_ll = (LinearLayout) findViewById(R.id.referral_code_ll);
        line = findViewById(R.id.referral_code_view_line);
        referral_code_et = (EditText) findViewById(R.id.referral_code_et);
        referral_code_introduction_ll = (LinearLayout) findViewById(R.id.referral_code_introduction_ll);
        //中间布局
        l1 = (LinearLayout) findViewById(R.id.sl);
        rg = (RadioGroup) findViewById(R.id.radioGroup1);

    }

    private void setOnClick() {
        cashback_paymethod_ll.setOnClickListener(this);
        now_cash_bt.setOnClickListener(this);
        cashback_ll.setOnClickListener(this);
        leftIv.setOnClickListener(this);
        mNetErrView.setOnClickListener(this);
        tv_introduction.setOnClickListener(this);
        referral_code_introduction_ll.setOnClickListener(this);
    }

    /**
     * The three view methods each show exactly one of the content, empty and network-error views
     * and hide the other two.
     */
    private void setEmptyView() {
        cashback_view_rl.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mNetErrView.setVisibility(View.GONE);
    }

    private void setNetErrView() {
        cashback_view_rl.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mNetErrView.setVisibility(View.VISIBLE);
    }

    private void setNormalView() {
        cashback_view_rl.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mNetErrView.setVisibility(View.GONE);
    }

    /**
     * Handles the package-list reply. It configures the referral rows and the default pay type,
     * adds one RadioButton per package, and enables the submit button.
     */
    class walletBack extends BaseJsonHandler<CashbackResponse> {
        private List<CashbackItem> list;
        private int isReferralCodeShow;

        @Override
        public void onSuccess(int arg0, Header[] arg1, String arg2, CashbackResponse result) {
            super.onSuccess(arg0, arg1, arg2, result);
            DebugLog.i("rawJsonResponse = " + arg2);
            // A reply with a non-zero error code, or no reply object, switches to the empty view.
            if (result != null && result.getErrorcode() == 0) {
                if (result != null) {
                    list = result.getDepositpackage();
                    defaultpaytype = result.getDefaultpaytype();
                    isReferralCodeShow = result.getRecommendedcodeflag();
                    // Flag 0 hides the referral input, its divider and its help row, and flag 1
                    // shows all three. Any other value leaves the layout's own visibility.
                    switch (isReferralCodeShow) {
                        case 0:
                            referral_code_ll.setVisibility(View.GONE);
                            line.setVisibility(View.GONE);
                            referral_code_introduction_ll.setVisibility(View.GONE);
                            break;
                        case 1:
                            referral_code_ll.setVisibility(View.VISIBLE);
                            line.setVisibility(View.VISIBLE);
                            referral_code_introduction_ll.setVisibility(View.VISIBLE);
                            break;
                    }

                    if (!TextUtils.isEmpty(defaultpaytype)) {
                        // When the server's default equals the "please choose" prompt text, only
                        // mPayType is converted and the label is left unchanged.
                        if (defaultpaytype.equals("请选择支付方式")) mPayType = ReplaceAllUtils.TransformPayTypeCashBack(defaultpaytype);
                        else {
                            mPayType = ReplaceAllUtils.TransformPayTypeCashBack(defaultpaytype);
                            // Only the codes 1, 2, 3, 4 and 7 get a label. Any other converted
                            // value sets mPayType but leaves the label text as it was.
                            switch (mPayType) {
                                case 1:
                                    payType_tv.setText("支付宝");
                                    break;
                                case 2:
                                    payType_tv.setText("微信支付");
                                    break;
                                case 3:
                                    payType_tv.setText("银联");
                                    break;
                                case 4:
                                    payType_tv.setText("钱包支付");
                                    break;
                                case 7:
                                    payType_tv.setText("易付宝支付");
                                    break;
                            }
                        }
                    } else {
                        DebugLog.i("默认的支付方式为空");

                    }

                    // Example: a package with id 12 gets a button with id 12. Checking it later
                    // makes the listener store depositpackageid = 12.
                    for (CashbackItem item : list) {
                        rb = new RadioButton(mContext);
                        rb.setText(item.getDepositpackagename());
                        rb.setId(item.getDepositpackageid());
                        rb.setChecked(item.isDefaultstatus());
                        rb.setButtonDrawable(R.drawable.cashback_check_img);
                        // The listener is attached only after the loop, so the preselected package
                        // is recorded here instead.
                        if (item.isDefaultstatus()) depositpackageid = item.getDepositpackageid();
                        // The colour list is read from an XML resource. If this fails, the
                        // exception is ignored and the button keeps its default text colour and
                        // size.
                        try {
                            Resources re = getResources();
                            XmlResourceParser xrp = re.getXml(R.drawable.cashback_check_color);
                            ColorStateList csl = ColorStateList.createFromXml(re, xrp);
                            rb.setTextColor(csl);
                            rb.setTextSize(16);
                        } catch (Exception e) {
                        }
                        rb.setPadding(20, 4, 0, 5);
                        rb.setMaxLines(4);
                        // setSingleLine comes after setMaxLines(4) and sets the line limit again,
                        // so the text is shown on one line.
                        rb.setSingleLine();
                        rg.addView(rb, RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                    }
                    rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            depositpackageid = checkedId;
                        }
                    });
                    // Submit is enabled only after a successful package load.
                    now_cash_bt.setEnabled(true);
                }

            } else {
                setEmptyView();
            }
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, Throwable arg2,
                              String arg3, CashbackResponse arg4) {
            super.onFailure(arg0, arg1, arg2, arg3, arg4);
            // A transport failure shows the network-error view. A click on that view reaches
            // onClick, which calls showView to retry.
            setNetErrView();
        }

        @Override
        protected CashbackResponse parseResponse(String arg0,
                                                 boolean arg1) throws Throwable {
            return super.parseResponse(arg0, arg1);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.cashback_ll:
                Intent intent_tel = new Intent(mContext, NoTitleWebView.class);
                intent_tel.putExtra("commwebview_url", "http://www.cashback-service.example/service_agreement/taocan/meal.html");
                intent_tel.putExtra("commwebview_title", getString(R.string.cashbadk_introduction));
                startActivity(intent_tel);
                break;
            case R.id.now_cash_bt:
                // The button is disabled at once so a second tap cannot send another order. Each
                // early exit below re-enables it.
                now_cash_bt.setEnabled(false);
                // With no pay type chosen, a dialog is shown and no request is made.
                if (mPayType == 0) {
                    showNiftyDialog(0, "当前支付方式为空，请选择支付方式。", null);
                    now_cash_bt.setEnabled(true);
                    break;
                }
                NowRechargeParams params = new NowRechargeParams(mPayType,
                        depositpackageid, referralCode, 0, "", "");

                // An empty code is accepted. A non-empty code must pass isMobileNO and must differ
                // from the logged-in user's name.
                if (referralCode.equals("")) {//推荐码为空
                    mNetManger.nowRecharge2(params, new SubmitBack());
                } else if (StringUtils.isMobileNO(referralCode) && !UserUtils.getUserName().equals(referralCode)) {//推荐码合法
                    mNetManger.nowRecharge2(params, new SubmitBack());
                } else {
                    // A rejected code picks one of two dialogs. The field is then cleared, which
                    // also empties referralCode through the TextWatcher.
                    if (UserUtils.getUserName().equals(referralCode)) {
                        showNiftyDialog(0, "推荐码为推荐人的账号，请重新输入。", null);
                    } else showNiftyDialog(0, "您输入的推荐码有误，请核对后重新输入。", null);
                    referral_code_et.setText("");
                    now_cash_bt.setEnabled(true);
                }

                break;
            case R.id.net_err_layout:
                showView();
                break;
            case R.id.tv_introduction:
                Intent intent = new Intent(mContext, NoTitleWebView.class);
                intent.putExtra("commwebview_url", "http://www.cashback-service.example/service_agreement/safePage/safePage.html");
                intent.putExtra("commwebview_title", getString(R.string.cashbadk_webtitle));
                startActivity(intent);
                break;
            case R.id.cash_zhifufangshi:
                Intent intentPay = new Intent(mContext, PayMethodActivity.class);
                intentPay.putExtra("payment_method_moneynum", "");
                intentPay.putExtra("payment_method_factmoney", 0);
                intentPay.putExtra("payment_method_isuserable", 1);
                intentPay.putExtra("station_number", "");
                intentPay.putExtra("payment_method_flag", 1);

                // Request code 300 is matched in onActivityResult, which reads the chosen method
                // id and label.
                startActivityForResult(intentPay, 300);

                break;
            case R.id.referral_code_introduction_ll:
                Intent intent_referral = new Intent(mContext, NoTitleWebView.class);
                intent_referral.putExtra("commwebview_url",
                        "http://www.cashback-service.example/service_agreement/taocan/recommended.html");
                intent_referral.putExtra("commwebview_title",
                        getString(R.string.cashbadk_referral_code_introduction));
                startActivity(intent_referral);
                break;
            default:
                break;
        }

    }


    /**
     * Handles only the two fixed pay-type buttons: cash_zhifubao_rb sets type 1 and cash_up_rb
     * sets type 3. Other ids leave mPayType unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.cash_zhifubao_rb:
                mPayType = 1;
                zhifbBt.setChecked(true);
                break;
            case R.id.cash_up_rb:
                mPayType = 3;
                zhifbBt.setChecked(false);
                upBt.setChecked(true);
                break;
        }

    }

    /**
     * Handles the order-submit reply. On success it keeps the order fields needed later for
     * confirmation and starts the payment for the current mPayType.
     */
    class SubmitBack extends BaseJsonHandler<NowRechargeResponse> {
        @Override
        public void onSuccess(int arg0, Header[] arg1, String arg2, NowRechargeResponse result) {
            super.onSuccess(arg0, arg1, arg2, result);
            // A payment starts only when the error code is 0 and the message is empty. A code of 0
            // with a message shows a toast, and the button then stays disabled until onResume or
            // onRestart.
            if (result != null && result.getErrorcode() == 0) {
                if (result != null) {
                    if (TextUtils.isEmpty(result.getMessage())) {
                        depositid = result.getDepositid();
                        depositnum = result.getDepositnum();
                        depositmoney = result.getDepositmoney();
                        tn = result.getTn();
                        String prepayId = result.getPrepayId();
                        String nonceStr = result.getNonceStr();
                        String timeStamp = result.getTimeStamp();
                        String sign = result.getSign();
                        String suningParam = result.getSuningparam();
                        String suningcallbackurl = result.getSuningcallbackurl();
                        // Type 1 signs with aliPay2 and type 3 starts the plugin with tn. Type 2
                        // calls wxPay and saves the result type, order id and deposit number
                        // through UserUtils. Type 7 opens the web pay page under request code 400.
                        // Type 4 and any other code start nothing.
                        switch (mPayType) {//按支付方式发起支付
                            case 1:
                                mPayManager.aliPay2(sign, depositid);
                                break;
                            case 2:
                                mPayManager.wxPay(prepayId, nonceStr, timeStamp, sign);
                                UserUtils.saveResultType(1);
                                UserUtils.saveOrderId(depositid);
                                UserUtils.saveDepositNum(depositnum);
                                break;
                            case 3:
                                mPayManager.doStartUnionPayPlugin(tn);
                                break;
                            case 7:
                                Intent webView = new Intent(mContext, YiFuBaoWebView.class);
                                webView.putExtra("commwebview_url", suningParam);
                                webView.putExtra("commwebview_title", getString(R.string.cashbadk_webtitle));
                                webView.putExtra("suning_callback_url", suningcallbackurl);
                                startActivityForResult(webView, 400);
                                break;
                            default:
                                break;
                        }
                    } else {
                        ToastUtils.showToast(result.getMessage());
                    }
                }
            } else {
                // When the reply object is null, the generic request-error string is shown. In
                // this branch the button is re-enabled and the referral code is cleared.
                showNiftyDialog(0, result != null ? result.getMessage() : getString(R.string.err_request), null);
                now_cash_bt.setEnabled(true);
                referral_code_et.setText("");
            }


        }


        @Override
        protected NowRechargeResponse parseResponse(String arg0,
                                                    boolean arg1) throws Throwable {
            return super.parseResponse(arg0, arg1);
        }
    }

    /**
     * Receives pay outcomes from PayManager and onActivityResult. Each success path calls
     * CashBackPayment with the stored depositid and a ConfirmBack.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 2000 asks the server to confirm the payment for the current order.
                case 2000:
                    if (msg.arg1 == 0) {
                        int depositId = depositid;
                    }
                    mNetManger.CashBackPayment(new RechargeConfirmParams(0, depositid), new ConfirmBack());
                    break;
                // Code 2001 reports the failure and re-enables submit.
                case 2001:
                    ToastUtils.showToast("支付失败");
                    now_cash_bt.setEnabled(true);
                    break;
                // ConfirmBack.onFailure posts code 2002. The order and reward fields are forwarded
                // to NetExceptionActivity, and the reward fields may still be null because
                // confirmation did not succeed. This activity then finishes.
                case 2002:
                    ToastUtils.showToast("支付结果确认中");
                    Intent exception=new Intent(mContext,NetExceptionActivity.class);
                    exception.putExtra("depositnum",depositnum);
                    exception.putExtra("deposit_id",depositid);
                    exception.putExtra("rAllowancemoney",rAllowancemoney);
                    exception.putExtra("rDepositmoney",rDepositmoney);
                    exception.putExtra("rRedpackagenum",rRedpackagenum);
                    exception.putExtra("rScore",rScore);
                    exception.putExtra("rUrl",rUrl);
                    exception.putExtra("order_gainrice",gainRice);
                    exception.putExtra("order_sumrice",sumRice);
                    exception.putExtra("upgrademessage",upgrademessageBean);
                    exception.putExtra("flag",SDK_UP_FLAG);
                    startActivity(exception);
                    finish();
                    break;
                case SDK_UP_FLAG:
                    String pay_result1 = (String) msg.obj;
                    // The result string is compared case-insensitively. Only "success" triggers
                    // confirmation, while "fail" and "cancel" are logged. The button is re-enabled
                    // in every case.
                    if (pay_result1.equalsIgnoreCase("success")) {
                        DebugLog.i("支付成功");
                        mNetManger.CashBackPayment(new RechargeConfirmParams(0, depositid), new ConfirmBack());
                    } else if (pay_result1.equalsIgnoreCase("fail")) {
                        DebugLog.i("支付失败");
                    } else if (pay_result1.equalsIgnoreCase("cancel")) {
                        DebugLog.i("用户取消了支付");
                    }
                    now_cash_bt.setEnabled(true);
                    break;

                case YIFUBAO_FLAG:
                    String pay_result3 = (String) msg.obj;
                    // Any result other than "success" counts as failure and does not re-enable the
                    // button here. onActivityResult has already enabled it.
                    if (pay_result3.equalsIgnoreCase("success")) {
                        mNetManger.CashBackPayment(new RechargeConfirmParams(0, depositid), new ConfirmBack());
                    } else {
                        ToastUtils.showToast("支付失败");
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Sends the EXIT_DETAILS_ACTIVITY broadcast, opens RechargeSuccessActivity with the order id
     * and the reward fields from ConfirmBack, and finishes this activity.
     */
    private void goToSuccess() {
        sendBroadcast(new Intent("EXIT_DETAILS_ACTIVITY"));
        Intent reSuccess = new Intent(mContext, RechargeSuccessActivity.class);
        reSuccess.putExtra("deposit_id", depositid);
        reSuccess.putExtra("rAllowancemoney", rAllowancemoney);
        reSuccess.putExtra("rDepositmoney", rDepositmoney);
        reSuccess.putExtra("rRedpackagenum", rRedpackagenum);
        reSuccess.putExtra("rScore", rScore);
        reSuccess.putExtra("rUrl", rUrl);
        reSuccess.putExtra("order_gainrice", gainRice);
        reSuccess.putExtra("order_sumrice", sumRice);
        reSuccess.putExtra("upgrademessage", upgrademessageBean);
        startActivity(reSuccess);
        finish();
    }

    /**
     * Handles the server's payment-confirmation reply and always ends in either the success screen
     * or the exception path.
     */
    class ConfirmBack extends BaseJsonHandler<CashBackSubmitResponse> {
        @Override
        public void onSuccess(int arg0, Header[] arg1, String arg2, CashBackSubmitResponse result) {
            super.onSuccess(arg0, arg1, arg2, result);
            // The reward fields are copied only when the error code is 0. A non-zero code shows
            // the server message, and a null result shows nothing.
            if (result != null && result.getErrorcode() == 0) {
                if (result != null) {
                    rDepositmoney = result.getDepositmoney();
                    rAllowancemoney = result.getAllowancemoney();
                    rScore = result.getScore();
                    rRedpackagenum = result.getRedpackagenum();
                    rUrl = result.getUrl();
                    gainRice = result.getGainrice();
                    sumRice = result.getSumrice();
                    upgrademessageBean = result.getUpgrademessage();
                    DebugLog.i("通知服务器充值成功");
                }
            } else if (result != null) ToastUtils.showToast(result.getMessage());
            // This runs in every onSuccess case, so an error reply still opens the success screen,
            // carrying any reward fields that were never filled.
            goToSuccess();

        }

        @Override
        public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3, CashBackSubmitResponse arg4) {
            super.onFailure(arg0, arg1, arg2, arg3, arg4);
            // A transport failure does not open the success screen. It posts message 2002, which
            // opens NetExceptionActivity.
            mHandler.sendEmptyMessage(2002);
        }

        @Override
        protected CashBackSubmitResponse parseResponse(String arg0, boolean arg1) throws Throwable {
            return super.parseResponse(arg0, arg1);
        }

    }

    /**
     * These three fields, like the r* fields, are filled by ConfirmBack and read by goToSuccess
     * and the 2002 branch.
     */
    private RechargeConfirmResp.UpgrademessageBean upgrademessageBean;
    private int gainRice;
    private int sumRice;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 300:
                // A cancelled pick or missing data keeps the previous pay type. A missing id extra
                // defaults to type 1.
                if (resultCode == RESULT_OK && data != null) {
                    mPayType = data.getIntExtra("payment_method_id", 1);
                    String paytype = data.getStringExtra("payment_method_tittle");
                    payType_tv.setText(paytype);
                    now_cash_bt.setEnabled(true);
                }
                break;
            case 400:
                // The web pay page's result string is posted as a YIFUBAO_FLAG message, so it
                // shares the confirm path in mHandler.
                if (resultCode == RESULT_OK  && data != null) {
                    String payResultSroc = data.getExtras().getString("pay_result");
                    Message msg = mHandler.obtainMessage();
                    msg.what = YIFUBAO_FLAG;
                    msg.obj = payResultSroc;
                    mHandler.sendMessage(msg);
                    now_cash_bt.setEnabled(true);
                }
                break;
            default:
                // Any other request code that returns data is read as a pay result string and
                // posted as SDK_UP_FLAG. A null result is ignored.
                if (data == null) break;
                String pay_result = data.getExtras()
                        .getString("pay_result");
                Message msg = mHandler.obtainMessage();
                msg.what = SDK_UP_FLAG;
                msg.obj = pay_result;
                mHandler.sendMessage(msg);
                break;
        }
    }
}
