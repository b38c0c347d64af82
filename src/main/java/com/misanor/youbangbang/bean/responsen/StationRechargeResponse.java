/*
 * Carries the package list plus flag, box title and content, and defaultpaytype. defaultpaytype is
 * a String, unlike the int paytype in PayTypesItem, so matching the two needs a conversion.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

public class StationRechargeResponse extends BaseResponse{

    private int flag;
    private String boxtitle;
    private String boxcontent;
    private String defaultpaytype;
    private List<StationRechargeItem> packagelist;

    public List<StationRechargeItem> getPackagelist() {
        return packagelist;
    }

    public String getDefaultpaytype() {
        return defaultpaytype;
    }

    public int getFlag() {
        return flag;
    }

    public String getBoxtitle() {
        return boxtitle;
    }

    public String getBoxcontent() {
        return boxcontent;
    }
}
