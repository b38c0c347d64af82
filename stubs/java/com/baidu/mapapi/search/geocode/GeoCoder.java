// Stand-in for the Baidu search SDK's GeoCoder: answers from stubs/location.properties, later, on
// the main thread. Reverse geocoding gives the listed points within 1 km, nearest first.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationFile;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Finds the address in the configured city: the configured address itself, or a listed point. */
    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        if (LocationFile.get("city").startsWith(option.city)) {
            if (LocationFile.get("address").contains(option.address)) {
                result.location = LocationFile.home();
            } else {
                for (PoiInfo p : LocationFile.pois("")) {
                    if ((p.name + p.address).contains(option.address)) {
                        result.location = p.location;
                        break;
                    }
                }
            }
        }
        if (result.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        return handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        result.poiList = LocationFile.near(option.location, 1000, "");
        return handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }

    /** Drops the answers not yet delivered and any later ones. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
