/*
 * Describes one payment option and extends BaseResponse, even though PayMethodResponse holds it as
 * a list element.
 */
package com.misanor.youbangbang.bean.responsen;

public class PayTypesItem extends BaseResponse {

    private int balancetype;
    private String balancemoney;
    private int paytype;
    private String payname;
    private String logourl;
    private String moneynum;
    private String desc;

    public int getBalancetype() {
        return balancetype;
    }

    public String getBalancemoney() {
        return balancemoney;
    }

    public int getPaytype() {
        return paytype;
    }

    public String getPayname() {
        return payname;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getMoneynum() {
        return moneynum;
    }

    /**
     * moneynum is the only field with a setter, so it is the one value callers can replace after
     * the object exists.
     */
    public void setMoneynum(String moneynum) {
        this.moneynum = moneynum;
    }

    public String getDesc() {
        return desc;
    }

}
