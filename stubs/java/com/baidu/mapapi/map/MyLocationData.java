// Stand-in for the Baidu map SDK's MyLocationData: the own position shown on the map.
package com.baidu.mapapi.map;

/**
 * Built through Builder; accuracy is accepted but dropped, so only position and direction are
 * kept.
 */
public class MyLocationData {

    final double latitude;
    final double longitude;
    final float direction;

    private MyLocationData(Builder b) {
        latitude = b.latitude;
        longitude = b.longitude;
        direction = b.direction;
    }

    public static class Builder {

        private double latitude;
        private double longitude;
        private float direction;

        /** The accuracy circle is not drawn. */
        public Builder accuracy(float accuracy) {
            return this;
        }

        public Builder direction(float direction) {
            this.direction = direction;
            return this;
        }

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(this);
        }
    }
}
