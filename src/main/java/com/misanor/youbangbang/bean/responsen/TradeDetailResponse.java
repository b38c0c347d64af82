/*
 * Wallet summary reply: three money totals as floats and the list of online cards, which is null
 * when the reply leaves it out.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

/**
 * 我的钱包：wallet totals and the online cards.
 */
public class TradeDetailResponse extends BaseResponse {
    private float usablemoneypermouth;
    private float usablesummoney;
    private float depositmoney;
    private List<OnlineCardTradeItem> onlinecardlist;

    public float getUsablemoneypermouth() {
        return usablemoneypermouth;
    }

    public float getUsablesummoney() {
        return usablesummoney;
    }

    public float getDepositmoney() {
        return depositmoney;
    }

    public List<OnlineCardTradeItem> getOnlinecardlist() {
        return onlinecardlist;
    }
}
