/*
 * Adds one float fee amount to the base response; a float holds decimal money values only
 * approximately.
 */
package com.misanor.youbangbang.bean.responsen;

/**
 * 费用计算返回数据
 */
public class FeeCalculationResponse extends BaseResponse {

    /**
     * money : 0
     */

    private float money;

    public float getMoney() {
        return money;
    }
}
