/*
 * Two constructors each fill one pair of fields, either package id with amount or flag with order
 * id; the other pair stays at 0.
 */
package com.misanor.youbangbang.bean.params;

/**
 * 充值支付明细
 */

public class DetailedParams extends UserNameParams {

    private int rechargepackageid;
    private float rechargemoney;
    private int flag;
    private int orderid;

    public DetailedParams(int rechargepackageid, float rechargemoney) {
        this.rechargepackageid = rechargepackageid;
        this.rechargemoney = rechargemoney;
    }

    /**
     * Overloads are picked by argument type: new DetailedParams(3, 50f) sets package 3 and amount
     * 50.0, but new DetailedParams(3, 50) binds here and sets flag 3 and orderid 50.
     */
    public DetailedParams(int flag,int orderid) {
        this.flag = flag;
        this.orderid = orderid;
    }
}
