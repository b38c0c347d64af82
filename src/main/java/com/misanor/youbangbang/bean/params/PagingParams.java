/*
 * Holds a page index and size together with inputflag, station number, gas number and product
 * amount. The constructor sets all of them, and each has a plain getter and setter.
 */
package com.misanor.youbangbang.bean.params;

/**
 * 油站 - 领取优惠券规则
 */

public class PagingParams extends UserNameParams {

    /**
     * Stored as given and never advanced here, so moving to the next page means something like
     * setPageindex(getPageindex() + 1).
     */
    private int pageindex;
    private int pagesize;
    private int inputflag;
    private String stationno;
    private String gasno;
    /**
     * A float amount, so a value such as 0.1 is held only approximately.
     */
    private float productmoney;

    public PagingParams(int pageindex, int pagesize, int inputflag, String stationno, String gasno, float productmoney) {
        this.pageindex = pageindex;
        this.pagesize = pagesize;
        this.inputflag = inputflag;
        this.stationno = stationno;
        this.gasno = gasno;
        this.productmoney = productmoney;
    }

    public int getPageindex() {
        return pageindex;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public int getInputflag() {
        return inputflag;
    }

    public void setInputflag(int inputflag) {
        this.inputflag = inputflag;
    }

    public String getStationno() {
        return stationno;
    }

    public void setStationno(String stationno) {
        this.stationno = stationno;
    }

    public String getGasno() {
        return gasno;
    }

    public void setGasno(String gasno) {
        this.gasno = gasno;
    }

    public float getProductmoney() {
        return productmoney;
    }

    public void setProductmoney(float productmoney) {
        this.productmoney = productmoney;
    }
}
