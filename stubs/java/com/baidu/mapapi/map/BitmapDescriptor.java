// Stand-in for the Baidu map SDK's BitmapDescriptor: an icon for the map, here a drawable id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    /** Nothing to free: no bitmap is held. */
    public void recycle() {
    }
}
