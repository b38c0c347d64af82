/*
 * Gathers login data: user name, verification code, device token, an optional recommender, and a
 * gas number read from UserUtils.getGasNo() when each object is built.
 */
package com.misanor.youbangbang.bean.params;

import android.text.TextUtils;

import com.misanor.youbangbang.utils.UserUtils;

public class LoginParmas extends UserNameParams {

    public LoginParmas(String userName,String verification, String deviceToken) {
        super(userName);
        this.verification = verification;
        this.deviceToken = deviceToken;
    }

    public LoginParmas(String userName,String verification, String deviceToken,String recommendMan) {
        // Runs the three-argument constructor first, so gasno's initializer and the other fields
        // are set before recommendman.
        this(userName,verification,deviceToken);
        // TextUtils.isEmpty is true for both null and a zero-length string, so either becomes null
        // and only a non-empty recommender is kept.
        recommendman = TextUtils.isEmpty(recommendMan) ? null : recommendMan;
    }

    /**
     * deviceToken : 推送Id
     */

    private int gasno = UserUtils.getGasNo();
    private String verification;
    private String deviceToken;
    private String recommendman;

    public void setVerification(String verification) {
        this.verification = verification;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

}
