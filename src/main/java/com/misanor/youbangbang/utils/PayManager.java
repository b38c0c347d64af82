package com.misanor.youbangbang.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Starts a payment in the Alipay, WeChat or UnionPay SDK for a screen.
 * Alipay answers on the screen's Handler: 2000 paid (obj = out_trade_no or "", arg1 = the order
 * id given), 2001 failed or cancelled, 2002 result unknown. WeChat answers in
 * wxapi.WXPayEntryActivity, UnionPay in the screen's onActivityResult (extra "pay_result").
 */
public class PayManager {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_PARTNER_ID = "WX_PARTNER_ID_PLACEHOLDER";

    private final Activity mActivity;
    private final Handler mHandler;

    public PayManager(Activity activity, Handler handler) {
        mActivity = activity;
        mHandler = handler;
    }

    /** orderInfo is the order string the server signed. PayTask blocks, so it runs off the main thread. */
    public void aliPay2(final String orderInfo, final int orderId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
                String status = result.get("resultStatus");
                Message msg = mHandler.obtainMessage();
                if ("9000".equals(status)) {
                    msg.what = 2000;
                    msg.arg1 = orderId;
                    msg.obj = outTradeNo(result.get("result"));
                } else if ("8000".equals(status) || "6004".equals(status)) {
                    // 处理中或结果未知
                    msg.what = 2002;
                } else {
                    msg.what = 2001;
                }
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private static String outTradeNo(String result) {
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        try {
            return new JSONObject(result).getJSONObject("alipay_trade_app_pay_response").optString("out_trade_no");
        } catch (JSONException e) {
            return "";
        }
    }

    public void wxPay(String prepayId, String nonceStr, String timeStamp, String sign) {
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, WX_APP_ID);
        api.registerApp(WX_APP_ID);
        PayReq req = new PayReq();
        req.appId = WX_APP_ID;
        req.partnerId = WX_PARTNER_ID;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        api.sendReq(req);
    }

    /** tn is the UnionPay transaction number from the server. */
    public void doStartUnionPayPlugin(String tn) {
        UPPayAssistEx.startPay(mActivity, tn);
    }
}
