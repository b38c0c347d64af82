/*
 * Holds the deposit package list, the default payment type as a string and an int
 * recommendedcodeflag, each read through its getter.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

public class CashbackResponse extends BaseResponse {
    private int recommendedcodeflag;
    private String defaultpaytype;
    private List<CashbackItem> depositpackage;

    public List<CashbackItem> getDepositpackage() {
        return depositpackage;
    }

    public String getDefaultpaytype() {
        return defaultpaytype;
    }

    public int getRecommendedcodeflag() {
        return recommendedcodeflag;
    }
}
