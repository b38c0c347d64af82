/*
 * One hour slot: a time text and a booking state. Per its note, state 0 means bookable, 1 means
 * unavailable and 2 means already booked, and an unset state reads 0.
 */
package com.misanor.youbangbang.bean.responsen;

/**
 * 小时段条目
 */
public class HourItem extends BaseResponse {
    /**
     * 时间
     */
    private String time;

    /**
     * 当前时间是否可以预约
     * 0:可以  1：不可以  2：已经被预约
     */
    private int state;

    public String getTime() {
        return time;
    }

    public int getState() {
        return state;
    }
}
