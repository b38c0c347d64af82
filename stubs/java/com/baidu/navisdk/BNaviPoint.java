// Stand-in for the old Baidu navigation SDK's BNaviPoint: one end of a route.
package com.baidu.navisdk;

import java.io.Serializable;

public class BNaviPoint implements Serializable {

    public enum CoordinateType {
        BD09_MC
    }

    final double longitude;
    final double latitude;
    final String name;
    final CoordinateType coordinateType;

    public BNaviPoint(double longitude, double latitude, String name, CoordinateType coordinateType) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
        this.coordinateType = coordinateType;
    }
}
