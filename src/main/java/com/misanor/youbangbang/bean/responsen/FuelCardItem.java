/*
 * One card entry with an int pay type and an account text. It does not extend the base response
 * and serves as the element type of FuelCardResp's list.
 */
package com.misanor.youbangbang.bean.responsen;

public class FuelCardItem {
    /**
     * paytype : 2
     * accountnum : 中国石油 测试用卡
     */

    private int paytype;
    private String accountnum;

    public int getPaytype() {
        return paytype;
    }

    public String getAccountnum() {
        return accountnum;
    }
}
