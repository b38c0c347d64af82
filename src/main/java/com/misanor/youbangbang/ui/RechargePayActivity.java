/*
 * Runs a recharge payment screen. It reads the amount, saving, monthly rebate, term and recharge
 * ids from the launching intent, and asks the server for the default pay method. The pay button
 * first asks the server to create a recharge order, then passes that order's signing data to the
 * payment path chosen by paytype. Results come back either through handler, which is also given to
 * PayManager, or through onActivityResult, which posts messages to that same handler. A success
 * message makes the server confirm the order using the orderId and ordernum saved when it was
 * created. The confirmation opens RechargeOkActivity or RechargeFailedActivity and finishes this
 * screen.
 */
package com.misanor.youbangbang.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.adapter.RechargeDetailedAdapter;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.DetailedParams;
import com.misanor.youbangbang.bean.params.RechargeConfirm2Params;
import com.misanor.youbangbang.bean.params.RechargeParams;
import com.misanor.youbangbang.bean.responsen.DefaultPayTypeResp;
import com.misanor.youbangbang.bean.responsen.DetailedItem;
import com.misanor.youbangbang.bean.responsen.DetailedResp;
import com.misanor.youbangbang.bean.responsen.RechargeConfirmResp;
import com.misanor.youbangbang.bean.responsen.RechargeResp;
import com.misanor.youbangbang.utils.AppUtils;
import com.misanor.youbangbang.utils.ClickUtils;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.PayManager;
import com.misanor.youbangbang.utils.StringUtils;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class RechargePayActivity extends BaseActivity {

    /**
     * Message code for payment results that onActivityResult receives under any request code other
     * than 292 and YIFUBAO_FLAG.
     */
    private static final int SDK_UP_FLAG = 200;
    /**
     * Serves as both the request code for the YiFuBaoWebView launch and the message code that
     * carries its result to the handler.
     */
    private static final int YIFUBAO_FLAG = 400;
    private PayManager mPayManager;
    private TextView type;
    /**
     * 0 means no pay method is chosen, and the pay button refuses to go on. The values 1, 2, 3 and
     * 7 select payment branches in the pay click handler.
     */
    private int paytype = 0;
    private Button pay;
    /**
     * Filled once from intent extras in initView, with a default of 0 when an extra is absent.
     */
    private float moneyF;
    private float savedF;
    /**
     * Kept as a string for the rebate text, but parsed with Float.parseFloat whenever
     * RechargeParams or DetailedParams are built.
     */
    private String msgS;
    /**
     * Set only when the server reports that a recharge order was created. Read later by
     * confirmPaymentServer and passed to the failed-result screen.
     */
    private String ordernum;
    private int orderId;
    private AlertDialog dialog;
    private View dialogView;
    private RechargeDetailedAdapter adapter;
    /**
     * Recharge id from the intent. It goes into order creation and detail requests, and the wxPay
     * branch stores it through UserUtils.
     */
    private int recharge_id;
    private LinearLayout ll_invite;
    private String payTitle;
    private int rechargetype;
    private String accountnum;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (pay != null) {
                pay.setEnabled(true);
            }
            String result;
            switch (msg.what) {
                case SDK_UP_FLAG:
                {
                    result = (String) msg.obj;
                    // Only the exact strings success, fail and cancel are handled, ignoring case.
                    // Any other string just leaves pay re-enabled.
                    if (result.equalsIgnoreCase("success")) {
                        confirmPaymentServer();
                    } else if (result.equalsIgnoreCase("fail")) {
                        //支付失败！
                        DebugLog.i("支付失败");
                        ToastUtils.showToast("支付失败");
                    } else if (result.equalsIgnoreCase("cancel")) {// 取消
                        // 用户取消了支付
                        DebugLog.i("用户取消了支付");
                        ToastUtils.showToast("支付失败");
                    }
                    break;
                }
                case 2000:
                {
                    ToastUtils.showToast("支付结果确认中");
                    String tn = (String) msg.obj;
                    // The server is asked to confirm when the returned number matches the current
                    // order or is empty. A different number is only logged, and the screen stays
                    // open.
                    if (TextUtils.equals(tn, ordernum) || "".equals(tn)) {
                        // 发送到自己的服务端确认交易成功
                        confirmPaymentServer();
                    } else {
                        DebugLog.i("可能出现重复的订单");
                    }
                    break;
                }
                case 2001: {
                    ToastUtils.showToast("支付失败");
                    break;
                }
                case 2002:
                {
                    ToastUtils.showToast("支付结果确认中");
                    //跳到支付结果页
                    goToNetException(ordernum);
                    break;
                }
                case YIFUBAO_FLAG: { // 易付宝回调
                    String sdkResultStatus = (String) msg.obj;
                    // Any status other than success is reported as a failure.
                    if (sdkResultStatus.equalsIgnoreCase("success")) {
                        confirmPaymentServer();
                    } else {
                        ToastUtils.showToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 确认支付服务器,确认支付结果
     */
    private void confirmPaymentServer() {
        // Uses the order id and number stored by the most recent successful order creation. Before
        // any order exists they are 0 and null.
        RechargeConfirm2Params params = new RechargeConfirm2Params(orderId, ordernum);
        mNetManger.rechargeConfirm(params, new BaseJsonHandler<RechargeConfirmResp>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s, RechargeConfirmResp rechargeConfirmResp) {
                super.onFailure(statusCode, headers, throwable, s, rechargeConfirmResp);
                ToastUtils.showToast(getString(R.string.err_request));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s, RechargeConfirmResp rechargeConfirmResp) {
                super.onSuccess(statusCode, headers, s, rechargeConfirmResp);
                if (rechargeConfirmResp != null && rechargeConfirmResp.getErrorcode() == 0) {
                    float money = rechargeConfirmResp.getRechargemoney();
                    String order_num = rechargeConfirmResp.getRechargeordernum();
                    // Success needs all three: result ok, an amount above 0 and a non-empty order
                    // number. For example, errorcode 0 with money 0 still goes to the failed
                    // screen.
                    if (rechargeConfirmResp.getResult().equalsIgnoreCase("ok")
                            && money > 0
                            && !TextUtils.isEmpty(order_num)) {
                        gotoOK(money, order_num, rechargeConfirmResp.getGainrice(), rechargeConfirmResp.getSumrice(), rechargeConfirmResp.getUpgrademessage());
                    } else {
                        String msg = TextUtils.isEmpty(rechargeConfirmResp.getMsg()) ? "支付失败~" : rechargeConfirmResp.getMsg();
                        ToastUtils.showToast(msg);
                        goToNetException(ordernum);
                    }
                } else {
                    // Shows the server's message when one is present, and otherwise the generic
                    // request error.
                    String err = rechargeConfirmResp != null && !TextUtils.isEmpty(rechargeConfirmResp.getMsg()) ? rechargeConfirmResp.getMsg() : getString(R.string.err_request);
                    ToastUtils.showToast(err);
                    goToNetException(ordernum);
                }
            }
        });
    }

    private void gotoOK(float money, String order_num, int order_gainrice, int order_sumrice, RechargeConfirmResp.UpgrademessageBean message) {
        // Passes the confirmed amount, order number, rice figures and upgrade message to the
        // success screen. finish removes this screen, so back does not return to the payment form.
        startActivity(new Intent(RechargePayActivity.this, RechargeOkActivity.class)
                .putExtra("money", money)
                .putExtra("order_num", order_num)
                .putExtra("order_gainrice", order_gainrice)
                .putExtra("order_sumrice", order_sumrice)
                .putExtra("upgrademessage", message)
        );
        finish();
    }

    protected void goToNetException(String order_num) {
        // Passes orderId and the given order number to the failed screen, then finishes this
        // screen.
        startActivity(new Intent(this, RechargeFailedActivity.class)
                .putExtra("recharge_id", orderId)
                .putExtra("order_num", order_num)
        );
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_recharge);
        setTitleContent("支付");
        setBackAction();
        LinearLayout introduction = (LinearLayout) findViewById(R.id.ll_introduction);
        if (introduction != null) {
            introduction.setVisibility(View.GONE);
        }
        // initView must run first because the network callbacks in initData write to type, pay and
        // ll_invite. The handler given to PayManager is the field built above.
        initView();
        initData();
        mPayManager = new PayManager(mActivity, handler);
    }

    private void initData() {
        // paytype is first taken from the response code. If the title is non-empty, it is replaced
        // by the title mapping, so an unrecognised title sets paytype back to 0 even when the
        // server code was non-zero.
        mNetManger.getDefaultPayType(new BaseJsonHandler<DefaultPayTypeResp>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s, DefaultPayTypeResp defaultPayTypeResp) {
                super.onFailure(statusCode, headers, throwable, s, defaultPayTypeResp);
                ToastUtils.showToast(getString(R.string.err_request));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s, DefaultPayTypeResp defaultPayTypeResp) {
                super.onSuccess(statusCode, headers, s, defaultPayTypeResp);
                if (defaultPayTypeResp != null && defaultPayTypeResp.getErrorcode() == 0) {
                    payTitle = defaultPayTypeResp.getDefaultpaytype();
                    paytype = defaultPayTypeResp.getPaytype();
                    int flag = defaultPayTypeResp.getRecommendedcodeflag();
                    // A flag of 1 shows the invite-code row, and any other value hides it.
                    if (flag == 1) {
                        ll_invite.setVisibility(View.VISIBLE);
                    } else {
                        ll_invite.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(payTitle)) {
                        type.setText(payTitle);
                        paytype = getPayTypeFromTitle(payTitle);
                        pay.setEnabled(true);
                    }
                } else {
                    String err = defaultPayTypeResp != null && !TextUtils.isEmpty(defaultPayTypeResp.getMsg()) ? defaultPayTypeResp.getMsg() : getString(R.string.err_request);
                    ToastUtils.showToast(err);
                }
            }
        });

    }

    /**
     * 获取支付方式id
     */
    private int getPayTypeFromTitle(String payTitle) {
        // Maps the three exact titles to 1, 2 and 3, matching the first three payment branches. An
        // empty or unknown title returns 0, which makes the pay button show the choose-method
        // dialog.
        int i = 0;
        if (!TextUtils.isEmpty(payTitle)) {
            if (payTitle.equals("支付宝")) {
                i = 1;
            } else if (payTitle.equals("微信支付")) {
                i = 2;
            } else if (payTitle.equals("银联支付")) {
                i = 3;
            }
        }
        return i;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The pay-method picker's result. Here paytype comes straight from the extra, with no
            // title mapping. If the title is empty, paytype still changes but the label and button
            // are left unchanged.
            case 292:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    paytype = data.getIntExtra("payment_method_id", 0);
                    payTitle = data.getStringExtra("payment_method_tittle");
                    if (!TextUtils.isEmpty(payTitle)) {
                        type.setText(payTitle);
                        pay.setEnabled(true);
                    }
                }
                break;
            case YIFUBAO_FLAG:
                // A cancelled or data-less result from the web view posts nothing.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    /**
                     * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
                     */
                    String result = data.getExtras().getString("pay_result");
                    Message msg = handler.obtainMessage();
                    msg.what = YIFUBAO_FLAG;
                    msg.obj = result;
                    handler.sendMessage(msg);
                    pay.setEnabled(true);
                }
                break;
            default:
                // Any other request code with data is treated as a payment plugin result and
                // posted as SDK_UP_FLAG. Null data is ignored.
                if (data == null) {
                    return;
                }
                /**
                 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
                 */
                String result = data.getExtras().getString("pay_result");
                Message msg = handler.obtainMessage();
                msg.what = SDK_UP_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables pay every time the screen returns to the foreground, including when a payment
        // app returns without posting a message.
        pay.setEnabled(true);
    }

    private void initView() {
        TextView money = (TextView) findViewById(R.id.money);
        TextView saved = (TextView) findViewById(R.id.saved);
        TextView msg = (TextView) findViewById(R.id.msg);
        TextView time = (TextView) findViewById(R.id.details);
        ImageView iv = (ImageView) findViewById(R.id.iv_details);
        type = (TextView) findViewById(R.id.type);
        ImageView ivType = (ImageView) findViewById(R.id.iv_type);
        ll_invite = (LinearLayout) findViewById(R.id.ll_invite);
        EditText invite = (EditText) findViewById(R.id.invite);
        pay = (Button) findViewById(R.id.pay);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paytype == 0) {
                    // The dialog asks the user to choose a pay method. No request is sent.
                    showNiftyDialog(0, "当前支付方式为空,请选择支付方式", null);
                    return;
                }
                // 快速充值
                mNetManger.quicklyRecharge(new RechargeParams(paytype, recharge_id, rechargetype, moneyF, Float.parseFloat(msgS), accountnum, invite.getText().toString()), new BaseJsonHandler<RechargeResp>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s, RechargeResp rechargeResp) {
                        super.onFailure(statusCode, headers, throwable, s, rechargeResp);
                        ToastUtils.showToast(getString(R.string.err_request));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String s, RechargeResp rechargeResp) {
                        super.onSuccess(statusCode, headers, s, rechargeResp);
                        if (rechargeResp != null && rechargeResp.getErrorcode() == 0) {
                            // A response that arrives while ClickUtils reports a fast click is
                            // dropped before the order is stored or any payment starts.
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            // Stays disabled until a handler message, onResume, or one of the
                            // branches below re-enables it.
                            pay.setEnabled(false);
                            orderId = rechargeResp.getRechargeorderid();
                            ordernum = rechargeResp.getRechargeordernum();
                            switch (paytype) {
                                case 1: //阿里支付宝
                                    mPayManager.aliPay2(rechargeResp.getSign(), orderId);
                                    break;
                                case 2://微信
                                    // If the client app is not available, the branch stops and
                                    // re-enables pay so the user can try again.
                                    if (!AppUtils.isWeixinAvilible(mContext)) {// 判断是否安装微信客户端
                                        ToastUtils.showToast("您尚未安装微信客户端,\n请安装后重新支付！");
                                        pay.setEnabled(true);
                                        break;
                                    }
                                    mPayManager.wxPay(rechargeResp.getPrepayId(),
                                            rechargeResp.getNonceStr(),
                                            rechargeResp.getTimeStamp(),
                                            rechargeResp.getSign());
                                    // Persists the result type 2, the recharge id, the order id
                                    // and the order number through UserUtils. The ex-order number
                                    // is saved only when the order number is non-empty.
                                    UserUtils.saveResultType(2);//微信支付
                                    UserUtils.setrechargeid(recharge_id);
                                    UserUtils.saveOrderId(orderId);
                                    UserUtils.saveOrderNum(ordernum);
                                    if (!TextUtils.isEmpty(ordernum)) {
                                        UserUtils.setExOrderNumber(ordernum);
                                    }
                                    break;
                                case 3:
                                    // The union branch needs only the tn value from the order
                                    // response.
                                    mPayManager.doStartUnionPayPlugin(rechargeResp.getTn());
                                    break;
                                case 7:// 易付宝支付
                                    String dingdanbianhao = "";
                                    String actionR = "";
                                    Intent localIntent = new Intent(RechargePayActivity.this.mContext, YiFuBaoWebView.class);
                                    localIntent.putExtra("commwebview_url", dingdanbianhao);
                                    localIntent.putExtra("commwebview_title", getString(R.string.cashbadk_webtitle));
                                    localIntent.putExtra("suning_callback_url", actionR);
                                    // The web view's outcome comes back through onActivityResult
                                    // under YIFUBAO_FLAG. Pay is re-enabled at once instead of
                                    // waiting for that result.
                                    startActivityForResult(localIntent, YIFUBAO_FLAG);
                                    if (pay != null) {
                                        pay.setEnabled(true);
                                    }
                                    break;
                                default:
                                    // An unhandled pay type only re-enables the button.
                                    if (pay != null) {
                                        pay.setEnabled(true);
                                    }
                                    break;
                            }
                        } else {
                            String err = rechargeResp != null && !TextUtils.isEmpty(rechargeResp.getMsg()) ? rechargeResp.getMsg() : getString(R.string.err_request);
                            ToastUtils.showToast(err);
                        }
                    }
                });


            }
        });
        findViewById(R.id.ll_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the pay-method picker with fixed extras. Its choice comes back under
                // request code 292.
                Intent mIntent = new Intent(mContext,
                        PayMethodActivity.class);
                mIntent.putExtra("payment_method_moneynum", "");
                mIntent.putExtra("payment_method_factmoney", 0);
                mIntent.putExtra("payment_method_isuserable", 1);
                mIntent.putExtra("station_number", "");
                mIntent.putExtra("payment_method_flag", 1);
                startActivityForResult(mIntent, 292);
            }
        });
        Intent intent = getIntent();
        // Missing extras default to 0, or to null for strings.
        moneyF = intent.getFloatExtra("money", 0);
        savedF = intent.getFloatExtra("saved", 0);
        msgS = intent.getStringExtra("msg");
        String timeS = intent.getStringExtra("month");
        recharge_id = intent.getIntExtra("recharge_id", 0);
        rechargetype = intent.getIntExtra("recharge_type", 0);
        accountnum = intent.getStringExtra("accountnum");
        // The amount is shown only when it is positive. The saving is shown even when it is 0, so
        // a missing extra displays a zero discount.
        if (moneyF > 0) {
            money.setText(String.format("%s%s", getString(R.string.rmb), StringUtils.get2DigitsAfterPoint(moneyF)));
        }
        if (savedF >= 0) {
            saved.setText(String.format("优惠%s元", StringUtils.get2DigitsAfterPoint(savedF)));
        }
        // When the term equals that exact label, a fixed arrival text replaces the rebate line and
        // the details icon. Otherwise the rebate amount and term are formatted into msg.
        if (!TextUtils.isEmpty(timeS) && timeS.equals("立即到账")) {
            time.setVisibility(View.VISIBLE);
            time.setText("2小时内到账");
            iv.setVisibility(View.GONE);
            msg.setVisibility(View.GONE);
        } else {
            time.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);
            msg.setVisibility(View.VISIBLE);
            msg.setText(String.format("每个月返现%s元,连续返现%s", msgS, timeS));
            // initView runs only once from onCreate, so dialog is still null here and the dialog
            // is always built.
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else {
                dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_recharge_detailed, null, false);
                dialogView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                adapter = new RechargeDetailedAdapter();
                ListView list = (ListView) dialogView.findViewById(R.id.list);
                list.setAdapter(adapter);
                dialog = new AlertDialog.Builder(mContext, R.style.dialog_transparent).setCancelable(true).setView(dialogView).create();
                // The dialog ignores outside touches. Because it is cancelable, only the close
                // button or back dismisses it.
                dialog.setCanceledOnTouchOutside(false);
            }
            final View detailedView = findViewById(R.id.ll_details);
            detailedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fetches the arrival schedule on every tap. A non-empty list replaces the
                    // adapter's items and opens the dialog, while an empty or null list shows a
                    // retry toast.
                    mNetManger.getDetailed(new DetailedParams(recharge_id, Float.parseFloat(msgS)), new BaseJsonHandler<DetailedResp>() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s, DetailedResp detailedResp) {
                            super.onFailure(statusCode, headers, throwable, s, detailedResp);
                            ToastUtils.showToast(getString(R.string.err_request));
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String s, DetailedResp detailedResp) {
                            super.onSuccess(statusCode, headers, s, detailedResp);
                            if (detailedResp != null && detailedResp.getErrorcode() == 0) {
                                List<DetailedItem> items = detailedResp.getArrivaldate();
                                if (items != null && items.size() > 0) {
                                    if (adapter == null) {
                                        adapter = new RechargeDetailedAdapter();
                                    }
                                    adapter.setItems(items);
                                    dialog.show();
                                } else {
                                    ToastUtils.showToast("数据拉取有误，请重新拉取~");
                                }
                            } else {
                                String err = detailedResp != null && !TextUtils.isEmpty(detailedResp.getMsg()) ? detailedResp.getMsg() : getString(R.string.err_request);
                                ToastUtils.showToast(err);
                            }
                        }
                    });
                }
            });
        }
    }

}
