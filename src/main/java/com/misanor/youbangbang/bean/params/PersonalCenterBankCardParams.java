/*
 * Holds one phone number string, set by the constructor and available through a getter and setter.
 */
package com.misanor.youbangbang.bean.params;

public class PersonalCenterBankCardParams extends BaseRequestParams {

    private String telephonenum;

    public PersonalCenterBankCardParams(String telephonenum) {
        this.telephonenum = telephonenum;
    }

    public String getTelephonenum() {
        return telephonenum;
    }

    public void setTelephonenum(String telephonenum) {
        this.telephonenum = telephonenum;
    }
}
