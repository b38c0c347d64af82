/*
 * Holds province and city strings on top of UserNameParams, set once by the constructor.
 */
package com.misanor.youbangbang.bean.params;

/**
 * 领取油补劵
 */

public class GainCouponParams extends UserNameParams {

    private String province;
    private String city;

    public GainCouponParams(String province, String city) {
        this.province = province;
        this.city = city;
    }
}
