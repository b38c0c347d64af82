/*
 * Holds a float amount, an optional coupon name and id, and an int setclick flag. According to the
 * field note, coupon data is present only when a coupon exists within 30 days. When it is absent,
 * couponsid reads 0 and couponsname reads null.
 */
package com.misanor.youbangbang.bean.responsen;

public class FactMoney extends BaseResponse {

    /**
     * factmoney : 0;
     * couponsname
     * couponsid (如果30天内有优惠券 返回）
     * setclick 1 (是否返回new)
     */
    private float factmoney;
    private String couponsname;
    private int couponsid;
    private int setclick;

    public float getFactmoney() {
        return factmoney;
    }

    public String getCouponsname() {
        return couponsname;
    }

    public int getCouponsid() {
        return couponsid;
    }

    public int getSetclick() {
        return setclick;
    }
}
