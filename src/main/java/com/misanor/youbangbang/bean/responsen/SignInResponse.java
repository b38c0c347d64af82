/*
 * Read-only pair of ints, sumSigndays and gainscore, with no setters.
 */
package com.misanor.youbangbang.bean.responsen;

public class SignInResponse extends BaseResponse {

    private int sumSigndays;
    private int gainscore;

    public int getSumSigndays() {
        return sumSigndays;
    }

    public int getGainscore() {
        return gainscore;
    }

}
