// Stand-in for the Baidu location SDK's BDLocation: one position fix (BD09LL unless converted).
package com.baidu.location;

/**
 * One position fix; only latitude and longitude have setters, the other fields being
 * package-private.
 */
public class BDLocation {

    public static final String BDLOCATION_BD09LL_TO_GCJ02 = "bd09ll2gcj";

    int locType;
    float radius;
    private double latitude;
    private double longitude;
    String city;
    String province;
    String district;
    String addrStr;
    String locationDescribe;

    public int getLocType() {
        return locType;
    }

    public float getRadius() {
        return radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
