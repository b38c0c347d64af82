/*
 * Runs the order payment flow that activities inheriting from this class share. A PayBack response
 * stores the order fields and branches on mPayType. In-app balance types go through judgeIsUsable,
 * then a confirm or password dialog, then confirmPayment and ConfirmBack. External payment types
 * start through PayManager. Their results return as messages to mHandler, either posted by
 * PayManager or forwarded from onActivityResult, and then pass through confirmPaymentServer and
 * GCallBack1 before confirmPayment runs. The order fields written by PayBack and ConfirmBack are
 * what goToSuccess and goToNetException pack into their intents.
 */
package com.misanor.youbangbang.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.params.CofirmPaymentParams;
import com.misanor.youbangbang.bean.params.GExceptionParams;
import com.misanor.youbangbang.bean.responsen.Coupon;
import com.misanor.youbangbang.bean.responsen.RechargeConfirmResp;
import com.misanor.youbangbang.bean.responsen.ResultResponse;
import com.misanor.youbangbang.bean.responsen.SubmitResponse;
import com.misanor.youbangbang.utils.AppUtils;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.FileTool;
import com.misanor.youbangbang.utils.PayManager;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;
import com.misanor.youbangbang.widget.CustomPswDialog;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.List;

/**
 * @Description: 基类
 */

public class PayBaseActivity extends BaseActivity {

    /**
     * Message code under which onActivityResult forwards a returned pay_result string to mHandler.
     */
    protected static final int SDK_UP_FLAG = 200;
    protected static final int GET_PRICE = 0x2;
    /**
     * 获取优惠券之后的价格
     */
    protected static final int GET_PRICE_WITH_YOUHUIQUAN = 0x3;
    protected static Handler mGetPriceHandler;
    /**
     * Static, so one button reference is shared by every instance of this class. The code
     * re-enables it on each handler message and after most PayBack outcomes so the user can try
     * again.
     */
    public static Button mPayBt;
    protected PayManager mPayManager;
    protected String mOrderNum;
    protected String mRewardUrl;
    protected LinearLayout mainContent;
    /**
     * PayBack overwrites this only when UserUtils.isAnalysisPaytype() is true; otherwise the value
     * set by the inheriting activity stays in force.
     */
    protected int mPayType;
    protected int mScore;
    protected String mRednum;
    protected float mDiscount;
    /**
     * Amount returned by the server; mFactmoneyStr holds it formatted with pattern "0.00", so 12.5
     * becomes "12.50".
     */
    protected float mFactmoney;
    protected int mRewardFlag;
    private int mGainrice;
    private int mSumrice;
    private RechargeConfirmResp.UpgrademessageBean mUpgrademessageBean;
    private List<Coupon> coupons;
    protected String mFactmoneyStr;
    protected String mTn;

    /**
     * When non-empty, confirmPayment uses this value and the refuel endpoint, and ignores its own
     * orderNum argument.
     */
    protected String orderNumber;

    protected int mOrderId;

    protected String mUrl;

    private String mUrl2;

    private String mRewardreMind;

    /**
     * Compared against mFactmoney in judgeIsUsable; when non-empty it must parse as a float, or
     * parseFloat throws NumberFormatException.
     */
    protected String mMoneyNum = "";


    protected View mEmptyView;
    protected View mNetErrView;


    /**
     * PayBack sets this to 0 on error code 501; judgeIsUsable sets it again before deciding which
     * dialog to show.
     */
    protected int isUserable = 1;
    protected boolean isFirstBlood = true;
    protected boolean isFromChoose = false;
    protected static final int YIFUBAO_FLAG = 400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mHandler is a field initializer, so it already exists here; messages PayManager posts to
        // it are handled in handleMessage under codes 2000 to 2002.
        mPayManager = new PayManager(mActivity, mHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 100 and 200 take the first branch. Every other code, including
        // YIFUBAO_FLAG (400) used by the web view launch in PayBack, takes the else branch and is
        // forwarded as SDK_UP_FLAG.
        if (requestCode == 100 || requestCode == 200) {
            if (requestCode == YIFUBAO_FLAG) {
                Bundle bundle = data.getExtras();
                String str = bundle.getString("pay_result"); // 从银联返回的标记
                Message msg = mHandler.obtainMessage();
                msg.what = YIFUBAO_FLAG;
                msg.obj = str;
                mHandler.sendMessage(msg);
            }
        } else {
            // Only a RESULT_OK result with non-null data is forwarded; a cancelled or empty result
            // sends nothing, so the pay button stays as it was.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                String str = bundle.getString("pay_result"); // 从银联返回的标记
                Message msg = mHandler.obtainMessage();
                msg.what = SDK_UP_FLAG;
                msg.obj = str;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Created while the activity is constructed, so it handles messages on the thread that built
     * the activity.
     */
    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // Runs before the switch, so every message re-enables the pay button, including codes
            // that no case handles.
            if (mPayBt != null) {
                mPayBt.setEnabled(true);
            }

            switch (msg.what) {
                case YIFUBAO_FLAG: {
                    String strRet = (String) msg.obj;
                    if (strRet.equalsIgnoreCase("success")) {
                        confirmPaymentServer();
                    } else {
                        ToastUtils.showToast("支付失败");
                    }
                    break;
                }
                case SDK_UP_FLAG: {
                    String strRet = (String) msg.obj;
                    // Only "success" starts server confirmation. "fail" and "cancel" are just
                    // logged, and any other string is ignored.
                    if (strRet.equalsIgnoreCase("success")) {
                        confirmPaymentServer();
                    } else if (strRet.equalsIgnoreCase("fail")) {
                        DebugLog.i("支付失败");
                    } else if (strRet.equalsIgnoreCase("cancel")) {
                        DebugLog.i("用户取消了支付");
                    }
                    break;
                }
                case 2000: {
                    ToastUtils.showToast("支付结果确认中");
                    int status = msg.arg1;
                    if (status == 0) {
                        int orderId = mOrderId;
                    }
                    String orderNum = (String) msg.obj;
                    // Confirms when the posted order number matches mOrderNum or is exactly "". A
                    // null obj with a non-null mOrderNum fails both tests and reaches the log
                    // branch, for example obj null and mOrderNum "A1".
                    if (TextUtils.equals(orderNum, mOrderNum) || "".equals(orderNum)) {
                        confirmPaymentServer();
                    } else {
                        DebugLog.i("可能出现重复的订单");
                    }
                    break;
                }
                case 2001:
                    ToastUtils.showToast("支付失败");
                    break;
                case 2002:
                    ToastUtils.showToast("支付结果确认中");
                    // Shows a toast saying the result is being confirmed, then opens the network
                    // exception screen with flag 1 and finishes this activity.
                    goToNetException();
                    break;
            }
        }
    };

    /**
     * Packs the fields filled by ConfirmBack into PaySuccessActivity. Coupons are sent as a JSON
     * string through mGson, so the receiver must parse them back. finish() removes the payment
     * screen from the back stack.
     */
    protected void goToSuccess() {

        Intent intent = new Intent(mContext, PaySuccessActivity.class);
        intent.putExtra("order_num", mOrderNum);
        intent.putExtra("score", mScore);
        intent.putExtra("money", mFactmoney);
        intent.putExtra("discount", mDiscount);
        intent.putExtra("mRednum", mRednum);
        intent.putExtra("mUrl", mUrl);
        intent.putExtra("url2", mUrl2);
        intent.putExtra("orderid", mOrderId);
        intent.putExtra("mRewardUrl", mRewardUrl);
        intent.putExtra("mRewardFlag", mRewardFlag);
        intent.putExtra("mRewardreMind", mRewardreMind);
        intent.putExtra("coupons", mGson.toJson(coupons));
        intent.putExtra("order_gainrice", mGainrice);
        intent.putExtra("order_sumrice", mSumrice);
        intent.putExtra("upgrademessage", mUpgrademessageBean);

        startActivity(intent);
        finish();
    }

    /**
     * Sends a smaller set of order fields than goToSuccess (no URLs, reward data or coupons) plus
     * flag 1, then finishes this activity.
     */
    protected void goToNetException(){
        Intent intent = new Intent(mContext, NetExceptionActivity.class);
        intent.putExtra("order_num", mOrderNum);
        intent.putExtra("score", mScore);
        intent.putExtra("money", mFactmoney);
        intent.putExtra("discount", mDiscount);
        intent.putExtra("orderid", mOrderId);
        intent.putExtra("order_gainrice", mGainrice);
        intent.putExtra("order_sumrice", mSumrice);
        intent.putExtra("upgrademessage", mUpgrademessageBean);
        intent.putExtra("flag", 1);
        startActivity(intent);
        finish();
    }

    /**
     * message is shown in the confirm dialog when mOpenFlag is 0; message2 is shown only on the
     * isUserable == 0 branch.
     */
    public void judgeIsUsable(String message, String message2) {
        DebugLog.e(mMoneyNum);
        if (!TextUtils.isEmpty(mMoneyNum)) {
            if (mMoneyNum.equals("0.00")) {
                isUserable = 1;
            } else if (mFactmoney > Float.parseFloat(mMoneyNum)) {
                isUserable = 1;
            } else {
                isUserable = 1;
            }
        } else {
            isUserable = 1;
        }
        if (isUserable == 1) {
            // mOpenFlag chooses the path. With 0, the plain confirm dialog runs listener; with 1,
            // the password dialog runs pswListener; with any other value no dialog appears.
            if (mOpenFlag == 0) {
                showNiftyDialog(3, message, listener);
            } else if (mOpenFlag == 1) {
                showCustomPswDialog(0, pswListener);
            }
        } else if (isUserable == 0) {
            showNiftyDialog(0, message2, null);
        }
    }

    /**
     * Confirm-without-password path: passes a null password, so confirmPayment skips hashing.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            confirmPayment(orderNumber, null);
            dialogBuilder.dismiss();
        }
    };

    /**
     * Stand-alone password dialog flow. A null text read returns early and leaves the dialog open.
     * Empty text shows an error and clears the field. Either way past the null check, the dialog
     * is then dismissed.
     */
    public void showPswDialog() {
        customPswDialog = CustomPswDialog.getInstance(PayBaseActivity.this);
        customPswDialog.setCancelClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPswDialog.dismiss();
            }
        }).setCertainClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                psw = customPswDialog.getEditText();
                if (psw == null) {
                    return;
                }

                if (TextUtils.isEmpty(psw)) {
                    showNiftyDialog(0, "密码输入错误，请重新输入。", null);
                    customPswDialog.setEditText();
                } else {
                    confirmPayment(orderNumber, psw);
                }
                customPswDialog.dismiss();
            }
        }).setBottomTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToResetPswActivity();
            }
        }).show();
    }

    /**
     * Button action of the error dialogs; it dismisses the error and reopens the password dialog,
     * so a wrong or rejected password can be retried.
     */
    View.OnClickListener listener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialogBuilder.dismiss();
            showCustomPswDialog(0, pswListener);
        }
    };

    private CustomPswDialog customPswDialog;
    private String psw = "";
    /**
     * Reads the text through CustomPswDialog.getInstance rather than the customPswDialog field.
     * The raw text stays in the psw field, and GCallBack1 later reuses it.
     */
    View.OnClickListener pswListener = new View.OnClickListener() {
        public void onClick(View v) {
            psw = CustomPswDialog.getInstance(mContext).getEditText();
            if (psw == null) {
                return;
            }

            if (TextUtils.isEmpty(psw)) {
                showNiftyDialog(1, "密码输入错误，请重新输入。", listener2);
                CustomPswDialog.getInstance(mContext).setEditText();
            } else {
                confirmPayment(orderNumber, psw);
            }
            CustomPswDialog.getInstance(mContext).dismiss();
        }
    };

    @Override
    protected void goToResetPswActivity() {
        startActivity(new Intent(mContext, ResetSecPassActivity.class));
    }

    /**
     * The psw parameter shadows the field, so only the local copy is MD5-hashed; the field keeps
     * the raw text. When GCallBack1 passes the field back in, it is hashed once more here, not
     * twice.
     */
    private void confirmPayment(String orderNum, String psw) {

        if (!TextUtils.isEmpty(psw))
            psw = FileTool.getMD5(psw);
        // Routing depends on the orderNumber field, not the orderNum parameter: non-empty
        // orderNumber goes to confirmRefuelPayment, otherwise confirmPayment with orderNum.
        if (!TextUtils.isEmpty(orderNumber)) {
            CofirmPaymentParams refuelParams = new CofirmPaymentParams(mOrderId, orderNumber, psw);
            mNetManger.confirmRefuelPayment(refuelParams, new ConfirmBack());
        } else {
            CofirmPaymentParams params = new CofirmPaymentParams(mOrderId, orderNum, psw);
            mNetManger.confirmPayment(params, new ConfirmBack());
        }
    }

    /**
     * Result of the confirm call. A null response leads to the exception screen; error code 0
     * copies the order data and opens the success screen; any other code shows the server message
     * with listener2 for a password retry.
     */
    class ConfirmBack extends BaseJsonHandler<SubmitResponse> {

        @Override
        protected SubmitResponse parseResponse(String rawJsonResponse, boolean isFailure) throws Throwable {
            return super.parseResponse(rawJsonResponse, isFailure);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SubmitResponse response) {
            super.onSuccess(statusCode, headers, rawJsonResponse, response);
            if (response == null) {
                goToNetException();
            } else if (response.getErrorcode() == 0) {
                if (response != null) {
                    mOrderNum = response.getNum();
                    mDiscount = response.getDiscount();

                    // Formats with pattern "0.00" to match the format PayBack uses for
                    // mFactmoneyStr.
                    DecimalFormat format = new DecimalFormat("0.00");
                    mFactmoney = response.getFactmoney();
                    mFactmoneyStr = format.format(mFactmoney);
                    mScore = response.getScore();
                    mRednum = response.getRednum();
                    mUrl = response.getUrl();
                    mUrl2 = response.getUrl2();
                    mRewardFlag = response.getRewardflag();
                    mRewardUrl = response.getRewardurl();
                    mRewardreMind = response.getRewardremind();
                    coupons = response.getCoupons();
                    mGainrice = response.getGainrice();
                    mSumrice = response.getSumrice();
                    mUpgrademessageBean = response.getUpgrademessage();
                }
                goToSuccess();
            } else {
                showNiftyDialog(1, response.getMessage(), listener2);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SubmitResponse response) {
            goToNetException();
        }
    }

    /**
     * Reports the order to the server with flag 1 and shows the loading and waiting views. The
     * inheriting activity's layout must contain waitting_for_pay_result, or findViewById returns
     * null and setVisibility throws.
     */
    private void confirmPaymentServer() {
        GExceptionParams params = new GExceptionParams(mOrderNum, 1);
        mNetManger.callBack(params, new GCallBack1());
        showLoadingProgress();
        setPayWaittingView();
    }

    private void setPayWaittingView() {
        findViewById(R.id.waitting_for_pay_result).setVisibility(View.VISIBLE);
    }

    /**
     * Only a result of exactly "ok" goes on to confirmPayment with the stored order number and raw
     * password. Any other result opens the exception screen. A null response does nothing, so the
     * loading and waiting views stay up.
     */
    class GCallBack1 extends BaseJsonHandler<ResultResponse> {

        @Override
        protected ResultResponse parseResponse(String rawJsonResponse, boolean isFailure) throws Throwable {
            return super.parseResponse(rawJsonResponse, isFailure);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ResultResponse response) {
            super.onSuccess(statusCode, headers, rawJsonResponse, response);
            if (response != null) {
                String result = response.getResult();
                DebugLog.d("result = "+result);
                if ("ok".equals(result)) {
                    confirmPayment(mOrderNum, psw);
                } else {
                    goToNetException();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, ResultResponse response) {
            super.onFailure(statusCode, headers, throwable, rawJsonData, response);
            goToNetException();
        }
    }

    /**
     * Handles the order submission response. An empty message means the order was created; a
     * non-empty message is treated as an error and shown in a dialog.
     */
    class PayBack extends BaseJsonHandler<SubmitResponse> {

        @Override
        protected SubmitResponse parseResponse(String rawJsonResponse, boolean isFailure) throws Throwable {
            return super.parseResponse(rawJsonResponse, isFailure);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SubmitResponse response) {
            super.onSuccess(statusCode, headers, rawJsonResponse, response);
            DebugLog.i(rawJsonResponse);
            if (response != null) {
                String message = response.getMessage();

                if (TextUtils.isEmpty(message)) {
                    // Stored for judgeIsUsable, where it decides between the confirm dialog and
                    // the password dialog.
                    mOpenFlag = response.getOpenflag();
                    mOrderId = response.getId();
                    mOrderNum = response.getNum();
                    mDiscount = response.getDiscount();
                    DecimalFormat format = new DecimalFormat("0.00");
                    mFactmoney = response.getFactmoney();
                    mFactmoneyStr = format.format(mFactmoney);
                    mScore = response.getScore();
                    if (UserUtils.isAnalysisPaytype()) {
                        mPayType = response.getPaytype();
                    }

                    mTn = response.getTn();
                    String prepayId = response.getPrepayId();
                    String nonceStr = response.getNonceStr();
                    String timeStamp = response.getTimeStamp();
                    String sign = response.getSign();

                    //易付保
                    String suningparam = response.getSuningparam();
                    String suningcallbackurl = response.getSuningcallbackurl();

                    // Pay types in this eight-digit range take the same dialog path as cases 4 and
                    // 6 instead of the switch.
                    if (mPayType >= 10000000 && mPayType <= 99999999) {
                        judgeIsUsable("确定使用vip卡支付本次油款吗？", "vip卡可用额度不足，请充值后使用。");
                        if (PayBaseActivity.mPayBt != null) {
                            PayBaseActivity.mPayBt.setEnabled(true);
                        }
                    } else {
                        switch (mPayType) {
                            case 4:
                                judgeIsUsable("确认使用钱包支付本次油款？", "当月可用额度不足，请充值后使用。");
                                if (PayBaseActivity.mPayBt != null) {
                                    PayBaseActivity.mPayBt.setEnabled(true);
                                }
                                break;
                            case 2:
                                // Returns before the UserUtils saves below, so nothing is stored
                                // when the app check fails.
                                if (!AppUtils.isWeixinAvilible(PayBaseActivity.this.mContext)) {
                                    ToastUtils.showToast("您尚未安装微信客户端,\n请安装后重新支付！");
                                    if (PayBaseActivity.mPayBt != null) {
                                        PayBaseActivity.mPayBt.setEnabled(true);
                                    }
                                    return;
                                }
                                mPayManager.wxPay(prepayId, nonceStr, timeStamp, sign);
                                // Saves result type 0, the order id and both order numbers through
                                // UserUtils right after wxPay is called.
                                UserUtils.saveResultType(0);
                                UserUtils.saveOrderId(mOrderId);
                                UserUtils.saveOrderNum(mOrderNum);
                                UserUtils.setExOrderNumber(PayBaseActivity.this.orderNumber);
                                break;
                            case 6:
                                judgeIsUsable("确定使用线上vip卡支付本次油款吗？", "vip卡可用额度不足，请充值后使用。");
                                if (PayBaseActivity.mPayBt != null) {
                                    PayBaseActivity.mPayBt.setEnabled(true);
                                }
                                break;
                            case 1:
                                // Cases 1 and 3 do not re-enable the button here; it is re-enabled
                                // when a result message reaches mHandler.
                                mPayManager.aliPay2(sign, mOrderId);
                                break;
                            case 3://银联支付
                                //sdk方式
                                mPayManager.doStartUnionPayPlugin(mTn);
                                break;
                            case 7:
                                Intent intent1 = new Intent(mContext, YiFuBaoWebView.class);
                                intent1.putExtra("commwebview_url", suningparam);
                                intent1.putExtra("commwebview_title", getString(R.string.cashbadk_webtitle));
                                intent1.putExtra("suning_callback_url", suningcallbackurl);
                                // Started with request code YIFUBAO_FLAG; its result reaches
                                // mHandler through onActivityResult's else branch as SDK_UP_FLAG.
                                startActivityForResult(intent1, YIFUBAO_FLAG);
                                if (PayBaseActivity.mPayBt != null) {
                                    PayBaseActivity.mPayBt.setEnabled(true);
                                }
                                break;
                            default:
                                if (PayBaseActivity.mPayBt != null) {
                                    PayBaseActivity.mPayBt.setEnabled(true);
                                }
                                break;
                        }
                    }
                } else {
                    // Code 501 also sets isUserable to 0 and shows a fixed message about the
                    // insufficient monthly limit. All other codes show the server's own message.
                    if (response.getErrorcode() == 501) {
                        isUserable = 0;
                        showNiftyDialog(0, "当月可用额度不足，请充值后使用。", null);
                    } else if (response.getErrorcode() == 701 || response.getErrorcode() == 702) {
                        showNiftyDialog(0, response.getMessage(), null);
                    } else {
                        showNiftyDialog(0, response.getMessage(), null);
                    }
                    if (PayBaseActivity.mPayBt != null) {
                        PayBaseActivity.mPayBt.setEnabled(true);
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SubmitResponse response) {
            super.onFailure(statusCode, headers, throwable, rawJsonData, response);
            // On failure the pay button stays disabled until the dialog button is pressed.
            // canceledOnTouchOutside is set false before dismiss and true after, so the shared
            // dialogBuilder is left cancellable.
            showNiftyDialog(11, "订单提交失败，请重试！", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogBuilder.setCanceledOnTouchOutside(false);
                    dialogBuilder.dismiss();
                    if (PayBaseActivity.mPayBt != null) {
                        PayBaseActivity.mPayBt.setEnabled(true);
                    }
                    dialogBuilder.setCanceledOnTouchOutside(true);
                }
            });
        }
    }

    /**
     * Set only by PayBack; read by judgeIsUsable, where 0 means confirm dialog and 1 means
     * password dialog. Defaults to 0 before any response arrives.
     */
    private int mOpenFlag;
}
