/*
 * Carries the number of the order to cancel, on top of UserNameParams.
 */
package com.misanor.youbangbang.bean.params;

/*
    取消邮油订单
 */

public class CancleRefuelParam extends UserNameParams {

    private String orderNumber;

    public CancleRefuelParam(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
