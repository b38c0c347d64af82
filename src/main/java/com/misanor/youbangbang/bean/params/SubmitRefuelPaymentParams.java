/*
 * Holds a refuel payment submission: a SubmitPaymentParams request with an order number added.
 */
package com.misanor.youbangbang.bean.params;

/**
 * 请求参数
 */

public class SubmitRefuelPaymentParams extends SubmitPaymentParams{

    private String orderNumber;

    /**
     * The first seven arguments are passed to SubmitPaymentParams in the same order, so callers
     * must keep productmoney third and factmoney seventh or the two amounts swap.
     */
    public SubmitRefuelPaymentParams(String stationno, String gasno, float productmoney, int couponid, String employeeno, int paytype, float factmoney, String orderNumber) {
        super(stationno, gasno, productmoney, couponid, employeeno, paytype, factmoney);
        this.orderNumber = orderNumber;
    }

}
