/*
 * Serves as the common base for server responses, holding an int errorcode and two separate text
 * fields, msg and message, each readable only through its getter.
 */
package com.misanor.youbangbang.bean.responsen;

public class BaseResponse {
    private int errorcode;
    private String msg;
    private String message;

    public int getErrorcode() {
        return errorcode;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }
}
