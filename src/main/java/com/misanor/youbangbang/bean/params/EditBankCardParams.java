/*
 * Carries the phone number, safe password and card flag for changing a bank card's state, with the
 * old card number added afterwards. The constructor does not take oldbankcard. setOldbankcard
 * fills it and returns this, so it chains as new EditBankCardParams(tel, pwd,
 * 1).setOldbankcard(card).
 */
package com.misanor.youbangbang.bean.params;

/**
 * 编辑银行卡 - 修改状态
 */

public class EditBankCardParams extends BaseRequestParams {

    /**
     * Stays null unless setOldbankcard is called.
     */
    private String oldbankcard;
    private String telephonenum;
    private String safepassword;
    private int cardflag;

    public EditBankCardParams(String telephonenum, String safepassword, int cardflag) {
        this.telephonenum = telephonenum;
        this.safepassword = safepassword;
        this.cardflag = cardflag;
    }

    public String getTelephonenum() {
        return telephonenum;
    }

    public void setTelephonenum(String telephonenum) {
        this.telephonenum = telephonenum;
    }

    public String getSafepassword() {
        return safepassword;
    }

    public void setSafepassword(String safepassword) {
        this.safepassword = safepassword;
    }

    public int getCardflag() {
        return cardflag;
    }

    public void setCardflag(int cardflag) {
        this.cardflag = cardflag;
    }

    public String getOldbankcard() {
        return oldbankcard;
    }

    public EditBankCardParams setOldbankcard(String oldbankcard) {
        this.oldbankcard = oldbankcard;
        return this;
    }
}
