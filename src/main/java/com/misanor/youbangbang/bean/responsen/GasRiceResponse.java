/*
 * Holds the rice balance and expiry date as strings, a sign-in state int, and a list of GoodsItem
 * entries. Per its note, signState 0 means signed in today and 1 means not. An unset signState
 * also reads 0, the same value as signed in.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

/**
 * 加油米信息
 */
public class GasRiceResponse extends BaseResponse {
    /**
     * 加油米
     */
    private String gasRice;

    /**
     * 有效期
     */
    private String expiryDate;

    /**
     * 今天是否签到 0 已签到 1 未签到
     */
    private int signState;


    /**
     * 供油卷列表
     */
    private List<GoodsItem> goodsList;

    public String getGasRice() {
        return gasRice;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public int getSignState() {
        return signState;
    }

    public List<GoodsItem> getGoodsList() {
        return goodsList;
    }
}
