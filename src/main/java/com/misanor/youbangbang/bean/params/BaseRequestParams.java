package com.misanor.youbangbang.bean.params;

/**
 * Root of the request beans. NetManger adds the user name and the session id to every request.
 */
public class BaseRequestParams {

    public BaseRequestParams() {
    }
}
