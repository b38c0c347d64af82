/*
 * Holds a recharge order's numeric id and its string number, both fixed once by the constructor.
 */
package com.misanor.youbangbang.bean.params;

public class RechargeConfirm2Params extends UserNameParams {

    private int rechargeorderid;
    private String rechargeordernum;

    public RechargeConfirm2Params(int rechargeorderid, String rechargeordernum) {
        this.rechargeorderid = rechargeorderid;
        this.rechargeordernum = rechargeordernum;
    }

}
