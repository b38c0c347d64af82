/*
 * Receives WeChat payment results and routes the user to a result screen, branching on
 * UserUtils.getResultType(). Type 0 reports the order number, type 1 the deposit number, and type
 * 2 confirms a recharge directly. onCreate and onNewIntent hand the launching intent to the WeChat
 * API, which calls onResp. On success, a chain of network callbacks fills the activity's fields:
 * GCallBack1 then ConfirmBack, GCallBack2 then CashConfirmBack, or an inline rechargeConfirm
 * handler. A goTo method then copies those values into extras for the next screen and finishes
 * this activity.
 */
package com.misanor.youbangbang.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.CofirmPaymentParams;
import com.misanor.youbangbang.bean.params.GExceptionParams;
import com.misanor.youbangbang.bean.params.RechargeConfirm2Params;
import com.misanor.youbangbang.bean.params.RechargeConfirmParams;
import com.misanor.youbangbang.bean.responsen.CashBackSubmitResponse;
import com.misanor.youbangbang.bean.responsen.Coupon;
import com.misanor.youbangbang.bean.responsen.RechargeConfirmResp;
import com.misanor.youbangbang.bean.responsen.ResultResponse;
import com.misanor.youbangbang.bean.responsen.SubmitResponse;
import com.misanor.youbangbang.ui.NetExceptionActivity;
import com.misanor.youbangbang.ui.PayActivity;
import com.misanor.youbangbang.ui.PaySuccessActivity;
import com.misanor.youbangbang.ui.RechargeFailedActivity;
import com.misanor.youbangbang.ui.RechargeOkActivity;
import com.misanor.youbangbang.ui.RechargeSuccessActivity;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.NetUtils;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    /**
     * Created in onCreate; onNewIntent uses it, so it must be set before a new intent arrives.
     */
    private IWXAPI api;
    /**
     * mDiscount through coupons are written only by ConfirmBack and read by goToSuccess;
     * goToNetException and the offline branch of onCreate also read some of them.
     */
    private float mDiscount;
    private String mRednum;
    private String mUrl;
    private String mUrl2;
    private int mScore;
    private float mFactmoney;
    private int mRewardFlag;
    private String mRewardUrl;
    private String mRewardreMind;
    private List<Coupon> coupons;
    //充值确认返回的信息
    private String rDepositmoney;
    /**
     * The r fields are written only by CashConfirmBack and forwarded by goToRechargeSuccess and
     * goToRechargeNetException.
     */
    private String rAllowancemoney;
    private String rScore;
    private String rRedpackagenum;
    private String rUrl;
    /**
     * Shared by both confirmation paths: ConfirmBack and CashConfirmBack each overwrite these
     * three, and every goTo method except gotoRechargeFailed and gotoOK forwards them.
     */
    private int mGainrice;
    private int mSumrice;
    private RechargeConfirmResp.UpgrademessageBean mUpgrademessageBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay);

        // The payment result travels in the launching intent; handleIntent parses it and calls
        // back onResp or onReq on this activity.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
        // This check runs after handleIntent, whatever the payment outcome was, and sends each
        // result type without a network to its fallback screen. An unknown type only logs.
        if (!NetUtils.isOpenNetwork(mContext)) {
            if (UserUtils.getResultType() == 0) {
                // No confirmation callback has stored values here, so score, money, discount and
                // the upgrade fields go out at their defaults (zero or null). Flag 1 matches
                // goToNetException, while flag 2 matches goToRechargeNetException.
                Intent intent = new Intent(mContext, NetExceptionActivity.class);
                intent.putExtra("order_num", UserUtils.getOrderNum());
                intent.putExtra("score", mScore);
                intent.putExtra("money", mFactmoney);
                intent.putExtra("discount", mDiscount);
                intent.putExtra("order_gainrice", mGainrice);
                intent.putExtra("order_sumrice", mSumrice);
                intent.putExtra("upgrademessage", mUpgrademessageBean);
                intent.putExtra("orderid", UserUtils.getOrderId());
                intent.putExtra("flag", 1);
                startActivity(intent);
                finish();
            } else if (UserUtils.getResultType() == 1) {
                goToRechargeNetException();
            } else if (UserUtils.getResultType() == 2) {
                gotoRechargeFailed();
            } else {
                DebugLog.i("异常");
            }
        }

    }

    /**
     * Used for type 2 failures; the order id travels under the key recharge_id, not orderid.
     */
    private void gotoRechargeFailed() {
        Intent intent = new Intent(this, RechargeFailedActivity.class)
                .putExtra("recharge_id", UserUtils.getOrderId())
                .putExtra("order_num", UserUtils.getOrderNum());
        startActivity(intent);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only responses drive this screen.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        DebugLog.i(resp + "");
        // 5: 微信支付结果
        if (resp.getType() == 5) {

            switch (resp.errCode) {
                // Cancellation makes no server call. For type 0 the static pay button on
                // PayActivity is made clickable again so the payment can be retried, and then the
                // activity closes.
                case -2:
                    ToastUtils.showToast("支付失败");
                    DebugLog.i("用户取消用户不支付了，点击取消，返回APP");
                    if (UserUtils.getResultType() == 0) {
                        if (PayActivity.mPayBt != null) {
                            PayActivity.mPayBt.setClickable(true);
                        }
                    } else if (UserUtils.getResultType() != 1) {
                        DebugLog.i("异常");
                    }
                    finish();
                    break;
                // Each result type gets its fallback screen, and type 0 also re-enables the pay
                // button. The finish below also covers an unknown type, which has no goTo method
                // of its own.
                case -1:
                    //错误可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。
                    DebugLog.i("错误可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。");
                    if (UserUtils.getResultType() == 0) {
                        if (PayActivity.mPayBt != null) {
                            PayActivity.mPayBt.setClickable(true);
                        }
                        goToNetException();
                    } else if (UserUtils.getResultType() == 1) {
                        goToRechargeNetException();
                    } else if (UserUtils.getResultType() == 2) {
                        gotoRechargeFailed();
                    } else {
                        DebugLog.i("异常");
                    }
                    finish();
                    break;
                // The activity is not finished here; it stays open with the progress indicator
                // until a network callback navigates away and finishes it.
                case 0:
                    DebugLog.i("支付成功");
                    if (UserUtils.getResultType() == 0) {
                        // Reports the result to the server with code 1 and the order number;
                        // GCallBack1 continues the chain.
                        GExceptionParams params = new GExceptionParams(UserUtils.getOrderNum(), 1);
                        mNetManger.callBack(params, new GCallBack1());
                        showLoadingProgress();
                    } else if (UserUtils.getResultType() == 1) {
                        // Same report with code 2 and the deposit number; GCallBack2 continues the
                        // chain.
                        GExceptionParams params = new GExceptionParams(UserUtils.getDepositNum(), 2);
                        mNetManger.callBack(params, new GCallBack2());
                        showLoadingProgress();
                    } else if (UserUtils.getResultType() == 2) {
                        // Type 2 skips the report step and confirms directly with the order id and
                        // order number.
                        RechargeConfirm2Params params = new RechargeConfirm2Params(UserUtils.getOrderId(), UserUtils.getOrderNum());
                        mNetManger.rechargeConfirm(params, new BaseJsonHandler<RechargeConfirmResp>() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response, RechargeConfirmResp o) {
                                super.onFailure(statusCode, headers, throwable, response, o);
                                ToastUtils.showToast(getString(R.string.err_request));
                                gotoRechargeFailed();
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String response, RechargeConfirmResp resp) {
                                super.onSuccess(statusCode, headers, response, resp);
                                // Success needs all four: errorcode 0, result "ok" in any case, a
                                // positive amount and a non-empty order number. For example,
                                // errorcode 0, result "OK", money 50.0 and a number go to gotoOK.
                                // The same reply with money 0 shows the server message, or "支付失败~"
                                // if it is empty, and goes to the failed screen.
                                if (resp != null && resp.getErrorcode() == 0) {
                                    float rechargemoney = resp.getRechargemoney();
                                    String rechargeordernum = resp.getRechargeordernum();
                                    if (resp.getResult().equalsIgnoreCase("ok") && rechargemoney > 0 && !TextUtils.isEmpty(rechargeordernum)) {
                                        gotoOK(rechargemoney, rechargeordernum, resp.getGainrice(), resp.getSumrice(), resp.getUpgrademessage());
                                    } else {
                                        ToastUtils.showToast(!TextUtils.isEmpty(resp.getMsg()) ? resp.getMsg() : "支付失败~");
                                        gotoRechargeFailed();
                                    }

                                } else {
                                    // A null body or a non-zero errorcode falls back to the
                                    // generic request error text when the server gave no message.
                                    ToastUtils.showToast(resp != null && !TextUtils.isEmpty(resp.getMsg()) ?
                                            resp.getMsg() : getString(R.string.err_request));
                                    gotoRechargeFailed();
                                }
                            }
                        });

                    } else {
                        DebugLog.i("异常");
                    }
                    break;
            }
        }
    }

    /**
     * Unlike the other goTo methods, every value here comes from the rechargeConfirm response
     * passed in, not from fields.
     */
    private void gotoOK(float money, String orderNumber, int gainrice, int sumrice, RechargeConfirmResp.UpgrademessageBean upgradeMessage) {
        startActivity(new Intent(this, RechargeOkActivity.class)
                .putExtra("money", money)
                .putExtra("order_num", orderNumber)
                .putExtra("order_gainrice", gainrice)
                .putExtra("order_sumrice", sumrice)
                .putExtra("upgrademessage", upgradeMessage));
        finish();
    }

    /**
     * Reads the fields ConfirmBack has just filled; coupons are serialized to a JSON string with
     * mGson instead of being put as a list.
     */
    private void goToSuccess() {
        Intent intent = new Intent(mContext, PaySuccessActivity.class);
        intent.putExtra("order_num", UserUtils.getOrderNum());
        intent.putExtra("score", mScore);
        intent.putExtra("money", mFactmoney);
        intent.putExtra("discount", mDiscount);
        intent.putExtra("mRednum", mRednum);
        intent.putExtra("mUrl", mUrl);
        intent.putExtra("url2", mUrl2);
        intent.putExtra("orderid", UserUtils.getOrderId());
        intent.putExtra("mRewardUrl", mRewardUrl);
        intent.putExtra("mRewardFlag", mRewardFlag);
        intent.putExtra("mRewardreMind", mRewardreMind);
        intent.putExtra("coupons", mGson.toJson(coupons));
        //升级通知
        intent.putExtra("order_gainrice", mGainrice);
        intent.putExtra("order_sumrice", mSumrice);
        intent.putExtra("upgrademessage", mUpgrademessageBean);

        startActivity(intent);
        finish();
    }

    /**
     * Reached only from paths where ConfirmBack has not stored a successful reply: the -1 case,
     * GCallBack1's non-ok and failure branches, and ConfirmBack's failure. So score, money,
     * discount and the upgrade fields carry whatever they held before.
     */
    private void goToNetException() {
        ToastUtils.showToast("支付结果确认中");
        Intent intent = new Intent(mContext, NetExceptionActivity.class);
        intent.putExtra("order_num", UserUtils.getOrderNum());
        intent.putExtra("score", mScore);
        intent.putExtra("money", mFactmoney);
        intent.putExtra("discount", mDiscount);
        //支付结果信息
        intent.putExtra("order_gainrice", mGainrice);
        intent.putExtra("order_sumrice", mSumrice);
        intent.putExtra("upgrademessage", mUpgrademessageBean);

        intent.putExtra("orderid", UserUtils.getOrderId());
        intent.putExtra("flag", 1);
        startActivity(intent);
        finish();
    }

    /**
     * Forwards the r fields from CashConfirmBack plus the shared upgrade fields, keyed by the
     * stored order id as deposit_id.
     */
    private void goToRechargeSuccess() {
        //通知关闭详情页面
        sendBroadcast(new Intent("EXIT_DETAILS_ACTIVITY"));
        Intent intent = new Intent(mContext, RechargeSuccessActivity.class);
        intent.putExtra("deposit_id", UserUtils.getOrderId());
        intent.putExtra("rAllowancemoney", rAllowancemoney);
        intent.putExtra("rDepositmoney", rDepositmoney);
        intent.putExtra("rRedpackagenum", rRedpackagenum);
        intent.putExtra("rScore", rScore);
        intent.putExtra("rUrl", rUrl);
        intent.putExtra("order_gainrice", mGainrice);
        intent.putExtra("order_sumrice", mSumrice);
        intent.putExtra("upgrademessage", mUpgrademessageBean);
        startActivity(intent);
        finish();
    }

    /**
     * Same extras as goToRechargeSuccess plus the deposit number, with flag 2.
     */
    private void goToRechargeNetException() {
        Intent intent = new Intent(mContext, NetExceptionActivity.class);
        intent.putExtra("depositnum", UserUtils.getDepositNum());
        intent.putExtra("deposit_id", UserUtils.getOrderId());
        intent.putExtra("rAllowancemoney", rAllowancemoney);
        intent.putExtra("rDepositmoney", rDepositmoney);
        intent.putExtra("rRedpackagenum", rRedpackagenum);
        intent.putExtra("rScore", rScore);
        intent.putExtra("rUrl", rUrl);
        intent.putExtra("order_gainrice", mGainrice);
        intent.putExtra("order_sumrice", mSumrice);
        intent.putExtra("upgrademessage", mUpgrademessageBean);
        intent.putExtra("flag", 2);
        startActivity(intent);
        finish();
    }


    /**
     * First step of the type 0 chain: checks the server's answer to the result report.
     */
    class GCallBack1 extends BaseJsonHandler<ResultResponse> {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String response, ResultResponse rsp) {
            super.onSuccess(statusCode, headers, response, rsp);
            // A null body leaves the activity open on the progress indicator without navigating.
            if (rsp != null) {
                String result = rsp.getResult();
                DebugLog.d("result = " + result);
                if ("ok".equals(result)) {

                    // A non-empty stored external order number selects confirmRefuelPayment;
                    // otherwise confirmPayment is used. Both send the order id, the order number
                    // and an empty string, and both share ConfirmBack.
                    if (!TextUtils.isEmpty(UserUtils.getExOrderNumber())) {
                        DebugLog.e("123456789 老司机支付");
                        mNetManger.confirmRefuelPayment(new CofirmPaymentParams(UserUtils.getOrderId(), UserUtils.getOrderNum(), ""), new ConfirmBack());
                    } else {
                        DebugLog.e("12345678900 new司机支付");
                        mNetManger.confirmPayment(new CofirmPaymentParams(UserUtils.getOrderId(), UserUtils.getOrderNum(), ""), new ConfirmBack());
                    }
                } else {
                    goToNetException();

                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response, ResultResponse o) {
            super.onFailure(statusCode, headers, throwable, response, o);
            goToNetException();
        }
    }

    /**
     * Second step of the type 0 chain: stores the confirmed payment details and shows the success
     * screen.
     */
    class ConfirmBack extends BaseJsonHandler<SubmitResponse> {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String response, SubmitResponse rsp) {
            super.onSuccess(statusCode, headers, response, rsp);
            if (rsp != null && rsp.getErrorcode() == 0) {
                // Saves the returned number through UserUtils before goToSuccess runs, since
                // goToSuccess takes the order number from UserUtils.
                UserUtils.saveOrderNum(rsp.getNum());
                mDiscount = rsp.getDiscount();
                mFactmoney = rsp.getFactmoney();
                mScore = rsp.getScore();
                mRednum = rsp.getRednum();
                mUrl = rsp.getUrl();
                mUrl2 = rsp.getUrl2();
                mRewardFlag = rsp.getRewardflag();
                mRewardUrl = rsp.getRewardurl();
                mRewardreMind = rsp.getRewardremind();
                coupons = rsp.getCoupons();
                mGainrice = rsp.getGainrice();
                mSumrice = rsp.getSumrice();
                mUpgrademessageBean = rsp.getUpgrademessage();
                goToSuccess();
            } else if (rsp != null) {
                showNiftyDialog(0, rsp.getMessage(), null);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response, SubmitResponse o) {
            super.onFailure(statusCode, headers, throwable, response, o);
            goToNetException();
        }
    }

    /**
     * First step of the type 1 chain. It mirrors GCallBack1, but continues to CashBackPayment with
     * the package flag and order id, and its error paths lead to the recharge fallback screen.
     */
    class GCallBack2 extends BaseJsonHandler<ResultResponse> {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String response, ResultResponse rsp) {
            super.onSuccess(statusCode, headers, response, rsp);
            if (rsp != null) {
                String result = rsp.getResult();
                DebugLog.d("result = " + result);
                if ("ok".equals(result)) {
                    mNetManger.CashBackPayment(new RechargeConfirmParams(UserUtils.getPackageFlag(), UserUtils.getOrderId()), new CashConfirmBack());
                } else {
                    goToRechargeNetException();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response, ResultResponse o) {
            super.onFailure(statusCode, headers, throwable, response, o);
            goToRechargeNetException();
        }
    }

    /**
     * Second step of the type 1 chain: stores the recharge details and always moves on after an
     * HTTP success.
     */
    class CashConfirmBack extends BaseJsonHandler<CashBackSubmitResponse> {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                              CashBackSubmitResponse response) {
            super.onSuccess(statusCode, headers, rawJsonResponse, response);
            if (response != null && response.getErrorcode() == 0) {
                rDepositmoney = response.getDepositmoney();
                rAllowancemoney = response.getAllowancemoney();
                rScore = response.getScore();
                rRedpackagenum = response.getRedpackagenum();
                rUrl = response.getUrl();
                mGainrice = response.getGainrice();
                mSumrice = response.getSumrice();
                mUpgrademessageBean = response.getUpgrademessage();
                DebugLog.i("通知服务器充值成功");

            } else if (response != null) {
                ToastUtils.showToast(response.getMessage());

            }
            // Runs for every successful HTTP response, including a null body or a non-zero
            // errorcode. In those cases the r fields keep their earlier values, which are null
            // unless set before, and the success screen is still shown.
            goToRechargeSuccess();

        }

        /**
         * Only an HTTP-level failure leads to the recharge fallback screen from this step.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable arg2, String result,
                              CashBackSubmitResponse response) {
            super.onFailure(statusCode, headers, arg2, result, response);
            goToRechargeNetException();
        }
    }
}
