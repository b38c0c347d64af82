/*
 * Holds money, station id, card flag and an actual amount, with the user name passed to
 * UserNameParams. All four are set by the constructor and have matching getters and setters.
 */
package com.misanor.youbangbang.bean.params;

public class FeeGetBack extends UserNameParams {

    public FeeGetBack(String userName, float money, int stationid, int cardflag, float actual) {
        super(userName);
        this.money = money;
        this.stationid = stationid;
        this.cardflag = cardflag;
        this.actual = actual;
    }

    private float money;
    private int stationid;
    private int cardflag;
    /**
     * Stored separately from money; nothing here derives one from the other, so both must be
     * supplied.
     */
    private float actual;

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public int getStationid() {
        return stationid;
    }

    public void setStationid(int stationid) {
        this.stationid = stationid;
    }

    public int getCardflag() {
        return cardflag;
    }

    public void setCardflag(int cardflag) {
        this.cardflag = cardflag;
    }

    public float getActual() {
        return actual;
    }

    public void setActual(float actual) {
        this.actual = actual;
    }
}
