package com.misanor.youbangbang.bean.responsen;

/**
 * One grade's price at a station; cheap is the list price when there is a discount.
 */
public class StationPrice {
    private String gasno;
    private String price;
    private float cheap;

    public String getGasno() {
        return gasno;
    }

    public void setGasno(String gasno) {
        this.gasno = gasno;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public float getCheap() {
        return cheap;
    }
}
