/*
 * Collects what a bank card binding submits: phone number, bank name, holder name, safe password
 * and its confirmation, card number and card flag, all taken by the constructor. Each field has a
 * plain getter and setter that store or return the value with no checks or conversion.
 */
package com.misanor.youbangbang.bean.params;

/**
 * 绑定银行卡提交参数
 */

public class BindBankCardSubmitParams extends BaseRequestParams {

    private String telephonenum;
    private String bankname;
    private String username;
    private String safepassword;
    /**
     * Stored apart from safepassword exactly as given; nothing here compares the two, so any
     * mismatch check has to happen outside this object.
     */
    private String confirmpassword;
    private String bankcard;
    private int cardflag;

    /**
     * Not taken by the constructor, so it stays 0 until setSetpasswordflag is called after
     * construction.
     */
    private int setpasswordflag;

    public BindBankCardSubmitParams(String telephonenum, String bankname, String username, String safepassword, String confirmpassword, String bankcard, int cardflag) {
        this.telephonenum = telephonenum;
        this.bankname = bankname;
        this.username = username;
        this.safepassword = safepassword;
        this.confirmpassword = confirmpassword;
        this.bankcard = bankcard;
        this.cardflag = cardflag;
    }

    public int getSetpasswordflag() {
        return setpasswordflag;
    }

    public void setSetpasswordflag(int setpasswordflag) {
        this.setpasswordflag = setpasswordflag;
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

    public String getSafepassword() {
        return safepassword;
    }

    public void setSafepassword(String safepassword) {
        this.safepassword = safepassword;
    }

    public String getConfirmpassword() {
        return confirmpassword;
    }

    public void setConfirmpassword(String confirmpassword) {
        this.confirmpassword = confirmpassword;
    }

    public String getBankcard() {
        return bankcard;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getCardflag() {
        return cardflag;
    }

    public void setCardflag(int cardflag) {
        this.cardflag = cardflag;
    }
}
