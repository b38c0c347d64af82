/*
 * Holds payment defaults for a checkout. These cover the balance, red-package and discount
 * amounts, the default payment type, cash-back eligibility and pre-charge data. Most amounts
 * arrive as strings, while prepay is a float and prepaytype is an int. Callers must therefore
 * parse the string amounts before comparing them with prepay.
 */
package com.misanor.youbangbang.bean.responsen;

public class DefaultPaytypeResponse extends BaseResponse {
    private int balancetype;//是否可以圈币支付  1：现金优惠是圈币扣减 0：现金优惠可以单独使用
    private String balancemoney;//圈币余额
    private String defaultpaytype;//默认支付方式
    private String moneynum;//红包金额
    private int defaultstatus;//默认支付（1：默认0：不默认）
    private int paytype;//是否可以返现（0：可以返现、1：不可返现 2:  T+1 审核不可返现）
    private float prepay; // 预充值金额
    private int prepaytype; // 预充值代币数量
    private String discount; // 优惠券金额

    public int getBalancetype() {
        return balancetype;
    }

    public String getBalancemoney() {
        return balancemoney;
    }

    public String getDefaultpaytype() {
        return defaultpaytype;
    }

    public int getPaytype() {
        return paytype;
    }

    public String getMoneynum() {
        return moneynum;
    }

    public int getDefaultstatus() {
        return defaultstatus;
    }

    public float getPrepay() {
        return prepay;
    }

    /**
     * The getter name is spelled getPrePayType while the field is prepaytype; it returns that int
     * count unchanged.
     */
    public int getPrePayType() {
        return prepaytype;
    }


    public String getDiscount() {
        return discount;
    }
}
