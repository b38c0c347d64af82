/*
 * Read-only result of one exchange: the goods id and name, the rice spent, the rice remaining, and
 * the exchange time as unparsed text. There is no constructor argument or setter, so each field
 * keeps its Java default (0 or null) unless it is assigned from outside the class.
 */
package com.misanor.youbangbang.bean.responsen;

/**
 * 兑换供油卷成功返回数据
 */
public class ExChangeGoodsResponse extends BaseResponse {
    private int goodsId;
    private String goodsName;
    /**
     * 兑换加油米
     */
    private int changeRice;

    /**
     * 剩余加油米
     */
    private int restRice;

    /**
     * 兑换时间
     */
    private String changeTime;

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getChangeRice() {
        return changeRice;
    }

    public int getRestRice() {
        return restRice;
    }

    public String getChangeTime() {
        return changeTime;
    }
}
