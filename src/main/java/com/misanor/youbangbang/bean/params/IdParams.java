/*
 * Stores one int id, fixed by the constructor with no accessors.
 */
package com.misanor.youbangbang.bean.params;

public class IdParams extends BaseRequestParams {

    /**
     * 通用id参数
     */
    private int id;

    public IdParams(int id) {
        this.id = id;
    }
}
