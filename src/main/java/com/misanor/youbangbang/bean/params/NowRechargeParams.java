/*
 * Collects pay type, deposit package id, recommended code, flag, station number and employee
 * number, with the parent part built by UserNameParams' no-argument constructor. Every field comes
 * from the constructor and can be replaced through its setter. None can be read back, because no
 * getters exist, so a caller that needs a value must keep its own copy.
 */
package com.misanor.youbangbang.bean.params;

/**
 * 立即支付
 */

public class NowRechargeParams extends UserNameParams {

    private int paytype;
    private int depositpackageid;
    private String recommendedcode;
    private int flag;
    private String stationno;
    private String employeeno;

    public NowRechargeParams(int paytype, int depositpackageid, String recommendedcode, int flag, String stationno, String employeeno) {
        this.paytype = paytype;
        this.depositpackageid = depositpackageid;
        this.recommendedcode = recommendedcode;
        this.flag = flag;
        this.stationno = stationno;
        this.employeeno = employeeno;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public void setDepositpackageid(int depositpackageid) {
        this.depositpackageid = depositpackageid;
    }

    public void setRecommendedcode(String recommendedcode) {
        this.recommendedcode = recommendedcode;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setStationno(String stationno) {
        this.stationno = stationno;
    }

    public void setEmployeeno(String employeeno) {
        this.employeeno = employeeno;
    }
}
