/*
 * Holds one order number string, set once by the constructor.
 */
package com.misanor.youbangbang.bean.params;

public class OrderNumParams extends BaseRequestParams {

    private String num;

    public OrderNumParams(String num) {
        this.num = num;
    }

}
