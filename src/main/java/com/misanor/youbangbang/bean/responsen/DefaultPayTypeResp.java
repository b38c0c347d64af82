/*
 * Holds a default payment type as a string, an int paytype and a recommended-code flag, each read
 * through its getter. The string and the int are separate fields, so reading one says nothing
 * about the other.
 */
package com.misanor.youbangbang.bean.responsen;

public class DefaultPayTypeResp extends BaseResponse {

    private String defaultpaytype;
    private int paytype;
    private int recommendedcodeflag; //是否需要验证规则（0：不需要，1：需要）



    public String getDefaultpaytype() {
        return defaultpaytype;
    }

    public int getPaytype() {
        return paytype;
    }

    public int getRecommendedcodeflag() {
        return recommendedcodeflag;
    }
}
