package com.misanor.youbangbang.bean.params;

/**
 * 油站详情：station id and the user's longitude (coordinatex) and latitude (coordinatey).
 */
public class GetStationInfoParams extends BaseRequestParams {

    private String stationid;
    private String coordinatex;
    private String coordinatey;

    public GetStationInfoParams(String stationid, String coordinatex, String coordinatey) {
        this.stationid = stationid;
        this.coordinatex = coordinatex;
        this.coordinatey = coordinatey;
    }
}
