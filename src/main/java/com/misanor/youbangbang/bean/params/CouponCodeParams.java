/*
 * Holds an activation code on top of UserNameParams; the code can be read or replaced through its
 * getter and setter.
 */
package com.misanor.youbangbang.bean.params;

/**
 * 优惠码
 */

public class CouponCodeParams extends UserNameParams {

    private String activecode;

    public CouponCodeParams(String activecode) {
        this.activecode = activecode;
    }

    public String getActivecode() {
        return activecode;
    }

    public void setActivecode(String activecode) {
        this.activecode = activecode;
    }
}
