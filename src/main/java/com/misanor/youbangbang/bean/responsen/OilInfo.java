/*
 * One oil entry: a name, a float price and a float cheap amount, all set together by the
 * constructor and changeable through setters. There is no no-argument constructor, so Java code
 * must supply all three values when creating one. Nothing enforces any relation between price and
 * cheap.
 */
package com.misanor.youbangbang.bean.responsen;

public class OilInfo extends BaseResponse{

    private String oilName;

    private float price;

    private float cheap;

    public OilInfo(String oilName, float price, float cheap) {
        this.oilName = oilName;
        this.price = price;
        this.cheap = cheap;
    }


    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getCheap() {
        return cheap;
    }

    public void setCheap(float cheap) {
        this.cheap = cheap;
    }

    public String getOilName() {
        return oilName;
    }

    public void setOilName(String oilName) {
        this.oilName = oilName;
    }
}
