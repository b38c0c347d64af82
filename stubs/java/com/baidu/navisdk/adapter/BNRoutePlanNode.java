// Stand-in for the Baidu navigation SDK's BNRoutePlanNode: one point of a route (GCJ-02 here).
package com.baidu.navisdk.adapter;

import java.io.Serializable;

public class BNRoutePlanNode implements Serializable {

    final double longitude;
    final double latitude;
    final String name;
    final String description;

    public BNRoutePlanNode(double longitude, double latitude, String name, String description) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
        this.description = description;
    }
}
