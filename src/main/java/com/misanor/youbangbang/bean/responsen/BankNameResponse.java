/*
 * Wraps the bank list; the getter returns the stored banknamelist, or null if it was never filled.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

public class BankNameResponse extends BaseResponse {
    private List<BankNameItem> banknamelist;

    public List<BankNameItem> getBanknamelist() {
        return banknamelist;
    }
}
