/*
 * Holds the values sent when an edited bank card is confirmed: phone number, bank name, holder
 * name, new card number and card flag, all taken by the constructor.
 */
package com.misanor.youbangbang.bean.params;

/**
 * 编辑 - 确定按钮
 */

public class EditConfirmBankCardParams extends BaseRequestParams {

    /**
     * Null until setOldbankcard runs, because the constructor does not take it.
     */
    private String oldbankcard;
    private String telephonenum;
    private String bankname;
    private String username;
    private String bankcard;
    private int cardflag;

    public EditConfirmBankCardParams(String telephonenum, String bankname, String username, String bankcard, int cardflag) {
        this.telephonenum = telephonenum;
        this.bankname = bankname;
        this.username = username;
        this.bankcard = bankcard;
        this.cardflag = cardflag;
    }

    public String getTelephonenum() {
        return telephonenum;
    }

    public void setTelephonenum(String telephonenum) {
        this.telephonenum = telephonenum;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBankcard() {
        return bankcard;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public int getCardflag() {
        return cardflag;
    }

    /**
     * Unlike the other setters it returns this, so a flag change can chain with setOldbankcard in
     * one expression, such as new
     * EditConfirmBankCardParams(...).setCardflag(2).setOldbankcard(old).
     */
    public EditConfirmBankCardParams setCardflag(int cardflag) {
        this.cardflag = cardflag;
        return this;
    }

    public String getOldbankcard() {
        return oldbankcard;
    }

    /**
     * Returns this for chaining; if it is called twice, only the last value is kept.
     */
    public EditConfirmBankCardParams setOldbankcard(String oldbankcard) {
        this.oldbankcard = oldbankcard;
        return this;
    }
}
