// Stand-in for the Baidu search SDK's PoiResult: the points a PoiSearch found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    private final List<PoiInfo> allPoi;

    PoiResult(List<PoiInfo> allPoi) {
        if (allPoi.isEmpty()) {
            error = ERRORNO.RESULT_NOT_FOUND;
            this.allPoi = null;
        } else {
            this.allPoi = allPoi;
        }
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
