/*
 * Holds a type, push time and push sign, all strings, fixed once by the constructor with no
 * accessors.
 */
package com.misanor.youbangbang.bean.params;

/**
 * 推送计数
 */

public class PushCountParams extends BaseRequestParams {

    private String type;
    private String push_time;
    private String push_sign;

    public PushCountParams(String type, String push_time, String push_sign) {
        this.type = type;
        this.push_time = push_time;
        this.push_sign = push_sign;
    }
}
