/*
 * Holds one card number in a public field, set by the constructor or written directly.
 */
package com.misanor.youbangbang.bean.params;

/**
 * 修改银行卡号
 */

public class EditBankCardNumParams extends BaseRequestParams {

    public EditBankCardNumParams(String cardnum) {
        this.cardnum = cardnum;
    }

    public String cardnum;

}
