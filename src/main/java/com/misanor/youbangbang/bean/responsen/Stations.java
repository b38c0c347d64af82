/*
 * Holds station and gasno lists along with a state code, each returned as stored.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.ArrayList;

public class Stations extends BaseResponse {

    private ArrayList<Station> stations;
    private ArrayList<GasNo> gasnolist;
    /**
     * Starts at -1 rather than 0 and has no setter, so a Stations whose state was never filled in
     * reads -1.
     */
    private int state = -1;

    public ArrayList<Station> getStations() {
        return stations;
    }

    public ArrayList<GasNo> getGasnolist() {
        return gasnolist;
    }

    public void setGasnolist(ArrayList<GasNo> gasnolist) {
        this.gasnolist = gasnolist;
    }

    public int getState() {
        return state;
    }
}
