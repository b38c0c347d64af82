/*
 * Holds the refund account amount and a pay type, with the user name passed up to UserNameParams.
 * Both come from the constructor, and each has a getter and setter.
 */
package com.misanor.youbangbang.bean.params;

/**
 * 个人中心 - 发票 - 提交申请 - 退款
 */
public class InvoiceRefundParams extends UserNameParams {

    public InvoiceRefundParams(String userName,float accountmoney, int paytype) {
        super(userName);
        this.accountmoney = accountmoney;
        this.paytype = paytype;
    }

    private float accountmoney;
    private int paytype;

    public float getAccountmoney() {
        return accountmoney;
    }

    public void setAccountmoney(float accountmoney) {
        this.accountmoney = accountmoney;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }
}
