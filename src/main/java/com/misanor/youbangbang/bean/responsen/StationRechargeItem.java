/*
 * One deposit package whose id and name have getters only; defaultstatus alone has a setter, so
 * callers can change which item is marked as the default.
 */
package com.misanor.youbangbang.bean.responsen;

public class StationRechargeItem extends BaseResponse {

    private int depositpackageid;
    private String depositpackagename;
    private boolean defaultstatus;

    public int getDepositpackageid() {
        return depositpackageid;
    }

    public boolean isDefaultstatus() {
        return defaultstatus;
    }

    public void setDefaultstatus(boolean defaultstatus) {
        this.defaultstatus = defaultstatus;
    }

    public String getDepositpackagename() {
        return depositpackagename;
    }

}
