/*
 * Holds a recharge request naming a station number and an employee number. Both are set by the
 * constructor and can be replaced through setters. The username is read from UserUtils by
 * UserNameParams when the object is built.
 */
package com.misanor.youbangbang.bean.params;

/**
 * 虚拟充值
 */
public class StationRechargeParams extends UserNameParams {
    private String stationno;
    private String employeeno;

    public StationRechargeParams(String stationno, String employeeno) {
        this.stationno = stationno;
        this.employeeno = employeeno;
    }

    public void setStationno(String stationno) {
        this.stationno = stationno;
    }

    public void setEmployeeno(String employeeno) {
        this.employeeno = employeeno;
    }
}
