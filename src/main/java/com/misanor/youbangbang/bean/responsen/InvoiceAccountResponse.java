/*
 * Read-only account details: a float usable balance, an int pay type, an account text and an int
 * invoice flag. No constructor or setter assigns them, so they stay 0 or null unless set from
 * outside the class.
 */
package com.misanor.youbangbang.bean.responsen;

public class InvoiceAccountResponse extends BaseResponse {
    private float usableaccountmoney;
    private int paytype;
    private String account;
    private int invoiceflag;

    public float getUsableaccountmoney() {
        return usableaccountmoney;
    }

    public int getPaytype() {
        return paytype;
    }

    public String getAccount() {
        return account;
    }

    public int getInvoiceflag() {
        return invoiceflag;
    }
}
