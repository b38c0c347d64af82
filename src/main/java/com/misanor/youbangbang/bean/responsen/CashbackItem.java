/*
 * Holds one deposit package option: an int id, a display name and a defaultstatus boolean, along
 * with the BaseResponse fields.
 */
package com.misanor.youbangbang.bean.responsen;

public class CashbackItem extends BaseResponse {
    private int depositpackageid;
    private String depositpackagename;
    private boolean defaultstatus;

    public int getDepositpackageid() {
        return depositpackageid;
    }

    public String getDepositpackagename() {
        return depositpackagename;
    }

    public boolean isDefaultstatus() {
        return defaultstatus;
    }
}
