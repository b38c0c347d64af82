/*
 * Holds a recharge package id, amount and recharge type, set once by the constructor. The amount
 * is a float, so values such as 0.1 are approximate.
 */
package com.misanor.youbangbang.bean.params;

/**
 * 充值实际参数
 */

public class RechargeFactParams extends UserNameParams {

    private int rechargepackageid;
    private float rechargemoney;
    private int rechargetype;

    public RechargeFactParams(int rechargepackageid, float rechargemoney, int rechargetype) {
        this.rechargepackageid = rechargepackageid;
        this.rechargemoney = rechargemoney;
        this.rechargetype = rechargetype;
    }

}
