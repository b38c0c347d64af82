/*
 * Activity entry of a station, read only through its two getters.
 */
package com.misanor.youbangbang.bean.responsen;

/**
 * 油站活动；activityid 1-5 picks the icon.
 */
public class ActivityContent {
    private int activityid;
    private String content;

    public int getActivityid() {
        return activityid;
    }

    public String getContent() {
        return content;
    }
}
