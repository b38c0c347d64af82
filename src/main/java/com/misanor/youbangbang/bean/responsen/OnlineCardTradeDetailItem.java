package com.misanor.youbangbang.bean.responsen;

/**
 * One transaction of an online card; state is its invoice status.
 */
public class OnlineCardTradeDetailItem {
    private String tradename;
    private String money;
    private String time;
    private int state;

    public String getTradename() {
        return tradename;
    }

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public int getState() {
        return state;
    }
}
