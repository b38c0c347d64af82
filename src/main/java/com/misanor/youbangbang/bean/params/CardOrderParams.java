/*
 * Pairs a user name, passed up to UserNameParams, with a station id that has a getter and setter.
 */
package com.misanor.youbangbang.bean.params;

public class CardOrderParams extends UserNameParams {

    public CardOrderParams(String userName,int stationid) {
        super(userName);
        this.stationid = stationid;
    }

    private int stationid;

    public int getStationid() {
        return stationid;
    }

    public void setStationid(int stationid) {
        this.stationid = stationid;
    }

}
