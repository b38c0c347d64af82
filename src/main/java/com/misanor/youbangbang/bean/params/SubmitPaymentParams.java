package com.misanor.youbangbang.bean.params;

public class SubmitPaymentParams extends FactMoneyParams {
    private String employeeno;
    private float factmoney;

    /**
     * productmoney, not factmoney, goes to the parent constructor. factmoney is kept as a separate
     * field in this class.
     */
    public SubmitPaymentParams(String stationno, String gasno, float productmoney, int couponid, String employeeno,int paytype, float factmoney) {
        super(stationno, gasno, productmoney, couponid,paytype);
        this.employeeno = employeeno;
        this.factmoney = factmoney;
    }

}
