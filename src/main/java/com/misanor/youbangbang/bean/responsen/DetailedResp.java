/*
 * Wraps the list of DetailedItem arrivals; the getter returns the stored list, or null if it was
 * never filled.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

public class DetailedResp extends BaseResponse{
    private List<DetailedItem> arrivaldate;

    public List<DetailedItem> getArrivaldate() {
        return arrivaldate;
    }

}
