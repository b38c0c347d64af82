/*
 * Holds one day's arrivals: a date string, a float total amount and an int count of arrivals, read
 * through getters only.
 */
package com.misanor.youbangbang.bean.responsen;

public class DetailedItem {

    /**
     * 到账日期 格式 yyyy/MM/dd
     */
    private String time;

    /**
     * 金额
     */
    private float money;

    /**
     * 到账笔数(指多少笔)
     */
    private int num;

    public int getNum() {
        return num;
    }

    public float getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }
}
