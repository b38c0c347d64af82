/*
 * Mutable holder for sign-in details: a total day count, a state int, a seventh-day String and a
 * list of date Strings, each with a getter and setter.
 */
package com.misanor.youbangbang.bean.responsen;

import java.util.List;

public class SignInDetailsResponse extends BaseResponse {

    private int sumSigndays;
    private String signInSeventhDays;
    private int signstate;
    private List<String> signInDateList;

    public String getSignInSeventhDays() {
        return signInSeventhDays;
    }

    public void setSignInSeventhDays(String signInSeventhDays) {
        this.signInSeventhDays = signInSeventhDays;
    }

    public int getSumSigndays() {
        return sumSigndays;
    }

    public void setSumSigndays(int sumSigndays) {
        this.sumSigndays = sumSigndays;
    }

    public int getSignstate() {
        return signstate;
    }

    public void setSignstate(int signstate) {
        this.signstate = signstate;
    }

    public List<String> getSignInDateList() {
        return signInDateList;
    }

    /**
     * Stores the caller's list reference without copying, so later edits to that list are visible
     * through getSignInDateList.
     */
    public void setSignInDateList(List<String> signInDateList) {
        this.signInDateList = signInDateList;
    }
}
