/*
 * Holds a request for one station's offers, keyed by station number and optionally by gas number,
 * plus the username from UserNameParams.
 */
package com.misanor.youbangbang.bean.params;

public class StationOffersParams extends UserNameParams {

    private String stationno;
    private String gasno;

    /**
     * With this constructor gasno stays null, so the request carries only the station number.
     */
    public StationOffersParams(String stationno) {
        this.stationno = stationno;
    }

    public StationOffersParams(String stationno, String gasno) {
        this.stationno = stationno;
        this.gasno = gasno;
    }
}
