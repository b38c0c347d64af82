/*
 * Recharge order data: a deposit id, deposit number and float deposit amount. It also carries
 * payment-channel strings: prepay id, nonce, timestamp, sign, and a callback URL with its
 * parameter. All are read-only; unset strings read null and unset numbers read 0.
 */
package com.misanor.youbangbang.bean.responsen;

public class NowRechargeResponse extends BaseResponse {

    private String suningcallbackurl;
    private String suningparam;
    /**
     * The timestamp is held as a string, so it is passed along as text and never computed on here.
     */
    private String timeStamp;
    private String depositnum;
    private String sign;
    private String nonceStr;
    private String prepayId;
    /**
     * Because depositmoney is a float, an amount such as 0.1 is stored approximately.
     */
    private float depositmoney;
    private int depositid;
    private String tn;

    public String getTn() {
        return tn;
    }

    public int getDepositid() {
        return depositid;
    }

    public String getDepositnum() {
        return depositnum;
    }

    public float getDepositmoney() {
        return depositmoney;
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

    public String getSign() {
        return sign;
    }

    public String getSuningparam() {
        return suningparam;
    }

    public String getSuningcallbackurl() {
        return suningcallbackurl;
    }
}
