/*
 * Holds money, totalmoney, poundage, minial and flag, plus a user name passed to UserNameParams.
 * All five come from the single constructor, and each has a getter and setter that store or return
 * it unchanged. Nothing is derived here: totalmoney is stored as passed, not computed from money
 * and poundage, so callers must keep them consistent.
 */
package com.misanor.youbangbang.bean.params;

public class FeeCalculation extends UserNameParams {

    public FeeCalculation(String userName,float money, float totalmoney, float poundage, int minial, int flag) {
        super(userName);
        this.money = money;
        this.totalmoney = totalmoney;
        this.poundage = poundage;
        this.minial = minial;
        this.flag = flag;
    }

    /**
     * These amounts are float, so a value such as 0.1 is held only approximately.
     */
    private float money;
    private float totalmoney;
    private float poundage;
    private int minial;
    private int flag;


    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public float getTotalmoney() {
        return totalmoney;
    }

    public void setTotalmoney(float totalmoney) {
        this.totalmoney = totalmoney;
    }

    public float getPoundage() {
        return poundage;
    }

    public void setPoundage(float poundage) {
        this.poundage = poundage;
    }

    public int getMinial() {
        return minial;
    }

    public void setMinial(int minial) {
        this.minial = minial;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
