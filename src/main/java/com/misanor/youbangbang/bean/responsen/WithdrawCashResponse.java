/*
 * Withdrawal info reply, read only through getters; the list is null when absent.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

/**
 * 提现信息：the withdrawable total, the bank card and the fee rates per card type.
 */
public class WithdrawCashResponse extends BaseResponse {
    private float totalmoney;
    private String cardnum;
    /**
     * cardflag has the same int type as PoundageItem.flag, while minial and poundage give a single
     * minimum and fee beside the per-flag list.
     */
    private int cardflag;
    private int minial;
    private float poundage;
    private List<PoundageItem> poundagelist;

    public float getTotalmoney() {
        return totalmoney;
    }

    public String getCardnum() {
        return cardnum;
    }

    public int getCardflag() {
        return cardflag;
    }

    public int getMinial() {
        return minial;
    }

    public float getPoundage() {
        return poundage;
    }

    public List<PoundageItem> getPoundagelist() {
        return poundagelist;
    }
}
