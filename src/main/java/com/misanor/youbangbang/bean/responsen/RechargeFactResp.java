/*
 * Four read-only values: three float amounts and one package name. Nothing in the class computes
 * any amount from the others.
 */
package com.misanor.youbangbang.bean.responsen;

public class RechargeFactResp extends BaseResponse {

    private float discountmoney;
    private String packagename;
    private float factmoney;
    private float productmoney;

    public float getFactmoney() {
        return factmoney;
    }

    public String getPackagename() {
        return packagename;
    }

    public float getProductmoney() {
        return productmoney;
    }

    public float getDiscountmoney() {
        return discountmoney;
    }
}
