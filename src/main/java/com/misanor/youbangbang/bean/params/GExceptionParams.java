package com.misanor.youbangbang.bean.params;

/**
 * 异常订单补款：flag 1 = num is an order number, 2 = num is a deposit number.
 */
public class GExceptionParams extends UserNameParams {

    private String num;
    private int flag;

    public GExceptionParams(String num, int flag) {
        this.num = num;
        this.flag = flag;
    }
}
