/*
 * Read-only set of counts and amounts: messagenum, score, couponnum and sumyoumi are Strings that
 * need parsing for arithmetic, while usablesummoney is a float and memberLevel an int.
 */
package com.misanor.youbangbang.bean.responsen;

public class PersonCenter extends BaseResponse {

    private String messagenum;
    private String score;
    private String couponnum;
    private float usablesummoney;
    private String sumyoumi;
    private int memberLevel;
    private String imgurl;

    public String getScore() {
        return score;
    }

    public String getCouponnum() {
        return couponnum;
    }

    public float getUsablesummoney() {
        return usablesummoney;
    }

    public String getMessagenum() {
        return messagenum;
    }

    public String getSumyoumi() {
        return sumyoumi;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public String getImgurl() {
        return imgurl;
    }
}
