/*
 * Online card account details: balance and usable amounts as strings, the amount shown on a bank
 * authorization, an int balancetype, and a list of trade detail items. Only usablemoney,
 * depositsummoney and the detail list have setters; balancemoney and balancetype are read-only.
 * Nothing here computes depositsummoney from the other amounts, so it reads as it was assigned.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

public class OnlineCardDetailResponse extends BaseResponse {
    private String balancemoney;
    private String usablemoney;

    /**
     * 返回银行授权书显示金额，
     * 当加油业务时返回的余额类型等于1，等于本次加油的油站内产生的消费记录与本次支付后剩余金额之和；
     */
    private String depositsummoney;

    /**
     * 加油消费后剩余金额类型
     */
    private int balancetype;
    /**
     * The list holds OnlineCardTradeDetailItem entries; its setter stores the given reference,
     * null included.
     */
    private List<OnlineCardTradeDetailItem> onlinecarddetail;
    
    public int getBalancetype() {
        return balancetype;
    }

    public String getBalancemoney() {
        return balancemoney;
    }

    public String getUsablemoney() {
        return usablemoney;
    }

    public void setUsablemoney(String usablemoney) {
        this.usablemoney = usablemoney;
    }

    public String getDepositsummoney() {
        return depositsummoney;
    }

    public void setDepositsummoney(String depositsummoney) {
        this.depositsummoney = depositsummoney;
    }

    public List<OnlineCardTradeDetailItem> getOnlinecarddetail() {
        return onlinecarddetail;
    }

    public void setOnlinecarddetail(List<OnlineCardTradeDetailItem> onlinecarddetail) {
        this.onlinecarddetail = onlinecarddetail;
    }
}
