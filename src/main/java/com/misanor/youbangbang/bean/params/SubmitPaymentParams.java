package com.misanor.youbangbang.bean.params;

public class SubmitPaymentParams extends FactMoneyParams {
    private String employeeno;
    private float factmoney;

    /**
     * money, not factmoney, goes to the parent constructor. factmoney is kept as a separate field
     * in this class.
     */
    public SubmitPaymentParams(String username, String stationno, float money, int paytype, String employeeno,int rechargetype, float factmoney) {
        super(username, stationno, money, paytype,rechargetype);
        this.employeeno = employeeno;
        this.factmoney = factmoney;
    }

}
