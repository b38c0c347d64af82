/*
 * One reply bean shared by the payment submit and the payment confirm, read only through getters.
 * A field that a given reply does not carry keeps its Java default: 0, 0f or false for numbers and
 * flags, and null for strings, the coupon list and the upgrade message. Code that reads one part
 * must therefore expect null or zero when it holds the other reply.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

/**
 * Reply of the payment submit (the order and the payment-SDK parameters) and of the payment
 * confirm (coupons, oil rice, rewards and share urls). Each reply fills only its own part.
 */
public class SubmitResponse extends BaseResponse {
    private int id;
    private String num;
    private float factmoney;
    private float discount;
    private int score;
    private int openflag;
    private int paytype;
    /**
     * tn, prepayId, nonceStr, timeStamp and sign carry the same names as the payment fields of
     * RechargeResp.
     */
    private String tn;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String sign;
    private String suningparam;
    private String suningcallbackurl;

    private List<Coupon> coupons;
    private int gainrice;
    private int sumrice;
    /**
     * Reuses the bean nested in RechargeConfirmResp, so both replies parse upgrade messages into
     * the same type.
     */
    private RechargeConfirmResp.UpgrademessageBean upgrademessage;
    private int rewardflag;
    private String rewardurl;
    private String rewardremind;
    private String rednum;
    private String url;
    private String url2;
    private String rank;
    private String tailnum;
    /**
     * This isreward is a boolean, while Station.isreward is an int; the getter isIsreward follows
     * boolean getter naming.
     */
    private boolean isreward;

    public int getId() {
        return id;
    }

    public String getNum() {
        return num;
    }

    public float getFactmoney() {
        return factmoney;
    }

    public float getDiscount() {
        return discount;
    }

    public int getScore() {
        return score;
    }

    public int getOpenflag() {
        return openflag;
    }

    public int getPaytype() {
        return paytype;
    }

    public String getTn() {
        return tn;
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

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public int getGainrice() {
        return gainrice;
    }

    public int getSumrice() {
        return sumrice;
    }

    public RechargeConfirmResp.UpgrademessageBean getUpgrademessage() {
        return upgrademessage;
    }

    public int getRewardflag() {
        return rewardflag;
    }

    public String getRewardurl() {
        return rewardurl;
    }

    public String getRewardremind() {
        return rewardremind;
    }

    public String getRednum() {
        return rednum;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl2() {
        return url2;
    }

    public String getRank() {
        return rank;
    }

    public String getTailnum() {
        return tailnum;
    }

    public boolean isIsreward() {
        return isreward;
    }
}
