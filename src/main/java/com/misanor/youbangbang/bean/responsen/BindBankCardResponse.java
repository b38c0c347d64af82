/*
 * Holds the result of binding a bank card: a username, card number, bank name and bank card
 * string, plus the full list of the user's cards as CardListItem entries. All are read through
 * getters only.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

public class BindBankCardResponse extends BaseResponse {
    private String username;
    private String cardnum;
    private String bankname;
    private String bankcard;
    private List<CardListItem> cardlist;

    public List<CardListItem> getCardlist() {
        return cardlist;
    }

    public String getBankname() {
        return bankname;
    }

    public String getCardnum() {
        return cardnum;
    }

    public String getUsername() {
        return username;
    }

    public String getBankcard() {
        return bankcard;
    }
}
