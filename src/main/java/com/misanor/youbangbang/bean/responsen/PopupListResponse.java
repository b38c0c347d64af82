/*
 * Pairs a total count with a result list of popup entries; no code here checks that total equals
 * the list size.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

public class PopupListResponse extends BaseResponse {

    private int total;
    private List<PopupListItemResponse> result;

    public int getTotal() {
        return total;
    }

    public List<PopupListItemResponse> getResult() {
        return result;
    }
}
