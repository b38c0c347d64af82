/*
 * Holds station number, gas number, product amount, coupon id and pay type on top of
 * UserNameParams. The constructor sets every value, and all of them except paytype can be replaced
 * through a setter. No getters exist, so callers cannot read any value back.
 */
package com.misanor.youbangbang.bean.params;

/**
 * 油站 - 加油明细
 */

public class FactMoneyParams extends UserNameParams {

    private String stationno;
    private String gasno;
    private float productmoney;
    private int couponid;
    private int paytype;

    public FactMoneyParams(String stationno, String gasno, float productmoney, int couponid, int paytype) {
        this.stationno = stationno;
        this.gasno = gasno;
        this.productmoney = productmoney;
        this.couponid = couponid;
        this.paytype = paytype;
    }

    public void setStationno(String stationno) {
        this.stationno = stationno;
    }

    public void setGasno(String gasno) {
        this.gasno = gasno;
    }

    public void setProductmoney(float productmoney) {
        this.productmoney = productmoney;
    }

    public void setCouponid(int couponid) {
        this.couponid = couponid;
    }
}
