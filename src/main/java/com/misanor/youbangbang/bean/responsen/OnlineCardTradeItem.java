/*
 * One card trade line: the change type, station name and id, money as a string, and the balance
 * left after a withdrawal together with its type. Per the notes, change type 0 is refueling, 1 is
 * withdrawal and 2 is recharge, and balance type 0 is normal and 1 is pink. The balance fields are
 * read-only while the others have setters, and the class does not extend the base response.
 */
package com.misanor.youbangbang.bean.responsen;

public class OnlineCardTradeItem{

    /**
     * stationtype : 0
     * stationname : 皇庭广场 （支付成功）
     * money : 12345664.12
     * stationid : 100292
     */

    /**
     * 变动类型 0 加油变动 1 取出 2 充值
     */
    private int stationtype;

    private String stationname;
    /**
     * money is text. Parsing the sample 12345664.12 to float would give 12345664.0, because a
     * float keeps only about seven significant digits, so the cents would be lost.
     */
    private String money;
    private int stationid;

    /**
     * 管理人员或用户取出金额后的剩余金额
     */
    private String balancemoney;

    /**
     * 用户取出金额后的剩余金额类型 0 普通 ,1 粉红色
     */
    private int balancetype;

    public int getBalancetype() {
        return balancetype;
    }

    public String getBalancemoney() {
        return balancemoney;
    }


    public int getStationtype() {
        return stationtype;
    }

    public void setStationtype(int stationtype) {
        this.stationtype = stationtype;
    }

    public int getStationid() {
        return stationid;
    }

    public void setStationid(int stationid) {
        this.stationid = stationid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getStationname() {
        return stationname;
    }

    public void setStationname(String stationname) {
        this.stationname = stationname;
    }
}
