/*
 * Holds a numeric type and a string id for the click count, fixed at construction with no setters.
 */
package com.misanor.youbangbang.bean.params;

/**
 * 点击率计数参数
 */

public class BannerCountParams extends BaseRequestParams {

    private int type;
    private String id;

    public BannerCountParams(int type, String id) {
        this.type = type;
        this.id = id;
    }
}
