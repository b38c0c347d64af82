/*
 * Holds one coupon as read-only data: an int type and flag, a float value, a usable boolean, and
 * strings for the deadline, limits, channel, minimum payment and hour limit. Compared with
 * CouponItem it has no id or station but adds limitHour. It does not extend BaseResponse.
 */
package com.misanor.youbangbang.bean.responsen;

public class Coupon {
    private int type;
    private float value;
    private String deadline;
    private String limit;
    private boolean usable;
    private String channelname;
    private int flag;
    private String limits;
    private String minpay;
    private String limitHour;

    public String getLimitHour() {
        return limitHour;
    }

    public float getValue() {
        return value;
    }

    public String getDeadline() {
        return deadline;
    }

    public int getType() {
        return type;
    }

    public String getLimit() {
        return limit;
    }

    public boolean isUsable() {
        return usable;
    }

    public String getChannelname() {
        return channelname;
    }

    public int getFlag() {
        return flag;
    }

    public String getLimits() {
        return limits;
    }

    public String getMinpay() {
        return minpay;
    }
}
