/*
 * Holds the fields of a recharge request: a payment type, a package id, a recharge type, two float
 * amounts, an account number and a recommended code. All of them are set once by the constructor.
 * The constructor calls the no-argument UserNameParams constructor, so the username is the one
 * UserUtils reports when the object is built.
 */
package com.misanor.youbangbang.bean.params;

public class RechargeParams extends UserNameParams {
    private int paytype;
    private int rechargepackageid;
    private int rechargetype;
    private float factmoney;
    private float rechargemoney;
    private String accountnum;
    private String recommendedcode;

    public RechargeParams(int paytype, int rechargepackageid, int rechargetype, float factmoney, float rechargemoney, String accountnum, String recommendedcode) {
        this.paytype = paytype;
        this.rechargepackageid = rechargepackageid;
        this.rechargetype = rechargetype;
        this.factmoney = factmoney;
        this.rechargemoney = rechargemoney;
        this.accountnum = accountnum;
        this.recommendedcode = recommendedcode;
    }
}
