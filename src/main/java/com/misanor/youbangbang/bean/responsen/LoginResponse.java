/*
 * Extends ResultResponse with one session id string, which reads null when not set.
 */
package com.misanor.youbangbang.bean.responsen;

public class LoginResponse extends ResultResponse {
    private String sessionid;

    public String getSessionid() {
        return sessionid;
    }
}
