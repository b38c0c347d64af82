/*
 * Holds one calendar day for sign-in display: a date string and three booleans marking whether the
 * day is signed in, whether it is a seventh day and whether it is today. Unlike the response
 * classes, every field has a setter, so a built day can be updated in place. It does not extend
 * BaseResponse.
 */
package com.misanor.youbangbang.bean.responsen;

public class BeanDate {
    private String date;
    private boolean signIn;
    private boolean sevenDay;
    private boolean nowDay;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSignIn() {
        return signIn;
    }

    public void setSignIn(boolean signIn) {
        this.signIn = signIn;
    }

    public boolean isSevenDay() {
        return sevenDay;
    }

    public void setSevenDay(boolean sevenDay) {
        this.sevenDay = sevenDay;
    }

    public void setNowDay(boolean nowDay) {
        this.nowDay = nowDay;
    }

    public boolean isNowDay() {
        return nowDay;
    }

    /**
     * Sets all four fields at once; the date is stored as given, with no parsing or format check.
     */
    public BeanDate(String date, boolean signIn, boolean sevenDay, boolean nowDay) {
        this.date = date;
        this.signIn = signIn;
        this.sevenDay = sevenDay;
        this.nowDay = nowDay;
    }
}
