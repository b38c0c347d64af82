/*
 * Three float prices, one each for grades 92, 95 and 0, with a getter and setter for each. Floats
 * hold decimal prices approximately. For example, the sample 5.85 widened to double becomes
 * 5.849999904632568.
 */
package com.misanor.youbangbang.bean.responsen;

/**
 * 默认的三个折扣后价格
 */

public class OilPriceInfo extends BaseResponse{

    /**
     * price92 : 5.85
     * price95 : 5.97
     * price0 : 5.87
     */

    private float price92;//92价格
    private float price95;//95价格
    private float price0;//0价格

    public float getPrice92() {
        return price92;
    }

    public void setPrice92(float price92) {
        this.price92 = price92;
    }

    public float getPrice95() {
        return price95;
    }

    public void setPrice95(float price95) {
        this.price95 = price95;
    }

    public float getPrice0() {
        return price0;
    }

    public void setPrice0(float price0) {
        this.price0 = price0;
    }


}
