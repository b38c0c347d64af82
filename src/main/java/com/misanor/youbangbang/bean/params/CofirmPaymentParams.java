package com.misanor.youbangbang.bean.params;

/**
 * 确认支付。safepassword is the MD5 of the security password, or "" when none is asked.
 */
public class CofirmPaymentParams extends UserNameParams {

    private int orderid;
    private String ordernum;
    private String safepassword;

    public CofirmPaymentParams(int orderid, String ordernum, String safepassword) {
        this.orderid = orderid;
        this.ordernum = ordernum;
        this.safepassword = safepassword;
    }
}
