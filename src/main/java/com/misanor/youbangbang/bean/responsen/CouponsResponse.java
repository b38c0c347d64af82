/*
 * Wraps the list of CouponItem entries; the getter returns the stored list, or null if it was
 * never filled.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

public class CouponsResponse extends BaseResponse {
    private List<CouponItem> coupons;

    public List<CouponItem> getCoupons() {
        return coupons;
    }
}
