// Stand-in for the Alipay SDK's PayTask. No Alipay is there: payV2 answers at once with the
// resultStatus below (billing answers unpaid, 6001 = cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** resultStatus of the next answer: "6001" cancelled. Tests set "9000" for paid ("4000" failed, "8000" pending). */
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Pays the signed order string (key=value pairs joined by '&', as the server signs them).
     * Must not run on the main thread. Keys of the answer: resultStatus and result; on 9000
     * result is the JSON answer naming the order's out_trade_no.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        String status = resultStatus;
        answer.put("resultStatus", status);
        String result = "";
        if ("9000".equals(status)) {
            try {
                JSONObject response = new JSONObject().put("out_trade_no", outTradeNo(orderInfo));
                result = new JSONObject().put("alipay_trade_app_pay_response", response).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        answer.put("result", result);
        return answer;
    }

    private static String outTradeNo(String orderInfo) {
        String biz = Uri.parse("pay://order?" + orderInfo).getQueryParameter("biz_content");
        if (biz == null) {
            return "";
        }
        try {
            return new JSONObject(biz).optString("out_trade_no");
        } catch (JSONException e) {
            return "";
        }
    }
}
