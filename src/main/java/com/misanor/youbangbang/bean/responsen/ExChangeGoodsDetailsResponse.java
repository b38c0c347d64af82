/*
 * Carries the detail of one exchangeable goods item: its id, name, banner image URL, two int rice
 * amounts, explanation text and an int change state. Each value has a plain getter and setter, so
 * every field stays writable after creation. None of the setters validates its input, so negative
 * amounts, null strings and any state number are stored unchanged.
 */
package com.misanor.youbangbang.bean.responsen;

/**
 * 商品详细的返回数据
 */
public class ExChangeGoodsDetailsResponse extends BaseResponse {
    private int goodsId;
    private String goodsName;
    private String bannerImgUrl;
    /**
     * Both rice amounts are ints, so they cannot hold fractional values, and nothing here checks
     * how payRice relates to factRice.
     */
    private int payRice;
    private int factRice;
    private String textExplain;

    /**
     * Stored as a bare int with no range check; it reads 0 when never assigned.
     */
    private int changeState;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    public void setBannerImgUrl(String bannerImgUrl) {
        this.bannerImgUrl = bannerImgUrl;
    }

    public int getPayRice() {
        return payRice;
    }

    public void setPayRice(int payRice) {
        this.payRice = payRice;
    }

    public int getFactRice() {
        return factRice;
    }

    public void setFactRice(int factRice) {
        this.factRice = factRice;
    }

    public String getTextExplain() {
        return textExplain;
    }

    public void setTextExplain(String textExplain) {
        this.textExplain = textExplain;
    }

    public int getChangeState() {
        return changeState;
    }

    public void setChangeState(int changeState) {
        this.changeState = changeState;
    }
}
