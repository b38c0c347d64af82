package com.misanor.youbangbang.bean.params;

/**
 * 请求参数
 */

public class SubmitRefuelPaymentParams extends SubmitPaymentParams{

    private String orderNumber;

    /**
     * Forwards the first seven arguments unchanged and in the same order. Only orderNumber is
     * added.
     */
    public SubmitRefuelPaymentParams(String username, String stationno, float money, int paytype, String employeeno, int rechargetype, float factmoney, String orderNumber) {
        super(username, stationno, money, paytype, employeeno, rechargetype, factmoney);
        this.orderNumber = orderNumber;
    }

}
