/*
 * Holds one bank entry with its name and logo URL, along with the BaseResponse fields.
 */
package com.misanor.youbangbang.bean.responsen;

public class BankNameItem extends BaseResponse {
    private String bankname;
    private String logourl;

    public String getBankname() {
        return bankname;
    }

    public String getLogourl() {
        return logourl;
    }
}
