/*
 * Holds a numeric type and a string id, set only through the constructor.
 */
package com.misanor.youbangbang.bean.params;

public class AppPopupCountParams extends BaseRequestParams {

    private int type;
    private String id;

    public AppPopupCountParams(int type, String id) {
        this.type = type;
        this.id = id;
    }
}
