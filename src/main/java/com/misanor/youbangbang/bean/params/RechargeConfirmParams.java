/*
 * Holds a flag and a deposit id, set by the constructor and replaceable through setters, though
 * neither can be read back.
 */
package com.misanor.youbangbang.bean.params;

/**
 * 充值明细提交
 */

public class RechargeConfirmParams extends BaseRequestParams {

    private int flag;
    private int depositid;

    public RechargeConfirmParams(int flag, int depositid) {
        this.flag = flag;
        this.depositid = depositid;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setDepositid(int depositid) {
        this.depositid = depositid;
    }

}
