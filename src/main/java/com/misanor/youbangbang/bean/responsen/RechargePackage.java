/*
 * One recharge option with an id, name, type, status and defaultstatus flag, all read-only.
 * discount1 is held as a String, and the class does not extend BaseResponse.
 */
package com.misanor.youbangbang.bean.responsen;

public class RechargePackage {

    private int rechargepackageid;
    private String packagename;
    private String discount1;
    private int rechargetype;
    private int rechargestatus;
    private boolean defaultstatus;

    public int getRechargepackageid() {
        return rechargepackageid;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getDiscount1() {
        return discount1;
    }

    public int getRechargetype() {
        return rechargetype;
    }

    public int getRechargestatus() {
        return rechargestatus;
    }

    public boolean isDefaultstatus() {
        return defaultstatus;
    }

}
