/*
 * Adds an int activeflag to ResultResponse for coupon-code results.
 */
package com.misanor.youbangbang.bean.responsen;

public class CouponCodeResponse extends ResultResponse{
    private int activeflag;

    public int getActiveflag() {
        return activeflag;
    }
}
