/*
 * Holds the result of a cash-back submission on top of ResultResponse. It carries two int
 * counters, gainrice and sumrice, and an upgrade message that reuses the UpgrademessageBean type
 * nested in RechargeConfirmResp. The money amounts, score, red-package count and URL are all kept
 * as strings, so callers must parse them before doing arithmetic.
 */
package com.misanor.youbangbang.bean.responsen;

public class CashBackSubmitResponse extends ResultResponse {
    private int gainrice;
    private int sumrice;
    private RechargeConfirmResp.UpgrademessageBean upgrademessage;
    private String depositmoney;
    private String allowancemoney;

    private String score;
    private String redpackagenum;
    private String url;

    public int getGainrice() {
        return gainrice;
    }

    public int getSumrice() {
        return sumrice;
    }

    public RechargeConfirmResp.UpgrademessageBean getUpgrademessage() {
        return upgrademessage;
    }

    public String getDepositmoney() {
        return depositmoney;
    }

    public String getAllowancemoney() {
        return allowancemoney;
    }

    public String getScore() {
        return score;
    }

    public String getRedpackagenum() {
        return redpackagenum;
    }

    public String getUrl() {
        return url;
    }
}
