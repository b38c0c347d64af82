/*
 * Holds one card in a card list: an int cardflag with name, number and logo URL strings, read
 * through getters only, along with the BaseResponse fields.
 */
package com.misanor.youbangbang.bean.responsen;

public class CardListItem extends BaseResponse {
    private int cardflag;
    private String cardname;
    private String cardnum;
    private String logourl;

    public int getCardflag() {
        return cardflag;
    }

    public String getCardname() {
        return cardname;
    }

    public String getCardnum() {
        return cardnum;
    }

    public String getLogourl() {
        return logourl;
    }
}
