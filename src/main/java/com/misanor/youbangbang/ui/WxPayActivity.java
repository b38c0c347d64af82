/*
 * Prepares a WeChat payment: onCreate creates the WeChat API object and registers the app id.
 * SignBack handles the response from a signing request. When the server reports success, it fills
 * a PayReq from the returned fields and sends it through the registered API; otherwise it shows
 * the server's message or a generic request error.
 */
package com.misanor.youbangbang.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.utils.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class WxPayActivity extends BaseActivity {

    private IWXAPI mApi;
    private static final String WX_APPID= "WX_APP_ID_PLACEHOLDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay);
        // The API object is created without an app id and registered right after, and sendReq
        // later relies on this registration.
        mApi = WXAPIFactory.createWXAPI(this, null);
        mApi.registerApp(WX_APPID);
    }

    /**
     * Shows the loading progress when the request starts and hides it on both success and failure.
     */
    class SignBack extends TextHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
            showLoadingProgress();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            hideProgress();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String
                responseString) {
            hideProgress();
            try {
                // An empty body is treated as a server error and gives the generic request-error
                // toast.
                if (!TextUtils.isEmpty(responseString)) {
                    JSONObject json;
                    json = new JSONObject(responseString);

                    // A retcode of 0 means the server returned the prepay id, nonce, timestamp and
                    // signature that make up the payment request.
                    if (null != json && json.getInt("retcode") == 0) {
                        PayReq req = new PayReq();
                        req.appId = WX_APPID;
                        req.partnerId = "WX_PARTNER_ID_PLACEHOLDER";
                        req.prepayId = json.getString("prepayid");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        // This fixed package value is the one the WeChat app-pay request expects.
                        req.packageValue = "Sign=WXPay";
                        req.sign = json.getString("sign");
                        req.extData = "app data";
                        mApi.sendReq(req);
                    } else {
                        // If retmsg is missing too, getString throws and the catch below shows the
                        // generic error.
                        Log.d("PAY_GET_TOKEN", "返回错误" + json.getString("retmsg"));
                        ToastUtils.showToast("返回错误:" + json.getString("retmsg"));
                    }

                } else {
                    Log.d("PAY_GET_TOKEN", "服务器请求错误");
                    ToastUtils.showErrRequest();
                }
            } catch (Exception e) {
                Log.e("TASK_GET_TOKEN", "异常：" + e.getMessage());
                ToastUtils.showErrRequest();

            }
        }
    }


}
