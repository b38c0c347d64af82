/*
 * Request bean for the location upload: coordinates, address text, device description and device
 * token, with the user name handed to the UserNameParams constructor.
 */
package com.misanor.youbangbang.bean.params;

/**
 * 上传用户位置和设备信息。coordinatex is the longitude, coordinatey the latitude.
 */
public class GeoLocationIDSubmitParams extends UserNameParams {

    private double coordinatex;
    private double coordinatey;
    private String address;
    private String deviceinfo;
    private String deviceToken;

    /**
     * Longitude comes before latitude; swapping the two doubles still compiles but sends the wrong
     * position.
     */
    public GeoLocationIDSubmitParams(String username, double coordinatex, double coordinatey,
                                     String address, String deviceinfo, String deviceToken) {
        super(username);
        this.coordinatex = coordinatex;
        this.coordinatey = coordinatey;
        this.address = address;
        this.deviceinfo = deviceinfo;
        this.deviceToken = deviceToken;
    }
}
