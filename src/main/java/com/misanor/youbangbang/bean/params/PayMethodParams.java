/*
 * Holds a station number and a behaviorflag, both set by the constructor and changeable through
 * setters. The user name part comes from UserNameParams' no-argument constructor.
 */
package com.misanor.youbangbang.bean.params;

/**
 * 获取支付方式
 */

public class PayMethodParams extends UserNameParams {

    private String stationno;
    private int behaviorflag;

    public PayMethodParams(String stationno, int behaviorflag) {
        this.stationno = stationno;
        this.behaviorflag = behaviorflag;
    }

    public String getStationno() {
        return stationno;
    }

    public void setStationno(String stationno) {
        this.stationno = stationno;
    }

    public int getBehaviorflag() {
        return behaviorflag;
    }

    public void setBehaviorflag(int behaviorflag) {
        this.behaviorflag = behaviorflag;
    }
}
