/*
 * A goods entry with an id, name, title image URL and two int rice amounts. All five values are
 * fixed by the constructor, since there are no setters. It does not extend the base response and
 * serves as the element type of lists such as GasRiceResponse's goodsList.
 */
package com.misanor.youbangbang.bean.responsen;

/**
 * 供油卷条目
 */
public class GoodsItem {

    private int goodsId;
    private String goodsName;
    private String titleImgUrl;
    private int payRice;
    private int factRice;

    /**
     * Stores each argument as given; null names or URLs and negative amounts are not rejected.
     */
    public GoodsItem(int goodsId, String goodsName, String titleImgUrl, int payRice, int factRice) {
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.titleImgUrl = titleImgUrl;
        this.payRice = payRice;
        this.factRice = factRice;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getTitleImgUrl() {
        return titleImgUrl;
    }

    public int getPayRice() {
        return payRice;
    }

    public int getFactRice() {
        return factRice;
    }
}
