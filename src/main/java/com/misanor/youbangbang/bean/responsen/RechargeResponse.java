/*
 * Wraps the RechargePackage list together with defaultrechargetype, an account number and notice
 * text. The list is returned as stored and is null if unset.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

public class RechargeResponse extends BaseResponse {

    private String accountnum;
    private String noticenew;
    private int defaultrechargetype;
    private List<RechargePackage> rechargepackage;

    public List<RechargePackage> getRechargepackage() {
        return rechargepackage;
    }

    public int getDefaultrechargetype() {
        return defaultrechargetype;
    }

    public String getAccountnum() {
        return accountnum;
    }

    public String getNoticenew() {
        return noticenew;
    }
}
