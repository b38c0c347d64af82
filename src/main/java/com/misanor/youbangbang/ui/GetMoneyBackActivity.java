/*
 * Runs a withdrawal screen. It loads the balance, the default payout card and a per-card fee list
 * from the server. It checks the amount typed into a cash field or a whole-hundred oil-card field,
 * then asks the server for the fee before it enables the withdraw button. Both text watchers and
 * the plus and minus buttons set mInputMoney and post a delayed GET_MONEY message, which the
 * handler turns into a fee request. GetMoneyBack then fills cost and actual, which the confirm
 * dialog shows and submits. The balance response must arrive first, because usablemoney,
 * usableMoneyText, minial, rate, flag and poundages come from it, and picking a card later
 * replaces flag, rate and minial.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.CardOrderParams;
import com.misanor.youbangbang.bean.params.FeeCalculation;
import com.misanor.youbangbang.bean.params.FeeGetBack;
import com.misanor.youbangbang.bean.responsen.FeeCalculationResponse;
import com.misanor.youbangbang.bean.responsen.GetMoneyBackResponse;
import com.misanor.youbangbang.bean.responsen.PoundageItem;
import com.misanor.youbangbang.bean.responsen.WithdrawCashResponse;
import com.misanor.youbangbang.utils.ClickUtils;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.StringUtils;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

/**
 * Also serves as the click listener for every button and for the retry view registered in
 * setOnClick; onClick tells them apart by view id.
 */
public class GetMoneyBackActivity extends BaseActivity implements View.OnClickListener {


    private TextView fee_rate;
    private TextView fee_rate_msg;
    private TextView fee_rate_note;
    /**
     * Balance that caps every amount. It is first read from the totalMoney extra, then replaced by
     * the balance response.
     */
    private float usablemoney;
    private EditText getback_money_tv2;
    private TextView getback_number_tv;
    private RelativeLayout getback_number_null_ll;
    private RelativeLayout getback_money_oil;
    private TextView getback_acount_money_oil;
    private EditText getback_oilcard_money_et;
    private Button getback_btn;
    /**
     * Integer result of a plus or minus step, before it is rounded down to a whole hundred and
     * written back to the oil-card field.
     */
    private int oilCardAmount =0;
    private TextView intrudictionContent;
    private TextView tv_introduction;
    private LinearLayout getback_bind_bankcard;
    private LinearLayout getback_money_oil_max;
    private LinearLayout getback_money_max;
    /**
     * Message codes for handler. GET_MONEY sends the debounced fee request. BE_HUNDRED shows the
     * whole-hundred warning three seconds after a non-multiple of 100 is typed in the oil-card
     * field.
     */
    private static final int BE_HUNDRED =18;
    private static final int GET_MONEY =17;
    private Intent intent;
    /**
     * Amount last taken from either input. The handler reads it when GET_MONEY fires, and
     * GetMoneyBack copies it into cost or actual depending on the card type.
     */
    private float mInputMoney;
    private String et_oilcard_input;
    /**
     * Request code for the card picker; onActivityResult acts only on this code.
     */
    private static final int CHOOSE_INVOICEMETHOD = 100;
    /**
     * Set true when the balance response has no card number, and false once a card is known or
     * chosen.
     */
    private boolean isNull;
    private String photoName;
    private int cardflag;//当前默认卡的类型，1:支付宝，3:银行卡，5:加油卡
    private String account;//支付宝号
    private String cardnum;//卡号
    private int paytype;
    private View mNetErrView;
    private View mEmptyView;
    /**
     * Fee rate as a fraction of the amount; getRateFromFloat shows 0.006 as 0.6%.
     */
    private float rate;
    /**
     * Minimum amount for the current card type. The cash watcher schedules fee requests only at or
     * above it, and the handler sends them only when the amount is above it.
     */
    private int minial;
    private float poundage;
    /**
     * Per-card-type rates and minimums from the balance response. It is null until that response
     * arrives, and getRateFromFlag reads it when a card is chosen.
     */
    private List<PoundageItem> poundages;
    /**
     * From the stationId extra, 0 when missing. A value of 0 hides the fee-rate row and sends a
     * successful withdrawal to the result screen instead of a dialog.
     */
    private int stationId;
    /**
     * Card type of the current payout card, with the same values as cardflag. It selects the
     * branch in GetMoneyBack and goes into both the fee request and the submit request.
     */
    private int flag;
    private Button minus_sign;
    private Button plus_sign;
    /**
     * Amount charged and amount that arrives, set only by a successful fee response. The confirm
     * dialog shows cost, shows cost minus actual as the fee, and submits both.
     */
    private float cost;
    private float actual;
    /**
     * Two-decimal format for the button labels, so 99.4 becomes 99.40.
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private String cardNum;
    private TextView minial_fee;
    /**
     * Balance formatted to two decimals. It is null until a balance response arrives, and is used
     * for hints and to replace an amount above the balance.
     */
    private String usableMoneyText;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initView because findViewId checks stationId to decide whether
        // the fee-rate row is shown, and showView then requests the balance with the same
        // stationId.
        Intent intent = getIntent();
        if (intent != null) {
            stationId = intent.getIntExtra("stationId", 0);
            String totalmoint = intent.getStringExtra("totalMoney");
            if (!TextUtils.isEmpty(totalmoint)) {
                // A totalMoney extra that is not a number throws NumberFormatException out of
                // onCreate. An empty or missing one leaves the balance at 0 until the server
                // answers.
                usablemoney = Float.parseFloat(totalmoint);
            }
        }
        setContentView(R.layout.activity_getmoneyback);
        initView();
        showView();
    }
    /**
     * Hides the empty and error views, then requests the balance. It is also the retry action for
     * the network error view, so each tap sends a fresh request.
     */
    private void showView() {
        setNormalView();
        //设置参数
        CardOrderParams params = new CardOrderParams(UserUtils.getUserName(), stationId);
        //发起网络请求
        DebugLog.v(mNetManger.getRequeseWithVersion(params).toString());
        // GetWithdrawCashBack fills the balance, card and fee fields when the answer arrives.
        mNetManger.getWithdrawCash(params, new GetWithdrawCashBack());
    }


    private void initView() {
        setTitleContent(getString(R.string.get_money_back));
        setBackAction();
        setTitleRightContentWeb(getString(R.string.getmoneyback_title), this);
        //app 错误提示空视图
        mEmptyView = getEmptyView();
        mNetErrView = getNetErrView();
        // Views must be found before listeners are attached and before the button is disabled.
        findViewId();
        // The button stays disabled until GetMoneyBack reports a positive arriving amount.
        getback_btn.setEnabled(false);
        setOnClick();
        // Logs disk reads, disk writes and network access on this thread. The VM policy below ends
        // the process when a leaked SQLite object is detected.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());
        // Cash-field watcher, used for Alipay and bank cards. Its setText calls re-enter this
        // method with the corrected text, so each correction is checked again before a fee request
        // is scheduled.
        getback_money_tv2.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {}
                        @Override
                        public void afterTextChanged(Editable s) {
                            // content is a field, so a nested call caused by a setText below
                            // overwrites it before the outer call continues.
                            content = getback_money_tv2.getText().toString().trim();
                            try {
                                // With a balance under one cent nothing is checked or scheduled,
                                // so the button keeps its current state.
                                if (usablemoney<0.01f){
                                    return;
                                }
                            if (!TextUtils.isEmpty(content)) {
                                // Cuts the text to two decimals. For 12.345 the dot is at index 2
                                // and 6-1-2=3 digits follow, so the text becomes 12.34.
                                if (content.contains(".") && content.length()-1-content.indexOf(".")>2) {
                                    content = content.substring(0,content.indexOf(".")+2+1);
                                    getback_money_tv2.setText(content);
                                    getback_money_tv2.setSelection(content.length());
                                }if (content.substring(0).equals(".")) {
                                    content = "0" + content;
                                    getback_money_tv2.setText(content);
                                    getback_money_tv2.setSelection(2);
                                }
                                // A leading zero followed by a digit, as in 05, is reduced to the
                                // first character 0; 0.5 passes.
                                if (content.startsWith("0") && content.length()>1 && !content.substring(1,2).equals(".")){
                                    getback_money_tv2.setText(s.subSequence(0,1));
                                    getback_money_tv2.setSelection(1);
                                    return;
                                }
                                float f = Float.parseFloat(content);
                                // Each keystroke cancels the pending fee request, so only a value
                                // left unchanged for 500 ms reaches the server.
                                if (handler.hasMessages(GET_MONEY)) {
                                    handler.removeMessages(GET_MONEY);
                                }
                                // At 100000 or more the last character is dropped and a toast
                                // warns of the 100000 limit.
                                if (f>=100000.0f){
                                    getback_money_tv2.setText(content.substring(0,content.length()-1));
                                    getback_money_tv2.setSelection(content.length());
                                    ToastUtils.showToast("提现不得多于100000元。");
                                    return;
                                }

                                // With minimum 10 and balance 500, 50 schedules a fee request, 5
                                // resets the label to zero, and 600 falls to the else branch. A
                                // value of 0 also falls there when the minimum is positive.
                                if (f >= minial && f <= usablemoney) {
                                    mInputMoney = Float.parseFloat(content);
                                    handler.sendEmptyMessageDelayed(GET_MONEY, 500);
                                    // Disabled until the fee response for this amount arrives.
                                    getback_btn.setEnabled(false);
                                } else if (f > 0 && f < minial) {
                                    mInputMoney = 0;
                                    getback_btn.setText("到账0，提现");
                                    getback_btn.setEnabled(false);
                                } else {
                                    // Replaces the amount with the balance. The nested watcher
                                    // call schedules a request for it and sets content to the
                                    // balance text, so the parse below reads the balance, not the
                                    // typed value.
                                    getback_money_tv2.setText(usableMoneyText);
                                    getback_money_tv2.setSelection(usableMoneyText.length());
                                    mInputMoney = Float.parseFloat(content);
                                    handler.sendEmptyMessageDelayed(GET_MONEY, 500);

                                    ToastUtils.showToast("最多可提现" + usableMoneyText);
                                }
                            } else {
                                // Empty field: the amount is zeroed and the balance is shown as
                                // the hint.
                                mInputMoney = 0;
                                getback_btn.setText("到账0，提现");
                                getback_btn.setEnabled(false);
                                getback_money_tv2.setHint("最多可提现¥" + usableMoneyText);
                            }
                        } catch (Exception e) {
                                getback_money_tv2.setText("");
                                getback_money_tv2.setHint("最多可提现¥" + usableMoneyText);
                                getback_btn.setEnabled(false);
                            }
                        }
                });
        // Oil-card watcher. It makes the same decimal and leading-zero corrections as the cash
        // field, but only multiples of 100 get a fee request, and the cap is the balance rounded
        // down to a whole hundred.
        getback_oilcard_money_et.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            et_oilcard_input = getback_oilcard_money_et.getText().toString().trim();
                            try {

                            if (!TextUtils.isEmpty(et_oilcard_input)) {
                                if (et_oilcard_input.contains(".") && et_oilcard_input.length()-1-et_oilcard_input.indexOf(".")>2) {
                                    et_oilcard_input = et_oilcard_input.substring(0,et_oilcard_input.indexOf(".")+2+1);
                                    getback_oilcard_money_et.setText(et_oilcard_input);
                                    getback_oilcard_money_et.setSelection(et_oilcard_input.length());
                                }if (et_oilcard_input.substring(0).equals(".")) {
                                    et_oilcard_input = "0" + et_oilcard_input;
                                    getback_oilcard_money_et.setText(et_oilcard_input);
                                    getback_oilcard_money_et.setSelection(2);
                                }if (et_oilcard_input.startsWith("0")&& et_oilcard_input.length()>1 && !et_oilcard_input.substring(1,2).equals(".")){
                                    getback_oilcard_money_et.setText(s.subSequence(0,1));
                                    getback_oilcard_money_et.setSelection(1);
                                    return;
                                }
                                // Cancels both pending messages, so a new keystroke replaces an
                                // earlier fee request or warning.
                                if (handler.hasMessages(GET_MONEY)) {
                                    handler.removeMessages(GET_MONEY);
                                }
                                if ( handler.hasMessages(BE_HUNDRED)){
                                    handler.removeMessages(BE_HUNDRED);
                                }
                                if (TextUtils.isEmpty(et_oilcard_input)){
                                    minus_sign.setEnabled(false);
                                    plus_sign.setEnabled(false);
                                    getback_btn.setEnabled(false);
                                }else{
                                    mInputMoney = Float.parseFloat(et_oilcard_input);
                                    // 300 schedules a fee request after 500 ms. 250 instead
                                    // schedules the whole-hundred toast after 3 s, which the next
                                    // keystroke cancels.
                                    if (mInputMoney%100==0){
                                        handler.sendEmptyMessageDelayed(GET_MONEY, 500);
                                        getback_btn.setEnabled(false);
                                    }else {
                                        handler.sendEmptyMessageDelayed(BE_HUNDRED, 3000);
                                        mInputMoney = mInputMoney / 100 * 100;
                                        getback_btn.setText("扣除0, 到账0, 提现");
                                        getback_btn.setEnabled(false);
                                    }
                                    // plus_sign lowers the amount, as its onClick case shows, so a
                                    // negative amount disables it.
                                    if (mInputMoney<0){
                                            plus_sign.setEnabled(false);
                                    }else {
                                        plus_sign.setEnabled(true);
                                        // Above the balance, the text is set to the balance minus
                                        // its remainder mod 100. A balance of 1234.5 gives 1200.0,
                                        // which re-enters the watcher as a multiple of 100 and
                                        // schedules a fee request.
                                        if (mInputMoney > usablemoney) {
                                            ToastUtils.showToast(getString(R.string.getbackrefund_money_tv) + (usablemoney - usablemoney%100));
                                            getback_oilcard_money_et.setText(String.valueOf(usablemoney - usablemoney%100));
                                            handler.sendEmptyMessageDelayed(GET_MONEY, 500);
                                            minus_sign.setEnabled(false);
                                            getback_btn.setEnabled(false);
                                        }else {
                                            minus_sign.setEnabled(true);
                                            getback_btn.setEnabled(false);
                                        }
                                    }
                                }
                            }
                            } catch (Exception e) {
                                // On any exception the field becomes 0.00, which re-enters the
                                // watcher. The handler sends nothing for 0 while the minimum is
                                // not negative.
                                getback_oilcard_money_et.setText("0.00");
                                getback_btn.setEnabled(false);
                            }
                        }
                });
        // Builds the introduction text from the getbackrefund string, passing green and grey
        // colors to PayActivity's helper.
        final CharSequence content = PayActivity.getColorTextWithDefaultSeparator(getString(R.string.getbackrefund),ContextCompat.getColor(this, R.color.green), ContextCompat.getColor(this, R.color.grey_b2b2b2));
        intrudictionContent.setText(content);
    }

    private void findViewId() {
        tv_introduction = (TextView) findViewById(R.id.tv_introduction);
        getback_money_tv2 = (EditText) findViewById(R.id.getback_money_tv2);
        getback_number_tv = (TextView) findViewById(R.id.getback_number_tv);
        getback_btn = (Button) findViewById(R.id.getback_btn);
        getback_bind_bankcard = (LinearLayout) findViewById(R.id.getback_bind_bankcard);
        intrudictionContent = (TextView) findViewById(R.id.getback_intrudiction_content);
        getback_number_null_ll = (RelativeLayout) findViewById(R.id.getback_number_null_ll);
        getback_money_oil_max = (LinearLayout) findViewById(R.id.getback_oilcard_money_ll2);
        getback_money_oil = (RelativeLayout) findViewById(R.id.getback_oilcard_money_rl);
        getback_acount_money_oil = (TextView) findViewById(R.id.getback_acount_money_tv2);
        getback_oilcard_money_et = (EditText) findViewById(R.id.getback_oilcard_money_et);
        minus_sign = (Button)findViewById(R.id.minus_sign);
        plus_sign = (Button)findViewById(R.id.plus_sign);
        getback_money_max = (LinearLayout) findViewById(R.id.getback_money_ll1);
        fee_rate = (TextView) findViewById(R.id.fee_rate);
        minial_fee = (TextView) findViewById(R.id.minial_fee);
        fee_rate_msg = (TextView) findViewById(R.id.fee_rate_msg);
        fee_rate_note = (TextView) findViewById(R.id.fee_rate_note);
        // stationId has already been set by onCreate at this point. A value of 0 swaps the rate
        // and minimum row for a plain note.
        if (stationId==0) {
            fee_rate.setVisibility(View.GONE);
            fee_rate_msg.setVisibility(View.GONE);
            fee_rate_note.setVisibility(View.VISIBLE);
            fee_rate_note.setText(getString(R.string.fee_rate_note));
        }

    }

    /**
     * Every listener is this activity, and onClick tells the views apart by id.
     */
    private void setOnClick() {
        tv_introduction.setOnClickListener(this);
        getback_bind_bankcard.setOnClickListener(this);
        minus_sign.setOnClickListener(this);
        plus_sign.setOnClickListener(this);
        mNetErrView.setOnClickListener(this);
        getback_btn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getback_bind_bankcard:
                //提现账户
                intent = new Intent(mContext, MyBankCardActivity.class);
                intent.putExtra("mybankcard_type", 1);
                startActivityForResult(intent, CHOOSE_INVOICEMETHOD);
                break;
            // This button lowers the amount by 100 and rounds down to a whole hundred, e.g. 350
            // gives oilCardAmount=250, shown as 200. Below 100 it keeps the integer part, so 80 is
            // shown as 0.
            case R.id.plus_sign:
                String s = getback_oilcard_money_et.getText().toString().trim();
                 if (TextUtils.isEmpty(s)) {
                     mInputMoney = 0;
                 }else {
                     mInputMoney = Float.parseFloat(s);
                 }
                if ((int) (mInputMoney - 100) < 0) {
                    oilCardAmount = (int)mInputMoney;
                    plus_sign.setBackgroundResource(R.drawable.plus_false);
                    plus_sign.setEnabled(false);
                    minus_sign.setBackgroundResource(R.drawable.minus_true);
                    minus_sign.setEnabled(true);
                    getback_btn.setText("扣除0, 到账0, 提现");
                } else {
                    oilCardAmount = (int)(mInputMoney - 100);
                    if (oilCardAmount <= 0) {
                        plus_sign.setBackgroundResource(R.drawable.plus_false);
                        getback_btn.setText("扣除0, 到账0, 提现");
                    }else{
                        minus_sign.setBackgroundResource(R.drawable.minus_true);
                        plus_sign.setBackgroundResource(R.drawable.plus_true);

                    }
                }
                // Writing the field runs the oil-card watcher, which schedules the fee request for
                // the new amount.
                getback_oilcard_money_et.setText(String.valueOf((oilCardAmount-oilCardAmount%100)));
                break;
            // Raises the oil-card amount by 100, capped by the balance, and rounds down to a whole
            // hundred. With balance 450, 250 becomes 350 and is shown as 300. 300 becomes 400,
            // with the minus background set to disabled since 500 would exceed 450. 400 stays 400
            // and the button is disabled.
            case R.id.minus_sign:
                String u = getback_oilcard_money_et.getText().toString().trim();
                if (TextUtils.isEmpty(u)) {
                    mInputMoney = 0;
                }else {
                    mInputMoney = Float.parseFloat(u);
                }
                if ((int) (mInputMoney + 100) > usablemoney) {
                    oilCardAmount = (int)mInputMoney;
                    minus_sign.setBackgroundResource(R.drawable.minus_false);
                    minus_sign.setEnabled(false);
                    plus_sign.setBackgroundResource(R.drawable.plus_true);
                    plus_sign.setEnabled(true);
                } else {
                    oilCardAmount = (int) (mInputMoney + 100);
                    if ((oilCardAmount + 100) > usablemoney) {
                        minus_sign.setBackgroundResource(R.drawable.minus_false);
                    }else{
                        plus_sign.setBackgroundResource(R.drawable.plus_true);
                        minus_sign.setBackgroundResource(R.drawable.minus_true);
                    }
                }
                   // As with the other step button, the new text runs the oil-card watcher and so
                   // triggers a fee request.
                   getback_oilcard_money_et.setText(String.valueOf((oilCardAmount-oilCardAmount%100)));
                break;
            case R.id.getback_btn:
                // Ignores a second tap within ClickUtils' fast-click window.
                if (ClickUtils.isFastClick()){
                    return;
                }
                // The dialog shows cost, and cost minus actual, from the last fee response;
                // nothing is sent until the user confirms.
                dialogBuilder = NiftyDialogBuilder.getInstance(this);
                dialogBuilder
                        .withTitle("提现").withTitleSizeSP(14).withTitleColor(ContextCompat.getColor(this, R.color.black_404040))
                        .withMessage(Html.fromHtml("<big><big>¥"+ StringUtils.get2DigitsAfterPoint(cost)+"</big></big><br/>额外扣除¥"+ StringUtils.get2DigitsAfterPoint(cost-actual)+"手续费")).withMessageSizeSP(13)
                        .isCancelableOnTouchOutside(false).withDuration(700).withEffect(Effectstype.Slidetop)
                        .withmDivider(true).withButton2Drawable(R.drawable.bg_item_white_grey).withButton2TextColor(ContextCompat.getColor(this, R.color.green_btn))
                        .withButton2Text("取消").withButtonSizeSP(14).setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                    }
                }).withButton1Text("确定").withButtonSizeSP(14).withButton1Drawable(R.drawable.bg_item_green)
                        .withButton1TextColor(ContextCompat.getColor(this, R.color.black_404040))
                        .setButton1Click(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Submits the amounts from the last fee response together with the
                                // current card type and stationId. SubmitGetMoney handles the
                                // answer.
                                FeeGetBack param=new FeeGetBack(UserUtils.getUserName(),cost, stationId,flag,actual);
                                mNetManger.getWithdrawCashSubmit(param,new SubmitGetMoney());
                                dialogBuilder.dismiss();
                            }
                        }).show();
                break;
            // Tapping the network error view requests the balance again.
            case R.id.net_err_layout://重新加载数据
                showView();
                break;
            case R.id.tv_introduction://提现说明
                intent = new Intent(mContext, NoTitleWebView.class);
                intent.putExtra("commwebview_url", "http://www.fuelapp.example/service_agreement/help/tixianshuoming.html");
                intent.putExtra("commwebview_title", getString(R.string.getmoneyback_title));
                startActivity(intent);
                break;

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSE_INVOICEMETHOD:
                // Only an OK result that carries data from the card picker changes the card.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        cardNum = data.getStringExtra("choosebank_cardnum");
                        flag = data.getIntExtra("mybankcard_flag",0);
                        // Rate and minimum come from the poundage list saved by the balance
                        // response. Before that response arrives, or after it failed, they are 0.
                        Pair<Float,Integer>pair = getRateFromFlag(flag);
                        rate = pair.first;
                        minial = pair.second;
                        fee_rate.setText(getRateFromFloat(rate));
                        minial_fee.setText(String.valueOf(pair.second));
                        // Keeps the last four characters. A null card number, or one shorter than
                        // four characters, throws here.
                        String cardnum4 = cardNum.substring(cardNum.length() - 4, cardNum.length());
                        // Bank card: the cash field is shown. If it already holds an amount, the
                        // fee is recalculated with the new rate and minimum after 500 ms.
                        if (flag==3) {
                            isNull = false;
                            paytype = 3;
                            getback_number_tv.setText("银行卡" + " (" + cardnum4 + ")");
                            getback_number_null_ll.setVisibility(View.GONE);
                            getback_money_oil_max.setVisibility(View.GONE);
                            getback_money_oil.setVisibility(View.GONE);
                            getback_money_max.setVisibility(View.VISIBLE);
                            getback_money_tv2.setHint("最多可提现¥" + usableMoneyText);
                            if (TextUtils.isEmpty(getback_money_tv2.getText().toString())) {
                                getback_btn.setText("到账0, 提现");
                                getback_btn.setEnabled(false);
                            }else {
                                mInputMoney = Float.parseFloat(getback_money_tv2.getText().toString());
                                handler.sendEmptyMessageDelayed(GET_MONEY, 500);
                            }
                        }else if (flag==5){
                            isNull = false;
                            paytype = 5;
                            getback_number_tv.setText("加油卡" + " (" + cardnum4 + ")");
                            getback_money_oil_max.setVisibility(View.VISIBLE);
                            getback_money_oil.setVisibility(View.VISIBLE);
                            getback_money_max.setVisibility(View.GONE);
                            getback_acount_money_oil.setText("金额须输入整百数，最多可提现¥" + usableMoneyText);
                            if (TextUtils.isEmpty(getback_oilcard_money_et.getText().toString()) || Float.parseFloat(getback_oilcard_money_et.getText().toString())<100) {
                                getback_btn.setText("扣除0, 到账0, 提现");
                                getback_btn.setEnabled(false);
                            }else {
                                mInputMoney = Float.parseFloat(getback_oilcard_money_et.getText().toString());
                                handler.sendEmptyMessageDelayed(GET_MONEY, 500);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
    //获取余额
    private class GetWithdrawCashBack extends BaseJsonHandler<WithdrawCashResponse> {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, WithdrawCashResponse response) {
            super.onSuccess(statusCode, headers, rawJsonResponse, response);
            DebugLog.i("rawJsonResponse = " + rawJsonResponse);
            if (response != null && response.getErrorcode() == 0) {
                //flag值：1:支付宝，3:银行卡，5:加油卡
                flag=paytype = cardflag = response.getCardflag();
                cardnum = response.getCardnum();//提现卡号
                usablemoney = response.getTotalmoney();
                minial = response.getMinial();
                // The default rate stays in both rate and poundage until a chosen card replaces
                // rate from poundages.
                rate = poundage = response.getPoundage();
                poundages = response.getPoundagelist();
                if (!TextUtils.isEmpty(usablemoney+"")) {
                    usableMoneyText = StringUtils.get2DigitsAfterPoint(usablemoney);
                }
                minial_fee.setText(String.valueOf(response.getMinial()));
                fee_rate.setText(getRateFromFloat(rate));
                getback_money_tv2.setHint("最多可提现¥" + usableMoneyText);
                // Type 1 leaves the panels as laid out.
                switch (cardflag) {
                    case 1:
                        break;
                    case 3:
                        getback_money_oil_max.setVisibility(View.GONE);
                        getback_money_oil.setVisibility(View.GONE);
                        getback_money_max.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        getback_money_oil_max.setVisibility(View.VISIBLE);
                        getback_money_oil.setVisibility(View.VISIBLE);
                        getback_money_max.setVisibility(View.GONE);
                        break;
                }
                // With no card number, the user is asked to choose a payout method.
                if (TextUtils.isEmpty(cardnum)) {
                    isNull = true;
                    getback_number_tv.setText("请选择提现方式");
                    getback_money_tv2.setHint(getString(R.string.getbackrefund_money_tv) + usableMoneyText);
                } else {
                    isNull = false;
                    usableMoneyText = StringUtils.get2DigitsAfterPoint(usablemoney);
                    if (paytype == 1) {//支付宝
                        getback_number_tv.setText("支付宝" + " (" + account + ")");
                        getback_number_null_ll.setVisibility(View.GONE);
                        getback_money_tv2.setHint(getString(R.string.getbackrefund_money_tv) + usableMoneyText);
                    } else if (paytype == 3) {//银行卡
                        getback_number_tv.setText("银行卡" + " (" + cardnum + ")");
                        getback_number_null_ll.setVisibility(View.GONE);
                        getback_money_tv2.setHint(getString(R.string.getbackrefund_money_tv) + usableMoneyText);
                    } else if (paytype == 5) {//加油卡
                        getback_number_null_ll.setVisibility(View.VISIBLE);
                        getback_number_tv.setText("加油卡" + " (" + cardnum + ")");
                        getback_acount_money_oil.setText("金额须输入整百数，最多可提现¥" + usableMoneyText);
                    } else if (paytype == 0) {//无
                        getback_money_tv2.setHint(getString(R.string.getbackrefund_money_tv) + usableMoneyText);
                    }
                }
            }  else if (response != null && response.getErrorcode() == 701) {
                usablemoney = response.getTotalmoney();
                minial = response.getMinial();
                rate = poundage = response.getPoundage();
                poundages = response.getPoundagelist();
                if (!TextUtils.isEmpty(usablemoney+"")) {
                    usableMoneyText = StringUtils.get2DigitsAfterPoint(usablemoney);
                }
                minial_fee.setText(String.valueOf(response.getMinial()));
                fee_rate.setText(getRateFromFloat(rate));
                getback_number_tv.setText("请选择提现方式");
                // Formats the balance from the response directly to two decimals for the oil-card
                // hint.
                getback_acount_money_oil.setText("金额须输入整百数，最多可提现¥"+new DecimalFormat("0.00").format(response.getTotalmoney()));
            } else {
                //获取数据失败处理
                setNetErrView();
            }
        }
        @Override
        protected WithdrawCashResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            return super.parseResponse(rawJsonData, isFailure);
        }
        /**
         * The error view then takes taps that retry through showView.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, WithdrawCashResponse response) {
            super.onFailure(statusCode, headers, throwable, rawJsonData, response);
            //获取详情信息失败，提示网络错误
            setNetErrView();
        }
    }
    /**
     * Fee response for the amount the handler sent. It fills cost and actual according to flag and
     * enables the button when a positive amount arrives. Flags other than 1, 3 and 5 change
     * nothing.
     */
    private class GetMoneyBack extends BaseJsonHandler<FeeCalculationResponse> {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FeeCalculationResponse response) {
            super.onSuccess(statusCode, headers, rawJsonResponse, response);
            if (response != null && response.getErrorcode() == 0) {
                //flag值：1:支付宝，3:银行卡，5:加油卡
                switch (flag) {
                    case 1:
                    case 3:
                        // For Alipay and a bank card the server result is the amount that arrives
                        // and the typed amount is what is charged, so the fee comes out of the
                        // typed amount. The oil-card branch below reverses this. The confirm dialog
                        // shows cost minus actual as the fee in both cases.
                        actual=response.getMoney();
                        // Typed 100 with a server value of 99.40 gives cost 100 and actual 99.40,
                        // a label of 99.40, and a dialog fee of 0.60.
                        cost=mInputMoney;
                       // An amount under 0.009 counts as nothing arriving, so the button stays
                       // disabled.
                       if (actual<0.009f) {
                           getback_btn.setText("到账0, 提现");
                           getback_btn.setEnabled(false);
                       }else {
                           getback_btn.setText("到账" + df.format(actual) + "元, 提现");
                           getback_btn.setEnabled(true);
                       }
                        break;
                    case 5:
                        // Typed 200 with a server value of 201.20 gives a label with 201.20
                        // deducted and 200.00 arriving, and a dialog fee of 1.20.
                        actual=mInputMoney;
                        cost=response.getMoney();
                        if (actual<0.01) {
                            getback_btn.setText("扣除0, 到账0, 提现");
                            getback_btn.setEnabled(true);
                            getback_btn.setEnabled(false);
                        } else {
                            getback_btn.setText("扣除" + df.format(cost) + ", 到账" + df.format(actual) + "元, 提现");
                            getback_btn.setEnabled(true);
                        }
                        break;
                }
            }else if (response != null) {
                ToastUtils.showToast(response.getMsg());
            }
        }
        @Override
        protected FeeCalculationResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            return super.parseResponse(rawJsonData, isFailure);
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FeeCalculationResponse response) {
            super.onFailure(statusCode, headers, throwable, rawJsonData, response);
            ToastUtils.showToast("网络错误，请重试！");
        }
    }
    //handler计算提现手续费
     private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_MONEY:
                    // Only amounts strictly above the minimum are sent. An amount equal to the
                    // minimum is scheduled by the cash watcher but gets no request.
                    if (mInputMoney > minial) {
                        FeeCalculation param = new FeeCalculation(UserUtils.getUserName(), mInputMoney, usablemoney, rate,minial,flag);
                        mNetManger.getWithdrawCashCalculation(param, new GetMoneyBack());
                    }
                    break;
                case BE_HUNDRED:
                    ToastUtils.showToast("输入的钱只能是100的整数倍");
                    break;
            }
        }
    };

    /**
     * Withdrawal submit response. Code 0 ends the screen, 601 shows the server message and clears
     * both inputs, and any other nonzero code shows a toast.
     */
    private class SubmitGetMoney extends BaseJsonHandler<GetMoneyBackResponse> {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GetMoneyBackResponse response) {
            super.onSuccess(statusCode, headers, rawJsonResponse, response);
            if (response != null && response.getErrorcode() == 0) {
                final String msg=response.getMsg();
                // With stationId 0 the whole response is passed as JSON to the result screen.
                // Otherwise the message is shown in a dialog whose button closes this activity.
                if (stationId==0) {
                    Intent intent = new Intent(mContext, GetMoneyBackResultActivity.class);
                    intent.putExtra("get_money_back", mGson.toJson(response));
                    startActivity(intent);
                    finish();
                } else {
                    showNiftyDialog(1, msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            } else if (response != null && response.getErrorcode() == 601) {
                showNiftyDialog(1,response.getMsg(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the fields re-runs both watchers before the dialog closes.
                        getback_money_tv2.setText("");
                        getback_btn.setText("到账0，提现");
                        getback_btn.setEnabled(false);
                        getback_money_tv2.setHint("最多可提现¥" + usableMoneyText);
                        getback_oilcard_money_et.setText("0.00");
                        dialogBuilder.dismiss();
                    }
                });
            } else if (response != null &&  response.getErrorcode() != 0){
                ToastUtils.showToast(response.getMessage());
            }
        }
        @Override
        protected GetMoneyBackResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            return super.parseResponse(rawJsonData, isFailure);
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GetMoneyBackResponse response) {
            super.onFailure(statusCode, headers, throwable, rawJsonData, response);
            ToastUtils.showToast("网络错误，请重试！");
        }
    }

    /**
     * 空视图
     */
    private void setEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mNetErrView.setVisibility(View.GONE);
    }

    /**
     * 网络异常
     */
    private void setNetErrView() {
        // Shown when the balance request fails; tapping it retries.
        mEmptyView.setVisibility(View.GONE);
        mNetErrView.setVisibility(View.VISIBLE);
    }

    /**
     * 正常
     */
    private void setNormalView() {
        mEmptyView.setVisibility(View.GONE);
        mNetErrView.setVisibility(View.GONE);
    }

    /**
     * Returns the rate and minimum of the first item whose flag matches. No list yet, an empty list
     * or no match gives rate 0 and minimum 0.
     */
    private Pair<Float,Integer> getRateFromFlag(int _flag) {
        if (poundages == null || poundages.size() == 0) {
            return new Pair<>(0f,0);
        }
        Iterator<PoundageItem> iterator = poundages.iterator();
        while (iterator.hasNext()) {
            PoundageItem item = iterator.next();
            if (item.getFlag() == _flag) {
                return new Pair<>(item.getRate(),item.getMinial());
            } else {
                continue;
            }
        }
        return new Pair<>(0f,0);
    }

    /**
     * Turns a fraction into a percentage with up to five decimals and no trailing zeros, so 0.006
     * gives 0.6% and 0.0125 gives 1.25%.
     */
    private String getRateFromFloat(float f) {
        DecimalFormat df = new DecimalFormat("#.#####");
        f = f * 100;
        String result = df.format(f);
        return result + "%";
    }
}
