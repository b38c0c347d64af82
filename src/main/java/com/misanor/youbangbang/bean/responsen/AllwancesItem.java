/*
 * Holds one allowance entry from a server response: a name, a value, a number, two time strings
 * and an int invalid flag, all read through getters only. Because it extends BaseResponse, each
 * item also carries errorcode, msg and message.
 */
package com.misanor.youbangbang.bean.responsen;

public class AllwancesItem extends BaseResponse {
    private String allowancename;
    private String value;
    private String allowancenum;
    private String time;
    private String vaildtime;
    private int invalid;

    public String getAllowancename() {
        return allowancename;
    }

    public String getValue() {
        return value;
    }

    public String getAllowancenum() {
        return allowancenum;
    }

    public String getTime() {
        return time;
    }

    public String getVaildtime() {
        return vaildtime;
    }

    public int getInvalid() {
        return invalid;
    }
}
