/*
 * Holds a sign-in request with source and channel strings; the username is read from UserUtils by
 * UserNameParams when the object is constructed.
 */
package com.misanor.youbangbang.bean.params;

public class SignInParams extends UserNameParams {
    private String source;
    private String channel;

    public SignInParams( String source, String channel) {
        this.source = source;
        this.channel = channel;
    }
}
