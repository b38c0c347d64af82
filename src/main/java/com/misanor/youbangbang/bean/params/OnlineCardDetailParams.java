/*
 * Adds a station id to the page index and size handed to AllowanceParams' constructor.
 */
package com.misanor.youbangbang.bean.params;

public class OnlineCardDetailParams extends AllowanceParams {

    private int stationid;

    public OnlineCardDetailParams(int stationid, int pageindex, int pagesize) {
        super(pageindex,pagesize);
        this.stationid = stationid;
    }

    public int getStationid() {
        return stationid;
    }

    public void setStationid(int stationid) {
        this.stationid = stationid;
    }

}
