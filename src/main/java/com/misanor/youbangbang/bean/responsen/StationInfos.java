/*
 * Wraps a single StationInfo, which getStationInfos returns despite its plural name.
 */
package com.misanor.youbangbang.bean.responsen;

public class StationInfos extends BaseResponse {

    private StationInfo stationinfo;

    public StationInfo getStationInfos() {
        return stationinfo;
    }
}
