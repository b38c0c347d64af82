// Stand-in for the Baidu location SDK's LocationClient: each start() reports one fix, built from
// stubs/location.properties, to the registered listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            for (BDLocationListener l : listeners) {
                l.onReceiveLocation(fix());
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Unlike the SDK, which keeps locating at the option's scan span, this stub reports a single
     * position per start() and nothing more until stop() and start() again.
     */
    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation fix() {
        BDLocation loc = new BDLocation();
        loc.locType = 161; // 网络定位成功
        loc.radius = 40f;
        LatLng home = LocationFile.home();
        loc.setLatitude(home.latitude);
        loc.setLongitude(home.longitude);
        if (option.isNeedAddress) {
            loc.province = LocationFile.get("province");
            loc.city = LocationFile.get("city");
            loc.district = LocationFile.get("district");
            loc.addrStr = LocationFile.get("address");
        }
        if (option.isNeedLocationDescribe) {
            List<PoiInfo> near = LocationFile.near(home, 1000, "");
            if (!near.isEmpty()) {
                loc.locationDescribe = "在" + near.get(0).name + "附近";
            }
        }
        return loc;
    }

    /** Converts a BD09LL position to GCJ-02 (the only conversion the callers ask for). */
    public static BDLocation getBDLocationInCoorType(BDLocation from, String coorType) {
        // coorType is ignored: the BD09LL to GCJ-02 shift below is always applied, whereas the SDK
        // converts by the named type.
        double x = from.getLongitude() - 0.0065;
        double y = from.getLatitude() - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000 / 180);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000 / 180);
        BDLocation to = new BDLocation();
        to.setLongitude(z * Math.cos(theta));
        to.setLatitude(z * Math.sin(theta));
        return to;
    }
}
