/*
 * Wraps a banner list with an int total alongside the result list; nothing here checks that total
 * matches the list size.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

public class BannerListResponse extends BaseResponse {
    private int total;
    private List<BannerItemResponse> result;

    public int getTotal() {
        return total;
    }

    public List<BannerItemResponse> getResult() {
        return result;
    }

}
