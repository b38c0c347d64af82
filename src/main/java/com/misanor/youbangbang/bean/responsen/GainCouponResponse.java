/*
 * Holds a list of Coupon objects; the getter hands back the same list reference, or null when it
 * is unset.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

public class GainCouponResponse extends BaseResponse {
    private List<Coupon> coupons;

    public List<Coupon> getCoupons() {
        return coupons;
    }

}
