/*
 * Request bean with one goods id, used by both the goods exchange call and the goods detail call.
 */
package com.misanor.youbangbang.bean.params;

public class ExchangeGoodsDetailsParams extends UserNameParams {

    private int goodsId;

    public ExchangeGoodsDetailsParams(int goodsId) {
        this.goodsId = goodsId;
    }
}
