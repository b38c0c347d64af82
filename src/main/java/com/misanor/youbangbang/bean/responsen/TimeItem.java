package com.misanor.youbangbang.bean.responsen;

import java.util.List;

/**
 * One bookable day: its date, its page title and its hours.
 */
public class TimeItem {
    private String date;
    private String day;
    private List<HourItem> timeList;

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public List<HourItem> getTimeList() {
        return timeList;
    }
}
