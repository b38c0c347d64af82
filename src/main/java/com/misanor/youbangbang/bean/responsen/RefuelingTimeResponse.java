/*
 * Holds a list of TimeItem values, returned as stored and null if unset.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

public class RefuelingTimeResponse extends BaseResponse {

    private List<TimeItem> time;

    public List<TimeItem> getTime() {
        return time;
    }
}
