/*
 * Feedback request: the typed text plus the user name given to UserNameParams.
 */
package com.misanor.youbangbang.bean.params;

/**
 * 意见反馈
 */
public class SubmitParams extends UserNameParams {

    private String content;

    public SubmitParams(String username, String content) {
        super(username);
        this.content = content;
    }
}
