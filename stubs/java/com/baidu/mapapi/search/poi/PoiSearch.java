// Stand-in for the Baidu search SDK's PoiSearch: searches the points listed in
// stubs/location.properties (name holds the keyword) and answers later, on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationFile;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** All listed points lie in the configured city; gives the page asked for. */
    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        if (LocationFile.get("city").startsWith(option.city)) {
            found = LocationFile.pois(option.keyword);
        }
        int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
        int to = Math.min(found.size(), from + option.pageCapacity);
        return answer(new PoiResult(new ArrayList<>(found.subList(from, to))));
    }

    /** The points within the radius, nearest first. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        return answer(new PoiResult(LocationFile.near(option.location, option.radius, option.keyword)));
    }

    private boolean answer(final PoiResult result) {
        return handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }

    /** Drops the answers not yet delivered and any later ones; may be called twice. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
