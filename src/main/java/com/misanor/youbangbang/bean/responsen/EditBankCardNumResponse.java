/*
 * Extends the base response with one read-only bank name string; nothing in this class assigns it,
 * so it stays null unless set from outside.
 */
package com.misanor.youbangbang.bean.responsen;

/**
 * 编辑银行卡卡号返回数据
 */
public class EditBankCardNumResponse extends BaseResponse {

    /**
     * 银行名
     */
    private String bankname;

    public String getBankname() {
        return bankname;
    }
}
