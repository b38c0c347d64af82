// Stand-in for the old Baidu navigation SDK's BNRoutePlaner: only the road-condition switch.
package com.baidu.navisdk.comapi.routeplan;

public class BNRoutePlaner {

    private static final BNRoutePlaner INSTANCE = new BNRoutePlaner();

    public static BNRoutePlaner getInstance() {
        return INSTANCE;
    }

    /** Road conditions would only colour the guidance, which is not drawn. */
    public void EnableRoadCondition(boolean enable) {
    }
}
