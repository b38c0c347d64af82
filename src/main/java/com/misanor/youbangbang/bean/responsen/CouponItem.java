/*
 * Holds one coupon or fixed-amount card. The server fills the fields, and the channel name, flag,
 * limits and minimum payment can also be set afterwards through setters. The constructor builds an
 * entry from only an id, a value and usability, leaving every other field at its default.
 */
package com.misanor.youbangbang.bean.responsen;

public class CouponItem extends BaseResponse {
    private int id;//卡券id
    private int type;//卡券类型 0: 优惠券  1：固定金额卡
    private float value;//卡面值或者面额
    private String station;//加油站(多个加油站)、加油站编号以逗号隔开,服务：00000
    private String deadline; //截止日期 yyyy-MM-dd HH:mm:ss
    private boolean usable;// 是否可以使用
    private String limit; // 限制条件 例如 根据加油站：店 加油卡:数量、金额
    private String channelname;// 发行渠道名称
    private int flag;
    private String limits; // 限制条件 例如 根据加油站：店 加油卡:数量、金额
    private String minpay; // 起付金额

    /**
     * The int value is widened to float, so 5 is stored as 5.0f; type stays 0, flag stays 0 and
     * every String field stays null.
     */
    public CouponItem(int id, int value, boolean usable) {
        this.id = id;
        this.value = value;
        this.usable = usable;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public float getValue() {
        return value;
    }

    public String getStation() {
        return station;
    }

    public String getDeadline() {
        return deadline;
    }

    public boolean isUsable() {
        return usable;
    }

    public String getLimit() {
        return limit;
    }

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getLimits() {
        return limits;
    }

    public void setLimits(String limits) {
        this.limits = limits;
    }

    public String getMinpay() {
        return minpay;
    }

    public void setMinpay(String minpay) {
        this.minpay = minpay;
    }
}
