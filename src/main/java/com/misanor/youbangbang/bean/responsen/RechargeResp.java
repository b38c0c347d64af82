package com.misanor.youbangbang.bean.responsen;

/**
 * Reply of quicklyRecharge: the recharge order and the payment-SDK parameters of the chosen
 * channel (sign is the Alipay order string and the WeChat sign).
 */
public class RechargeResp extends BaseResponse {
    private int rechargeorderid;
    private String rechargeordernum;
    private String sign;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String tn;

    public int getRechargeorderid() {
        return rechargeorderid;
    }

    public String getRechargeordernum() {
        return rechargeordernum;
    }

    public String getSign() {
        return sign;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getTn() {
        return tn;
    }
}
