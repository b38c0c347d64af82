package com.misanor.youbangbang.bean.responsen;

/**
 * result is "ok" or "fail".
 */
public class ResultResponse extends BaseResponse {
    private String result;

    public String getResult() {
        return result;
    }
}
